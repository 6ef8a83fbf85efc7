package app.callbacks;

import android.view.View;

import activity.tasks.BrochureUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochurePreviewActivity;

/**
 * Click listener that asks the user to confirm deleting the brochure shown in
 * a {@link BrochurePreviewActivity}.
 */
public final class DeleteBrochureClickListener implements View.OnClickListener {

    /** The owning activity. */
    public final BrochurePreviewActivity activity;

    public DeleteBrochureClickListener(BrochurePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This only asks for confirmation; deletion is left to DeleteCallback once the user
        // answers.
        BrochureUtils.showDeleteDialog(
                activity.activityContext,
                "Delete",
                "Are you sure want to delete brochure?",
                new BrochurePreviewActivity.DeleteCallback(activity));
    }
}
