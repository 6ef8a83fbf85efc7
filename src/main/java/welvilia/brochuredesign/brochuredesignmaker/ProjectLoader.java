/*
 * Loads a saved project from its folder's data.qc into the editor. After reading the bundle and
 * fixing its paths, it unlocks and empties the layer list, clears the page and the shared history,
 * restores the background, sizes the working area to fit the preview panel, and posts the rest of
 * the restore to the working area's queue. A null bundle leaves the editor as it was.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import android.os.Bundle;

import activity.tasks.SavedStateRunnable;

public final class ProjectLoader implements Runnable {
    public final String               projectPath;
    public final BrochureMainActivity activity;

    @Override
    public final void run() {
        Bundle state  = BrochureMainActivity.fixBundlePaths(BrochureMainActivity.readProjectFile(this.projectPath + "/data.qc"), this.projectPath, BrochureMainActivity.PathMode.fixAbsolute);
        if (state != null) {
            activity.layersHolder.locked = false;
            activity.layersHolder.removeAllViews();
            activity.layersHolder.editable = false;
            activity.setLayersVisible(false);
            // Empties the page and its text and shape maps, with no text or shape selected.
            activity.pageView.clearAll();
            BrochureMainActivity.history.entries.size();
            // The history is static on the activity, so clearing it drops undo entries from the
            // previous project before listeners are notified.
            BrochureMainActivity.history.entries.clear();
            BrochureMainActivity.history.notifyChanged();
            // Projects read from an autosave folder keep whatever projectDir the file holds
            // instead of being pointed at that folder.
            if (!projectPath.contains("/autosave/")) {
                state.putString("projectDir", projectPath);
            }

            state.getString("projectDir");
            activity.restoreBackground(state);
            // Without a preview panel the size falls back to 1 px. The page is fitted to the panel,
            // keeping its aspect ratio.
            float availableHeight = (activity.previewPanel != null ? activity.previewPanel.getHeight() : 1);
            float availableWidth  = (activity.previewPanel != null ? activity.previewPanel.getWidth() : 1);
            // For a 1000 by 500 panel and a 2000 by 2000 background, ratio = min(0.5, 0.25) =
            // 0.25, giving a 500 by 500 working area.
            float ratio     = Math.min(availableWidth / activity.backgroundSpec.width, availableHeight / activity.backgroundSpec.height);
            int height      = (int) (ratio * activity.backgroundSpec.height);
            int width       = (int) (ratio * activity.backgroundSpec.width);
            activity.workingArea.getLayoutParams().height = height;
            activity.workingArea.getLayoutParams().width  = width;
            activity.workingArea.requestLayout();
            // Posting queues the saved-state restore behind the layout request just made, instead
            // of applying it before the new size is laid out.
            activity.workingArea.post(new SavedStateRunnable(activity, state));
            activity.refreshLayout(false);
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
