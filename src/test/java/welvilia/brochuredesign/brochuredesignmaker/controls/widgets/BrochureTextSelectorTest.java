/*
 * Tests BrochureTextSelector on its own. It checks how stored font ranges and a font set on the
 * selection become TypefaceSpans on its text, and where the selection handles sit after layout.
 * laidOut measures and lays out a selector at exactly 600×300, so its text layout exists without
 * an activity. The handle test instead attaches the selector to a real activity and idles the
 * looper so layout passes run.
 */
package welvilia.brochuredesign.brochuredesignmaker.controls.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import fontranges.ColorSet;
import fontranges.FontRange;
import typefaces.TypefaceHolder;

@RunWith(RobolectricTestRunner.class)
public class BrochureTextSelectorTest {

    private static BrochureTextSelector laidOut(String text) {
        BrochureTextSelector selector = new BrochureTextSelector(RuntimeEnvironment.getApplication());
        selector.setLayoutParams(new ViewGroup.LayoutParams(600, 300));
        // Setting the text also selects all of it, as the first test's selectionEnd shows.
        selector.setSelectableText(text);
        selector.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        selector.layout(0, 0, 600, 300);
        return selector;
    }

    @Test
    public void fontGoesOnTheSelectionAndStoredRangesAreClampedToTheText() {
        BrochureTextSelector selector = laidOut("Hello world");
        // selectionEnd starts at the length of the text, 11 for "Hello world".
        assertEquals(11, selector.selectionEnd);
        ColorSet fonts = new ColorSet();
        // The range 6..40 runs past the 11-character text, and 20..30 lies wholly beyond it.
        fonts.add(new FontRange(6, 40, new TypefaceHolder(Typeface.SERIF, "serif")));
        fonts.add(new FontRange(20, 30, new TypefaceHolder(Typeface.SERIF, "serif")));
        selector.setFonts(fonts);
        selector.selectionStart = 0;
        selector.selectionEnd = 5;
        // The font file does not exist, yet afterwards a span covers the selection 0..5.
        selector.setFontToSelected("missing.ttf");

        Spanned text = (Spanned) selector.getText();
        Set<String> spans = new HashSet<>();
        for (TypefaceSpan span : text.getSpans(0, text.length(), TypefaceSpan.class)) {
            spans.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
        }
        // 6..40 is cut to the text's end; 20..30 starts past it and is left out.
        assertEquals(new HashSet<>(Arrays.asList("6-11", "0-5")), spans);
    }

    @Test
    public void handlesFollowTheSelectionEndsAfterLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrochureTextSelector selector = new BrochureTextSelector(activity);
        activity.setContentView(selector);
        selector.setSelectableText("Hello world");
        ShadowLooper.idleMainLooper();
        selector.selectionStart = 2;
        selector.selectionEnd = 7;
        // Spans are rebuilt for the new selection 2..7, then the looper is idled so the handles
        // are placed after layout.
        selector.reapplySpans();
        ShadowLooper.idleMainLooper();
        // The start handle's x is at offset 7 and the end handle's x at offset 2, so the handles
        // sit at the opposite ends of the selection from their names.
        assertEquals(selector.getLayout().getPrimaryHorizontal(7), selector.startHandlePos.x, 0.01f);
        assertEquals(selector.getLayout().getPrimaryHorizontal(2), selector.endHandlePos.x, 0.01f);
        // The start handle's y is greater than 0, below the top edge of the view.
        assertTrue(selector.startHandlePos.y > 0);
    }
}
