/*
 * Opens each text option panel, an OptionExpandFragment tagged "option_expand", through
 * TextJobsTest's helpers and works its controls the way a user would. It then checks the current
 * text, mostly through the Bundle from toBundle after Done. Controls are picked by their kind and
 * their order among the panel's controlsLayout children. Segmented selectors get a touch down and
 * up at a segment's centre. Native graphics make the text layout, the paint alpha and the line
 * counts real.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.brochure.widgets.BarControl;
import app.brochure.widgets.ColorControl;
import app.brochure.widgets.ToggleRow;
import app.text.BrochureText;
import welvilia.brochuredesign.brochuredesignmaker.controls.BrochureSegmentedSelector;
import welvilia.brochuredesign.brochuredesignmaker.controls.OptionExpandFragment;

/** The text panels, each opened from the text tab's button on a selected text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextOptionsTest {
    BrochureMainActivity editor;

    /** Adds a text, then opens the option with the given id from its button. */
    OptionExpandFragment open(int option) throws Exception {
        editor = TextJobsTest.editor(1, option);
        return panel();
    }

    OptionExpandFragment panel() {
        // Returns null once the panel has closed, which done and the cancel test both check.
        return (OptionExpandFragment) editor.getSupportFragmentManager().findFragmentByTag("option_expand");
    }

    BrochureText text() {
        return editor.pageView.getCurrentText();
    }

    /** Done, then the text's saved state. */
    Bundle done(OptionExpandFragment panel) {
        // Idling after Done lets the fragment's removal run before panel() is checked for null.
        panel.doneButton.performClick();
        TextJobsTest.idle();
        assertNull(panel());
        return text().toBundle();
    }

    /** The n-th control of the given kind in the panel. */
    static <T extends View> T control(OptionExpandFragment panel, Class<T> kind, int n) {
        // Only the direct children of controlsLayout are searched. n counts matches of the kind
        // from 0, so n = 1 returns the second one. Because && short-circuits, n is only
        // decremented when the kind matches.
        for (int i = 0; i < panel.controlsLayout.getChildCount(); i++) {
            View child = panel.controlsLayout.getChildAt(i);
            if (kind.isInstance(child) && n-- == 0) return kind.cast(child);
        }
        // The error is thrown when fewer than n + 1 children of the kind exist.
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** Taps the segment as a finger does. */
    static void tapSegment(BrochureSegmentedSelector selector, int index) {
        // Segments are taken to share the bounds equally, and x is the centre of the chosen one.
        // For example, with bounds 0..300 and 3 segments, index 2 gives 0 + 2.5 × 300 / 3 = 250.
        float x = selector.bounds.left + (index + 0.5f) * selector.bounds.width() / selector.segments.size();
        float y = selector.bounds.centerY();
        long t = SystemClock.uptimeMillis();
        // Both events use the same time and the same point, which makes a tap with no movement.
        selector.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        selector.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void sizeSliderSizesTheText() throws Exception {
        OptionExpandFragment panel = open(OptionExpandFragment.TEXT_SIZE);
        int height = text().viewHeight;
        control(panel, BarControl.class, 0).setBarValue(60);
        assertEquals(60f, done(panel).getFloat("textSize"), 0f);
        // Raising the size to 60 also makes the text's viewHeight grow.
        assertTrue(text().viewHeight > height);
    }

    @Test
    public void alignSegmentAndJustify() throws Exception {
        OptionExpandFragment panel = open(OptionExpandFragment.TEXT_ALIGN);
        tapSegment(control(panel, BrochureSegmentedSelector.class, 0), 2);
        control(panel, ToggleRow.class, 0).toggleSwitch.performClick();
        Bundle state = done(panel);
        // Segment 2 saves Gravity.RIGHT, and the toggle saves justify as on.
        assertEquals(Gravity.RIGHT, state.getInt("textAlign"));
        assertTrue(state.getBoolean("textJustify"));
    }

    @Test
    public void opacityWithItsShadow() throws Exception {
        OptionExpandFragment panel = open(OptionExpandFragment.TEXT_OPACITY);
        control(panel, BarControl.class, 0).setBarValue(40);
        control(panel, ToggleRow.class, 0).toggleSwitch.performClick();
        Bundle state = done(panel);
        assertEquals(40, state.getInt("textOpacity"));
        assertTrue(state.getBoolean("textOpacityShadow"));
        // The paint alpha follows the opacity percentage in integer arithmetic: 255 × 40 / 100 =
        // 102.
        assertEquals(255 * 40 / 100, text().textPaint.getAlpha());
    }

    @Test
    public void styleOnAndItalic() throws Exception {
        OptionExpandFragment panel = open(OptionExpandFragment.TEXT_STYLE);
        control(panel, ToggleRow.class, 0).toggleSwitch.performClick();
        tapSegment(control(panel, BrochureSegmentedSelector.class, 0), 1);
        Bundle state = done(panel);
        assertTrue(state.getBoolean("textStyleEnabled"));
        // Turning the toggle on and choosing segment 1 saves Typeface.ITALIC as the style value.
        assertEquals(Typeface.ITALIC, state.getInt("textStyleValue"));
    }

    @Test
    public void shadowWithBlurOffsetsAndColour() throws Exception {
        OptionExpandFragment panel = open(OptionExpandFragment.TEXT_SHADOW);
        control(panel, ToggleRow.class, 0).toggleSwitch.performClick();
        // Bars 0, 1 and 2 are the blur radius, dx and dy, as the saved keys below show; dy takes a
        // negative value.
        control(panel, BarControl.class, 0).setBarValue(5);
        control(panel, BarControl.class, 1).setBarValue(3);
        control(panel, BarControl.class, 2).setBarValue(-4);
        control(panel, ColorControl.class, 0).performClick();
        // The colour control opens a ColorPickerDialog2 as the latest dialog, and its positive
        // button sets red before Done.
        ColorPickerDialog2 picker = (ColorPickerDialog2) ShadowDialog.getLatestDialog();
        picker.colorPicker.setColorAndAlpha(Color.RED, 255);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Bundle state = done(panel);
        assertTrue(state.getBoolean("textShadowEnabled"));
        assertEquals(5f, state.getFloat("textShadowRadius"), 0f);
        assertEquals(3, state.getInt("textShadowDx"));
        assertEquals(-4, state.getInt("textShadowDy"));
        assertEquals(Color.RED, state.getInt("textShadowColor"));
    }

    @Test
    public void rotationTurnsTheText() throws Exception {
        OptionExpandFragment panel = open(OptionExpandFragment.TEXT_ROTATION);
        control(panel, BarControl.class, 0).setBarValue(-45);
        assertEquals(-45f, done(panel).getFloat("textRotation"), 0f);
        // The saved rotation is also applied as the view's own rotation.
        assertEquals(-45f, text().getRotation(), 0f);
    }

    @Test
    public void widthWrapsTheText() throws Exception {
        editor = TextJobsTest.editor(1);
        // The content is replaced before the panel opens, so both line counts are taken on the
        // same longer string.
        text().updateText(-1, "a long line of words to wrap", false);
        int lines = text().layout.getLineCount();
        TextJobsTest.tap(editor, OptionExpandFragment.TEXT_WIDTH);
        OptionExpandFragment panel = panel();
        control(panel, BarControl.class, 0).setBarValue(100);
        // A maximum width of 100 is saved and wraps the line onto more lines than before.
        assertEquals(100, done(panel).getInt("textMaxWidth"));
        assertTrue(text().layout.getLineCount() > lines);
    }

    @Test
    public void cancelPutsTheTextBack() throws Exception {
        OptionExpandFragment panel = open(OptionExpandFragment.TEXT_SIZE);
        control(panel, BarControl.class, 0).setBarValue(80);
        // The bar applies while the panel is still open: the size is already 80.
        assertEquals(80f, text().getTextSize(), 0f);
        panel.cancelButton.performClick();
        TextJobsTest.idle();
        assertNull(panel());
        // Cancel brings back 30, the size the new text had when the panel opened.
        assertEquals(30f, text().getTextSize(), 0f);
    }

    @Test
    public void linkTakesThePickedTypesPrefixAndTheEntry() throws Exception {
        OptionExpandFragment panel = open(OptionExpandFragment.TEXT_LINK);
        View type = panel.controlsLayout.findViewById(R.id.text_link_type);
        TextView preview = panel.controlsLayout.findViewById(R.id.text_link_preview);
        assertEquals("https://", preview.getText().toString());
        type.performClick();
        // The popup shows after the keyboard has had time to hide.
        TextJobsTest.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Choosing the mail icon closes the popup, labels the type "Mail" and changes the preview
        // prefix to "mailto:".
        popup.getContentView().findViewById(R.id.img_mail).performClick();
        assertFalse(popup.isShowing());
        assertEquals("Mail", ((TextView) type).getText().toString());
        assertEquals("mailto:", preview.getText().toString());
        ((EditText) panel.controlsLayout.findViewById(R.id.text_link_input)).append("me@example.com");
        // The saved link is the prefix followed by the typed entry.
        assertEquals("mailto:me@example.com", done(panel).getString("textLink"));

        // Opened again, the type and the entry come back; emptying the entry clears the link.
        TextJobsTest.tap(editor, OptionExpandFragment.TEXT_LINK);
        EditText input = panel().controlsLayout.findViewById(R.id.text_link_input);
        // When the panel opens again, the entry shows without its prefix.
        assertEquals("me@example.com", input.getText().toString());
        input.setText("");
        // An emptied entry saves an empty link, not the bare prefix.
        assertEquals("", done(panel()).getString("textLink"));
    }
}
