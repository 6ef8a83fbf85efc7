package app.callbacks;

import android.graphics.Point;
import android.util.Log;
import android.view.ViewTreeObserver;

import app.strings.StringDecryptor;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureBGChangeActivity;

/**
 * Scroll-change listener for the template scroll view of
 * {@link BrochureBGChangeActivity}.
 *
 * <p>Once the user scrolls past the content width minus {@code point.x}, the
 * next page of the background templates (or, for any other template type, of
 * the sticker templates) is requested, as long as the current page is below
 * the model's total page count.</p>
 */
public final class BackgroundScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    /** Owner activity. */
    public final BrochureBGChangeActivity activity;

    /** Point whose {@code x} is subtracted from the content width. */
    public final Point point;

    /** Content width at the time the last page was requested; -1 before any request. */
    private int lastRequestedWidth = -1;

    public BackgroundScrollListener(BrochureBGChangeActivity activity, Point point) {
        this.activity = activity;
        this.point = point;
    }

    @Override
    public final void onScrollChanged() {
        // The horizontal scroll offset is stored in the activity's retryCount field, so every
        // scroll event overwrites it.
        activity.retryCount = activity.binding.scrollView.getScrollX();
        int contentWidth = activity.binding.scrollView.getChildAt(0).getMeasuredWidth();
        int widthAdjustedMax = contentWidth - point.x;
        // Nothing loads until the offset passes the child's measured width minus point.x; e.g.
        // width 3000 and x 1080 trigger only beyond 1920.
        // A further page is requested only once the content width has changed since the last
        // request, or a reload started over from the first page, so scroll events during a
        // pending load do not advance the page again.
        if (activity.retryCount <= widthAdjustedMax || (contentWidth == lastRequestedWidth && activity.pageNumber > 1)) {
            return;
        }
        String tag;
        StringBuilder sb;
        if (activity.templateType.equalsIgnoreCase(
                StringDecryptor.decodeString(7268806752175431733L))) {
            // A missing model, or a page number already at the total page count, stops paging, so
            // no page past the last is requested.
            if (activity.backgroundModel == null
                    || activity.pageNumber >= activity.backgroundModel.getTotalpage()) {
                return;
            }
            // Raised before the log line and loadTemplates(false), so both see the new page
            // number.
            activity.pageNumber++;
            tag = StringDecryptor.decodeString(7268806704930791477L);
            sb = new StringBuilder();
            sb.append(StringDecryptor.decodeString(7268806683455954997L));
            sb.append(activity.pageNumber);
        } else {
            if (activity.stickerModel == null
                    || activity.pageNumber >= activity.stickerModel.getTotalpage()) {
                return;
            }
            activity.pageNumber++;
            tag = StringDecryptor.decodeString(7268806610441510965L);
            sb = new StringBuilder();
            sb.append(StringDecryptor.decodeString(7268806588966674485L));
            sb.append(activity.pageNumber);
        }
        lastRequestedWidth = contentWidth;
        Log.e(tag, sb.toString());
        activity.loadTemplates(false);
    }
}
