/*
 * Exercises the shape tab's actions through the editor's doActionFor codes and checks the
 * resulting shapes, page children and undo. Each test opens a 600 by 800 page and grants
 * READ_MEDIA_IMAGES; the permission tests deny it again. Gallery picks are answered by writing a
 * solid red PNG to the cache folder and calling onActivityResult directly with the request code
 * the button uses. Touch tests send down, move and up events to the page view itself.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.brochure.widgets.AspectRatioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.text.BrochureText;
import app.undo.UndoHelper;
import app.undo.UndoHistory;
import shapes.ShapeComponent;
import welvilia.brochuredesign.brochuredesignmaker.Image.ImageCropDialog;
import welvilia.brochuredesign.brochuredesignmaker.controls.OptionExpandFragment;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.EraseBitmapDialog;

/** The shapes tab's jobs: add a shape or a gallery image, crop, erase, duplicate, delete, order. */
@RunWith(RobolectricTestRunner.class)
public class ShapeJobsTest {
    BrochureMainActivity editor;

    @Before
    public void openEditor() throws Exception {
        editor = BrochureMainActivityTest.open(BrochureMainActivityTest.page("Page1", "{\"bgWidth\":{\"t\":\"Integer\",\"v\":600},\"bgHeight\":{\"t\":\"Integer\",\"v\":800}}"));
        // Granted after the editor opens, so the gallery buttons start their chooser instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a 40x20 red PNG from the gallery for the editor's "add image" button. */
    ShapeComponent addGalleryImage() throws Exception {
        // Action 29 with request code 20; the image just added becomes the current shape that is
        // returned.
        pick(29, 20, 40, 20);
        return editor.pageView.getCurrentShape();
    }

    /** Presses the button, then answers its gallery chooser with a w x h red PNG. */
    void pick(int button, int request, int w, int h) throws Exception {
        editor.doActionFor(button, UndoHistory.EditKind.shape, null);
        // The button has to have started a chooser intent for a result before the result is faked.
        Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The file name includes the width, so picks of different widths use different files, for
        // example pick40.png and then pick30.png.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + w + ".png");
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes straight to the activity with a file URI to the PNG; the idle lets the
        // resulting image load take effect.
        editor.onActivityResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
    }

    @Test
    public void replacesTheImageAndUndoRestoresTheOldOne() throws Exception {
        ShapeComponent shape = addGalleryImage();
        // Adding an image opens the crop dialog, which is dismissed here because this test does
        // not use it.
        ShadowDialog.getLatestDialog().dismiss();
        String old = shape.getImageSource().path;
        // Action 22 with request code 21 swaps the image of the current shape for a 30 by 30 one,
        // which changes its source path and bitmap width.
        pick(22, 21, 30, 30);
        assertNotEquals(old, shape.getImageSource().path);
        assertEquals(30, shape.getCurrBitmapDimensions()[0]);
        ShadowDialog.getLatestDialog().dismiss();
        UndoHelper.undo(editor);
        idle();
        // Undo puts the 40-wide image's path back on the current shape.
        assertEquals(old, editor.pageView.getCurrentShape().getImageSource().path);
    }

    @Test
    public void aDeniedGalleryPermissionAddsNothingAndSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_MEDIA_IMAGES");
        editor.doActionFor(29, UndoHistory.EditKind.shape, null);
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        // The test answers the permission request itself with a denial, through
        // onRequestPermissionsResult.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(editor.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // The denial shows the permission_denied toast and adds no shape.
        assertEquals(0, editor.pageView.shapeMap.size());
    }

    @Test
    public void anInterruptedGalleryPermissionRequestCountsAsDenied() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_MEDIA_IMAGES");
        editor.doActionFor(29, UndoHistory.EditKind.shape, null);
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        // an interrupted request answers with no permissions and no results
        editor.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        idle();
        assertEquals(editor.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsAnEmptyShapeThenDuplicatesDeletesAndUndoes() {
        // Action 21 adds an empty shape of type 1, whereas a gallery image is type 2.
        editor.doActionFor(21, UndoHistory.EditKind.shape, null);
        idle();
        assertEquals(1, editor.pageView.shapeMap.size());
        assertEquals(1, editor.pageView.getCurrentShape().getShapeType());
        // Undo with the shape's panel open only cancels the panel; Done closes it.
        ((OptionExpandFragment) editor.getSupportFragmentManager().findFragmentByTag("option_expand")).doneButton.performClick();
        idle();

        // Action 24 duplicates the shape, and undo removes the copy.
        editor.doActionFor(24, UndoHistory.EditKind.shape, null);
        assertEquals(2, editor.pageView.getChildCount());
        UndoHelper.undo(editor);
        idle();
        assertEquals(1, editor.pageView.getChildCount());

        // The one remaining shape is selected by its key before action 23 deletes it; undo brings
        // it back.
        editor.pageView.selectShapeById(editor.pageView.shapeMap.keySet().iterator().next());
        editor.doActionFor(23, UndoHistory.EditKind.shape, null);
        assertEquals(0, editor.pageView.getChildCount());
        UndoHelper.undo(editor);
        idle();
        assertEquals(1, editor.pageView.getChildCount());
    }

    @Test
    public void addsAGalleryImageAndCropsIt() throws Exception {
        ShapeComponent shape = addGalleryImage();
        assertEquals(2, shape.getShapeType());
        assertEquals(40, shape.getCurrBitmapDimensions()[0]);
        // The picked image opens the crop dialog; a 1:1 aspect then OK crops the shape.
        ImageCropDialog crop = (ImageCropDialog) ShadowDialog.getLatestDialog();
        // A copy, so a change made in place to shape.cropRect still shows up as a difference.
        RectF before = new RectF(shape.cropRect);
        idle();
        crop.onClick(firstAspectButton(crop));
        crop.findViewById(R.id.crop_ok).performClick();
        assertNotEquals(before, shape.cropRect);
        // The 1:1 aspect leaves the shape's width and height within 1 px of each other.
        assertEquals(shape.shapeWidth, shape.shapeHeight, 1f);
    }

    /**
     * Returns the first AspectRatioButton whose aspect width equals its aspect height; the test
     * fails if there is none.
     */
    static View firstAspectButton(ImageCropDialog crop) {
        for (int i = 0; i < crop.aspectButtonsHolder.getChildCount(); i++) {
            View v = crop.aspectButtonsHolder.getChildAt(i);
            if (v instanceof AspectRatioButton && ((AspectRatioButton) v).aspectWidth == ((AspectRatioButton) v).aspectHeight) {
                return v;
            }
        }
        throw new AssertionError("no 1:1 button");
    }

    @Test
    public void erasesADragFromTheImageIntoItsMasks() throws Exception {
        ShapeComponent shape = addGalleryImage();
        ShadowDialog.getLatestDialog().dismiss();
        shape.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        editor.doActionFor(81, UndoHistory.EditKind.shape, null);
        EraseBitmapDialog erase = (EraseBitmapDialog) ShadowDialog.getLatestDialog();
        // Gives the erase view a 400 by 200 frame, the same 2:1 shape as the 40 by 20 image. The
        // drag then runs along its middle row from x 100 to x 200.
        erase.eraseView.layout(0, 0, 400, 200);
        idle();
        long t = SystemClock.uptimeMillis();
        erase.eraseView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        erase.eraseView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 100, 0));
        erase.eraseView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 100, 0));
        erase.findViewById(R.id.erase_bmp_ok).performClick();
        assertNotNull(shape.getBmpPathMasks());
        // One stroke from down to up becomes exactly one mask item once OK is pressed.
        assertEquals(1, shape.getBmpPathMasks().items.size());
    }

    @Test
    public void bringsToFrontAndSendsToBack() {
        editor.doActionFor(21, UndoHistory.EditKind.shape, null);
        ShapeComponent first = editor.pageView.getCurrentShape();
        editor.doActionFor(21, UndoHistory.EditKind.shape, null);
        // The first shape sits under the second, so selecting it by layerIndex and pressing 28 has
        // to move it to the last child.
        editor.pageView.selectShapeById(first.layerIndex);
        editor.doActionFor(28, UndoHistory.EditKind.shape, null);
        assertEquals(first, editor.pageView.getChildAt(editor.pageView.getChildCount() - 1));
        editor.doActionFor(45, UndoHistory.EditKind.shape, null);
        // Action 45 moves it back below the top.
        assertTrue(editor.pageView.indexOfChild(first) < editor.pageView.getChildCount() - 1);
    }

    /** Dispatches on the page view a down at (x, y), a move by (dx, dy) and an up there; (0, 0) is a tap. */
    void touch(float x, float y, float dx, float dy) {
        // Unlike the layer-row touch, a move is sent even for a tap, with a zero delta; the events
        // are spaced 50 ms apart.
        long t = SystemClock.uptimeMillis();
        editor.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        editor.pageView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    @Test
    @Config(qualifiers = "w600dp-h1000dp") // a page wide enough to hold the new text
    public void touchesOnThePageSelectAndDragLayersAndTheEmptyPageDeselects() throws Exception {
        editor.doActionFor(1, UndoHistory.EditKind.text, null);
        BrochureText text = editor.pageView.getCurrentText();
        ShapeComponent image = addGalleryImage();
        ShadowDialog.getLatestDialog().dismiss();
        // The text tab is opened so its selected and unselected panels can be checked.
        editor.controlsHolder.textTabButton.performClick();
        float x = text.getX(), y = text.getY();
        // A tap 10 px inside the text's top-left corner selects the text.
        touch(x + 10, y + 10, 0, 0);
        assertEquals(text.layerIndex, editor.pageView.selectedTextId);
        assertEquals(View.VISIBLE, editor.controlsHolder.textTab.rootView.findViewById(R.id.text_selected).getVisibility());
        touch(x + 10, y + 10, 30, 20);
        // A drag of 30 by 20 moves the text by exactly that amount.
        assertEquals(x + 30, text.getX(), 0.01f);
        assertEquals(y + 20, text.getY(), 0.01f);
        // A tap at the image's centre selects it and shows the shape tab's selected panel.
        touch(image.getX() + image.shapeWidth / 2, image.getY() + image.shapeHeight / 2, 0, 0);
        assertEquals(image.layerIndex, editor.pageView.selectedShapeId);
        View shapes = editor.controlsHolder.shapeTab.rootView;
        assertEquals(View.VISIBLE, shapes.findViewById(R.id.shape_selected).getVisibility());
        // The bottom-right pixel of the page is expected to be empty, so tapping it clears the
        // shape selection to -1.
        touch(editor.pageView.getWidth() - 1, editor.pageView.getHeight() - 1, 0, 0);
        assertEquals(-1, editor.pageView.selectedShapeId);
        assertEquals(View.VISIBLE, shapes.findViewById(R.id.shape_unselected).getVisibility());
        assertEquals(View.GONE, shapes.findViewById(R.id.shape_selected).getVisibility());
    }
}
