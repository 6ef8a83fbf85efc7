package app.brochure;

import android.graphics.RectF;

import editing.EditorSaveListener;
import images.ImageSource;
import welvilia.brochuredesign.brochuredesignmaker.BackgroundSpec;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

/**
 * Carries what is picked on the background screen back to the editor that opened it. The editor
 * registers itself in listener (an EditorSaveListener) and its page label in titleListener. A
 * picture cropped there becomes the page background of the registered editor; with no editor
 * registered it is dropped.
 */
public final class BrochureSaver {
    public static BrochureSaver instance;
    public Listener listener;
    public ImageEditorListener titleListener;

    public interface Listener {
    }

    public interface ImageEditorListener {
    }

    public static BrochureSaver getInstance() {
        if (instance == null) {
            instance = new BrochureSaver();
        }
        return instance;
    }

    public void addImage(String path, RectF cropRect, int rotation, boolean mirrored, boolean flipX, boolean flipY, int[] size) {
        applyCroppedPath(path, cropRect, rotation, mirrored, flipX, flipY, size);
    }

    public void applyCroppedFile(String path, RectF cropRect, int rotation, boolean mirrored, boolean flipX, boolean flipY, int[] size) {
        applyCroppedPath(path, cropRect, rotation, mirrored, flipX, flipY, size);
    }

    /**
     * The crop was locked to the page's proportions, so the page keeps its size (forcedDim). The
     * old background is recorded first, so undo brings it back.
     */
    public void applyCroppedPath(String path, RectF cropRect, int rotation, boolean mirrored, boolean flipX, boolean flipY, int[] size) {
        if (listener == null) {
            return;
        }
        BrochureMainActivity editor = ((EditorSaveListener) listener).editor;
        editor.recordBackgroundHistory();
        BackgroundSpec background = editor.backgroundSpec;
        background.setType(4);
        background.setImageSource(new ImageSource(path));
        background.mirrored = mirrored;
        background.flipX = flipX;
        background.flipY = flipY;
        background.forcedDim = true;
        background.applyCrop(cropRect, rotation, editor.getApplicationContext());
        editor.refreshLayout(true);
    }
}
