/*
 * Answers a confirm dialog for OldDataBackupActivity. Confirming calls completeBackup to mark the
 * backup done and move on, and cancelling does nothing.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import activity.tasks.ConfirmCallback;

public final class OldDataBackupCallback implements ConfirmCallback {

    public final OldDataBackupActivity activity;

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        activity.completeBackup();
    }

    public OldDataBackupCallback(OldDataBackupActivity activity) {
        this.activity = activity;
    }
}
