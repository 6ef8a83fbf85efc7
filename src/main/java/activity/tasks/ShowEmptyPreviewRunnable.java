/*
 * When run, adds a placeholder item to the page view. The item is an asset-folder image source
 * pointing at misc/empty, placed at 0,0 and sized 240 by 240 dp, converted to pixels by dpToPx.
 */
package activity.tasks;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import config.EditorConfig;
import images.ImageSource;

public final class ShowEmptyPreviewRunnable implements Runnable{

    public final BrochureMainActivity activity;

    public ShowEmptyPreviewRunnable(BrochureMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageSource imageSource = new ImageSource();
        imageSource.isFolder = true;
        imageSource.type = ImageSource.SourceType.assets;
        imageSource.path = "misc/empty";
        int v2 = EditorConfig.v2;
        activity.pageView.addItem(1, imageSource, true,
                0.0F, 0.0F, activity.dpToPx(240), activity.dpToPx(240));
    }
}
