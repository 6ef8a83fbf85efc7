/*
 * Scales and pans one assigned child through its scale and translation properties, without laying
 * it out again. zoomFactor is the single zoom state: pinches (through the ScaleGestureDetector),
 * zoomStep and reset each set it and then call notifyZoom, which informs the optional button and
 * each registered listener. Touches are taken only while zoomEnabled is set and a child has been
 * assigned, so the widget does nothing until setChild is called.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureZoomButton;

/**
 * Zooms and pans one child view (the page). While zoom is enabled it takes the touches: two
 * fingers scale, one finger moves.
 */
public class BrochureZoomWidget extends FrameLayout {
    public View child;
    public float zoomFactor = 1f;
    /**
     * While false, both onInterceptTouchEvent and onTouchEvent leave every touch to the page.
     */
    public boolean zoomEnabled = false;
    public boolean zooming = false;
    public boolean autoFit = false;
    public BrochureZoomButton notifyButton;
    public final ArrayList<ZoomListener> zoomListeners = new ArrayList<>();
    public final ScaleGestureDetector scaleDetector;
    /**
     * The last finger position in this view's coordinates, from which the one-finger pan deltas
     * are taken.
     */
    public float lastX, lastY;

    public interface ZoomListener {
        void onZoomChanged(float zoomFactor);
    }

    public BrochureZoomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies by the factor of each event, so the scale compounds: 1.0 followed by
                // factors 2.0 and 1.5 gives 3.0, and setZoomLevel still clamps the result.
                setZoomLevel(zoomFactor * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setChild(View child) {
        this.child = child;
    }

    public void setNotifyOnChange(BrochureZoomButton button) {
        this.notifyButton = button;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setZooming(boolean zooming) {
        this.zooming = zooming;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
        if (autoFit) reset(false);
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomLevel(float level) {
        // Clamped to 0.1..10, so 12 becomes 10; the child scales about its pivot, by default its
        // centre.
        zoomFactor = Math.max(0.1f, Math.min(level, 10f));
        if (child != null) {
            child.setScaleX(zoomFactor);
            child.setScaleY(zoomFactor);
        }
        notifyZoom();
    }

    /**
     * One step in (x1.25) or out (x0.8), not below 1.
     */
    public void zoomStep(boolean in) {
        zooming = true;
        // The floor is 1, so one step out from 1.25 gives 1.0 and a further step stays at 1.0; the
        // cap of 10 still comes from setZoomLevel.
        setZoomLevel(Math.max(1f, zoomFactor * (in ? 1.25f : 0.8f)));
    }

    /**
     * With animate, zoomFactor and the listeners report 1 at once while the child is still
     * animating for 200 ms.
     */
    public void reset(boolean animate) {
        zoomFactor = 1f;
        if (child != null) {
            if (animate) {
                child.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(200).start();
            } else {
                child.setScaleX(1f);
                child.setScaleY(1f);
                child.setTranslationX(0f);
                child.setTranslationY(0f);
            }
        }
        notifyZoom();
    }

    /**
     * The top-left corner of what is visible, in the child's own coordinates (0,0 when it shows
     * from its corner).
     */
    public PointF getViewOrigin() {
        if (child == null) return new PointF(0f, 0f);
        Matrix inverse = new Matrix();
        child.getMatrix().invert(inverse);
        // The widget's (0,0), taken relative to the child's left and top, is mapped through the
        // inverse of the child's transform. For example, a 1000-wide child at left 0 scaled 2
        // about x 500 gives 500 + (0 - 500) / 2 = 250.
        float[] point = {-child.getLeft(), -child.getTop()};
        inverse.mapPoints(point);
        // When the child is smaller than the view or panned inward, the result goes negative and
        // is clamped to 0.
        return new PointF(Math.max(0f, point[0]), Math.max(0f, point[1]));
    }

    public void notifyZoom() {
        if (notifyButton != null) notifyButton.onZoomFactorChanged(zoomFactor);
        for (ZoomListener listener : zoomListeners) listener.onZoomChanged(zoomFactor);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes every touch away from the page's layers while zoom is on, so editing and zooming
        // never share a gesture.
        return zoomEnabled && child != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || child == null) return false;
        // The detector sees every event first, so pinch tracking stays continuous; onScale may
        // change zoomFactor during this call.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When a finger lifts, the other of the first two pointers becomes the reference, so
            // the pan that follows does not jump.
            int index = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            child.setTranslationX(child.getTranslationX() + event.getX() - lastX);
            child.setTranslationY(child.getTranslationY() + event.getY() - lastY);
            lastX = event.getX();
            lastY = event.getY();
        }
        return true;
    }
}
