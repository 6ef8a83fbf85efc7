/*
 * Restarts template loading from the first page on click: currentPage is reset to 1 before
 * loadTemplates(true) is called.
 */
package app.callbacks;

import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCategoryMainActivity;

public final class ReloadClickListener implements View.OnClickListener {
    public final BrochureCategoryMainActivity activity;

    public ReloadClickListener(BrochureCategoryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.currentPage = 1;
        activity.loadTemplates(true);
    }

}
