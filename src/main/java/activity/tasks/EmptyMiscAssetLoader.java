/*
 * When run, adds an image to the activity's page view taken from the bundled asset folder
 * misc/empty.
 */
package activity.tasks;

import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import shapes.ShapeComponent;
import images.ImageSource;

public final class EmptyMiscAssetLoader implements Runnable {
    public final BrochureMainActivity activity;

    public EmptyMiscAssetLoader(BrochureMainActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void run() {
        ImageSource emptySource = new ImageSource();
        emptySource.isFolder = true;
        emptySource.type = ImageSource.SourceType.assets;
        emptySource.path = "misc/empty";
        int defaultShape = ShapeComponent.defaultShape;
        // Places it at (0, 0) in a 240 by 240 dp box, converted through dpToPx so it keeps its
        // physical size on any screen density.
        this.activity.pageView.addImage(1, emptySource, true, 0.0f, 0.0f, this.activity.dpToPx(240), this.activity.dpToPx(240));
    }
}
