/*
 * Robolectric tests of ProportionDialog opened for a 1920 by 1080 size. The first checks that a
 * free preset scales both sides while keeping the ratio, and that apply passes the size to the
 * listener and closes the dialog. The second checks that the large preset opens
 * BrochureProActivity while unpaid, leaves the size unchanged, and that apply with an empty result
 * field sends nothing.
 */
package activity.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

@RunWith(RobolectricTestRunner.class)
public class ProportionDialogTest {
    private AppCompatActivity activity;
    private ProportionDialog dialog;
    /**
     * This stays null until the listener fires, which is how the second test shows that apply did
     * nothing.
     */
    private int[] chosen;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() creates the activity, so the dialog inflates with the
        // app's theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        dialog = new ProportionDialog(activity, 1920, 1080, new ProportionDialog.Listener() {
            @Override
            public void onSizeSelected(int width, int height) {
                chosen = new int[]{width, height};
            }
        });
        dialog.show();
    }

    @Test
    public void presetKeepsRatioAndApplyHandsOnTheSize() {
        dialog.controlView.findViewById(R.id.proportion_medium).performClick();
        assertTrue(dialog.controlView.findViewById(R.id.proportion_medium).isSelected());
        // Worked ratio: 1920 by 1080 is 16:9, and 2048 × 9 / 16 gives 1152, the result field's
        // value.
        assertEquals("2048", dialog.inputField.getText().toString());
        assertEquals("1152", dialog.resultField.getText().toString());
        dialog.applyButton.performClick();
        assertEquals(2048, chosen[0]);
        assertEquals(1152, chosen[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void largeSizesOpenProScreenWhileUnpaid() {
        dialog.controlView.findViewById(R.id.proportion_extra_large).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrochureProActivity.class.getName(), started.getComponent().getClassName());
        // The refused preset is not selected and the width field keeps 1920.
        assertFalse(dialog.controlView.findViewById(R.id.proportion_extra_large).isSelected());
        assertEquals("1920", dialog.inputField.getText().toString());
        // Clearing the result field makes apply a no-op, so chosen is still null afterwards.
        dialog.resultField.setText("");
        dialog.applyButton.performClick();
        assertNull(chosen);
    }
}
