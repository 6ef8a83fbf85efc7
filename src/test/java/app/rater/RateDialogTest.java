/*
 * Robolectric tests of the RateDialog built by RatingDialogFactory, whose state lives in the
 * app_rater preferences. As the tests use it, show(activity, true) is a launch prompt that the
 * throttles apply to, and show(activity, false) shows the dialog regardless. The tests cover these
 * paths: a high rating falls back to the store page once the in-app review has failed, and a low
 * rating switches to the feedback view. They also check that later skips four launch prompts, that
 * never stops launch prompts only, that launch prompts appear at most once a day and stop at a
 * rate count of three, and that back closes the dialog.
 */
package app.rater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.brochure.RatingDialogFactory;
import welvilia.brochuredesign.brochuredesignmaker.R;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private AppCompatActivity activity;
    private RateDialog rateDialog;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        rateDialog = RatingDialogFactory.createRatingDialog(activity);
        // The review request fails here (no Play Store), so its failure listener runs.
        ShadowLooper.idleMainLooper();
        // Mode 0 is MODE_PRIVATE; this is the same file the dialog reads and writes.
        prefs = activity.getSharedPreferences("app_rater", 0);
    }

    /**
     * Idling first lets layout finish, so the star children have real positions. A down and an up
     * event one pixel inside the chosen star's left edge select that star; pick(5) touches child
     * 4.
     */
    private void pick(int stars) {
        ShadowLooper.idleMainLooper();
        float x = rateDialog.ratingBar.getChildAt(stars - 1).getLeft() + 1;
        rateDialog.ratingBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        rateDialog.ratingBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void highRatingOpensStorePageAfterFailedReview() {
        assertTrue(rateDialog.show(activity, true));
        pick(5);
        assertEquals(5f, rateDialog.rating, 0f);
        rateDialog.rateButton.performClick();

        // The review request failed in setUp, so reviewInfo is null and rate falls back to opening
        // the store page.
        assertNull(rateDialog.reviewInfo);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), intent.getDataString());
        assertFalse(rateDialog.dialog.isShowing());
    }

    @Test
    public void lowRatingShowsFeedbackAndCloseResets() {
        rateDialog.show(activity, true);
        pick(2);
        rateDialog.rateButton.performClick();

        assertTrue(rateDialog.dialog.isShowing());
        assertEquals(View.VISIBLE, rateDialog.feedbackView.getVisibility());
        assertEquals(View.GONE, rateDialog.ratingViewLayout.getVisibility());
        assertEquals(View.VISIBLE, rateDialog.closeLayout.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        rateDialog.closeButton.performClick();
        assertFalse(rateDialog.dialog.isShowing());
        assertEquals(View.GONE, rateDialog.feedbackView.getVisibility());
        assertEquals(View.VISIBLE, rateDialog.ratingViewLayout.getVisibility());
        assertEquals(View.GONE, rateDialog.closeLayout.getVisibility());
        // After close the dialog is back in its rating layout and flagged to be shown again.
        assertTrue(rateDialog.replayEnabled);
    }

    @Test
    public void laterSkipsFourLaunchPromptsThenShows() {
        rateDialog.show(activity, false);
        rateDialog.laterButton.performClick();
        // A later click on a non-launch show doesn't set later_click.
        assertFalse(prefs.getBoolean("later_click", false));

        rateDialog.show(activity, true);
        rateDialog.laterButton.performClick();
        assertTrue(prefs.getBoolean("later_click", false));
        assertFalse(rateDialog.dialog.isShowing());
        // A day has passed.
        prefs.edit().putLong("launch_date_time", 0L).commit();
        // Each launch call is refused while later_count rises to 2, 3 and 4. The fourth refusal
        // resets it to 1 and clears later_click, so the next launch call shows the dialog.
        for (int i = 2; i <= 5; i++) {
            assertFalse(rateDialog.show(activity, true));
            assertEquals(i == 5 ? 1 : i, prefs.getInt("later_count", 0));
        }
        assertFalse(prefs.getBoolean("later_click", true));
        assertTrue(rateDialog.show(activity, true));
    }

    @Test
    public void neverStopsOnlyLaunchPrompts() {
        rateDialog.show(activity, true);
        assertEquals(View.VISIBLE, rateDialog.neverButton.getVisibility());
        rateDialog.neverButton.performClick();
        assertTrue(prefs.getBoolean("never_show", false));
        assertFalse(rateDialog.dialog.isShowing());

        // The date is cleared so that only never_show can block the next launch prompt.
        prefs.edit().putLong("launch_date_time", 0L).commit();
        assertFalse(rateDialog.show(activity, true));
        assertTrue(rateDialog.show(activity, false));
        assertEquals(View.GONE, rateDialog.neverButton.getVisibility());
    }

    @Test
    public void launchPromptsShowOnceADayAndStopAfterThreeRatings() {
        assertTrue(rateDialog.show(activity, true));
        // Showing a launch prompt stamps launch_date_time with the current time.
        assertTrue(prefs.getLong("launch_date_time", 0L) > 0L);
        rateDialog.closeButton.performClick();
        // The same day a second launch prompt is refused, yet a manual show still works.
        assertFalse(rateDialog.show(activity, true));
        assertTrue(rateDialog.show(activity, false));
        rateDialog.closeButton.performClick();

        // With the date cleared, a rate_count of 3 on its own is enough to refuse the prompt.
        prefs.edit().putLong("launch_date_time", 0L).putInt("rate_count", 3).commit();
        assertFalse(rateDialog.show(activity, true));
    }

    @Test
    public void backKeyClosesTheDialog() {
        rateDialog.show(activity, true);
        // The back key is sent as a key-up event, which is enough to dismiss the dialog.
        rateDialog.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(rateDialog.dialog.isShowing());
    }
}
