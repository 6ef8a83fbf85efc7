/*
 * When run, dismisses the dialog held by a MyCreationItemHandler. isShowing is checked first, so
 * an already closed dialog is left alone.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

public final class DismissDialogRunnable implements Runnable {
    public final BrochureMyCreationActivity.MyCreationItemHandler holder;

    @Override
    public final void run() {
        if (holder.dialog.isShowing()) {
            holder.dialog.dismiss();
        }
    }

    public DismissDialogRunnable(BrochureMyCreationActivity.MyCreationItemHandler holder) {
        this.holder = holder;
    }
}
