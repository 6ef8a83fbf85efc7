/*
 * Runs image-layer tools from the shapes tab against a real editor under Robolectric. `addImage`
 * opens a 600×800 page, adds a layer from a generated PNG through the photo chooser flow, and
 * draws it once so `shapeBitmap` exists. Because the PNG is red on its left half and blue on its
 * right, each test can tell which half a tool kept or removed by reading single pixels. `drag`
 * turns a list of points into touch events on an overlay view, with `bounds` giving the layer's
 * page rectangle to aim at. The tests read results back from `toBundle()`, `shapeBitmap` and the
 * overlays' visibility.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.brochure.widgets.BarControl;
import app.brochure.widgets.BezierToolsView;
import app.brochure.widgets.ColorControl;
import app.brochure.widgets.ToggleRow;
import app.paint.BezierShape;
import app.undo.UndoHistory;
import shapes.ShapeComponent;
import welvilia.brochuredesign.brochuredesignmaker.controls.OptionExpandFragment;

/**
 * The shapes tab's tools on an image layer (mask path, perspective, remove colour, bezier mask,
 * the photo picker of the mask panel) and the bezier path tool.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeToolsTest {
    /**
     * Recreated in `addImage` before every test.
     */
    BrochureMainActivity editor;
    /**
     * The gallery image layer added in `addImage`; every test works on it.
     */
    ShapeComponent image;

    /** The editor with a 40x20 gallery image, red on its left half and blue on its right. */
    @Before
    public void addImage() throws Exception {
        editor = BrochureMainActivityTest.open(BrochureMainActivityTest.page("Page1", "{\"bgWidth\":{\"t\":\"Integer\",\"v\":600},\"bgHeight\":{\"t\":\"Integer\",\"v\":800}}"));
        // The media-image permission is granted before the add action, so that action goes on to
        // start the image chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        // Action 29 starts the chooser; the next line takes it as the pending activity request.
        editor.doActionFor(29, UndoHistory.EditKind.shape, null);
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        // `onActivityResult` is called directly with the chooser's own request code, so the editor
        // treats this as that request's answer.
        editor.onActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(picture("pick.png")));
        idle();
        // Picking an image shows a dialog, and it is dismissed to get back to the page.
        ShadowDialog.getLatestDialog().dismiss();
        image = editor.pageView.getCurrentShape();
        editor.controlsHolder.shapeTabButton.performClick();
        // The first draw builds `shapeBitmap`, which later tests read pixels from.
        draw();
    }

    static Uri picture(String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Columns 20 to 39 become blue and 0 to 19 stay red, so x = 5 is red and x = 35 is blue.
        for (int x = 20; x < 40; x++)
            for (int y = 0; y < 20; y++)
                b.setPixel(x, y, Color.BLUE);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(png);
    }

    void idle() {
        // Runs only tasks already due. Unlike `ShapeOptionsTest.idle`, it does not advance the
        // clock 500 ms.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void draw() {
        image.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
    }

    /** Clicks the shapes tab's button for the option id. */
    void tap(int id) {
        assertTrue(TextJobsTest.click((ViewGroup) editor.controlsHolder.shapeTab.rootView, id));
        idle();
    }

    OptionExpandFragment panel() {
        return (OptionExpandFragment) editor.getSupportFragmentManager().findFragmentByTag("option_expand");
    }

    /**
     * Takes x, y pairs: the first pair is the down, the middle pairs are moves and the last pair
     * is repeated as the up. A single pair is a tap, as used for node adds and colour picks. The
     * event times rise with each step.
     */
    public static void drag(View view, float... xy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    RectF bounds() {
        // Page-coordinate rectangle of the layer, built from its position and size, for aiming
        // touches at its corners and centre.
        return new RectF(image.getX(), image.getY(), image.getX() + image.getShapeWidth(), image.getY() + image.getShapeHeight());
    }

    @Test
    public void aMaskPathKeepsOnlyTheImageInsideIt() {
        tap(-82);
        // With an image layer selected, option -82 shows the crop overlay for a mask path.
        assertEquals(View.VISIBLE, editor.cropOverlay.getVisibility());
        RectF b = bounds();
        // round the left half of the image
        drag(editor.cropOverlay, b.left - 5, b.top - 5, b.centerX(), b.top - 5, b.centerX(), b.bottom + 5, b.left - 5, b.bottom + 5);
        panel().doneButton.performClick();
        idle();
        Bitmap masked = BitmapFactory.decodeFile(image.getImageSource().path);
        assertEquals(40, masked.getWidth());
        assertEquals(Color.RED, masked.getPixel(5, 10));
        assertEquals(0, Color.alpha(masked.getPixel(35, 10)));
        assertEquals(View.GONE, editor.cropOverlay.getVisibility());
    }

    @Test
    public void galleryInTheMaskPanelPutsAPickedPhotoIntoTheLayer() throws Exception {
        tap(-82);
        String old = image.getImageSource().path;
        // The mask panel's gallery button asks for content with `ACTION_GET_CONTENT`.
        panel().galleryButton.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // nothing picked leaves the layer as it is
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(old, image.getImageSource().path);
        panel().galleryButton.performClick();
        picker = shadowOf(editor).getNextStartedActivityForResult();
        // A successful pick replaces the layer's image file, so the path changes.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture("other.png")));
        idle();
        assertNotEquals(old, image.getImageSource().path);
    }

    @Test
    public void aMovedPerspectiveCornerTiltsTheImageAndResetPutsItBack() {
        tap(-83);
        assertEquals(View.VISIBLE, editor.controlOverlay.getVisibility());
        RectF b = bounds();
        // Drags the top-left corner a quarter of the way in; that turns perspective on and moves
        // the first point.
        drag(editor.controlOverlay, b.left, b.top, b.left + b.width() / 4, b.top + b.height() / 4);
        assertTrue(image.toBundle().getBoolean("shapePerspectiveEnabled"));
        assertEquals(250, image.toBundle().getInt("shapePerspectiveP1X"));
        // a corner dragged across the far diagonal would fold the quad: the move is undone
        drag(editor.controlOverlay, b.left + b.width() / 4, b.top + b.height() / 4, b.right + 50, b.bottom + 50);
        assertEquals(250, image.toBundle().getInt("shapePerspectiveP1X"));
        panel().resetButton.performClick();
        assertFalse(image.toBundle().getBoolean("shapePerspectiveEnabled"));
        assertEquals(0, image.toBundle().getInt("shapePerspectiveP1X"));
    }

    /**
     * A cancelled press on a corner must not leave that corner grabbed for the next gesture.
     */
    @Test
    public void aPressBesideTheCornersAfterACancelledDragMovesNoCorner() {
        tap(-83);
        RectF b = bounds();
        long t = SystemClock.uptimeMillis();
        editor.controlOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, b.left, b.top, 0));
        // `ACTION_CANCEL` ends the press started on the top-left corner without an up.
        editor.controlOverlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_CANCEL, b.left, b.top, 0));
        // This drag starts at the centre, away from every corner, so the first point must stay at
        // 0.
        drag(editor.controlOverlay, b.centerX(), b.centerY(), b.left + b.width() / 4, b.top + b.height() / 4);
        assertEquals(0, image.toBundle().getInt("shapePerspectiveP1X"));
    }

    @Test
    public void cancellingThePerspectiveAsksThenRestoresTheImage() {
        tap(-83);
        RectF b = bounds();
        // Pulls the bottom-right corner 10 px inward on each axis, enough to turn perspective on.
        drag(editor.controlOverlay, b.right, b.bottom, b.right - 10, b.bottom - 10);
        assertTrue(image.perspectiveEnabled);
        panel().cancelButton.performClick();
        // Cancel asks for confirmation first. Yes turns perspective off and hides the control
        // overlay.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_com_positive).performClick();
        idle();
        assertFalse(image.perspectiveEnabled);
        assertEquals(View.GONE, editor.controlOverlay.getVisibility());
    }

    @Test
    public void aColourPickedFromTheImageIsRemoved() {
        tap(59);
        OptionExpandFragment panel = panel();
        ((ToggleRow) panel.controlsLayout.getChildAt(0)).toggleSwitch.setChecked(true);
        draw();
        panel.rootView.findViewById(R.id.remCol_pick).performClick();
        assertEquals(View.VISIBLE, editor.colorPickerView.getVisibility());
        RectF b = bounds();
        // A one-point drag taps 2 px inside the left edge at mid-height, which lands on the red
        // half.
        drag(editor.colorPickerView, b.left + 2, b.centerY());
        panel.rootView.findViewById(R.id.remCol_use).performClick();
        assertEquals(View.GONE, editor.colorPickerView.getVisibility());
        assertEquals(Color.RED, image.getRemoveColorList(false).get(0).color);
        draw();
        Bitmap shown = image.shapeBitmap;
        // Red is removed, so the left column is transparent and the blue right side is untouched.
        assertEquals(0, Color.alpha(shown.getPixel(1, shown.getHeight() / 2)));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() - 2, shown.getHeight() / 2));
        // the list, saved with the layer, comes back when the layer is loaded again
        ShapeComponent copy = new ShapeComponent(editor, image.toBundle(), true, "copy");
        assertEquals(Color.RED, copy.getRemoveColorList(false).get(0).color);
    }

    @Test
    public void aColourOverlayShowsOnABlurredRemoveColour() {
        tap(59);
        ((ToggleRow) panel().controlsLayout.getChildAt(0)).toggleSwitch.setChecked(true);
        // The second bar is set to 2, which the test name calls a blurred removal.
        ShapeOptionsTest.nth(panel().controlsLayout, BarControl.class, 1).setBarValue(2);
        panel().doneButton.performClick();
        tap(91);
        ShapeOptionsTest.toggle(panel(), 0);
        ShapeOptionsTest.pickColor(ShapeOptionsTest.nth(panel().controlsLayout, ColorControl.class, 0), Color.MAGENTA);
        draw();
        Bitmap shown = image.shapeBitmap;
        // The three-quarter point is in the blue half, which removal keeps, so the overlay colour
        // shows there.
        assertEquals(Color.MAGENTA, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2));
    }

    @Test
    public void anOlderLayerKeepsItsSingleRemoveColour() {
        Bundle saved = image.toBundle();
        // Removing the list key and writing single colour and tolerance keys makes a bundle in the
        // older format; it loads as a one-entry list.
        saved.remove("shapeRemoveColorCT");
        saved.putInt("shapeRemoveColorColor", Color.RED);
        saved.putInt("shapeRemoveColorTolerance", 40);
        ShapeComponent copy = new ShapeComponent(editor, saved, true, "copy");
        assertEquals(Color.RED, copy.getRemoveColorList(false).get(0).color);
        assertEquals(40, copy.getRemoveColorList(false).get(0).tolerance);
    }

    @Test
    public void removeKeepsTheLastColourEntry() {
        tap(59);
        View tools = panel().rootView;
        tools.findViewById(R.id.remCol_add).performClick();
        // The layer starts with one entry, so a single add makes two.
        assertEquals(2, image.getRemoveColorList(false).size());
        tools.findViewById(R.id.remCol_remove).performClick();
        // The second remove comes when one entry is left, and it is ignored.
        tools.findViewById(R.id.remCol_remove).performClick();
        assertEquals(1, image.getRemoveColorList(false).size());
    }

    @Test
    public void bezierNodesDraggedOverTheImageCutItOut() {
        tap(57);
        assertEquals(View.VISIBLE, editor.bezierEditor.getVisibility());
        View panel = panel().rootView;
        panel.findViewById(R.id.bezier_add).performClick();
        RectF b = bounds();
        // the new path covers the image; its right corners are dragged to the middle
        drag(editor.bezierEditor, b.right, b.top, b.centerX(), b.top);
        drag(editor.bezierEditor, b.right, b.bottom, b.centerX(), b.bottom);
        // Dragging existing nodes changes no count: the new path's four nodes remain.
        assertEquals(4, BezierShape.NodeCounter.count(editor.bezierEditor.shapes.get(0).nodes.last));
        panel().doneButton.performClick();
        idle();
        assertTrue(image.isBezierMaskEnabled());
        // The nested mask bundle holds two entries after Done.
        assertEquals(2, image.toBundle().getBundle("sBmD21").size());
        draw();
        Bitmap shown = image.shapeBitmap;
        // Pixels inside the path become transparent and those outside keep their colour, so the
        // left half goes and the blue right half stays.
        assertEquals(0, Color.alpha(shown.getPixel(2, shown.getHeight() / 2)));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() - 2, shown.getHeight() / 2));
    }

    @Test
    public void cancellingABezierScaleKeepsThePath() {
        tap(57);
        View panel = panel().rootView;
        panel.findViewById(R.id.bezier_add).performClick();
        RectF before = editor.bezierEditor.shapes.get(0).getBoundsRect();
        panel.findViewById(R.id.bezier_scale).performClick();
        BezierToolsView tools = (BezierToolsView) panel().controlsLayout.getChildAt(0);
        tools.scaleSlider.setBarValue(95);
        // Slider position 95 scales the path to four times its width, within 1 px.
        assertEquals(before.width() * 4, editor.bezierEditor.shapes.get(0).getBoundsRect().width(), 1f);
        panel.findViewById(R.id.bezierActionCancel).performClick();
        // Cancel restores the exact bounds from before scaling and returns the tool view to its
        // main controls.
        assertEquals(before, editor.bezierEditor.shapes.get(0).getBoundsRect());
        assertEquals(View.VISIBLE, tools.mainControls.getVisibility());
    }

    @Test
    public void bezierNodesAddedAndClosedBecomeAShapeThatEditPathReopens() {
        // With no layer selected, option -82 opens the bezier editor for a new shape rather than
        // the crop overlay of an image mask.
        editor.pageView.selectShapeById(-1);
        tap(-82);
        assertEquals(View.VISIBLE, editor.bezierEditor.getVisibility());
        // Each one-point drag is a tap that adds a node; the three taps make a triangle.
        drag(editor.bezierEditor, 100, 100);
        drag(editor.bezierEditor, 300, 100);
        drag(editor.bezierEditor, 200, 300);
        panel().rootView.findViewById(R.id.bezier_close).performClick();
        panel().doneButton.performClick();
        idle();
        ShapeComponent drawn = editor.pageView.getCurrentShape();
        // Closing the path and pressing Done creates a new layer, which becomes the current shape.
        assertEquals(4, drawn.getShapeType());
        assertEquals(1, drawn.toBundle().getBundle("DtF6Vu").size());
        Bitmap png = BitmapFactory.decodeFile(drawn.getImageSource().path);
        // the default fill is white, the stroke black
        assertEquals(Color.WHITE, png.getPixel(png.getWidth() / 2, png.getHeight() / 3));
        // The bottom-left pixel lies outside the triangle, so it stays transparent.
        assertEquals(0, Color.alpha(png.getPixel(1, png.getHeight() - 2)));

        // Option -88 reopens the drawn layer's path in the editor with its three nodes.
        tap(-88);
        assertEquals(1, editor.bezierEditor.shapes.size());
        assertEquals(3, BezierShape.NodeCounter.count(editor.bezierEditor.shapes.get(0).nodes.last));
    }
}
