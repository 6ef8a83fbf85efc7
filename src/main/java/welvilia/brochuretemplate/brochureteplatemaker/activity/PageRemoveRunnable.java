/*
 * Applies a page removal in BrochureAddPagesActivity. It walks from the confirm listener up to the
 * activity, sets the adapter's selectedPosition to the captured position, then calls updatePages
 * with the activity's pages, currentPage and the "remove" action.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

public final class PageRemoveRunnable implements Runnable {
    public final BrochureAddPagesActivity.PageListener.RemoveListener.ConfirmListener listener;
    public final int position;

    @Override
    public final void run() {
        listener.removeListener.pageListener.activity.adapter.selectedPosition = position;
        listener.removeListener.pageListener.activity.adapter.updatePages(listener.removeListener.pageListener.activity.pages, listener.removeListener.pageListener.activity.currentPage, "remove");
    }

    public PageRemoveRunnable(final BrochureAddPagesActivity.PageListener.RemoveListener.ConfirmListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }
}
