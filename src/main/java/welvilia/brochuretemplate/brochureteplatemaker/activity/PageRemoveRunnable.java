package welvilia.brochuretemplate.brochureteplatemaker.activity;

/**
 * Marks the position as selected, then refreshes the page adapter with the "remove" action.
 */
public final class PageRemoveRunnable implements Runnable {
    public final BrochureAddPagesActivity.PageListener.RemoveListener.ConfirmListener listener;
    public final int position;

    @Override
    public final void run() {
        // This is set before updatePages so the new position is in place when the update runs.
        listener.this$2.this$1.this$0.adapter.selectedPosition = position;
        listener.this$2.this$1.this$0.adapter.updatePages(listener.this$2.this$1.this$0.pages, listener.this$2.this$1.this$0.currentPage, "remove");
    }

    public PageRemoveRunnable(final BrochureAddPagesActivity.PageListener.RemoveListener.ConfirmListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }
}
