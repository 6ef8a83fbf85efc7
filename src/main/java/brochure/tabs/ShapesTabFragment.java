/*
 * Builds the shape tab page and switches its controls to match the current shape selection.
 * onCreateView inflates the layout, makes the unselected panel one screen wide, and wires each
 * option widget in three control groups so that a click sends its orientation value to the editor
 * activity as a shape edit. TabPageChangeListener later calls updateShapeControls with the
 * selected shape's type and whether any shape is selected.
 */
package brochure.tabs;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureOptionUi;

import app.undo.UndoHistory;

public class ShapesTabFragment extends Fragment {
    public View rootView;

    /**
     * Scans only direct children of container; each option widget gets its own listener that
     * captures that widget, so its orientation is read when it is clicked.
     */
    public final void wireOptionClicks(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof BrochureOptionUi) {
                BrochureOptionUi ui = (BrochureOptionUi) child;
                ui.setActionEvent(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ((BrochureMainActivity)ShapesTabFragment.this.requireActivity()).doActionFor(
                                ui.orientation, UndoHistory.EditKind.shape, null
                        );
                    }
                });
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        rootView = inflater.inflate(R.layout.brochure_fragment_shapes_tab, container, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) requireContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;
        // A height of -1 is MATCH_PARENT, so on a 1080-pixel-wide display the unselected panel
        // gets width 1080 and fills its parent's height.
        rootView.findViewById(R.id.shape_unselected).setLayoutParams(
                new LinearLayout.LayoutParams(width, -1)
        );
        // The selected controls are split into top and bottom groups, and each group is wired on
        // its own because wireOptionClicks does not descend into nested groups.
        wireOptionClicks(
                (ViewGroup) rootView.findViewById(R.id.shape_unselected)
        );
        wireOptionClicks(
                (ViewGroup) rootView.findViewById(R.id.shape_selected_top)
        );
        wireOptionClicks(
                (ViewGroup) rootView.findViewById(R.id.shape_selected_bottom)
        );
        return rootView;
    }

    /**
     * Does nothing before the view exists. Type 1 or 2 shows reselect, type 5 edit shape and type 6
     * edit arrow; every other type hides them. The unselected panel shows only with no selection.
     */
    public final void updateShapeControls(
            final int typeOfCurrentShape,
            final boolean shapeIsSelected
    ) {
        if (this.rootView != null) {
            View before = rootView.findViewById(R.id.shape_unselected);
            View after = rootView.findViewById(R.id.shape_selected);
            View reselect = rootView.findViewById(R.id.ui_shape_reselect);
            View editShape = rootView.findViewById(R.id.ui_shape_edit_shape);
            // Example: type 2 shows reselect and hides edit shape and edit arrow, while type -1,
            // which is sent when no shape is found, hides all three.
            reselect.setVisibility(
                    (
                            typeOfCurrentShape == 2
                                    || typeOfCurrentShape == 1
                                    ? View.VISIBLE : View.GONE
                    )
            );
            editShape.setVisibility(
                typeOfCurrentShape == 5 ? View.VISIBLE : View.GONE
            );
            rootView.findViewById(R.id.ui_shape_edit_arrow).setVisibility(typeOfCurrentShape == 6 ? View.VISIBLE : View.GONE);
            before.setVisibility(shapeIsSelected ? View.GONE : View.VISIBLE);
            // Exactly one of the unselected and selected panels shows.
            after.setVisibility(shapeIsSelected ? View.VISIBLE : View.GONE);
        }
    }
}
