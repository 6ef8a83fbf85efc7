/*
 * Handles the first size preset of ProportionDialog. It marks the first of the four option views
 * selected, fills the dialog's fields for AppConstants.sizeSmall at the design's ratio, and hides
 * the preview.
 */
package activity.tasks;

import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.AppConstants;

public final class ModeClickListener implements View.OnClickListener{

    public final View option1;
    public final int width;
    public final int height;
    public final ProportionDialog dialog;
    public final View option2;
    public final View option3;
    public final View option4;

    public ModeClickListener(ProportionDialog dialog, View option1, View option2, View option3, View option4, int width, int height) {
        this.dialog = dialog;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onClick(View v) {
        // Selection is exclusive, so the other three options are cleared.
        this.option1.setSelected(true);
        this.option2.setSelected(false);
        this.option3.setSelected(false);
        this.option4.setSelected(false);
        // updateValues puts sizeSmall on the longer side of width x height and scales the other
        // side.
        this.dialog.updateValues(AppConstants.sizeSmall, this.width, this.height);
        this.dialog.previewContainer.setVisibility(View.GONE);
    }
}
