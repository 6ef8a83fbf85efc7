package welvilia.brochuredesign.brochuredesignmaker;

import android.os.Bundle;

import activity.tasks.SavedStateRunnable;

/**
 * Loads projectPath/data.qc and replaces everything on the page with it.
 */
public final class ProjectLoader implements Runnable {
    public final String               projectPath;
    public final BrochureMainActivity activity;

    @Override
    public final void run() {
        Bundle state  = BrochureMainActivity.fixBundlePaths(BrochureMainActivity.readProjectFile(this.projectPath + "/data.qc"), this.projectPath, BrochureMainActivity.PathMode.fixAbsolute);
        // If the file can't be loaded, the current page stays untouched.
        if (state != null) {
            activity.layersHolder.locked = false;
            activity.layersHolder.removeAllViews();
            activity.layersHolder.editable = false;
            activity.setEditable(false);
            activity.pageView.removeAllViews();
            activity.pageView.elements.clear();
            activity.pageView.pendingElements.clear();
            // -1 means no selected, hovered, dragged or last element.
            activity.pageView.selectedIndex = -1;
            activity.pageView.hoverIndex    = -1;
            activity.pageView.dragIndex     = -1;
            activity.pageView.lastIndex     = -1;
            BrochureMainActivity.history.entries.size();
            BrochureMainActivity.history.entries.clear();
            BrochureMainActivity.history.notifyChanged();
            // Autosave folders are not stored as projectDir, so a projectDir already in the file
            // is kept.
            if (!projectPath.contains("/autosave/")) {
                state.putString("projectDir", projectPath);
            }

            state.getString("projectDir");
            activity.restoreState(state);
            // Without a canvas the size falls back to 1 px. The page is fitted to the canvas,
            // keeping its aspect ratio.
            float availableHeight = (activity.canvasView != null ? activity.canvasView.getHeight() : 1);
            float availableWidth  = (activity.canvasView != null ? activity.canvasView.getWidth() : 1);
            // e.g. canvas 1080x1920 and page 2480x3508: ratio = min(0.435, 0.547) = 0.435, giving
            // a page of 1080x1527.
            float ratio     = Math.min(availableWidth / activity.renderSettings.width, availableHeight / activity.renderSettings.height);
            int height      = (int) (ratio * activity.renderSettings.height);
            int width       = (int) (ratio * activity.renderSettings.width);
            activity.pageContainer.getLayoutParams().height = height;
            activity.pageContainer.getLayoutParams().width  = width;
            activity.pageContainer.requestLayout();
            // Posted to the container so it runs after the current pass, once the resize has been
            // requested.
            activity.pageContainer.post(new SavedStateRunnable(activity, state));
            activity.setLoading(false);
            BrochureZoomWidget zoomWidget = activity.zoomWidget;
            if (zoomWidget != null) {
                zoomWidget.setAutoFit(true);
            }
        }

    }

    public ProjectLoader(BrochureMainActivity activity, String projectPath) {
        this.activity = activity;
        this.projectPath = projectPath;
    }
}
