package app.callbacks;

import android.view.KeyEvent;
import android.view.View;

import activity.tasks.BrochureUtils;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.OldDataBackupActivity;
import welvilia.brochuretemplate.brochureteplatemaker.activity.OldDataBackupCallback;

/**
 * Click listener shared by two activities. The {@code action} discriminator
 * selects between:
 * <ol>
 *   <li><b>action == 0</b> — reloads the templates of a
 *       {@link BrochureBGChangeActivity} via {@code loadTemplates(true)}.</li>
 *   <li><b>any other action</b> — asks the user of an
 *       {@link OldDataBackupActivity} to confirm skipping the restore.</li>
 * </ol>
 */
public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Discriminator that picks what {@link #onClick} does:
     * {@code 0} → loadTemplates(true) on a BrochureBGChangeActivity,
     * anything else → skip-restore confirmation on an OldDataBackupActivity.
     */
    public final int action;

    /**
     * The owning activity. Either a {@code BrochureBGChangeActivity}
     * (action == 0) or an {@code OldDataBackupActivity} (otherwise) —
     * cast at dispatch time.
     */
    public final KeyEvent.Callback target;

    /**
     * target must be a BrochureBGChangeActivity when action is 0 and an OldDataBackupActivity
     * otherwise; nothing checks the pairing here.
     */
    public ActivityClickListener(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The cast depends on action; a mismatched pair throws ClassCastException only when the
        // view is clicked.
        switch (action) {
            case 0: {
                BrochureBGChangeActivity activity = (BrochureBGChangeActivity) target;
                int pagePointer = BrochureBGChangeActivity.START_INDEX;
                activity.loadTemplates(true);
                break;
            }
            default: {
                OldDataBackupActivity activity = (OldDataBackupActivity) target;
                int pointer = OldDataBackupActivity.DEFAULT_INDEX;
                // This only asks the question; what follows the user's answer is left to
                // OldDataBackupCallback.
                BrochureUtils.showDeleteDialog(
                        activity,
                        "Confirmation",
                        "Are you sure want to skip restore?",
                        new OldDataBackupCallback(activity));
                break;
            }
        }
    }
}
