/*
 * Places a new arrow once its view has a size: it records the view's width and height, derives the
 * start, middle and end points from them with fractions 0.4, 0.5 and 0.6, flags every path and
 * redraws.
 */
package app.paint;

import android.view.View;

import activity.tasks.BrochureUtils;

public final class ArrowInitRunnable implements Runnable {
    public final ArrowView view;

    public ArrowInitRunnable(ArrowView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.viewSize.set(view.getWidth(), view.getHeight());
        view.startPoint.set(BrochureUtils.offsetPointToward(view.viewSize, view.referencePoint, 0.4f, 0.0f));
        view.midPoint.set(BrochureUtils.offsetPointToward(view.viewSize, view.referencePoint, 0.5f, 0.0f));
        view.endPoint.set(BrochureUtils.offsetPointToward(view.viewSize, view.referencePoint, 0.6f, 0.0f));
        // All three flags are needed because onDraw rebuilds only the paths whose flag is set.
        view.pathsDirty = true;
        view.startArrowDirty = true;
        view.endArrowDirty = true;
        view.invalidate();
        // restoreState hid the view until these points were placed.
        view.setVisibility(View.VISIBLE);
    }
}
