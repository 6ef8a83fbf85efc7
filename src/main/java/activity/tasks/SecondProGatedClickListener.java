/*
 * Handles the fourth size preset of ProportionDialog, gated on the dialog's pro preferences. With
 * isRemoveAd true, it selects the fourth option, fills the fields for AppConstants.sizeExtraLarge
 * at the design's ratio, and hides the preview. Otherwise it starts the subscription screen.
 */
package activity.tasks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import welvilia.brochuredesign.brochuredesignmaker.AppConstants;
import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

public final class SecondProGatedClickListener implements View.OnClickListener {

    public final View option1;
    public final int width;
    public final int height;
    public final ProportionDialog dialog;
    public final View option2;
    public final View option3;
    public final View option4;
    public final Context context;

    public SecondProGatedClickListener(ProportionDialog dialog, View option1, View option2, View option3, View option4, int width, int height, Context context) {
        this.dialog = dialog;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.width = width;
        this.height = height;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // The check runs on each click rather than once when the dialog is built.
        if (this.dialog.proPreferences.isRemoveAd()) {
            this.option1.setSelected(false);
            this.option2.setSelected(false);
            this.option3.setSelected(false);
            this.option4.setSelected(true);
            this.dialog.updateValues(AppConstants.sizeExtraLarge,this.width,this.height);
            this.dialog.previewContainer.setVisibility(View.GONE);
        } else {
            Context context = this.context;
            // Without pro, the selection and the fields are left unchanged; only the subscription
            // activity is started.
            context.startActivity(new Intent(context, BrochureProActivity.class));
        }
    }
}
