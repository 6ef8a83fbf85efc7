/*
 * Builds the text tab page and switches it between an unselected panel and the selected controls.
 * onCreateView inflates the layout, sizes the unselected panel by screen orientation, and wires
 * each option widget in three groups to send its orientation value to the editor activity as a
 * text edit. It also sets the first panel from the current text selection, and
 * TabPageChangeListener calls updateTextControls again each time the text page is shown.
 */
package brochure.tabs;

import android.app.Activity;
import android.content.res.Configuration;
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

public class TextTabFragment extends Fragment {
    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {
        rootView =  inflater.inflate(R.layout.brochure_fragment_text_tab, container, false);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) requireContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;
        // In portrait the unselected panel is as wide as the screen, in landscape it uses the
        // _150sdp dimension, and any other orientation keeps the layout's own params.
        int orientation = container.getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            rootView.findViewById(R.id.text_unselected).setLayoutParams(
                    new LinearLayout.LayoutParams(width, -1)
            );
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // getDimension returns float pixels and the cast truncates them, so 187.5 becomes 187.
            rootView.findViewById(R.id.text_unselected).setLayoutParams(
                    new LinearLayout.LayoutParams(
                        (int) container.getResources()
                                .getDimension(
                                        R.dimen._150sdp
                                ),
                            -1
                    )
            );
        }

        ((LinearLayout) this.rootView.findViewById(R.id.text_unselected)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // A tap on the panel itself is passed to its first child when that child
                        // is an option widget with orientation 1, by clicking the widget's
                        // container; otherwise the tap does nothing.
                        View child = ((LinearLayout) TextTabFragment.this.rootView.findViewById(R.id.text_unselected)).
                                getChildAt(0);
                        if(child instanceof BrochureOptionUi){
                            BrochureOptionUi ui = (BrochureOptionUi) child;
                            if(ui.orientation==1){
                                ui.container.performClick();
                            }
                        }
                    }
                }
        );
        // The three groups are wired one by one because wireOptionClicks looks only at direct
        // children.
        wireOptionClicks(
                (ViewGroup) rootView.findViewById(R.id.text_unselected)
        );

        wireOptionClicks(
                (ViewGroup) rootView.findViewById(R.id.text_selected_top)
        );
        wireOptionClicks(
                (ViewGroup) rootView.findViewById(R.id.text_selected_bottom)
        );
        // Needs the host to be the editor activity with pageView set; a selectedTextId of -1 means
        // no text is selected, so the unselected panel shows first.
        updateTextControls(
                ((BrochureMainActivity) requireActivity()).pageView.selectedTextId != -1
        );
        return rootView;
    }

    /**
     * Each option click sets lastOption to text_option before applying its orientation value as a
     * text edit, so lastOption is already set when doActionFor runs.
     */
    public final void wireOptionClicks(final ViewGroup container) {
        // Direct children only; each listener captures its own widget and reads its orientation
        // when clicked.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof BrochureOptionUi) {
                final BrochureOptionUi ui = (BrochureOptionUi) child;
                ui.setActionEvent(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ((BrochureMainActivity) TextTabFragment.this.requireActivity()).lastOption = "text_option";
                        ((BrochureMainActivity) TextTabFragment.this.requireActivity()).doActionFor(
                                ui.orientation, UndoHistory.EditKind.text, null
                        );
                    }
                });
            }
        }
    }

    /**
     * Shows exactly one panel: the unselected panel for false and the selected controls for true;
     * does nothing before onCreateView sets rootView.
     */
    public final void updateTextControls(boolean selected) {
        if (this.rootView != null) {
            ViewGroup unselected = (ViewGroup) this.rootView.findViewById(
                    R.id.text_unselected
            );
            ViewGroup selectedUI = (ViewGroup) this.rootView.findViewById(
                    R.id.text_selected
            );
            unselected.setVisibility(!selected ? View.VISIBLE : View.GONE);
            selectedUI.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
