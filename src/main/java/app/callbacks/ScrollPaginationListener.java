package app.callbacks;

import android.graphics.Point;
import android.util.Log;
import android.view.ViewTreeObserver;

import app.strings.StringDecryptor;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureCategoryMainActivity;

public final class ScrollPaginationListener implements ViewTreeObserver.OnScrollChangedListener {
    public final BrochureCategoryMainActivity activity;
    public final Point screenSize;
    /** Content width at the time the last page was requested; -1 before any request. */
    private int lastRequestedWidth = -1;

    public ScrollPaginationListener(BrochureCategoryMainActivity activity, Point point) {
        this.activity = activity;
        this.screenSize = point;
    }

    @Override
    public final void onScrollChanged() {
        // Stored on the activity so that the last horizontal position is kept between events.
        activity.lastScrollX = activity.binding.templateScroll.getScrollX();

        // loads the next page once the scroll passes the end of the content
        int contentWidth = activity.binding.templateScroll.getChildAt(0).getMeasuredWidth();
        int threshold = contentWidth - screenSize.x;
        // For example, content 3000 px wide on a 1080 px screen gives a threshold of 1920. A
        // further page waits until the content has grown since the last request (or a reload
        // started over from the first page), so events during a pending load ask for nothing.
        if (activity.lastScrollX > threshold && (contentWidth != lastRequestedWidth || activity.currentPage == 1)) {
            // There is no model before the first page loads, so paging waits for it.
            if (activity.templateModel == null) return;

            // Each such event advances one page, until getTotalpage() is reached. currentPage is
            // raised before the load reads it.
            if (activity.currentPage < activity.templateModel.getTotalpage()) {
                activity.currentPage = activity.currentPage + 1;
                lastRequestedWidth = contentWidth;
                Log.e(StringDecryptor.decodeString(7268804346993745973L), StringDecryptor.decodeString(7268804325518909493L) + activity.currentPage);
                activity.loadTemplates(false);
            }
        }

    }

}
