/*
 * Builds and runs the option panel that BrochureMainActivity opens for one item kind (text, shape
 * or image, background) and one option id passed as "editFor". onCreateView inflates the panel and
 * wires Done and Cancel. For non-negative ids and for -16 and -83 it records the item's state in
 * the undo history first. applyEditIndex then dispatches by kind to textOptions, shapeOptions or
 * backgroundOptions, which fill controlsLayout with sliders, toggles, swatches and selectors that
 * write into the page's current item as they move. The builders leave their work in the shared
 * fields doneAction, cancelAction and newItem, which the Done and Cancel handlers read when
 * tapped.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import welvilia.brochuredesign.brochuredesignmaker.BackgroundSpec;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.ColorPickerDialog2;
import welvilia.brochuredesign.brochuredesignmaker.Image.BrochureBackgroundImageHolder;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureGradientToolControls;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureGradientToolPreview;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureGradientToolSlider;
import welvilia.brochuredesign.brochuredesignmaker.R;

import java.io.File;
import java.util.ArrayList;

import app.undo.ActionKeys;
import app.undo.UndoHistory;
import activity.tasks.BrochureUtils;
import activity.tasks.ConfirmCallback;
import app.text.BrochureText;
import shapes.ShapeComponent;
import app.brochure.widgets.BarControl;
import app.brochure.widgets.ColorControl;
import app.brochure.widgets.ColorSwatchView;
import app.brochure.widgets.ShapeSelectorView;
import app.brochure.widgets.TextureSelectorView;
import app.brochure.widgets.ToggleRow;
import app.paint.ArrowView;
import app.paint.BitmapUtils;
import app.paint.ShapeEditView;
import images.ImageSource;
import welvilia.brochuredesign.brochuredesignmaker.GradientModel;
import app.brochure.widgets.LabeledValueRow;
import welvilia.brochuredesign.brochuredesignmaker.controls.SeekBar.BrochureDiscreteSeekBar;
import activity.tasks.MaskImageCallback;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.Button;
import android.widget.CompoundButton;
import app.brochure.widgets.RemoveColorTools;
import app.brochure.widgets.ToggleRow;
import app.paint.PerspectiveQuadView;
import app.paint.BezierEditor;
import images.ImageSource;
import app.brochure.widgets.BezierToolsView;
import java.io.File;
import quotes.editor.core.shapes.CropOverlay;

public class OptionExpandFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INDEX = 0;

    /**
     * The host, set in onAttach only when it is a BrochureMainActivity; applyEditIndex returns
     * before building any control while it is null, and the item getters below dereference it
     * unchecked.
     */
    public BrochureMainActivity activity;

    public View rootView;

    public ImageView cancelButton;

    public ImageView resetButton;

    public ImageView galleryButton;

    public ImageView doneButton;

    public TextView titleView;

    public LinearLayout controlsLayout;

    /**
     * The "references" argument: the item references whose state recordHistoryFor saves when the
     * panel edits several items at once.
     */
    public ArrayList<String> referenceList;

    /** The panel draws a new item, so it recorded no history entry for cancel to drop. */
    public boolean newItem;

    /**
     * A colour's alpha as a percentage, truncated: alpha 128 gives 128/255*100 = 50.19, so 50.
     */
    public static int alphaPercent(int color) {
        return percent(Color.alpha(color), 255);
    }

    /**
     * Float division then a cast that truncates toward zero, so 1 of 3 gives 33; a full of 0
     * divides by float zero, and the cast turns NaN into 0 and infinity into Integer.MAX_VALUE.
     */
    public static int percent(int value, int full) {
        return (int)((((float)value)/((float)full))*100);
    }

    @Override
    public void onAttach(Context context) {
        // A non-Activity context leaves activity unchanged; an Activity of another class sets it
        // to null, which disables every option builder.
        if(context instanceof Activity) {
            Activity contextActivity = (Activity) context;
            activity = BrochureMainActivity.class.isAssignableFrom(contextActivity.getClass()) ? (BrochureMainActivity) contextActivity : null;
        }
        super.onAttach(context);
    }

    /**
     * Set by builders whose result is produced only on Done (drawn shape, arrow, bezier shape and
     * mask, mask path); run before the panel closes, and null means Done only closes.
     */
    public Runnable doneAction;
    /**
     * Set per item kind by applyEditIndex to reload the item from the history's current entry; the
     * drawn-shape, arrow and bezier-shape builders, which run after that, set it back to null.
     */
    public Runnable cancelAction;
    /** The texture panel's selector, which a picked texture updates. */
    public TextureSelectorView textureSelector;
    /**
     * The cancel button's handler, kept in a field.
     */
    public View.OnClickListener cancelListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.brochure_fragment_option_expand, container, false);
        // Must follow the inflate, since it attaches a layout listener to rootView; 60 caps the
        // panel at 60% of the screen height.
        maxSizePercent(60);
        controlsLayout = (LinearLayout) rootView.findViewById(R.id.controls_layout);
        cancelButton = (ImageView) rootView.findViewById(R.id.option_edit_cancel);
        resetButton = (ImageView) rootView.findViewById(R.id.option_edit_reset);
        galleryButton = (ImageView) rootView.findViewById(R.id.option_edit_gallery);
        doneButton = (ImageView) rootView.findViewById(R.id.option_edit_done);
        titleView = (TextView) rootView.findViewById(R.id.option_edit_title);
        // The option id; negative ids are tools that draw or edit an item, such as -60, -84, -82
        // and -83.
        final int editFor = getArguments().getInt("editFor");
        controlsLayout.setOnTouchListener(new TouchConsumeListener());
        cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negative edit targets ask for confirmation before the operation is dropped
                if (editFor < 0) {
                    // A negative id is a drawing or tool session, so dropping it needs the user's
                    // confirmation first; Cancel in the dialog does nothing and the panel stays
                    // open.
                    BrochureUtils.showConfirmDialog(rootView.getContext(), rootView.getContext().getResources().getString(R.string.confirm_operation_new), rootView.getContext().getResources().getString(R.string.confirm_stop_op), "Ok", "Cancel", new ConfirmCallback() {

                        @Override
                        public void onConfirm() {
                            // The local copy reads the field once, so the null check and the run
                            // see the same Runnable.
                            Runnable action = cancelAction;
                            if (action != null) {
                                action.run();
                            }
                            if(activity != null) {
                                // A new item recorded no history entry when the panel opened, so
                                // removing the last entry would drop an unrelated one.
                                if (!newItem)
                                    activity.removeLastHistory();
                                activity.closeOptionPanel();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                else {
                    // Non-negative ids close without asking; the entry recorded in onCreateView is
                    // removed after cancelAction has used it to restore the item.
                    Runnable action = cancelAction;
                    if (action != null) {
                        action.run();
                    }
                    if(activity != null) {
                        activity.removeLastHistory();
                        activity.closeOptionPanel();
                    }
                }
            }
        };
        // Done keeps the entry recorded at opening in the history and only runs the option's final
        // step before closing.
        View.OnClickListener done = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable action = doneAction;
                if (action != null)
                    action.run();
                if(activity != null)
                    activity.closeOptionPanel();
            }
        };
        doneButton.setOnClickListener(done);
        cancelButton.setOnClickListener(cancelListener);
        // The item kind chosen by the caller: text, shape, multiple or bg.
        final UndoHistory.EditKind type = (UndoHistory.EditKind) getArguments().getSerializable("type");
        final ArrayList<String> references = getArguments().getStringArrayList("references");
        referenceList = references;
        // Only these ids record here; the other negative tools record through recordShapeHistory
        // in their own builders, or record nothing for a new item.
        if (editFor >= 0 || editFor == -16 || editFor == -83) {
            if (UndoHistory.EditKind.shape == type) {
                try {
                    // The shape's state before any edit; this is the entry cancelAction reads back
                    // through history.current(). With no selected shape the call throws, the trace
                    // is printed and the panel still opens.
                    BrochureMainActivity.history.addAction(getShapeView().toBundle(), ActionKeys.shape_action, getShapeView().shapeReference);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else if (UndoHistory.EditKind.text == type) {
                try {
                    // Same as the shape case, for the selected text's bundle and reference.
                    BrochureMainActivity.history.addAction(getBrochureText().toBundle(), ActionKeys.text_action, getBrochureText().textReference);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            else if (UndoHistory.EditKind.multiple == type) {
                // A null or empty reference list records nothing.
                if (references != null && references.size() > 0) {
                    try {
                        // Records every referenced item in one step; a failure is printed and the
                        // panel opens anyway.
                        activity.recordHistoryFor(referenceList);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Runs after the history entry exists, so the cancelAction it installs finds the pre-edit
        // state as the current entry.
        applyEditIndex(editFor);
        return rootView;
    }

    /** The shape being edited: the page's selected shape, or null when none is selected. */
    public ShapeComponent getShapeView() {
        // Read on every call rather than cached, so the controls always act on whatever shape is
        // selected at that moment.
        return activity.pageView.getCurrentShape();
    }

    /**
     * Same result as getShapeView; the shape options call this name.
     */
    public ShapeComponent getShape() {
        return getShapeView();
    }

    /** The text being edited: the page's selected text, or null when none is selected. */
    public BrochureText getBrochureText() {
        // Read on every call, so listeners built earlier still reach the selected text.
        return activity.pageView.getCurrentText();
    }

    /**
     * Keeps the panel at most percent of the screen height: once laid out taller, it is cut to
     * that height and its controls scroll.
     */
    public void maxSizePercent(int percent) {
        // Pixels from the screen height: a 1920-pixel-tall display and 60 give 1152.
        final int maxHeight = getResources().getDisplayMetrics().heightPixels * percent / 100;
        // The listener stays attached and runs on every layout, so a panel that grows later is cut
        // again; it never enlarges the panel back.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // bottom - top is the height just laid out.
                if (bottom - top > maxHeight) {
                    ViewGroup.LayoutParams params = v.getLayoutParams();
                    params.height = maxHeight;
                    // Setting the params triggers another layout, in which the height equals
                    // maxHeight, so the check fails and the loop ends.
                    v.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Sets the panel up for the option editFor of the item kind it was opened for. Reset and
     * gallery stay hidden unless an option uses them. Cancel puts the item back as it was
     * recorded when the panel opened.
     */
    public void applyEditIndex(int editFor) {
        // Both buttons start hidden on every call; only the options that use them show them again.
        resetButton.setVisibility(View.GONE);
        galleryButton.setVisibility(View.GONE);
        final UndoHistory.EditKind type = (UndoHistory.EditKind) getArguments().getSerializable("type");
        // Without the host no history, page or overlays can be reached, so no controls and no
        // cancelAction are set up.
        if (activity == null) {
            return;
        }
        // A text option needs a selected text; with none, nothing is built and cancel has no
        // restore step.
        if (type == UndoHistory.EditKind.text && getBrochureText() != null) {
            cancelAction = new Runnable() {
                @Override
                public void run() {
                    // history.current() is the entry added in onCreateView; its "histData" bundle
                    // holds the text's state from before the panel opened.
                    Bundle entry = activity.history.current();
                    if (entry != null && getBrochureText() != null)
                        getBrochureText().restoreState(entry.getBundle("histData"), false, false);
                }
            };
            textOptions(editFor);
        } else if (type == UndoHistory.EditKind.shape && (getShapeView() != null || editFor == -60 || editFor == -84 || editFor == -82)) {
            // Reached without a selected shape only for -60, -84 and -82, the tools that can draw
            // a new item.
            cancelAction = new Runnable() {
                @Override
                public void run() {
                    // Reloads the shape from the pre-edit bundle; with no selected shape at cancel
                    // time the restore is skipped.
                    Bundle entry = activity.history.current();
                    if (entry != null && getShapeView() != null)
                        getShapeView().loadFromBundle(entry.getBundle("histData"), false);
                }
            };
            shapeOptions(editFor);
        } else if (type == UndoHistory.EditKind.bg) {
            // doActionFor recorded the background before opening, so cancel can take it back.
            cancelAction = new Runnable() {
                @Override
                public void run() {
                    // A null entry means nothing was recorded, so the background is left as it is.
                    Bundle entry = activity.history.current();
                    if (entry != null) {
                        activity.restoreBackground(entry.getBundle("histData"));
                        activity.refreshBackground();
                    }
                }
            };
            backgroundOptions(editFor);
        }
    }

    /** The text options, by the id their button in brochure_fragment_text_tab gives. */
    public static final int TEXT_SIZE = 5;
    public static final int TEXT_ALIGN = 6;
    public static final int TEXT_OPACITY = 4;
    public static final int TEXT_STYLE = 49;
    public static final int TEXT_SHADOW = 50;
    public static final int TEXT_ROTATION = 7;
    public static final int TEXT_WIDTH = 10;
    public static final int TEXT_LINK = 9;

    /** The gravities of the align segments and the Typeface styles of the style segments. */
    public static final int[] TEXT_ALIGNS = {Gravity.LEFT, Gravity.CENTER, Gravity.RIGHT};
    public static final int[] TEXT_STYLES = {Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC};

    /** Builds the controls of a text option. */
    public void textOptions(int editFor) {
        // Never null here: applyEditIndex calls this only after getBrochureText() returned a text.
        final BrochureText text = getBrochureText();
        final BrochureText.TextProperties p = text.textProperties;
        if (editFor == TEXT_SIZE) {
            titleView.setText(R.string.text_option_size);
            // Size 5 to 150, starting from the current size truncated to an int.
            addSlider(R.string.text_option_size, 5, 150, (int) p.textSize, 0, onInt(value -> getBrochureText().setTextSize(value)));
        } else if (editFor == TEXT_ALIGN) {
            titleView.setText(R.string.text_option_align);
            final ToggleRow justify = new ToggleRow(getContext(), p.justify, null);
            justify.setToggleLabel(getString(R.string.text_option_justify));
            // Defaults to left when the text's alignment matches none of the three.
            int selected = 0;
            // Only the horizontal bits are compared: Gravity.CENTER is 0x11, masked with 0x07 it
            // gives 1, which matches the centre segment, so a text centred both ways selects index
            // 1.
            for (int i = 0; i < TEXT_ALIGNS.length; i++)
                if ((TEXT_ALIGNS[i] & Gravity.HORIZONTAL_GRAVITY_MASK) == (p.textAlign & Gravity.HORIZONTAL_GRAVITY_MASK))
                    selected = i;
            addSegments(selected, new BrochureSegmentedSelector.SegmentSelectionListener() {
                @Override
                public void onSegmentSelected(int index) {
                    // Each segment reapplies the alignment together with the current justify
                    // state, so the two controls never overwrite each other.
                    new TextAlignRunnable(TEXT_ALIGNS[index], OptionExpandFragment.this, justify.getState()).run();
                }
            }, R.drawable.text_align_left, R.drawable.text_align_center, R.drawable.text_align_right);
            controlsLayout.addView(justify);
            justify.setOnCheckedChange(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The justify toggle reapplies the text's current alignment with the new flag.
                    new TextAlignRunnable(getBrochureText().textProperties.textAlign, OptionExpandFragment.this, isChecked).run();
                }
            });
        } else if (editFor == TEXT_OPACITY) {
            titleView.setText(R.string.text_option_opacity);
            // Whether the opacity also applies to the text's shadow; read by the bar's listener on
            // every change.
            final ToggleRow shadow = new ToggleRow(getContext(), p.opacityShadow, null);
            shadow.setToggleLabel(getString(R.string.text_option_opacity_shadow));
            // Opacity 0 to 100; each move applies the value with the toggle's current state.
            final BarControl bar = addSlider(R.string.text_option_opacity, 0, 100, p.opacity, 2, onInt(value -> new TextOpacityRunnable(value, OptionExpandFragment.this, shadow.getState()).run()));
            controlsLayout.addView(shadow);
            shadow.setOnCheckedChange(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The toggle reapplies the bar's current value, so flipping it alone changes
                    // what the opacity covers.
                    new TextOpacityRunnable(bar.getBarValue(), OptionExpandFragment.this, isChecked).run();
                }
            });
        } else if (editFor == TEXT_STYLE) {
            titleView.setText(R.string.text_option_style);
            // The style switch sits above the segments; turning it off applies the style value
            // with the flag cleared.
            final ToggleRow enabled = new ToggleRow(getContext(), text.styleEnabled, null);
            enabled.setToggleLabel(getString(R.string.text_option_style));
            controlsLayout.addView(enabled);
            // A styleValue outside TEXT_STYLES, such as Typeface.NORMAL, leaves bold selected.
            int selected = 0;
            for (int i = 0; i < TEXT_STYLES.length; i++)
                if (TEXT_STYLES[i] == text.styleValue)
                    selected = i;
            addSegments(selected, new BrochureSegmentedSelector.SegmentSelectionListener() {
                @Override
                public void onSegmentSelected(int index) {
                    new TextStyleApplyRunnable(TEXT_STYLES[index], OptionExpandFragment.this, enabled.getState()).run();
                }
            }, R.drawable.text_style_bold, R.drawable.text_style_italic, R.drawable.text_style_bold_italic);
            enabled.setOnCheckedChange(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reapplies the text's stored style value with the new flag, leaving the
                    // segment choice as it was.
                    new TextStyleApplyRunnable(getBrochureText().styleValue, OptionExpandFragment.this, isChecked).run();
                }
            });
        } else if (editFor == TEXT_SHADOW) {
            titleView.setText(R.string.text_option_shadow);
            textShadowOptions(p);
        } else if (editFor == TEXT_ROTATION) {
            titleView.setText(R.string.text_option_rotation);
            // Rotation is rounded to whole degrees and kept in -180 to 180.
            addSlider(R.string.text_option_rotation, -180, 180, Math.round(text.getRotation()), 1, onInt(value -> getBrochureText().setRotation(value)));
        } else if (editFor == TEXT_WIDTH) {
            // 0 is no cap: each line takes the width it needs.
            titleView.setText(R.string.text_option_width);
            // The slider's top is the drawing's content width, and the start value is clamped to
            // it: a maxWidth of 2000 on 1080-wide content starts the bar at 1080.
            int full = BrochureMainActivity.sharedDrawing.getContentWidth();
            addSlider(R.string.text_option_width, 0, full, Math.min(p.maxWidth, full), 5, onInt(value -> getBrochureText().setMax(value)));
        } else if (editFor == TEXT_LINK) {
            titleView.setText(R.string.text_option_link);
            textLinkOptions(text);
        }
    }

    /** Shadow on or off, its blur, offsets and colour, applied to the text as they change. */
    public void textShadowOptions(BrochureText.TextProperties p) {
        // Starts from the text's shadow flag; it is added above the sliders so it reads first.
        final ToggleRow enabled = new ToggleRow(getContext(), p.shadowEnabled, null);
        enabled.setToggleLabel(getString(R.string.text_option_shadow));
        controlsLayout.addView(enabled);
        // The array lets the Runnable below reach bars that are assigned only after it is created.
        final BarControl[] bars = new BarControl[3];
        final ColorControl color = new ColorControl(getContext());
        // The swatch starts at the text's shadow colour; apply reads color.color back on every
        // change.
        color.setFill(ColorControl.fillType, p.shadowColor, null);
        final Runnable apply = new Runnable() {
            @Override
            public void run() {
                // All five shadow fields are written together from the controls' current values,
                // then applyStyle redraws the text with them.
                BrochureText.TextProperties q = getBrochureText().textProperties;
                q.shadowEnabled = enabled.getState();
                q.shadowRadius = bars[0].getBarValue();
                q.shadowDx = bars[1].getBarValue();
                q.shadowDy = bars[2].getBarValue();
                q.shadowColor = color.color;
                getBrochureText().applyStyle();
            }
        };
        // One listener serves all three bars, since apply reads every bar itself.
        BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener onBar = onValue(apply);
        bars[0] = addSlider(R.string.text_option_shadow_blur, 0, 25, (int) p.shadowRadius, 0, onBar);
        // Offsets run from -20 to 20 in both directions.
        bars[1] = addSlider(R.string.text_option_shadow_dx, -20, 20, p.shadowDx, 5, onBar);
        bars[2] = addSlider(R.string.text_option_shadow_dy, -20, 20, p.shadowDy, 5, onBar);
        // A label row with no value, placed above the swatch.
        controlsLayout.addView(new LabeledValueRow(getContext(), getString(R.string.text_option_shadow_color), false, 0, 0));
        controlsLayout.addView(color, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(36)));
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the swatch's current colour.
                new ColorPickerDialog2(getContext(), color.color, new ColorPickerDialog2.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int picked) {
                        // The swatch is updated before apply runs, because apply takes the colour
                        // from it.
                        color.setFill(ColorControl.fillType, picked, null);
                        apply.run();
                    }
                }).show();
            }
        });
        enabled.setOnCheckedChange(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch pushes every shadow setting again, not only the flag.
                apply.run();
            }
        });
    }

    /** The link types' icons, in the order of the link arrays and of the pickers' entries. */
    public static final int[] LINK_ICONS = {R.drawable.link_web, R.drawable.link_remind, R.drawable.link_call, R.drawable.link_face, R.drawable.link_insta, R.drawable.link_loca, R.drawable.link_mail, R.drawable.link_twit, R.drawable.link_whtapp, R.drawable.link_youtb};

    /**
     * The text's PDF link: the type picked from the popup gives the prefix, the box the rest. The
     * preview shows the whole link, which the text takes as it is typed; an empty box clears it.
     */
    public void textLinkOptions(BrochureText text) {
        // The inflated row is added to the controls before its views are looked up.
        View view = getLayoutInflater().inflate(R.layout.brochure_text_link, controlsLayout, false);
        controlsLayout.addView(view);
        ImageView icon = (ImageView) view.findViewById(R.id.text_link_icon);
        EditText type = (EditText) view.findViewById(R.id.text_link_type);
        final EditText input = (EditText) view.findViewById(R.id.text_link_input);
        final TextView preview = (TextView) view.findViewById(R.id.text_link_preview);
        // The three arrays are parallel: one index gives the type's name, its hint and its link
        // prefix, and LINK_ICONS follows the same order.
        String[] names = getResources().getStringArray(R.array.link_names);
        String[] hints = getResources().getStringArray(R.array.link_hints);
        String[] prefixes = getResources().getStringArray(R.array.link_prefixes);
        // The type of a saved link is the one with the longest prefix it starts with.
        final int[] selected = {0};
        // Any link starting with two prefixes, say of 7 and 4 characters, takes the index of the
        // 7-character one.
        String link = text.getTextLink();
        // longest starts at -1 so that an empty prefix, which every link starts with, can still
        // win when nothing longer matches; with no match, type 0 stays.
        for (int i = 0, longest = -1; i < prefixes.length; i++)
            if (link.startsWith(prefixes[i]) && prefixes[i].length() > longest) {
                selected[0] = i;
                longest = prefixes[i].length();
            }
        // The icon and the type field show the detected type before the box is filled.
        icon.setImageResource(LINK_ICONS[selected[0]]);
        type.setText(names[selected[0]]);
        // The saved link goes in without its prefix; store writes the link back after each later
        // edit.
        bindLinkInput(input, preview, hints, prefixes, selected, link, new Runnable() {
            @Override
            public void run() {
                // An empty box clears the link instead of saving the prefix alone.
                getBrochureText().textLink = input.length() == 0 ? "" : preview.getText().toString();
            }
        });
        // A pick empties the box and shows the type's name; the picker's label is the preview,
        // which restarts from the new type's prefix.
        OpenPickerClickListener picker = new OpenPickerClickListener(this, selected, input, icon, LINK_ICONS, hints, preview, prefixes, type, (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        type.setOnClickListener(picker);
        icon.setOnClickListener(picker);
    }

    /**
     * The link box: its hint and the preview (prefix and entry) follow the selected type; the
     * saved link shows without its prefix, and store runs on every later change.
     */
    public void bindLinkInput(EditText input, TextView preview, String[] hints, String[] prefixes, int[] selected, String link, final Runnable store) {
        // The hint belongs to the type selected when the box is bound; the picker listeners change
        // it later.
        input.setHint(hints[selected[0]]);
        // Added before setText, so filling the box with the saved link also fills the preview.
        input.addTextChangedListener(new PrefixTextWatcher(preview, prefixes, selected));
        // Only a link that starts with the selected type's prefix loses it: with a 4-character
        // prefix, a 12-character link shows its last 8 characters; any other link shows whole.
        input.setText(link.startsWith(prefixes[selected[0]]) ? link.substring(prefixes[selected[0]].length()) : link);
        // Added after setText, so loading the saved link does not call store.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the preview watcher added earlier, so store sees the preview already
                // updated.
                store.run();
            }
        });
    }

    /** Adds a row of icon segments with the given one selected. */
    public BrochureSegmentedSelector addSegments(int selected, BrochureSegmentedSelector.SegmentSelectionListener listener, int... icons) {
        // The segments are added before the selection is set, since setSelected picks one of them
        // by index.
        BrochureSegmentedSelector selector = new BrochureSegmentedSelector(getContext());
        selector.addSegments(icons);
        selector.setSelected(selected);
        // The listener is attached after setSelected, so the initial selection is in place before
        // any listener exists.
        selector.setListener(listener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        controlsLayout.addView(selector, params);
        return selector;
    }

    /** The picker popups' vertical offset: dp, in pixels. */
    public int getPopupYOffset(int dp) {
        // Converts through dpToPx, so the offset is truncated to whole pixels.
        return dpToPx(dp);
    }

    public int dpToPx(int dp) {
        // Truncates BrochureUtils' result toward zero.
        return (int) BrochureUtils.dpToPx(dp);
    }

    /**
     * Builds the controls of a shape or image option: 21 and -60 draw a shape, -84 an arrow, 38
     * opacity, 25 the PDF link, 46 shadow, 63 colour adjustments, 61 rotation, 52 tilt, 27
     * emboss, 62 inner shadow, 35 3D, 85 stroke, 91 colour overlay, 36 texture.
     */
    public void shapeOptions(int editFor) {
        // Runs first for every id: it handles -82, -83, 57 and 59, none of which the chain below
        // matches.
        shapeToolOptions(editFor);
        // 21 edits the selected drawn shape and -60 starts the drawing tool.
        if (editFor == -60 || editFor == 21) {
            drawnShapeOptions(editFor);
        } else if (editFor == -84) {
            arrowOptions();
        } else if (editFor == 38) {
            // One-element arrays let apply see controls created after it.
            final BarControl[] bar = new BarControl[1];
            final ToggleRow[] include = new ToggleRow[1];
            Runnable apply = new Runnable() {
                @Override
                public void run() {
                    // The bar exists before the toggle, so a bar event fired before the toggle is
                    // built is ignored.
                    if (include[0] != null)
                        new ShapeOpacityRunnable(bar[0].getBarValue(), OptionExpandFragment.this, include[0].getState()).run();
                }
            };
            bar[0] = addSlider(R.string.shape_opt_opacity, 0, 100, getShape().getShapeOpacity(), 2, onValue(apply));
            include[0] = addToggle(R.string.shape_opt_include_shadow, getShape().shapeOpacityShadow, apply);
        } else if (editFor == 25) {
            linkOptions();
        } else if (editFor == 46) {
            shadowOptions();
        } else if (editFor == 63) {
            // Hue, saturation, brightness and contrast in that order, which is the order
            // setColorAdjustments takes.
            final BarControl[] bars = new BarControl[4];
            int[] labels = {R.string.shape_opt_hue, R.string.shape_opt_saturation, R.string.shape_opt_brightness, R.string.shape_opt_contrast};
            int[] values = {getShape().getHue(), getShape().getSaturation(), getShape().getBrightness(), getShape().getContrast()};
            Runnable apply = new Runnable() {
                @Override
                public void run() {
                    // bars[3] is created last, so apply stays idle until all four bars exist.
                    if (bars[3] != null)
                        getShape().setColorAdjustments(bars[0].getBarValue(), bars[1].getBarValue(), bars[2].getBarValue(), bars[3].getBarValue());
                }
            };
            // Hue runs -180 to 180 in degrees (units 1); the other three run -100 to 100 (units
            // 3).
            for (int i = 0; i < 4; i++)
                bars[i] = addSlider(labels[i], i == 0 ? -180 : -100, i == 0 ? 180 : 100, values[i], i == 0 ? 1 : 3, onValue(apply));
            resetButton.setVisibility(View.VISIBLE);
            // Reset is handed all four bars.
            resetButton.setOnClickListener(new ResetFourBarsOnClickListener(bars[0], bars[1], bars[2], bars[3]));
        } else if (editFor == 61) {
            // Rotation from -180 to 180, applied through rotateToNoSnap.
            BarControl bar = addSlider(R.string.shape_opt_rotation, -180, 180, getShape().rotation, 1, onInt(value -> getShape().rotateToNoSnap(value)));
            // Turning the shape by its handle moves the bar along.
            getShape().setRotationListener(new BarValueCallback(bar));
            resetButton.setVisibility(View.VISIBLE);
            // Reset is handed the bar.
            resetButton.setOnClickListener(new ResetBarClickHandler(bar));
        } else if (editFor == 52) {
            // Tilt around X and Y, each from -80 to 80, applied together as setTextRotation.
            final BarControl[] bars = new BarControl[2];
            Runnable apply = new Runnable() {
                @Override
                public void run() {
                    // Waits until the Y bar exists, the last one created.
                    if (bars[1] != null)
                        getShape().setTextRotation(bars[0].getBarValue(), bars[1].getBarValue());
                }
            };
            bars[0] = addSlider(R.string.shape_opt_tilt_x, -80, 80, getShape().getTextRotationX(), 1, onValue(apply));
            bars[1] = addSlider(R.string.shape_opt_tilt_y, -80, 80, getShape().getTextRotationY(), 1, onValue(apply));
            resetButton.setVisibility(View.VISIBLE);
            resetButton.setOnClickListener(new ResetTwoBarsClickListener(bars[0], bars[1]));
        } else if (editFor == 27) {
            // The shape is fetched once, so every control edits the shape selected when the panel
            // opened.
            final ShapeComponent shape = getShape();
            final BarControl[] bars = new BarControl[5];
            final ToggleRow[] on = new ToggleRow[1];
            Runnable apply = new Runnable() {
                @Override
                public void run() {
                    // bars[4] is created last; before that, apply does nothing.
                    if (bars[4] != null)
                        shape.setEmboss(on[0].getState(), bars[0].getBarValue(), bars[1].getBarValue(), bars[2].getBarValue(), bars[3].getBarValue(), bars[4].getBarValue());
                }
            };
            // Emboss on or off, then light angle 0 to 360 and four 0 to 100 settings, all passed
            // to setEmboss on every change.
            on[0] = addToggle(R.string.shape_opt_emboss, shape.embossEnabled, apply);
            bars[0] = addSlider(R.string.shape_opt_light_angle, 0, 360, shape.getEmbossLightAngle(), 1, onValue(apply));
            bars[1] = addSlider(R.string.shape_opt_intensity, 0, 100, shape.getEmbossIntensity(), 2, onValue(apply));
            bars[2] = addSlider(R.string.shape_opt_ambient, 0, 100, shape.getEmbossAmbient(), 2, onValue(apply));
            bars[3] = addSlider(R.string.shape_opt_hardness, 0, 100, shape.getEmbossHardness(), 2, onValue(apply));
            bars[4] = addSlider(R.string.shape_opt_bevel, 0, 100, shape.getEmbossBevel(), 2, onValue(apply));
        } else if (editFor == 62) {
            // Inner shadow: blur 1 to 25, offsets -50 to 50, and a colour, all passed together on
            // each change.
            final ShapeComponent shape = getShape();
            final BarControl[] bars = new BarControl[3];
            final ToggleRow[] on = new ToggleRow[1];
            final ColorControl[] color = new ColorControl[1];
            Runnable apply = new Runnable() {
                @Override
                public void run() {
                    // The colour control is created last, so its presence means every control
                    // exists.
                    if (color[0] != null)
                        shape.setInnerShadow(on[0].getState(), bars[0].getBarValue(), bars[1].getBarValue(), bars[2].getBarValue(), color[0].color);
                }
            };
            on[0] = addToggle(R.string.shape_opt_inner_shadow, shape.getInnerShadowEnabled(), apply);
            bars[0] = addSlider(R.string.shape_opt_shadow_blur, 1, 25, shape.getInnerShadow_radius(), 3, onValue(apply));
            bars[1] = addSlider(R.string.shape_opt_shadow_dx, -50, 50, shape.getInnerShadow_dx(), 5, onValue(apply));
            bars[2] = addSlider(R.string.shape_opt_shadow_dy, -50, 50, shape.getInnerShadow_dy(), 5, onValue(apply));
            color[0] = addColorControl(R.string.shape_opt_shadow_color, ColorControl.fillType, shape.getInnerShadowColor(), null, onColor(apply));
        } else if (editFor == 35) {
            // 3D uses two toggles: the effect itself and its lighting.
            final ShapeComponent shape = getShape();
            final BarControl[] bars = new BarControl[6];
            final ToggleRow[] on = new ToggleRow[2];
            Runnable apply = new Runnable() {
                @Override
                public void run() {
                    // bars[5] is the last control created; earlier events are ignored.
                    if (bars[5] == null)
                        return;
                    shape.set3dEnabled(on[0].getState());
                    // Depth and darken come from the bars, while quality and the stroke flag keep
                    // the shape's current values.
                    shape.setThreeDParams(bars[0].getBarValue(), bars[1].getBarValue(), shape.getThreeDQuality(), shape.threeDStrokeInclude);
                    shape.set3dObliqueAngle(bars[2].getBarValue());
                    // Lighting reuses the emboss light angle; the bars give intensity, shade and
                    // specular hardness.
                    shape.setThreeDLighting(on[1].getState(), shape.getEmbossLightAngle(), bars[3].getBarValue(), bars[4].getBarValue(), bars[5].getBarValue());
                }
            };
            on[0] = addToggle(R.string.shape_opt_3d, shape.threeDEnabled, apply);
            bars[0] = addSlider(R.string.shape_opt_depth, 0, 100, shape.getThreeDDepth(), 3, onValue(apply));
            bars[1] = addSlider(R.string.shape_opt_darken, 0, 100, shape.getThreeDDepthDarken(), 2, onValue(apply));
            bars[2] = addSlider(R.string.shape_opt_angle, 0, 360, shape.getThreeDObliqueAngle(), 1, onValue(apply));
            on[1] = addToggle(R.string.shape_opt_lighting, shape.threeDLightingEnabled, apply);
            bars[3] = addSlider(R.string.shape_opt_intensity, 0, 100, shape.getThreeDLightingIntensity(), 2, onValue(apply));
            bars[4] = addSlider(R.string.shape_opt_shade, 0, 100, shape.getThreeDLightingShadow(), 2, onValue(apply));
            bars[5] = addSlider(R.string.shape_opt_specular, 0, 100, shape.getThreeDLightingSpecularHardness(), 2, onValue(apply));
        } else if (editFor == 85) {
            // Stroke on or off, width from 1 pixel to 20 dp in pixels, and colour; the fields are
            // written directly, then invalidateRedraw redraws the shape.
            final ShapeComponent shape = getShape();
            final ToggleRow[] on = new ToggleRow[1];
            final BarControl[] width = new BarControl[1];
            final ColorControl[] color = new ColorControl[1];
            Runnable apply = new Runnable() {
                @Override
                public void run() {
                    if (color[0] == null)
                        return;
                    shape.strokeEnabled = on[0].getState();
                    shape.strokeWidth = width[0].getBarValue();
                    shape.strokeColor = color[0].color;
                    shape.invalidateRedraw();
                }
            };
            on[0] = addToggle(R.string.shape_opt_stroke, shape.getStrokeEnabled(), apply);
            // Starts from getStrokeRadius, which this option treats as the stroke width.
            width[0] = addSlider(R.string.shape_opt_stroke_width, 1, dpToPx(20), shape.getStrokeRadius(), 5, onValue(apply));
            color[0] = addColorControl(R.string.shape_opt_stroke_color, ColorControl.fillType, shape.getStrokeColor(), null, onColor(apply));
        } else if (editFor == 91) {
            // Colour overlay: the control's colour and fill type are written first, so enabling
            // the overlay applies the fill just chosen.
            final ShapeComponent shape = getShape();
            final ToggleRow[] on = new ToggleRow[1];
            final ColorControl[] color = new ColorControl[1];
            Runnable apply = new Runnable() {
                @Override
                public void run() {
                    if (color[0] == null)
                        return;
                    shape.colorOverlayColor = color[0].color;
                    shape.colorOverlayFillType = color[0].type;
                    shape.setColorOverlayEnabled(on[0].getState());
                }
            };
            on[0] = addToggle(R.string.shape_opt_color_overlay, shape.colorOverlayEnabled, apply);
            // Starts from the shape's overlay fill type, colour and gradient.
            color[0] = addColorControl(R.string.shape_opt_fill_color, shape.getColorOverlayFillType(), shape.getColorOverlayColor(), shape.getColorOverlayGradient(), onColor(apply));
        } else if (editFor == 36) {
            textureOptions();
        }
    }

    /**
     * The layer's texture: select picks an image for it through the photo picker (target 36,
     * handled by the activity), delete clears it; the toggle and slider set its aspect and scale.
     */
    public void textureOptions() {
        // The selector starts from the shape's texture source, aspect flag and scale; its listener
        // writes size and aspect straight to the shape.
        final ShapeComponent shape = getShape();
        textureSelector = new TextureSelectorView(getContext(), shape.getTextureSrc(), shape.textureMaintainAspect, shape.getTextureScale(), new TextureSelectorView.TextureSelectorListener() {
            @Override
            public void onSizeChanged(int size) {
                shape.setTextureScale(size);
            }

            @Override
            public void onMaintainRatioChanged(boolean ratioForTextures) {
                shape.setTextureMaintainAspect(ratioForTextures);
            }
        });
        textureSelector.setNewTextureOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 36 is this option's own id, passed as the pick target.
                activity.pickPhoto(36);
            }
        });
        textureSelector.setDeleteTextureOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new, empty ImageSource and a null bitmap remove the texture; the selector is
                // then given the empty source.
                shape.textureSrc = new ImageSource();
                shape.textureBitmap = null;
                shape.invalidateRedraw();
                textureSelector.setImagePath(shape.textureSrc);
            }
        });
        controlsLayout.addView(textureSelector);
    }

    /**
     * apply is bound at construction and runs on every check change, whatever it came from.
     */
    public ToggleRow addToggle(int labelId, boolean checked, final Runnable apply) {
        ToggleRow row = new ToggleRow(getContext(), checked, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                apply.run();
            }
        });
        row.setToggleLabel(getString(labelId));
        controlsLayout.addView(row);
        return row;
    }

    /**
     * Drops the slider's value; for callers whose apply reads every bar itself.
     */
    public static BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener onValue(final Runnable apply) {
        return onInt(value -> apply.run());
    }

    /** Hands each value of a slider on. */
    public interface ValueSetter {
        void set(int value);
    }

    /**
     * Calls setter for every progress change, from the user or not; starting a touch does nothing.
     */
    public static BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener onInt(final ValueSetter setter) {
        return new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                setter.set(value);
            }

            @Override
            public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
            }
        };
    }

    /**
     * Ignores the reported fill kind, colour and gradient; apply reads the control's fields
     * instead.
     */
    public static ColorControl.OnColorChangeListener onColor(final Runnable apply) {
        return new ColorControl.OnColorChangeListener() {
            @Override
            public void onColorChanged(int which, int color, GradientModel.GradientFill gradient) {
                apply.run();
            }
        };
    }

    /** Adds a label and a colour swatch of the given fill. */
    public ColorControl addColorControl(int labelId, int type, int color, GradientModel.GradientFill gradient, ColorControl.OnColorChangeListener listener) {
        // A label row with no value above a 36 dp high, full-width swatch.
        controlsLayout.addView(new LabeledValueRow(getContext(), getString(labelId), false, 0, 3));
        ColorControl control = new ColorControl(type, color, getContext(), gradient, true);
        control.setOnColorChangeListener(listener);
        controlsLayout.addView(control, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(36)));
        return control;
    }

    /**
     * The drawn-shape overlay takes the shape's saved drawing (or a new rect); Done draws it into
     * the shape as a type 5 image that keeps the drawing in shapeData.
     */
    public void drawnShapeOptions(int editFor) {
        // The drawing overlay whose state the controls below edit.
        final ShapeEditView editor = activity.panelController2;
        // Option 21 edits the selected shape; for -60 savedState keeps whatever the overlay
        // already held.
        if (editFor == 21)
            editor.savedState = getShapeView();
        if (editor.savedState != null) {
            // An existing drawing is put into its edit state before the overlay takes it over.
            editor.savedState.beginRotation(true, true);
            // Only -60 records here; for 21 onCreateView already added the entry.
            if (editFor < 0)
                activity.recordShapeHistory(editor.savedState);
        } else {
            // No shape to edit means Done creates one, and cancel must not drop a history entry.
            newItem = true;
        }
        // Loads the overlay from savedState, or sets it up afresh when there is none.
        editor.restoreState();
        // Cancel only drops the session; the shape was never changed while drawing, so there is
        // nothing to restore.
        cancelAction = null;
        ShapeSelectorView shapes = new ShapeSelectorView(getContext());
        controlsLayout.addView(shapes, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(60)));
        final LabeledValueRow radiusRow = new LabeledValueRow(getContext(), getString(R.string.shape_opt_corner_radius), true, 0, 5);
        // Corner radius from 0 to 60 dp in pixels, starting at 0; its row is updated by hand
        // because this bar is not built with addSlider.
        final BarControl radius = new BarControl(getContext(), 0, dpToPx(60), 0);
        controlsLayout.addView(radiusRow);
        controlsLayout.addView(radius);
        radius.setNotifyValueChange(new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                radiusRow.setValue(value);
                editor.setBorderRadius(value);
            }

            @Override
            public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
            }
        });
        // ShapeChangeHandler gets the radius row and bar along with the selector.
        shapes.setChangeListener(new ShapeControls.ShapeChangeHandler(new ShapeControls(activity), radiusRow, radius));
        // The fill swatch starts white; each pick goes to the overlay's fill colour.
        ColorControl fill = addColorControl(R.string.shape_opt_fill_color, ColorControl.fillType, Color.WHITE, new GradientModel.GradientFill(), new ColorControl.OnColorChangeListener() {
            @Override
            public void onColorChanged(int which, int color, GradientModel.GradientFill gradient) {
                editor.setFillColor(color);
            }
        });
        // Fill opacity 0 to 100, starting at 100.
        BarControl fillOpacity = addSlider(R.string.shape_opt_fill_opacity, 0, 100, 100, 2, onInt(value -> editor.setOpacity(value)));
        // addSlider adds the row and then the bar, so the row is the second-to-last child: with 10
        // children, index 8 is the row and 9 the bar.
        LabeledValueRow fillOpacityRow = (LabeledValueRow) controlsLayout.getChildAt(controlsLayout.getChildCount() - 2);
        BarControl strokeWidth = addSlider(R.string.shape_opt_stroke_width, 0, dpToPx(20), 0, 5, onInt(value -> editor.setStroke_width(value)));
        LabeledValueRow strokeWidthRow = (LabeledValueRow) controlsLayout.getChildAt(controlsLayout.getChildCount() - 2);
        ColorControl strokeColor = addColorControl(R.string.shape_opt_stroke_color, ColorControl.fillType, Color.BLACK, new GradientModel.GradientFill(), new ColorControl.OnColorChangeListener() {
            @Override
            public void onColorChanged(int which, int color, GradientModel.GradientFill gradient) {
                editor.setStroke_colorFill(color);
            }
        });
        BarControl strokeOpacity = addSlider(R.string.shape_opt_stroke_opacity, 0, 100, 100, 2, onInt(value -> editor.setStroke_alpha(value)));
        LabeledValueRow strokeOpacityRow = (LabeledValueRow) controlsLayout.getChildAt(controlsLayout.getChildCount() - 2);
        // The cap selector is built by hand so it can be placed below its own label row.
        final BrochureSegmentedSelector caps = new BrochureSegmentedSelector(getContext());
        // Positions follow bindControls: 0 round, 1 butt, 2 square.
        caps.addSegments(R.drawable.shape_cap_round, R.drawable.shape_cap_butt, R.drawable.shape_cap_square);
        caps.setListener(new BrochureSegmentedSelector.SegmentSelectionListener() {
            @Override
            public void onSegmentSelected(int index) {
                // Any index other than 1 or 2 gives a round cap.
                editor.setStrokeCap(index == 2 ? Paint.Cap.SQUARE : index == 1 ? Paint.Cap.BUTT : Paint.Cap.ROUND);
            }
        });
        controlsLayout.addView(new LabeledValueRow(getContext(), getString(R.string.shape_opt_stroke_cap), false, 0, 3));
        controlsLayout.addView(caps);
        BarControl blur = addSlider(R.string.shape_opt_stroke_blur, 0, dpToPx(10), 0, 5, onInt(value -> editor.setStroke_blur(value)));
        LabeledValueRow blurRow = (LabeledValueRow) controlsLayout.getChildAt(controlsLayout.getChildCount() - 2);
        // Called last, once every control exists, so the editor receives all of them at once.
        editor.bindControls(shapes, radiusRow, radius, fillOpacityRow, fillOpacity, fill, strokeWidthRow, strokeWidth, strokeOpacityRow, strokeOpacity, strokeColor, caps, blurRow, blur);
        doneAction = new Runnable() {
            @Override
            public void run() {
                // An empty or missing box leaves the shape untouched, yet the panel still closes
                // after this Runnable returns.
                Rect box = editor.getBoundingBox();
                if (box == null || box.isEmpty())
                    return;
                // The bitmap is the box's size; the translate moves the box's corner to 0,0. A box
                // from (100,50) to (300,150) gives a 200 by 100 bitmap drawn shifted by -100,-50.
                Bitmap bitmap = Bitmap.createBitmap(box.width(), box.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.translate(-box.left, -box.top);
                // The rendering flag is on only while the drawing goes into the bitmap.
                editor.setIsRendering(true);
                editor.draw(canvas);
                editor.setIsRendering(false);
                // With no saved shape, putDrawing adds a new one; the overlay's state is kept on
                // the shape as shapeData.
                putDrawing(editor.savedState, 5, bitmap, box.left, box.top, box.width(), box.height()).setShapeData(editor.saveState());
            }
        };
    }

    /**
     * Saves the drawing as a PNG and puts it into the shape, or into a new shape when there is
     * none, at x, y with the given size.
     */
    public ShapeComponent putDrawing(ShapeComponent shape, int type, Bitmap bitmap, float x, float y, float width, float height) {
        // A random suffix gives each drawing its own cache file, so an earlier image is not
        // overwritten.
        File file = BrochureUtils.getCacheFile(getContext(), BrochureUtils.withRandomSuffix("drawingShape"));
        BrochureUtils.saveBitmapAsPng(bitmap, file);
        // A new image is added to the page at x, y with the given size, and the new shape is
        // returned.
        if (shape == null)
            return activity.pageView.addImage(type, new ImageSource(file.getPath()), true, x, y, width, height);
        // An existing shape takes the new image and size, then moves to x, y.
        shape.setImage(type, new ImageSource(file.getPath()), true, width, height);
        shape.setX(x);
        shape.setY(y);
        return shape;
    }

    /**
     * The arrow overlay takes the shape's saved arrow (or a new one); Done draws it into the shape
     * as a type 6 image that keeps the arrow in arrowData.
     */
    public void arrowOptions() {
        // The arrow overlay; savedState holds the shape being edited, if any.
        final ArrowView arrow = activity.shapeOverlay;
        // -84 is not recorded in onCreateView, so an edited arrow records its history here.
        if (arrow.savedState != null) {
            arrow.savedState.beginRotation(true, true);
            activity.recordShapeHistory(arrow.savedState);
        } else {
            newItem = true;
        }
        // Cancel drops the session without reloading the shape.
        cancelAction = null;
        // Two separate arrays, so the start and end selectors hold distinct head objects.
        final ArrowView.ArrowHead[] startHeads = ArrowView.getArrowInstances();
        final ArrowView.ArrowHead[] endHeads = ArrowView.getArrowInstances();
        BrochureSegmentedSelector start = headSelector(R.string.shape_opt_arrow_start, startHeads);
        // Head size bars run 10 to 50 and the rows show ten times the bar: 15 shows as 150 and
        // sets a multiplier of 1.5.
        final LabeledValueRow startRow = new LabeledValueRow(getContext(), getString(R.string.shape_opt_arrow_start_size), true, 200, 2);
        final BarControl startBar = new BarControl(getContext(), 10, 50, 20);
        controlsLayout.addView(startRow);
        controlsLayout.addView(startBar);
        BrochureSegmentedSelector end = headSelector(R.string.shape_opt_arrow_end, endHeads);
        final LabeledValueRow endRow = new LabeledValueRow(getContext(), getString(R.string.shape_opt_arrow_end_size), true, 200, 2);
        final BarControl endBar = new BarControl(getContext(), 10, 50, 20);
        controlsLayout.addView(endRow);
        controlsLayout.addView(endBar);
        // Handed to restoreState, then run by hand below with the restored heads.
        SliderVisibilityListener heads = new SliderVisibilityListener(endRow, endBar, startRow, startBar);
        // Restores the overlay before the controls read its heads, multipliers and style.
        arrow.restoreState(heads);
        // A multiplier of 1.5 puts the bar at 15; the cast truncates.
        startBar.setBarValue((int) (arrow.startArrowMultiplier * 10));
        endBar.setBarValue((int) (arrow.endArrowMultiplier * 10));
        // Run once with the restored heads, so the listener's rows and bars start in step with
        // them.
        heads.onSecondHeadChanged(arrow.startArrowHead);
        heads.onFirstHeadChanged(arrow.endArrowHead);
        // A head whose class is not in HEAD_TYPES selects segment 0.
        start.setSelected(headIndex(arrow.startArrowHead));
        end.setSelected(headIndex(arrow.endArrowHead));
        start.setListener(new BrochureSegmentedSelector.SegmentSelectionListener() {
            @Override
            public void onSegmentSelected(int index) {
                arrow.setStartArrowHead(startHeads[index]);
            }
        });
        end.setListener(new BrochureSegmentedSelector.SegmentSelectionListener() {
            @Override
            public void onSegmentSelected(int index) {
                arrow.setEndArrowHead(endHeads[index]);
            }
        });
        startBar.setNotifyValueChange(new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                // The row shows the bar value times ten while the arrow gets it divided by ten.
                startRow.setValue(value * 10);
                arrow.setBeginArrowMultiplier(value / 10f);
            }

            @Override
            public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
            }
        });
        endBar.setNotifyValueChange(new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                endRow.setValue(value * 10);
                arrow.setEndArrowMultiplier(value / 10f);
            }

            @Override
            public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
            }
        });
        // Arrow size from 1 pixel to 30 dp in pixels.
        addSlider(R.string.shape_opt_arrow_size, 1, dpToPx(30), (int) arrow.arrowSize, 5, onInt(value -> arrow.setArrowSize(value)));
        // The fill control's kind, colour and gradient come from the style fields named here; the
        // listener writes the kind and colour back to the same fields.
        addColorControl(R.string.shape_opt_fill_color, arrow.style.strokeWidth, arrow.style.color, arrow.style.startMarker, new ColorControl.OnColorChangeListener() {
            @Override
            public void onColorChanged(int which, int color, GradientModel.GradientFill gradient) {
                // ArrowView fills with style.color when style.strokeWidth is the solid kind.
                arrow.style.strokeWidth = which;
                arrow.style.color = color;
                arrow.invalidate();
            }
        });
        // The start value is capped at 100, the bar's top.
        addSlider(R.string.shape_opt_fill_opacity, 0, 100, Math.min(100, arrow.fillOpacity), 2, onInt(value -> arrow.setFillOpacity(value)));
        addSlider(R.string.shape_opt_stroke_width, 0, dpToPx(20), arrow.style.joinSize, 5, onInt(value -> arrow.setStrokeWidth(value)));
        // The stroke control keeps its kind in style.startOffset and its colour in
        // style.endOffset, read here and written back on change.
        addColorControl(R.string.shape_opt_stroke_color, arrow.style.startOffset, arrow.style.endOffset, arrow.style.endMarker, new ColorControl.OnColorChangeListener() {
            @Override
            public void onColorChanged(int which, int color, GradientModel.GradientFill gradient) {
                arrow.style.startOffset = which;
                arrow.style.endOffset = color;
                arrow.invalidate();
            }
        });
        addSlider(R.string.shape_opt_stroke_opacity, 0, 100, arrow.strokeOpacity, 2, onInt(value -> arrow.setStrokeOpacity(value)));
        doneAction = new Runnable() {
            @Override
            public void run() {
                // Renders the arrow, then trims away transparent edges; a left of -1 or an empty
                // box leaves the shape as it was. Bounds from (40,20) to (240,120) give x 20, y 10
                // and a 100 by 50 size.
                Bitmap drawn = arrow.renderToBitmap();
                Rect bounds = BitmapUtils.trimTransparentBounds(drawn);
                if (bounds.left == -1 || bounds.isEmpty())
                    return;
                // The arrow is drawn at twice the view size, so the bounds are halved.
                putDrawing(arrow.savedState, 6, BitmapUtils.cropBitmap(drawn, bounds), bounds.left / 2f, bounds.top / 2f, bounds.width() / 2f, bounds.height() / 2f).setArrowData(arrow.saveState());
            }
        };
    }

    /**
     * A label row, then one segment per head.
     */
    public BrochureSegmentedSelector headSelector(int labelId, ArrowView.ArrowHead[] heads) {
        controlsLayout.addView(new LabeledValueRow(getContext(), getString(labelId), false, 0, 3));
        BrochureSegmentedSelector selector = new BrochureSegmentedSelector(getContext());
        // Segments go straight into the list, bypassing addSegments.
        for (ArrowView.ArrowHead head : heads)
            selector.segments.add(selector.new Segment(head));
        // A layout is requested by hand because the list was filled directly.
        selector.requestLayout();
        controlsLayout.addView(selector);
        return selector;
    }

    public static int headIndex(ArrowView.ArrowHead head) {
        // Matches by class only, so any instance of a head type finds its index.
        for (int i = 0; i < ArrowView.ArrowHead.HEAD_TYPES.length; i++)
            if (ArrowView.ArrowHead.HEAD_TYPES[i].equals(head.getClass()))
                return i;
        // An unknown head class falls back to 0.
        return 0;
    }

    /**
     * The PDF link: the type picked from the popup gives the prefix, the box the rest; the shape
     * keeps the whole link and the type's position.
     */
    public void linkOptions() {
        // The shape's link row; unlike the text link, the type comes from the stored icon position
        // rather than from matching prefixes.
        View view = getLayoutInflater().inflate(R.layout.brochure_shape_link, controlsLayout, false);
        controlsLayout.addView(view);
        final EditText input = (EditText) view.findViewById(R.id.shape_link_input);
        ImageView icon = (ImageView) view.findViewById(R.id.shape_link_type);
        TextView typeLabel = (TextView) view.findViewById(R.id.shape_link_type_name);
        final TextView preview = (TextView) view.findViewById(R.id.shape_link_preview);
        String[] hints = getResources().getStringArray(R.array.link_hints);
        String[] labels = getResources().getStringArray(R.array.link_names);
        String[] prefixes = getResources().getStringArray(R.array.link_prefixes);
        // The stored position indexes LINK_ICONS and all three arrays.
        final int[] selected = {getShape().getIconPos()};
        String link = getShape().getTextLink();
        icon.setImageResource(LINK_ICONS[selected[0]]);
        typeLabel.setText(labels[selected[0]]);
        bindLinkInput(input, preview, hints, prefixes, selected, link, new Runnable() {
            @Override
            public void run() {
                // An empty box clears the link, so addLinkData2 leaves the shape out.
                getShape().setTextLint(input.length() == 0 ? "" : preview.getText().toString());
                // The type's position is stored next to the link so the same icon shows when the
                // panel reopens.
                getShape().setIconPos(selected[0]);
            }
        });
        // Only the icon opens the type popup here.
        icon.setOnClickListener(new ImagePopupClickListener(this, input, selected, icon, LINK_ICONS, hints, typeLabel, labels, (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)));
    }

    /** Shadow on or off with its blur, offsets and colour. */
    public void shadowOptions() {
        // The shape is fetched once, when the panel opens.
        final ShapeComponent shape = getShape();
        final ToggleRow[] on = new ToggleRow[1];
        final BarControl[] bars = new BarControl[3];
        final ColorControl[] color = new ColorControl[1];
        Runnable apply = new Runnable() {
            @Override
            public void run() {
                // The colour control is created last, so apply waits for it.
                if (color[0] != null)
                    shape.setShadow(bars[0].getBarValue(), bars[1].getBarValue(), bars[2].getBarValue(), color[0].color, on[0].getState());
            }
        };
        // Toggle, blur 1 to 25, offsets -50 to 50, then colour; setShadow takes radius, dx, dy,
        // colour and the flag.
        on[0] = addToggle(R.string.shape_opt_shadow, shape.getShadowEnabled(), apply);
        bars[0] = addSlider(R.string.shape_opt_shadow_blur, 1, 25, shape.getShadow_radius(), 3, onValue(apply));
        bars[1] = addSlider(R.string.shape_opt_shadow_dx, -50, 50, shape.getShadow_dx(), 5, onValue(apply));
        bars[2] = addSlider(R.string.shape_opt_shadow_dy, -50, 50, shape.getShadow_dy(), 5, onValue(apply));
        color[0] = addColorControl(R.string.shape_opt_shadow_color, ColorControl.fillType, shape.getShadowColor(), null, onColor(apply));
    }

    /**
     * Builds the controls of the mask, bezier, remove-colour and perspective tools. Their ids:
     * -82 draws a bezier shape (type 4; -88 edits one) or, on an image, its mask path, -83
     * perspective, 57 bezier mask, 59 remove colour.
     */
    public void shapeToolOptions(int editFor) {
        // A shape already targeted by the crop overlay wins over the page's selection.
        ShapeComponent target = activity.cropOverlay.targetShape != null ? activity.cropOverlay.targetShape : getShapeView();
        // -82 draws a new bezier shape, or edits a type 4 one; on any other shape it becomes the
        // mask path tool.
        if (editFor == -82 && (target == null || target.getShapeType() == 4)) {
            bezierShapeOptions(target);
        } else if (editFor == -82) {
            maskPathOptions();
        } else if (editFor == -83) {
            perspectiveOptions();
        } else if (editFor == 59) {
            removeColorOptions();
        } else if (editFor == 57) {
            bezierMaskOptions();
        }
    }

    /**
     * The bezier tool with fill and stroke: Done draws its paths into the shape, or a new one, as
     * a type 4 image that keeps them in bezierShapeData.
     */
    public void bezierShapeOptions(final ShapeComponent target) {
        // The shared bezier editor edits either the target's saved paths or a new set.
        final BezierEditor editor = activity.bezierEditor;
        // closing the panel resets the crop overlay, which ends the shape's edit
        activity.cropOverlay.targetShape = target;
        // Like the arrow, an edited target records its own history because -82 skips recording in
        // onCreateView.
        if (target != null) {
            target.beginRotation(true, true);
            activity.recordShapeHistory(target);
        } else {
            newItem = true;
        }
        // Cancel drops the session without reloading the target.
        cancelAction = null;
        BezierToolsView tools = new BezierToolsView(getContext(), editor, false);
        controlsLayout.addView(tools);
        // With no target the editor starts from null, an empty set of paths.
        editor.edit(target != null ? target.bezierShapeData : null, tools);
        // New sessions start in add-point mode.
        tools.setMode(BezierEditor.EditMode.addP);
        doneAction = new Runnable() {
            @Override
            public void run() {
                RectF box = editor.getPathsBounds();
                // Paths less than one pixel wide or high give nothing to draw, and the shape is
                // left alone.
                if (box == null || box.width() < 1 || box.height() < 1)
                    return;
                // The size is truncated to whole pixels.
                Bitmap bitmap = Bitmap.createBitmap((int) box.width(), (int) box.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.translate(-box.left, -box.top);
                editor.drawShapes(canvas, false);
                File file = BrochureUtils.getCacheFile(getContext(), BrochureUtils.withRandomSuffix("bezierShape"));
                BrochureUtils.saveBitmapAsPng(bitmap, file);
                // The box is in overlay coordinates; subtracting the page's position gives page
                // coordinates. A page at x 40 and a box left of 140 give a shape x of 100.
                float x = box.left - activity.pageView.getX(), y = box.top - activity.pageView.getY();
                ShapeComponent shape = target;
                if (shape == null) {
                    shape = activity.pageView.addImage(4, new ImageSource(file.getPath()), true, x, y, box.width(), box.height());
                } else {
                    shape.setImage(4, new ImageSource(file.getPath()), true, box.width(), box.height());
                    shape.setX(x);
                    shape.setY(y);
                }
                // The editable paths are kept on the shape so a later -82 can reopen them.
                shape.setBezierShapeData(editor.saveState());
            }
        };
    }

    /**
     * The bezier tool over the image: its paths, edited with BezierToolsView in compact mode, are
     * the image's mask on Done (cut out, or kept when keep inside is on).
     */
    public void bezierMaskOptions() {
        // Never null: applyEditIndex builds option 57 only for a selected shape.
        final ShapeComponent shape = getShapeView();
        final BezierEditor editor = activity.bezierEditor;
        shape.beginRotation(true, true);
        BezierToolsView tools = new BezierToolsView(getContext(), editor, true);
        controlsLayout.addView(tools);
        // The toggle shows the opposite of isBezierMaskIn, and Done stores the opposite of the
        // toggle, so the flag round-trips unchanged.
        final ToggleRow inside = new ToggleRow(getContext(), !shape.isBezierMaskIn(), null);
        inside.setToggleLabel(getString(R.string.bezier_keep_inside));
        controlsLayout.addView(inside);
        // The editor works on this shape's mask paths together with the compact tools.
        editor.attach(shape, tools);
        // Starts on the selector's first mode.
        tools.modeSelector.setSelected(0);
        doneAction = new Runnable() {
            @Override
            public void run() {
                // The mask is stored relative to the shape's current box; no paths clear the mask
                // and disable it.
                shape.setBezierMaskBundle(editor.shapes.isEmpty() ? null : editor.toMaskBundle(shapeBounds(shape)));
                shape.setBezierMaskIn(!inside.getState());
                shape.setBezierMaskEnabled(!editor.shapes.isEmpty());
                // the mask is parsed again from the new bundle
                shape.setBezierPathBuilder(null);
            }
        };
    }

    /** The shape's box in the page overlays' coordinates. */
    public RectF shapeBounds(ShapeComponent shape) {
        // The page's position plus the shape's offset: a page at (40,100) and a shape at (10,20)
        // sized 200 by 150 give (50,120,250,270).
        float left = activity.pageView.getX() + shape.getX();
        float top = activity.pageView.getY() + shape.getY();
        return new RectF(left, top, left + shape.getShapeWidth(), top + shape.getShapeHeight());
    }

    /**
     * A path drawn on the crop overlay over the image; Done masks the image with it
     * (MaskImageCallback), so only the inside is kept. Gallery picks another photo for the layer.
     */
    public void maskPathOptions() {
        final CropOverlay overlay = activity.cropOverlay;
        // A target set earlier, for example by a gallery pick, is kept; otherwise the selected
        // shape is used.
        if (overlay.targetShape == null)
            overlay.targetShape = getShapeView();
        overlay.targetShape.beginRotation(true, true);
        // -82 on an image records its history here, as onCreateView did not.
        activity.recordShapeHistory(overlay.targetShape);
        overlay.setVisibility(View.VISIBLE);
        TextView hint = new TextView(getContext());
        hint.setText(R.string.mask_path_hint);
        controlsLayout.addView(hint);
        // Gallery is shown only for this tool; it picks a photo with target 21.
        galleryButton.setVisibility(View.VISIBLE);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.pickPhoto(21);
            }
        });
        doneAction = new Runnable() {
            @Override
            public void run() {
                ShapeComponent shape = overlay.targetShape;
                // No target or an empty path leaves the image as it is.
                if (shape == null || overlay.path.isEmpty())
                    return;
                // The mask covers the image's crop at the source's pixel size, so nothing is
                // resampled.
                int[] size = BrochureUtils.getImageSize(shape.getImageSource().path);
                RectF crop = shape.getCropRect(true);
                // Crop sizes are percentages of the source: a 4000 by 3000 source cropped to 50%
                // by 100% gives a 2000 by 3000 mask; at least 1 pixel each way.
                int w = Math.max(1, (int) (size[0] * crop.width() / 100f));
                int h = Math.max(1, (int) (size[1] * crop.height() / 100f));
                Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mask);
                RectF bounds = shapeBounds(shape);
                // Points are moved to the shape's corner first and then scaled: with a 500-wide
                // shape and a 2000-wide mask the scale is 4, so a point 100 units right of the
                // shape's left edge lands at x 400.
                canvas.scale(w / bounds.width(), h / bounds.height());
                canvas.translate(-bounds.left, -bounds.top);
                // A default paint fills the path opaque, marking the area to keep.
                canvas.drawPath(overlay.path, new Paint(Paint.ANTI_ALIAS_FLAG));
                File file = BrochureUtils.getCacheFile(getContext(), BrochureUtils.withRandomSuffix("maskPath"));
                BrochureUtils.saveBitmapAsPng(mask, file);
                // The saved mask goes through MaskImageCallback with the shape's layer and
                // position, and the crop, rotated bitmap and flip flags.
                new MaskImageCallback(activity, file.getPath(), shape.layerIndex, (int) shape.getX(), (int) shape.getY())
                        .onCropped(crop, shape.getBitmapInRotation(), shape.cropInverted, shape.flipHor, shape.flipVer, null);
            }
        };
    }

    /** The quad overlay's corners set the shape's perspective live; reset puts them back. */
    public void perspectiveOptions() {
        // Never null: -83 reaches here only with a selected shape.
        final ShapeComponent shape = getShapeView();
        final PerspectiveQuadView quad = activity.controlOverlay;
        quad.setVisibility(View.VISIBLE);
        quad.setComponentReference(shape);
        // The overlay starts from the shape's stored corners, placed within the shape's box.
        quad.setCornersWithBounds(shape.perspectiveP1, shape.perspectiveP2, shape.perspectiveP3, shape.perspectiveP4, shapeBounds(shape));
        quad.setPerspectiveToolInterface(new PerspectiveQuadView.PerspectiveToolInterface() {
            @Override
            public void onCornersChanged(PointF p1, PointF p2, PointF p3, PointF p4) {
                shape.setPerspectivePoints(p1, p2, p3, p4);
                // Any drag turns perspective on.
                shape.setPerspectiveEnabled(true);
            }
        });
        resetButton.setVisibility(View.VISIBLE);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit square's corners; perspective is then turned off.
                PointF[] corners = {new PointF(0, 0), new PointF(1, 0), new PointF(1, 1), new PointF(0, 1)};
                quad.setCorners(corners[0], corners[1], corners[2], corners[3]);
                shape.setPerspectivePoints(corners[0], corners[1], corners[2], corners[3]);
                shape.setPerspectiveEnabled(false);
            }
        });
    }

    /**
     * The shape's remove-colour list through RemoveColorTools and RemoveColorHandler: pick samples
     * the image with the page's colour picker, the sliders set the entry's tolerance and the blur.
     */
    public void removeColorOptions() {
        // Never null: 59 is built only for a selected shape.
        final ShapeComponent shape = getShapeView();
        ToggleRow enabled = new ToggleRow(getContext(), shape.removeColorEnabled, null);
        enabled.setToggleLabel(getString(R.string.remove_color_enabled));
        enabled.setOnCheckedChange(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                shape.setRemoveColorEnabled(isChecked);
            }
        });
        controlsLayout.addView(enabled);
        // The tools start from the colour of the list's first entry.
        final RemoveColorTools tools = new RemoveColorTools(getContext(), shape.getRemoveColorList(false).get(0).color);
        final RemoveColorHandler handler = new RemoveColorHandler(this, tools, shape.getRemoveColorList(false));
        TextView hint = new TextView(getContext());
        hint.setText(R.string.remove_color_hint);
        LinearLayout picker = new LinearLayout(getContext());
        TextView pickHint = new TextView(getContext());
        pickHint.setText(R.string.remove_color_pick_hint);
        Button use = new Button(getContext());
        // The button gets the remCol_use id.
        use.setId(R.id.remCol_use);
        use.setText(R.string.remove_color_use);
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.endPick(true);
            }
        });
        picker.addView(pickHint);
        picker.addView(use);
        // The pick row starts hidden; the handler holds it as pickerOverlay.
        picker.setVisibility(View.GONE);
        controlsLayout.addView(hint);
        controlsLayout.addView(tools);
        controlsLayout.addView(picker);
        handler.hintView = hint;
        handler.controlsView = tools;
        handler.pickerOverlay = picker;
        // Tolerance from 0 to 300, starting from the first entry's value.
        handler.toleranceBar = addSlider(R.string.remove_color_tolerance, 0, 300, handler.list.get(0).tolerance, 3, new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                // The value goes to the entry the tools have selected; an index past the list's
                // end is skipped.
                if (tools.getCurrIndex() < handler.list.size()) {
                    handler.list.get(tools.getCurrIndex()).tolerance = value;
                    shape.invalidateRedraw();
                }
            }

            @Override
            public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
            }
        });
        // Blur from 0 to 20, applied through setRemoveColorBlur.
        addSlider(R.string.remove_color_blur, 0, 20, shape.getRemoveColorBlur(), 5, onInt(value -> shape.setRemoveColorBlur(value)));
        // The first entry is selected before the handler is attached as listener.
        tools.selectIndex(0, handler.list);
        tools.setListener(handler);
    }

    /**
     * Builds the controls of a background or effect option: 33 the page colour, 43 its gradient,
     * 40 noise, 41 stripes, 42 vignette, 53 to 56 brightness, contrast, hue and saturation.
     * Every change goes to the page at once.
     */
    public void backgroundOptions(int editFor) {
        // Every option edits the activity's live background spec, then refreshes the page.
        final BackgroundSpec spec = activity.backgroundSpec;
        if (editFor == 33) {
            titleView.setText(R.string.option_bg_color);
            addColorRow(R.string.option_bg_pick_color, spec.color, new ColorPickerDialog2.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    // A pick switches the background to type 1, a solid colour, before setting it.
                    spec.setType(1);
                    spec.color = color;
                    activity.refreshBackground();
                }
            });
        } else if (editFor == 43) {
            titleView.setText(R.string.option_bg_gradient);
            // The page shows the gradient while it is edited; cancel puts the old fill back.
            spec.setType(2);
            activity.refreshBackground();
            final BrochureGradientToolPreview preview = new BrochureGradientToolPreview(getContext());
            // The preview and the slider both start from the spec's gradient.
            preview.gradient = spec.getGradient();
            // Each preview update redraws the page background.
            preview.updateListener = new Runnable() {
                @Override
                public void run() {
                    activity.refreshBackground();
                }
            };
            BrochureGradientToolSlider slider = new BrochureGradientToolSlider(getContext());
            slider.preview = preview;
            slider.setGradient(spec.getGradient());
            BrochureGradientToolControls tools = new BrochureGradientToolControls(getContext(), null);
            tools.slider = slider;
            LinearLayout kinds = new LinearLayout(getContext());
            int[] labels = {R.string.gradient_linear, R.string.gradient_radial, R.string.gradient_sweep};
            for (int i = 0; i < labels.length; i++) {
                // Buttons map to gradient types 1, 2 and 3: linear, radial and sweep.
                final int kind = i + 1;
                TextView kindButton = new TextView(getContext());
                kindButton.setText(labels[i]);
                kindButton.setGravity(Gravity.CENTER);
                kindButton.setPadding(0, 24, 0, 24);
                kindButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the type on the preview's gradient, then redraws both preview and
                        // page.
                        preview.gradient.type = kind;
                        preview.invalidate();
                        activity.refreshBackground();
                    }
                });
                // Zero width with weight 1 gives the three buttons equal widths.
                kinds.addView(kindButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            controlsLayout.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) BrochureUtils.dpToPx(40)));
            controlsLayout.addView(kinds);
            controlsLayout.addView(slider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            controlsLayout.addView(tools);
        } else if (editFor == 40) {
            titleView.setText(R.string.option_effect_noise);
            // Noise: shown on opening, amount 1 to 50, alpha 0 to 255, codes 400 and 401 for
            // setEffectValue.
            addEffectToggle(activity.noiseBg);
            addEffectSlider(R.string.effect_amount, 1, 50, activity.noiseBg.getNumberToRepeat(), 0, 400);
            addEffectSlider(R.string.effect_opacity, 0, 255, activity.noiseBg.getEffectAlpha(), 0, 401);
        } else if (editFor == 41) {
            titleView.setText(R.string.option_effect_stripes);
            addEffectToggle(activity.stripesBg);
            addEffectSlider(R.string.effect_amount, 1, 50, activity.stripesBg.getNumberToRepeat(), 0, 410);
            addEffectSlider(R.string.effect_opacity, 0, 255, activity.stripesBg.getEffectAlpha(), 0, 411);
        } else if (editFor == 42) {
            titleView.setText(R.string.option_effect_vignette);
            addEffectToggle(activity.vignetteBg);
            // The vignette's colour is set at once; its alpha has its own slider, code 421.
            addColorRow(R.string.effect_color, activity.vignetteBg.getVignetteColor(), new ColorPickerDialog2.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    activity.vignetteBg.setVignetteColor(color);
                }
            });
            addEffectSlider(R.string.effect_opacity, 0, 255, activity.vignetteBg.getVignetteColorAlpha(), 0, 421);
        } else if (editFor == 53) {
            titleView.setText(R.string.option_effect_brightness);
            // For 53 to 56 the effect code equals the option id.
            addEffectSlider(R.string.option_effect_brightness, -100, 100, activity.backgroundHolder.getBrightness(), 2, 53);
        } else if (editFor == 54) {
            titleView.setText(R.string.option_effect_contrast);
            addEffectSlider(R.string.option_effect_contrast, -100, 100, activity.backgroundHolder.getContrast(), 2, 54);
        } else if (editFor == 55) {
            titleView.setText(R.string.option_effect_hue);
            addEffectSlider(R.string.option_effect_hue, -180, 180, activity.backgroundHolder.getHue(), 1, 55);
        } else if (editFor == 56) {
            titleView.setText(R.string.option_effect_saturation);
            addEffectSlider(R.string.option_effect_saturation, -100, 100, activity.backgroundHolder.getSaturation(), 2, 56);
        }
    }

    /** A labelled swatch of color; a tap opens the colour picker, whose pick goes to apply. */
    public ColorSwatchView addColorRow(int labelId, int color, final ColorPickerDialog2.OnColorSelectedListener apply) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(new LabeledValueRow(getContext(), getString(labelId), false, 0, 3));
        // A swatch of type 1 starting at the given colour, 35 dp square.
        final ColorSwatchView swatch = new ColorSwatchView(1, color, getContext(), null, false);
        int size = (int) BrochureUtils.dpToPx(35);
        row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the swatch's shown colour.
                new ColorPickerDialog2(getContext(), swatch.getDisplayColor(), new ColorPickerDialog2.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        // The swatch is updated before apply runs.
                        swatch.setDisplayColor(color);
                        apply.onColorSelected(color);
                    }
                }).show();
            }
        });
        controlsLayout.addView(row);
        return swatch;
    }

    /** Opening an effect shows it; the switch hides or shows it again. */
    public ToggleRow addEffectToggle(final View effect) {
        // Opening the panel makes the effect visible even if it was hidden, so the toggle starts
        // on.
        effect.setVisibility(View.VISIBLE);
        ToggleRow toggle = new ToggleRow(getContext(), true, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                effect.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        toggle.setToggleLabel(getString(R.string.effect_show));
        controlsLayout.addView(toggle);
        return toggle;
    }

    /** A slider whose values go to the page's effect named by what (see setEffectValue). */
    public BarControl addEffectSlider(int labelId, int min, int max, int value, int units, final int what) {
        // The code in what picks the target in setEffectValue.
        return addSlider(labelId, min, max, value, units, onInt(v -> setEffectValue(what, v)));
    }

    /**
     * what: 400/401 noise amount/alpha, 410/411 stripes amount/alpha, 421 vignette alpha, 53 to
     * 56 the background's brightness, contrast, hue, saturation.
     */
    public void setEffectValue(int what, int value) {
        // Fetched first, as the last branch needs it.
        BrochureBackgroundImageHolder holder = activity.backgroundHolder;
        if (what == 400) activity.noiseBg.setNumberToRepeat(value);
        else if (what == 401) activity.noiseBg.setEffectAlpha(value);
        else if (what == 410) activity.stripesBg.setNumberToRepeat(value);
        else if (what == 411) activity.stripesBg.setEffectAlpha(value);
        else if (what == 421) activity.vignetteBg.setVignetteAlpha(value);
        else {
            // Any code outside the listed ones also lands in this branch; no field changes but
            // applyEffects still runs.
            if (what == 53) holder.brightness = value;
            else if (what == 54) holder.contrast = value;
            else if (what == 55) holder.hue = value;
            else if (what == 56) holder.saturation = value;
            // Reapplies all four adjustments to the background after one changes.
            holder.applyEffects();
        }
    }

    /**
     * Adds a labelled slider from min to max at value. The label follows the bar; apply, when
     * given, gets every value as well. units is LabeledValueRow's suffix code.
     */
    public BarControl addSlider(int labelId, int min, int max, int value, int units, final BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener apply) {
        // The row starts at the bar's value and units chooses its suffix.
        final LabeledValueRow row = new LabeledValueRow(getContext(), getString(labelId), true, value, units);
        BarControl bar = new BarControl(getContext(), min, max, value);
        // Row first, then bar; drawnShapeOptions depends on this order to find the row as the
        // second-to-last child.
        controlsLayout.addView(row);
        controlsLayout.addView(bar);
        bar.setNotifyValueChange(new BrochureDiscreteSeekBar.OnBrochureSeekBarChangeListener() {
            @Override
            public void onProgressChanged(BrochureDiscreteSeekBar seekBar, int value, boolean fromUser) {
                // The row is updated first, so it already shows the value when apply runs.
                row.setValue(value);
                if (apply != null)
                    apply.onProgressChanged(seekBar, value, fromUser);
            }

            @Override
            public void onStartTrackingTouch(BrochureDiscreteSeekBar seekBar) {
            }
        });
        return bar;
    }

    @Override
    public void onDestroyView() {
        // Closes the panel whenever its view goes, so closeOptionPanel can run both from a button
        // and here.
        super.onDestroyView();
        if(activity != null)
            activity.closeOptionPanel();
        // Drops the view reference once it is destroyed.
        rootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
