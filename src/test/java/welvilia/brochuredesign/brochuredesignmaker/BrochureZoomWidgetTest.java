/*
 * Checks the zoom widget's steps: zooming out at factor 1 stays at 1, one step in scales the child
 * to 1.25 and shows the button's zoom view, and reset brings both the scale and the factor back to
 * 1.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welvilia.brochuredesign.brochuredesignmaker.controls.widgets.BrochureZoomButton;

@RunWith(RobolectricTestRunner.class)
public class BrochureZoomWidgetTest {

    @Test
    public void stepsScaleThePageAndTheResetButtonFollows() {
        Context context = RuntimeEnvironment.getApplication();
        BrochureZoomWidget widget = new BrochureZoomWidget(context, null);
        BrochureZoomButton button = new BrochureZoomButton(context, null);
        View page = new View(context);
        widget.addView(page);
        // The widget scales only the child set here and reports changes to the button set as its
        // listener.
        widget.setChild(page);
        widget.setNotifyOnChange(button);

        // Zoom out at factor 1 leaves the factor at 1, so 1 acts as the lower bound.
        widget.zoomStep(false);
        assertEquals(1f, widget.getZoomFactor(), 0f);
        widget.zoomStep(true);
        assertEquals(1.25f, page.getScaleX(), 0f);
        assertEquals(View.VISIBLE, button.zoomView.getVisibility());

        widget.reset(false);
        assertEquals(1f, page.getScaleX(), 0f);
        assertEquals(1f, widget.getZoomFactor(), 0f);
    }
}
