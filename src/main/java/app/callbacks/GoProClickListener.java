/*
 * On each click, opens the BrochureProActivity subscription screen from the category main
 * activity, which serves as the Context of the explicit Intent.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCategoryMainActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

public final class GoProClickListener implements View.OnClickListener {

    public final BrochureCategoryMainActivity activity;

    public GoProClickListener(BrochureCategoryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Context context;
        context = activity;
        // No extras are added, so the pro screen receives only the class to start.
        Intent mIntent = new Intent(context, BrochureProActivity.class);
        context.startActivity(mIntent);
    }
}
