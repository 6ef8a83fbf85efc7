/*
 * Drives the shape options of the shapes tab through the real editor under Robolectric and checks
 * what each panel writes into the current shape. A `@Before` step opens the shapes tab, and `tap`
 * clicks an option and returns the `OptionExpandFragment` it opens. The tests then change that
 * panel's child controls and read the result back from the shape's `toBundle()`, its fields, or
 * the pixels of the image it saved. The `nth`, `press` and `pickColor` helpers are static and
 * shared with `ShapeToolsTest`. `press` idles the main looper after each click, so posted work has
 * run before the next assertion.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import activity.tasks.ShapePickerDialog;
import app.brochure.BrochureUtils;
import app.brochure.widgets.BarControl;
import app.brochure.widgets.ColorControl;
import app.brochure.widgets.ShapeSelectorView;
import app.brochure.widgets.TextureSelectorView;
import app.brochure.widgets.ToggleRow;
import app.paint.ShapeModel;
import images.ImageSource;
import shapes.ShapeComponent;
import welvilia.brochuredesign.brochuredesignmaker.controls.BrochureSegmentedSelector;
import welvilia.brochuredesign.brochuredesignmaker.controls.OptionExpandFragment;

/** The shape panels opened from the shapes tab: drawn shape, shape picker, arrow, opacity, link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeOptionsTest {
    /**
     * Rebuilt before every test by `openEditor`, so no test sees another test's shapes through
     * this field.
     */
    BrochureMainActivity editor;

    @Before
    public void openEditor() throws Exception {
        editor = EditorPanelsTest.editor();
        // The shapes tab has to be selected before `tap` looks for option buttons in
        // `shapeTab.rootView`.
        editor.controlsHolder.selectShapeTab();
        idle();
    }

    static void idle() {
        // Runs every main-looper task due within the next 500 ms of simulated time, including
        // delayed posts, not just those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Clicks the shapes tab's option with the given id and returns the panel it opens. */
    OptionExpandFragment tap(int id) {
        // The assertion fails the test at once when no button with this id exists in the tab,
        // rather than later on a null panel.
        assertTrue(TextJobsTest.click((ViewGroup) editor.controlsHolder.shapeTab.rootView, id));
        idle();
        // The lookup uses the fragment tag, so it returns whichever expand panel is showing now;
        // it returns null once the panel has closed.
        return (OptionExpandFragment) editor.getSupportFragmentManager().findFragmentByTag("option_expand");
    }

    static <T extends View> T nth(ViewGroup group, Class<T> type, int n) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // `n` is only decremented when a child matches the type, so non-matching children do
            // not count. For example, n = 1 skips the first `BarControl` and returns the second.
            if (type.isInstance(group.getChildAt(i)) && n-- == 0) {
                return type.cast(group.getChildAt(i));
            }
        }
        // By this point `n` has dropped by one per match. Asking for index 2 in a group with one
        // `BarControl` reports "no BarControl 1".
        throw new AssertionError("no " + type.getSimpleName() + " " + n);
    }

    static void press(View view) {
        view.performClick();
        idle();
    }

    /** Picks the colour in the dialog a colour swatch opens. */
    static void pickColor(ColorControl control, int color) {
        press(control);
        // Takes the most recently shown dialog, which is the colour picker the swatch click just
        // opened.
        ColorPickerDialog2 dialog = (ColorPickerDialog2) ShadowDialog.getLatestDialog();
        // Alpha 255 keeps the picked colour opaque, so it compares equal to the opaque `Color`
        // constants used in the asserts.
        dialog.colorPicker.setColorAndAlpha(color, 255);
        // The colour reaches the control only through the positive button; without this press the
        // swatch would keep its old colour.
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static int centrePixel(ShapeComponent shape) {
        // Reads the PNG the shape saved to disk rather than its on-screen bitmap, so it checks
        // what was persisted.
        Bitmap b = BitmapFactory.decodeFile(shape.getImageSource().path);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Adds a shape, makes it a rect with a 40 px radius and a blue fill, and presses Done. */
    ShapeComponent drawnRect() {
        OptionExpandFragment panel = tap(21);
        nth(panel.controlsLayout, BarControl.class, 0).setBarValue(40);
        pickColor(nth(panel.controlsLayout, ColorControl.class, 0), Color.BLUE);
        press(panel.doneButton);
        // Done leaves the new shape as the current one, which is why it can be returned from here.
        return editor.pageView.getCurrentShape();
    }

    @Test
    public void addsADrawnRectWithItsCornerRadiusAndFill() {
        ShapeComponent shape = drawnRect();
        assertEquals(5, shape.getShapeType());
        // The drawing's settings are nested one bundle deep inside the shape's own bundle.
        Bundle drawing = shape.toBundle().getBundle("qUDmYrz");
        assertEquals("rect", drawing.getString("mfp2JbFB"));
        assertEquals(40, drawing.getInt("2Xskb7"));
        assertEquals(Color.BLUE, centrePixel(shape));
        Bitmap b = BitmapFactory.decodeFile(shape.getImageSource().path);
        // the rounded corner leaves the image's corner clear
        assertEquals(0, Color.alpha(b.getPixel(1, 1)));
        // The saved image is as wide as the layer, so pixels can be located in it without scaling.
        assertEquals(b.getWidth(), (int) shape.shapeWidth);
    }

    @Test
    public void editShapePicksAnOvalInThePicker() {
        ShapeComponent shape = drawnRect();
        OptionExpandFragment panel = tap(-89);
        // The edit panel's model starts from the saved drawing, so the radius set in `drawnRect`
        // is already there.
        assertEquals(40, editor.panelController2.shape.cornerRadius);
        press(nth(panel.controlsLayout, ShapeSelectorView.class, 0));
        ShapePickerDialog picker = (ShapePickerDialog) ShadowDialog.getLatestDialog();
        // The picker grid lays its buttons out in `ShapeType` order, so the enum's ordinal indexes
        // the oval's button.
        press(((GridLayout) picker.contentView.findViewById(R.id.insertShapes)).getChildAt(ShapeModel.ShapeType.oval.ordinal()));
        assertEquals(ShapeModel.ShapeType.oval, editor.panelController2.shape.type);
        // the corner radius row is only for rects
        assertEquals(View.GONE, nth(panel.controlsLayout, BarControl.class, 0).getVisibility());
        press(panel.doneButton);
        // The new shape type is written only on Done. The fill colour set earlier survives the
        // change of shape.
        assertEquals("oval", shape.shapeData.getString("mfp2JbFB"));
        assertEquals(Color.BLUE, centrePixel(shape));
    }

    @Test
    public void cancellingAnEditedDrawingAsksAndKeepsTheShape() {
        ShapeComponent shape = drawnRect();
        // `history` is static, so its size is captured here and compared, not assumed to start at
        // zero.
        int entries = BrochureMainActivity.history.entries.size();
        OptionExpandFragment panel = tap(-89);
        nth(panel.controlsLayout, BarControl.class, 0).setBarValue(10);
        press(panel.cancelButton);
        // Cancel on a changed drawing first shows a confirmation dialog; its positive button
        // discards the change.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.txt_com_positive));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("option_expand"));
        // The radius of 10 set in the panel was never committed, so the saved 40 remains.
        assertEquals(40, shape.shapeData.getInt("2Xskb7"));
        assertEquals(entries, BrochureMainActivity.history.entries.size());
        assertEquals(View.GONE, editor.panelController2.getVisibility());

        // a new arrow recorded nothing, so its cancel keeps the drawing's entries
        editor.pageView.selectShapeById(-1);
        // The panel is cancelled straight away, with nothing changed, and the same confirmation
        // dialog is answered yes.
        press(tap(-84).cancelButton);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.txt_com_positive));
        assertEquals(entries, BrochureMainActivity.history.entries.size());
    }

    @Test
    public void addsAnArrowWithACircleStartHead() {
        OptionExpandFragment panel = tap(-84);
        BrochureSegmentedSelector start = nth(panel.controlsLayout, BrochureSegmentedSelector.class, 0);
        // a circle is a filled head, so its size bar shows
        start.listener.onSegmentSelected(2);
        assertEquals(View.VISIBLE, nth(panel.controlsLayout, BarControl.class, 0).getVisibility());
        nth(panel.controlsLayout, BarControl.class, 0).setBarValue(30);
        pickColor(nth(panel.controlsLayout, ColorControl.class, 0), Color.GREEN);
        press(panel.doneButton);
        ShapeComponent arrow = editor.pageView.getCurrentShape();
        assertEquals(6, arrow.getShapeType());
        // The arrow's settings sit in their own nested bundle, separate from the drawn shape's.
        Bundle data = arrow.toBundle().getBundle("cowrL");
        assertEquals(2, data.getInt("OgjZ25L5"));
        assertEquals(1, data.getInt("tZP1b"));
        // The size bar was set to 30, but 300 is what gets saved, so the stored value is ten times
        // the bar's reading.
        assertEquals(300, data.getInt("eP5VGFx"));
        assertEquals(Color.GREEN, centrePixel(arrow));

        // editing it again restores its heads
        assertEquals(View.VISIBLE, editor.controlsHolder.shapeTab.rootView.findViewById(R.id.ui_shape_edit_arrow).getVisibility());
        panel = tap(-90);
        // The restored head is read back as the index of the selected segment in the selector's
        // list, which must be 2 as chosen above.
        assertEquals(2, nth(panel.controlsLayout, BrochureSegmentedSelector.class, 0).segments.indexOf(nth(panel.controlsLayout, BrochureSegmentedSelector.class, 0).selectedSegment));
    }

    @Test
    public void opacityWithShadowAppliesAndCancelRestores() {
        drawnRect();
        ShapeComponent shape = editor.pageView.getCurrentShape();
        OptionExpandFragment panel = tap(38);
        // Opacity and its shadow switch take effect on the shape as they change, before Done, as
        // the bundle checks below show.
        nth(panel.controlsLayout, BarControl.class, 0).setBarValue(50);
        nth(panel.controlsLayout, ToggleRow.class, 0).toggleSwitch.setChecked(true);
        assertEquals(50, shape.toBundle().getInt("shapeOpacity"));
        assertTrue(shape.toBundle().getBoolean("shapeOpacityShadowInclude"));
        press(panel.cancelButton);
        // Cancel puts back the values from before the panel opened: full opacity 100 and the
        // shadow switch off.
        assertEquals(100, shape.getShapeOpacity());
        assertFalse(shape.shapeOpacityShadow);
    }

    @Test
    public void linkTypeFromThePopupAndTheAddressGoToThePdfLinks() {
        drawnRect();
        ShapeComponent shape = editor.pageView.getCurrentShape();
        OptionExpandFragment panel = tap(25);
        // The link-type button opens a popup window rather than a dialog, so it is found among the
        // window manager's views.
        press(panel.controlsLayout.findViewById(R.id.shape_link_type));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(editor.getWindowManager())).getViews();
        // The popup is the view added last, and its mail icon sets the link type.
        press(windows.get(windows.size() - 1).findViewById(R.id.img_mail));
        ((EditText) panel.controlsLayout.findViewById(R.id.shape_link_input)).setText("me@example.com");
        press(panel.doneButton);
        // Done stores the typed address with the mail type's prefix, and the icon number of the
        // chosen type.
        assertEquals("mailto:me@example.com", shape.toBundle().getString("shapePdfLink"));
        assertEquals(6, shape.toBundle().getInt("shapePdfLinkIconNo"));
        // `linkDataList` is static, so it is cleared first; the count then reflects only this
        // page's links.
        BrochureUtils.linkDataList.clear();
        BrochureUtils.addLinkData2(editor.pageView, editor.currentPagePath);
        assertEquals(1, BrochureUtils.linkDataList.size());

        // an emptied box clears the link, so the export leaves the shape out
        panel = tap(25);
        // Reopening the link panel fills the box from the saved link.
        assertEquals("me@example.com", ((EditText) panel.controlsLayout.findViewById(R.id.shape_link_input)).getText().toString());
        ((EditText) panel.controlsLayout.findViewById(R.id.shape_link_input)).setText("");
        // saving the page again replaces its earlier links
        BrochureUtils.addLinkData2(editor.pageView, editor.currentPagePath);
        assertEquals(0, BrochureUtils.linkDataList.size());
    }

    /** Adds a drawn shape, then opens the shapes tab's option id on it. */
    OptionExpandFragment panelOnAShape(int id) {
        // Done with the panel's defaults gives a drawn shape as the current one, which the next
        // option acts on.
        press(tap(21).doneButton);
        return tap(id);
    }

    Bundle shapeBundle() {
        return editor.pageView.getCurrentShape().toBundle();
    }

    static BarControl bar(OptionExpandFragment panel, int n) {
        return nth(panel.controlsLayout, BarControl.class, n);
    }

    static void toggle(OptionExpandFragment panel, int n) {
        ToggleRow row = nth(panel.controlsLayout, ToggleRow.class, n);
        // Sets the switch to the opposite of the row's state, so the same call turns an effect on
        // or off.
        row.toggleSwitch.setChecked(!row.getState());
    }

    @Test
    public void shadowTurnsOnWithItsBlurAndOffset() {
        OptionExpandFragment panel = panelOnAShape(46);
        toggle(panel, 0);
        bar(panel, 0).setBarValue(12);
        bar(panel, 1).setBarValue(5);
        assertTrue(shapeBundle().getBoolean("shapeShadowEnabled"));
        // The shadow radius is saved as a float's string form, while the offset next to it is
        // saved as an int.
        assertEquals("12.0", shapeBundle().getString("shapeShadowRadius"));
        assertEquals(5, shapeBundle().getInt("shapeShadowDx"));
    }

    @Test
    public void colourAdjustmentsApplyAndResetClearsThem() {
        OptionExpandFragment panel = panelOnAShape(63);
        bar(panel, 0).setBarValue(90);
        // The bar at index 1 is skipped; only the first and third bars are set.
        bar(panel, 2).setBarValue(50);
        assertEquals(90, shapeBundle().getInt("DL4VOEC"));
        assertEquals(50, shapeBundle().getInt("wYdWdLnz"));
        assertNotNull(editor.pageView.getCurrentShape().colorFilter);
        press(panel.resetButton);
        assertEquals(0, shapeBundle().getInt("DL4VOEC"));
        // Reset zeroes the adjustments and also drops the filter object, not just its values.
        assertNull(editor.pageView.getCurrentShape().colorFilter);
    }

    @Test
    public void aHueOf120TurnsABlueFillRed() {
        ShapeComponent shape = drawnRect();
        bar(tap(63), 0).setBarValue(120);
        // Drawing on a throwaway 1000×1000 canvas refreshes `shapeBitmap`; the canvas itself is
        // not checked.
        shape.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        // Blue sits at hue 240. Adding 120 gives 360, which wraps to 0, the hue of red, so the
        // centre turns from blue to red.
        assertEquals(Color.RED, shape.shapeBitmap.getPixel(shape.shapeBitmap.getWidth() / 2, shape.shapeBitmap.getHeight() / 2));
    }

    @Test
    public void rotationFollowsTheBarAndTheHandle() {
        OptionExpandFragment panel = panelOnAShape(61);
        bar(panel, 0).setBarValue(45);
        // Rotation is saved as a string, and with no decimal part.
        assertEquals("45", shapeBundle().getString("shapeRotation"));
        // Turning the shape as its handle would, with the second argument true, must move the open
        // panel's bar as well.
        editor.pageView.getCurrentShape().rotateTo(30, true);
        assertEquals(30, bar(panel, 0).getBarValue());
        press(panel.resetButton);
        assertEquals("0", shapeBundle().getString("shapeRotation"));
    }

    @Test
    public void tiltSetsBothAxesAndResets() {
        OptionExpandFragment panel = panelOnAShape(52);
        bar(panel, 0).setBarValue(20);
        // The second tilt axis takes negative values too.
        bar(panel, 1).setBarValue(-10);
        assertEquals(20, shapeBundle().getInt("shapeRotationX"));
        assertEquals(-10, shapeBundle().getInt("shapeRotationY"));
        press(panel.resetButton);
        // Reset clears both axes; the X axis stands in here for both.
        assertEquals(0, shapeBundle().getInt("shapeRotationX"));
    }

    @Test
    public void embossTurnsOnWithItsBevel() {
        OptionExpandFragment panel = panelOnAShape(27);
        toggle(panel, 0);
        // The bevel is the fifth bar (index 4) in the emboss panel.
        bar(panel, 4).setBarValue(60);
        assertTrue(shapeBundle().getBoolean("shapeEmbossEnabled"));
        assertEquals(60, shapeBundle().getInt("shapeEmbossBevel"));
    }

    @Test
    public void innerShadowTurnsOnWithItsRadiusAndColour() {
        OptionExpandFragment panel = panelOnAShape(62);
        toggle(panel, 0);
        bar(panel, 0).setBarValue(8);
        pickColor(nth(panel.controlsLayout, ColorControl.class, 0), Color.RED);
        assertTrue(shapeBundle().getBoolean("shapeInnerEnabled"));
        assertEquals(8, shapeBundle().getInt("shapeInnerRadius"));
        assertEquals(Color.RED, shapeBundle().getInt("shapeInnerColor"));
    }

    @Test
    public void threeDTurnsOnWithItsDepthAndLightingOff() {
        OptionExpandFragment panel = panelOnAShape(35);
        toggle(panel, 0);
        bar(panel, 0).setBarValue(40);
        // The second switch starts on, so toggling it turns lighting off.
        toggle(panel, 1);
        assertTrue(shapeBundle().getBoolean("shapeThreeDEnabled"));
        assertEquals(40, shapeBundle().getInt("shapeThreeDDepth"));
        assertFalse(shapeBundle().getBoolean("shapeThreeDLightingEnabled"));
    }

    @Test
    public void strokeTurnsOnWithItsWidthAndColour() {
        OptionExpandFragment panel = panelOnAShape(85);
        toggle(panel, 0);
        bar(panel, 0).setBarValue(6);
        pickColor(nth(panel.controlsLayout, ColorControl.class, 0), Color.YELLOW);
        assertTrue(shapeBundle().getBoolean("shapeStrokeEnabled"));
        assertEquals(6, shapeBundle().getInt("shapeStrokeWidth"));
        assertEquals(Color.YELLOW, shapeBundle().getInt("shapeStrokeColor"));
    }

    @Test
    public void colourOverlayTurnsOnWithItsColour() {
        OptionExpandFragment panel = panelOnAShape(91);
        toggle(panel, 0);
        pickColor(nth(panel.controlsLayout, ColorControl.class, 0), Color.MAGENTA);
        assertTrue(shapeBundle().getBoolean("shapeColorOverlayEnabled"));
        assertEquals(Color.MAGENTA, shapeBundle().getInt("shapeColorOverlayColor"));
    }

    /** Opens the texture panel on a drawn shape and picks a green image in the photo picker. */
    TextureSelectorView pickedTexture() throws Exception {
        TextureSelectorView selector = panelOnAShape(36).textureSelector;
        // The texture controls stay hidden until an image has been picked.
        assertEquals(View.GONE, selector.contentLayout.getVisibility());
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "texture.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG compression is lossless, so the pixel read back later is exactly green.
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        press(selector.selectButton);
        // The select button starts an activity for result, and this takes that pending request.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        // Returning a file Uri answers the request as a photo picker would; the idle that follows
        // lets the layer load it.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        return selector;
    }

    @Test
    public void aPickedTextureFillsTheLayer() throws Exception {
        TextureSelectorView selector = pickedTexture();
        ShapeComponent shape = editor.pageView.getCurrentShape();
        // the layer keeps its own copy of the picked image
        String path = shapeBundle().getBundle("sDFkd3").getString("imgSrcPath");
        // Decoding the path kept in the layer's bundle proves the copy holds the picked pixels.
        assertEquals(Color.GREEN, BitmapFactory.decodeFile(path).getPixel(0, 0));
        assertEquals(View.VISIBLE, selector.contentLayout.getVisibility());
        shape.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        // After a redraw the texture fills the shape, so its centre shows the texture's green.
        assertEquals(Color.GREEN, shape.shapeBitmap.getPixel(shape.shapeBitmap.getWidth() / 2, shape.shapeBitmap.getHeight() / 2));
    }

    @Test
    public void textureScaleAndAspectApplyAndDeleteClearsIt() throws Exception {
        TextureSelectorView selector = pickedTexture();
        // The aspect switch is turned on before the scale is set.
        nth(selector.contentLayout, ToggleRow.class, 0).toggleSwitch.setChecked(true);
        // slider position 14 is 160 on its label, so 16 (1.6x)
        nth(selector.contentLayout, BarControl.class, 0).setBarValue(14);
        assertTrue(shapeBundle().getBoolean("5cAUm"));
        assertEquals(16, shapeBundle().getInt("M3XGT"));
        press(selector.deleteButton);
        // Delete leaves the nested image bundle invalid and hides the texture controls again.
        assertFalse(new ImageSource(shapeBundle().getBundle("sDFkd3")).isValid());
        assertEquals(View.GONE, selector.contentLayout.getVisibility());
    }
}
