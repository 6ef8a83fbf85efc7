/*
 * Reverts the newest entry of the history shared through BrochureMainActivity.history on the
 * activity's page. undo first handles the cases that leave history alone: an empty history only
 * shows a toast, and an open option panel either loses its last erase stroke or is cancelled.
 * Otherwise, unless the entry is chained, a newest geometry entry that repeats the one below it is
 * dropped. The entry's histType then picks a background restore, or a text or shape removal,
 * re-creation or state restore. The entry is then removed, and chained entries make undo call
 * itself so they revert together.
 */
package app.undo;

import static app.undo.ActionKeys.shape_action;
import static app.undo.ActionKeys.text_action;
import static app.undo.UndoHistory.EditKind.shape;
import static app.undo.UndoHistory.EditKind.text;
import static app.undo.UndoHistory.EditKind.unspecified;
import static welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity.history;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.BrochurePageView;
import welvilia.brochuredesign.brochuredesignmaker.controls.OptionExpandFragment;

import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.EraseImageView;
import shapes.ShapeComponent;
import app.text.BrochureText;
import app.undo.UndoHistory.EditKind;
import activity.tasks.BrochureUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class UndoHelper {

    // undo functionality
    public static void undo(BrochureMainActivity brochureMainActivity) {
        // With no history the user only sees a toast; nothing on the page or in history changes.
        if( ! history.hasContent()) {
            Toast.makeText(brochureMainActivity.getApplicationContext(), "No undo left", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is read from the newest entry before anything is removed. When it is true, the
        // merge step is skipped, and after this entry is undone, undo calls itself so the next
        // entry reverts in the same tap.
        boolean keepGoing = history.current().getBoolean("histKeepGoing");
        // while the option panel is open, undo the last erase stroke or cancel the panel
        FragmentManager fm = brochureMainActivity.getSupportFragmentManager();
        // While the option_expand fragment is on the back stack, undo acts on that panel instead
        // and returns without touching history, so keepGoing has no effect here.
        if(fm.getBackStackEntryCount() != 0 && fm.findFragmentByTag("option_expand") != null) {
            // A visible erase view with strokes loses only its newest stroke; otherwise the panel
            // is closed through its cancel button.
            if( ! brochureMainActivity.eraseView.erasePaths.isEmpty() && brochureMainActivity.eraseView.getVisibility() == View.VISIBLE) {
                EraseImageView iv = brochureMainActivity.eraseView;
                if ( ! iv.erasePaths.isEmpty()) {
                    iv.erasePaths.removeLast();
                }
                // publish the canvas
                iv.invalidate();
            } else {
                OptionExpandFragment fragment = (OptionExpandFragment) fm.findFragmentByTag("option_expand");
                if(fragment != null) {
                    // performClick runs the button's own click listener, so cancelling follows the
                    // same path as a tap.
                    fragment.cancelButton.performClick();
                }
            }
            return;
        }

        // History stack traversal
        /**
         * If the two newest history entries are geometry changes of the same text or shape
         * with the same action type, the newest one is dropped.
         */
        ActionKeys previousKey = text_action;
        Bundle first = null;
        Bundle second = null;
        int itr = 0;
        final int maxtr = 10;
        boolean complete = false;
        String refprev = null;
        String refterm = null;
        // The merge step runs only for entries not chained to the next one, and needs at least two
        // entries.
        if (!keepGoing) {
            //Gather check
            if (history.entries.size() >= 2) {
                if (!complete && itr <= maxtr && history.entries.size() > 1) {
                    itr++;
                    first = history.current();
                    refprev = first.getString("histRef");
                    previousKey = (ActionKeys) first.getSerializable("histType");
                    // if previous is a compatible key then compare with next one
                    if (refprev != null && previousKey != null && first.getBoolean("histGeo") && (previousKey == text_action || previousKey == shape_action )) {
                        // The outer size check guarantees at least two entries, so second is never
                        // null here.
                        second = history.entries.size() > 1 ? history.entries.get(history.entries.size() - 2) : null;
                        if (second.getBoolean("histGeo")) {
                            refterm = second.getString("histRef");
                            ActionKeys termkey = (ActionKeys) second.getSerializable("histType");
                            // Both the same histRef and the same histType are required; entries
                            // that differ in either are both kept.
                            if (refprev.equals(refterm) && previousKey.equals(termkey)) {
                                //drop intermediate
                                history.removeCurrent();
                            }
                        }
                    }
                }
            }

            // compares the two newest entries of the same type; the result is not used
            if (history.entries.size() >= 2 && history.entries.size() > 1) {
                Bundle initial = history.current();
                previousKey = (ActionKeys) initial.getSerializable("histType");
                if (previousKey != null && (previousKey == text_action || previousKey == shape_action)) {
                    second = history.entries.size() > 1 ? history.entries.get(history.entries.size() - 2) : null;
                    if ((ActionKeys) second.getSerializable("histType") == previousKey) {
                        SecureRandom random = BrochureUtils.random;
                        if (initial.size() == second.size()) {
                            initial.toString().equals(second.toString());
                        }
                    }
                }
            }
        }

        //Undo ACTION phase:
        // Determine what kind of object needs change (text, Shape, Image(bg))
        editBlock:
        {
            // Leaving editBlock early skips only the page change; the current entry is still
            // removed after the block.
            Bundle hbundle = history.current();
            if (hbundle == null) {
                break editBlock;
            }
            ActionKeys key = (ActionKeys) hbundle.getSerializable("histType");
            if (key == null) {
                break editBlock;
            }
            final String ref = hbundle.getString("histRef");
            final Bundle data = hbundle.getBundle("histData");

            EditKind editkind = unspecified;
            // Ordinals 0–2 are treated as text, 3–5 as shape and 6 as background. Any other
            // ordinal leaves editkind unspecified, so the page is untouched but the entry is still
            // removed.
            editkind = switch (key.ordinal()) {
                case 0, 1, 2 -> text;
                case 3, 4, 5 -> shape;
                case 6 -> EditKind.bg;
                default -> editkind;
            };
            // Background entries restore the saved data first, then refreshBackground redraws with
            // it.
            if (editkind == EditKind.bg) {
                brochureMainActivity.restoreBackground(data);
                brochureMainActivity.refreshBackground();
            } else {
                editkind = switch (key.ordinal()) {
                    case 0, 1, 2 -> text;
                    case 3, 4, 5 -> shape;
                    case 6 -> EditKind.bg;
                    default -> editkind;
                };
                if (editkind == text) {
                    // this a text object
                    BrochurePageView brochurePageView = brochureMainActivity.pageView;
                    // bt is null when no text on the page carries this reference; the edit branch
                    // then skips without any change.
                    BrochureText bt = brochureMainActivity.pageView.findTextByRef(ref);
                    // this is newly created object
                    if (key == ActionKeys.text_create) {
                        if (bt != null) {
                            brochurePageView = brochureMainActivity.pageView;
                            HashMap<Integer, BrochureText> viewsArray = brochurePageView.textMap;
                            // textMap is keyed by layer id, so the text is found by a linear scan
                            // comparing textReference with ref; findLayerIndex ends as the
                            // matching key.
                            java.util.Iterator it = viewsArray.entrySet().iterator();

                            // find the key of the text object with this reference
                            int findLayerIndex = -1;
                            while (true) {
                                if (!it.hasNext()) {
                                    // no text object with this reference
                                    break editBlock;
                                }
                                Map.Entry e = (Map.Entry) it.next();
                                Integer nextKey = (Integer) e.getKey();
                                findLayerIndex = nextKey.intValue();
                                if (viewsArray.get(nextKey).textReference.equals(ref)) {
                                    break;
                                }
                            }

                            // The view leaves the page before its map entry goes. The removal key
                            // is read from the entry's layerIndex, which the re-create branch
                            // below sets equal to its map key.
                            brochurePageView.removeView((View) viewsArray.get(Integer.valueOf(findLayerIndex)));
                            viewsArray.remove(Integer.valueOf(viewsArray.get(Integer.valueOf(findLayerIndex)).layerIndex));
                            // The selection is cleared only when the removed text was the selected
                            // one.
                            if (findLayerIndex == brochurePageView.selectedTextId) {
                                brochurePageView.selectTextById(-1);
                                break editBlock;
                            }
                            break editBlock;
                        }
                    } else if (key == ActionKeys.text_delete) {
                        // this is delete case
                        // re-create the text object from the saved data
                        if (data != null) {
                            BrochurePageView brochurePageView2 = brochureMainActivity.pageView;
                            // histLayId is the child position the text had; -1 instead appends it
                            // after all existing children.
                            int orderIndex = hbundle.getInt("histLayId");
                            // Increment first so the restored text gets a fresh key: with
                            // textCounter at 4, it is stored under 5, given layerIndex 5 and
                            // selected as 5.
                            brochurePageView2.textCounter++;
                            BrochureText rvt = new BrochureText(brochurePageView2.getContext(), data, false, ref);
                            brochurePageView2.textMap.put(Integer.valueOf(brochurePageView2.textCounter), rvt);
                            rvt.layerIndex = brochurePageView2.textCounter;
                            rvt.setTouchEventListener(brochurePageView2);
                            rvt.setTouchEventListenerNew(brochurePageView2);
                            // Shapes are deselected so the restored text is the only selection.
                            brochurePageView2.selectShapeById(-1);
                            brochurePageView2.selectTextById(brochurePageView2.textCounter);
                            if (orderIndex != -1) {
                                brochurePageView2.addView(rvt, orderIndex);
                            } else {
                                brochurePageView2.addView(rvt);
                            }
                        }
                    } else if (key == ActionKeys.text_action) // undo an edit of the text object
                    {
                        // An edit is undone by restoring the saved state onto the existing text;
                        // if the text or the data is missing, the entry is just dropped.
                        if (data != null && bt != null) {
                            bt.restoreState(data, false, false);
                        }
                    }
                } else {
                    editkind = switch (key.ordinal()) {
                        case 0, 1, 2 -> text;
                        case 3, 4, 5 -> shape;
                        case 6 -> EditKind.bg;
                        default -> editkind;
                    };
                    if (editkind == shape)
                    {
                        // this is a shape object
                        final ShapeComponent currentText = brochureMainActivity.pageView.findShapeByRef(ref);
                        BrochurePageView pageView = brochureMainActivity.pageView;
                        // Same removal as for created text, scanning shapeMap by shapeReference
                        // instead.
                        if (key == ActionKeys.shape_create) {
                            if (currentText != null) {
                                pageView = brochureMainActivity.pageView;
                                HashMap<Integer, ShapeComponent> viewsArray2 = pageView.shapeMap;
                                java.util.Iterator it2 = viewsArray2.entrySet().iterator();
                                int lind = -1;
                                while (true) {
                                    if (!it2.hasNext()) {
                                        // no shape object with this reference
                                        break editBlock;
                                    }
                                    Map.Entry e2 = (Map.Entry) it2.next();
                                    Integer nextKey2 = (Integer) e2.getKey();
                                    lind = nextKey2.intValue();
                                    if (viewsArray2.get(nextKey2).shapeReference.equals(ref)) {
                                        break;
                                    }
                                }
                                pageView.removeView((View) viewsArray2.get(Integer.valueOf(lind)));
                                viewsArray2.remove(Integer.valueOf(viewsArray2.get(Integer.valueOf(lind)).layerIndex));
                                if (lind == pageView.selectedShapeId) {
                                    pageView.selectShapeById(-1);
                                    break editBlock;
                                }
                                break editBlock;
                            }
                        } else if (key == ActionKeys.shape_delete) {
                            // recreate object
                            if (data == null) {
                                break editBlock;
                            }
                            BrochurePageView brochurePageView3 = brochureMainActivity.pageView;
                            int orderIndex2 = hbundle.getInt("histLayId");
                            // Same fresh-key scheme as for text: the shape's map key, layerIndex
                            // and selection id all equal the new shapeCounter.
                            brochurePageView3.shapeCounter++;
                            ShapeComponent rvt2 = new ShapeComponent(brochurePageView3.getContext(), data, false, ref);
                            brochurePageView3.shapeMap.put(Integer.valueOf(brochurePageView3.shapeCounter), rvt2);
                            rvt2.layerIndex = brochurePageView3.shapeCounter;
                            rvt2.setTouchEventListener(brochurePageView3);
                            rvt2.setTouchEventListenerNew(brochurePageView3);
                            // Texts are deselected so only the restored shape stays selected.
                            brochurePageView3.selectTextById(-1);
                            brochurePageView3.selectShapeById(brochurePageView3.shapeCounter);
                            if (orderIndex2 != -1) {
                                brochurePageView3.addView(rvt2, orderIndex2);
                            } else {
                                brochurePageView3.addView(rvt2);
                            }
                        } else if (key == ActionKeys.shape_action)
                        {

                            // Shape edits load the saved bundle back into the existing shape; this
                            // is skipped when either is missing.
                            if (currentText != null && data != null) {
                                currentText.loadFromBundle(data, false);
                            }
                        }
                    }
                }
            }
        }

        // drop the entry that was just undone
        history.removeCurrent();
        // keepGoing belongs to the entry just removed. Recursion continues through chained entries
        // until one without the flag, or until history is empty and the toast appears.
        if (keepGoing) {
            undo(brochureMainActivity);
            return;
        }
    }
}
