/*
 * Acts on a confirm dialog's answer for BrochureMyCreationActivity. Confirming runs a new
 * ConfirmDeleteTask, and cancelling does nothing.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import activity.tasks.ConfirmCallback;

public final class MyCreationConfirmListener implements ConfirmCallback {
    public final BrochureMyCreationActivity activity;

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        activity.new ConfirmDeleteTask().execute();
    }

    public MyCreationConfirmListener(BrochureMyCreationActivity activity) {
        this.activity = activity;
    }
}
