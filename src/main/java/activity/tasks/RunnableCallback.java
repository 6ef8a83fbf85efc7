package activity.tasks;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

/**
 * Both answers end by running the action. Only a confirm first calls openScreen(1).
 */
public final class RunnableCallback implements ConfirmCallback {

    public final BrochureMainActivity activity;

    public final Runnable action;
    public RunnableCallback(BrochureMainActivity activity, QuoteTextRunnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onCancel() {
        this.action.run();
    }

    @Override
    public final void onConfirm() {
        // openScreen(1) has to come before the action, so the action runs after it on confirm.
        this.activity.openScreen(1);
        this.action.run();
    }
}
