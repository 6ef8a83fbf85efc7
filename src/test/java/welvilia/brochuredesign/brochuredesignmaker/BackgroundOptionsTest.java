/*
 * Drives the editor's background colour, gradient and effect panels end to end. Native graphics
 * mode makes the rendered pixels real, so each test can check both the model
 * (editor.backgroundSpec or the effect views' getters) and what is actually drawn. Each test opens
 * a panel by option id with open, changes its controls, and presses done or cancel. Helpers find
 * views of a kind in the panel, press and idle, pick a colour in the latest picker dialog, and
 * render a view to a bitmap. Editors and tab lookups come from EditorBackgroundTest.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.brochure.widgets.BarControl;
import app.brochure.widgets.ColorSwatchView;
import app.brochure.widgets.ToggleRow;
import app.undo.UndoHelper;
import welvilia.brochuredesign.brochuredesignmaker.controls.OptionExpandFragment;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BackgroundColorPickDialog;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureGradientToolSlider;
import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.GradientStopHandle;

/**
 * The background's colour, gradient and effect panels, opened from the background and effects
 * tabs; the page starts blue (0xFF0000FF).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundOptionsTest {

    /**
     * Running 100 ms of the main looper lets posted work and short delays finish; press and
     * pickColor call this after each step.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks the option id on the background tab (bg) or the effects tab and returns the panel. */
    static OptionExpandFragment open(BrochureMainActivity editor, boolean bg, int id) {
        // bg true clicks the background tab, and false the pager's fragment at index 4. The panel
        // is then looked up by its option_expand tag.
        EditorBackgroundTest.click(bg ? EditorBackgroundTest.tools(editor).bgTab : EditorBackgroundTest.tools(editor).pagerAdapter.fragments.get(4), id);
        idle();
        // If no panel opened, this returns null and the caller fails on first use.
        return (OptionExpandFragment) editor.getSupportFragmentManager().findFragmentByTag("option_expand");
    }

    /** The panel's views of a kind, in order. */
    static <T extends View> List<T> find(View root, Class<T> kind) {
        // The search is depth-first in layout order, so get(0) is the first match in the layout. A
        // matching view's own children are not searched.
        List<T> found = new ArrayList<>();
        if (kind.isInstance(root)) {
            found.add(kind.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), kind));
            }
        }
        return found;
    }

    static void press(View view) {
        view.performClick();
        idle();
    }

    /** Picks color in the colour picker that is open and presses OK. */
    static void pickColor(int color) {
        // This assumes the latest dialog is a ColorPickerDialog2; the alpha comes from the
        // colour's own top byte.
        ColorPickerDialog2 picker = (ColorPickerDialog2) ShadowDialog.getLatestDialog();
        picker.colorPicker.setColorAndAlpha(color, Color.alpha(color));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Bitmap render(View view) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void colourPanelPaintsThePageInThePickedColour() throws Exception {
        BrochureMainActivity editor = EditorBackgroundTest.editor();
        OptionExpandFragment panel = open(editor, true, 33);
        // The first swatch opens the colour picker that pickColor then answers.
        press(find(panel.controlsLayout, ColorSwatchView.class).get(0));
        pickColor(0xFF00FF00);
        press(panel.doneButton);
        // Type 1 holds the solid colour, and the centre pixel shows it on the page.
        assertEquals(1, editor.backgroundSpec.type);
        assertEquals(0xFF00FF00, editor.backgroundSpec.color);
        Bitmap page = render(editor.backgroundHolder);
        assertEquals(0xFF00FF00, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        // the panel left one history entry: one undo brings the blue back
        UndoHelper.undo(editor);
        idle();
        assertEquals(0xFF0000FF, editor.backgroundSpec.color);
    }

    @Test
    public void colourPickedFromThePageGradientBecomesTheSolidColour() throws Exception {
        BrochureMainActivity editor = EditorBackgroundTest.editor();
        // Opening the gradient panel and pressing done gives the page a gradient, which is then
        // the image offered for picking.
        press(open(editor, true, 43).doneButton);
        OptionExpandFragment panel = open(editor, true, 33);
        press(find(panel.controlsLayout, ColorSwatchView.class).get(0));
        ColorPickerDialog2 picker = (ColorPickerDialog2) ShadowDialog.getLatestDialog();
        // The pickFromBg button opens a BackgroundColorPickDialog over the colour picker.
        press(picker.dialogView.findViewById(R.id.pickFromBg));
        BackgroundColorPickDialog pick = (BackgroundColorPickDialog) ShadowDialog.getLatestDialog();
        // the page's gradient is the first image of the list, chosen when the dialog opens
        RectF image = new RectF(pick.pickView.target.dstRect);
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, at the image's horizontal centre and one pixel above its
        // bottom edge.
        pick.pickView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, image.centerX(), image.bottom - 1, 0));
        press(pick.layout.findViewById(R.id.pickBg_done));
        // The sampled colour reaches the page only after OK is pressed in the colour picker.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, editor.backgroundSpec.type);
        // near the bottom of the light-to-dark gradient: a dark grey
        int picked = editor.backgroundSpec.color;
        assertEquals(Color.red(picked), Color.blue(picked));
        // Equal red and blue channels mean a grey, and a red below Color.GRAY's places it in the
        // dark half.
        assertTrue(Color.red(picked) < Color.red(Color.GRAY));
    }

    @Test
    public void gradientStopsAreAddedMovedAndRecoloured() throws Exception {
        BrochureMainActivity editor = EditorBackgroundTest.editor();
        OptionExpandFragment panel = open(editor, true, 43);
        // Opening this panel switches the spec to type 2 at once, before done.
        assertEquals(2, editor.backgroundSpec.type);
        BrochureGradientToolSlider slider = find(panel.controlsLayout, BrochureGradientToolSlider.class).get(0);
        assertEquals(2, slider.handles.size());

        // the first stop (0) is selected: the new one goes midway to the last (1000), in between colours
        press(panel.rootView.findViewById(R.id.addColor));
        assertArrayEquals(new float[]{0f, 0.5f, 1f}, editor.backgroundSpec.gradient.positions, 0.001f);
        int between = editor.backgroundSpec.gradient.colors[1];
        // Worked midpoint: LTGRAY's red is 0xCC (204) and DKGRAY's is 0x44 (68), so the new stop's
        // red is (204 + 68) / 2 = 136.
        assertEquals((Color.red(Color.LTGRAY) + Color.red(Color.DKGRAY)) / 2, Color.red(between));

        // dragging the new stop a quarter of the track to the left puts it at 250
        GradientStopHandle stop = slider.selected;
        int margin = ((ViewGroup.MarginLayoutParams) stop.getLayoutParams()).leftMargin;
        // The usable track is the slider width minus TRACK_INSET, so a move of a quarter of it
        // takes the stop from 0.5 to 0.25.
        int quarter = (slider.getWidth() - slider.TRACK_INSET) / 4;
        long t = SystemClock.uptimeMillis();
        stop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, margin + 5, 5, 0));
        stop.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, margin + 5 - quarter, 5, 0));
        idle();
        // A tolerance of 0.01 allows for pixel rounding of the drag.
        assertEquals(0.25f, editor.backgroundSpec.gradient.positions[1], 0.01f);

        // select_color recolours the selected stop, which is still the one just added and dragged.
        press(panel.rootView.findViewById(R.id.select_color));
        pickColor(0xFFFF0000);
        assertEquals(0xFFFF0000, editor.backgroundSpec.gradient.colors[1]);

        // flip mirrors the stops; remove takes the selected (red) one away
        press(panel.rootView.findViewById(R.id.flipPos));
        // The mirrored position is 1 − 0.25 = 0.75. The red stop stays at index 1, and index 0 now
        // holds DKGRAY, formerly the last colour.
        assertEquals(0.75f, editor.backgroundSpec.gradient.positions[1], 0.01f);
        assertEquals(0xFFFF0000, editor.backgroundSpec.gradient.colors[1]);
        assertEquals(Color.DKGRAY, editor.backgroundSpec.gradient.colors[0]);
        press(panel.rootView.findViewById(R.id.removeColor));
        press(panel.doneButton);
        // With red removed, the two remaining stops keep their mirrored order: dark, then light.
        assertArrayEquals(new int[]{Color.DKGRAY, Color.LTGRAY}, editor.backgroundSpec.gradient.colors);
    }

    @Test
    public void gradientKindButtonsMakeItRadialOrLinear() throws Exception {
        BrochureMainActivity editor = EditorBackgroundTest.editor();
        OptionExpandFragment panel = open(editor, true, 43);
        List<TextView> labels = find(panel.controlsLayout, TextView.class);
        TextView radial = null, linear = null;
        // The kind buttons are found by their label text; if either string is missing, the
        // variable stays null and press fails.
        for (TextView label : labels) {
            if (label.getText().toString().equals(editor.getString(R.string.gradient_radial))) radial = label;
            if (label.getText().toString().equals(editor.getString(R.string.gradient_linear))) linear = label;
        }
        press(radial);
        assertEquals(2, editor.backgroundSpec.gradient.type);
        // radial: the corners are the outer colour, the centre the inner one
        Bitmap page = render(editor.backgroundHolder);
        // Opposite corners match because the radial gradient is centred, and the centre differs
        // from them.
        assertEquals(page.getPixel(0, 0), page.getPixel(page.getWidth() - 1, page.getHeight() - 1));
        assertNotEquals(page.getPixel(0, 0), page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        press(linear);
        assertEquals(1, editor.backgroundSpec.gradient.type);
        // linear: top to bottom
        page = render(editor.backgroundHolder);
        assertNotEquals(page.getPixel(0, 0), page.getPixel(0, page.getHeight() - 1));
    }

    @Test
    public void gradientAfterTransparentAndASecondPictureShowOnThePage() throws Exception {
        BrochureMainActivity editor = EditorBackgroundTest.editor();
        // Clicking this option straight on the tab, with no panel, makes the page transparent.
        EditorBackgroundTest.click(EditorBackgroundTest.tools(editor).bgTab, 58);
        assertEquals(Color.TRANSPARENT, render(editor.backgroundHolder).getPixel(0, 0));
        press(open(editor, true, 43).doneButton);
        Bitmap page = render(editor.backgroundHolder);
        // After the gradient's done, the centre pixel is fully opaque again.
        assertEquals(0xFF, Color.alpha(page.getPixel(page.getWidth() / 2, page.getHeight() / 2)));
        EditorBackgroundTest.pickPicture(editor, 0xFFFF0000);
        page = render(editor.backgroundHolder);
        assertEquals(0xFFFF0000, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
        // The second picture replaces the first at the centre of the page.
        EditorBackgroundTest.pickPicture(editor, 0xFF00FF00);
        page = render(editor.backgroundHolder);
        assertEquals(0xFF00FF00, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
    }

    @Test
    public void noisePanelShowsTheNoiseWithItsAmountAndOpacity() throws Exception {
        BrochureMainActivity editor = EditorBackgroundTest.editor();
        OptionExpandFragment panel = open(editor, false, 40);
        // Opening the panel alone turns the noise layer on.
        assertEquals(View.VISIBLE, editor.noiseBg.getVisibility());
        List<BarControl> bars = find(panel.controlsLayout, BarControl.class);
        // The first bar sets the repeat count and the second the opacity; the getters return the
        // bar values unchanged.
        bars.get(0).setBarValue(20);
        bars.get(1).setBarValue(200);
        assertEquals(20, editor.noiseBg.getNumberToRepeat());
        assertEquals(200, editor.noiseBg.getEffectAlpha());
        Bitmap noise = render(editor.noiseBg);
        // Neighbouring pixels differ, which shows real noise, and each pixel carries the chosen
        // alpha of 200.
        assertNotEquals(noise.getPixel(1, 1), noise.getPixel(2, 1));
        assertEquals(200, Color.alpha(noise.getPixel(1, 1)));

        // Switching off the panel's first toggle hides the noise layer.
        find(panel.controlsLayout, ToggleRow.class).get(0).toggleSwitch.setChecked(false);
        assertEquals(View.GONE, editor.noiseBg.getVisibility());
    }

    @Test
    public void stripesPanelDrawsTheChosenNumberOfStripes() throws Exception {
        BrochureMainActivity editor = EditorBackgroundTest.editor();
        OptionExpandFragment panel = open(editor, false, 41);
        assertEquals(View.VISIBLE, editor.stripesBg.getVisibility());
        List<BarControl> bars = find(panel.controlsLayout, BarControl.class);
        bars.get(0).setBarValue(4);
        // Full opacity, 255, makes the stripes solid black.
        bars.get(1).setBarValue(255);
        press(panel.doneButton);
        Bitmap stripes = render(editor.stripesBg);
        // Four stripes split the width into equal periods, each dark in its first part and clear
        // in its second. With a 400-pixel width the period is 100, so x 25 is black, x 75 is clear
        // and x 325 is black in the fourth stripe.
        int period = stripes.getWidth() / 4;
        int y = stripes.getHeight() / 2;
        assertEquals(Color.BLACK, stripes.getPixel(period / 4, y));
        assertEquals(0, Color.alpha(stripes.getPixel(period * 3 / 4, y)));
        assertEquals(Color.BLACK, stripes.getPixel(period * 3 + period / 4, y));
    }

    @Test
    public void vignettePanelSetsItsColourAndOpacity() throws Exception {
        BrochureMainActivity editor = EditorBackgroundTest.editor();
        OptionExpandFragment panel = open(editor, false, 42);
        assertEquals(View.VISIBLE, editor.vignetteBg.getVisibility());
        press(find(panel.controlsLayout, ColorSwatchView.class).get(0));
        pickColor(0xFFFF0000);
        find(panel.controlsLayout, BarControl.class).get(0).setBarValue(255);
        // The picked colour and the 255 opacity both reach the vignette view before it is
        // rendered.
        assertEquals(0xFFFF0000, editor.vignetteBg.getVignetteColor());
        Bitmap vignette = render(editor.vignetteBg);
        // red in the corner, near full opacity (the corner is the gradient's end)
        assertEquals(0xFF0000, vignette.getPixel(0, 0) & 0xFFFFFF);
        assertTrue(Color.alpha(vignette.getPixel(0, 0)) > 240);
        // The vignette's centre is fully transparent, so the page shows through there.
        assertEquals(0, Color.alpha(vignette.getPixel(vignette.getWidth() / 2, vignette.getHeight() / 2)));
    }

    @Test
    public void adjustmentSlidersFilterTheBackground() throws Exception {
        BrochureMainActivity editor = EditorBackgroundTest.editor();
        // Each of the four adjustment panels is opened, set to 40 and closed with done; the
        // getters below then read 40 each.
        int[] ids = {53, 54, 55, 56};
        for (int id : ids) {
            OptionExpandFragment panel = open(editor, false, id);
            find(panel.controlsLayout, BarControl.class).get(0).setBarValue(40);
            press(panel.doneButton);
        }
        assertEquals(40, editor.backgroundHolder.getBrightness());
        assertEquals(40, editor.backgroundHolder.getContrast());
        assertEquals(40, editor.backgroundHolder.getHue());
        assertEquals(40, editor.backgroundHolder.getSaturation());
        // blue, brighter and turned, is no longer pure blue
        Bitmap page = render(editor.backgroundHolder);
        assertNotEquals(0xFF0000FF, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
    }

    @Test
    public void cancelPutsTheBackgroundAndItsEffectsBack() throws Exception {
        BrochureMainActivity editor = EditorBackgroundTest.editor();
        OptionExpandFragment panel = open(editor, true, 43);
        press(panel.rootView.findViewById(R.id.addColor));
        // Cancel undoes the stop that was added and the panel's switch to type 2, bringing back
        // the solid blue and the two-stop gradient.
        press(panel.cancelButton);
        assertEquals(1, editor.backgroundSpec.type);
        assertEquals(0xFF0000FF, editor.backgroundSpec.color);
        assertEquals(2, editor.backgroundSpec.gradient.colors.length);

        panel = open(editor, false, 40);
        find(panel.controlsLayout, BarControl.class).get(0).setBarValue(30);
        press(panel.cancelButton);
        // Cancel turns the noise back off and restores the repeat count to 7, its value before the
        // panel opened.
        assertEquals(View.GONE, editor.noiseBg.getVisibility());
        assertEquals(7, editor.noiseBg.getNumberToRepeat());
    }
}
