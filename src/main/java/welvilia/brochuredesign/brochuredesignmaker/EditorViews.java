/*
 * Groups the editor's page-related views in one object. Content size is read from the working
 * area's current layout size. Snapping and guide clearing go to the grid overlay when one is set;
 * without it, x or y is returned unchanged and clearing does nothing.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import welvilia.brochuredesign.brochuredesignmaker.Image.BrochureBackgroundImageHolder;

/**
 * The editor's page views, shared with the layers that need the page size or grid snapping
 * (BrochureMainActivity.sharedDrawing).
 */
public final class EditorViews {
    public final FrameLayout workingArea;
    public final BrochureZoomWidget zoomWidget;
    public View pageView;
    public BrochureBackgroundImageHolder backgroundHolder;
    public GuideOverlayView gridView;
    public ScrollView scrollView;

    public EditorViews(FrameLayout workingArea, BrochureZoomWidget zoomWidget) {
        this.workingArea = workingArea;
        this.zoomWidget = zoomWidget;
    }

    public int getContentWidth() {
        // Both sizes are 0 until the working area has been laid out.
        return workingArea.getWidth();
    }

    public int getContentHeight() {
        return workingArea.getHeight();
    }

    /**
     * half and center go to the grid unchanged; their meaning is up to GuideOverlayView.
     */
    public float snapX(float x, float half, boolean center) {
        return gridView != null ? gridView.snapX(x, half, center) : x;
    }

    public float snapY(float y, float half, boolean center) {
        return gridView != null ? gridView.snapY(y, half, center) : y;
    }

    public void clearSnapGuides() {
        if (gridView != null) {
            gridView.clearSnapGuides();
        }
    }
}
