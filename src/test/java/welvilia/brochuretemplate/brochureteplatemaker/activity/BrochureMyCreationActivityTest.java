/*
 * Tests the list of saved brochures: its order by folder modification time, opening one in the
 * preview, select mode with deleting several or selecting all, and the empty state. openWithThree
 * writes three brochure folders with BrochurePreviewActivityTest.saveBrochure and then sets their
 * timestamps one minute apart, so the order does not depend on when they were written. tap idles
 * the main looper before clicking a card's content layout, so the holders have been bound again
 * after any data change. The three folder fields let the tests check which brochures survive a
 * delete.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.brochure.adapter.MyCreationAdapter;
import welvilia.brochuredesign.brochuredesignmaker.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrochureMyCreationActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Folder of each saved brochure, set by openWithThree and named by its timestamp rank.
     */
    private File oldest;
    private File middle;
    private File newest;

    /** Three saved brochures, saved a minute apart, and the screen showing them. */
    private BrochureMyCreationActivity openWithThree() throws Exception {
        oldest = BrochurePreviewActivityTest.saveBrochure(context, "Brochure_1", 2);
        // Names are not in time order (Brochure_2 is newest and Brochure_3 is in the middle), so a
        // list sorted by name would fail the order checks.
        newest = BrochurePreviewActivityTest.saveBrochure(context, "Brochure_2", 1);
        middle = BrochurePreviewActivityTest.saveBrochure(context, "Brochure_3", 1);
        // Timestamps in milliseconds, 60,000 apart, so each folder is one minute newer than the
        // last.
        oldest.setLastModified(1_000_000L);
        middle.setLastModified(1_060_000L);
        newest.setLastModified(1_120_000L);
        return Robolectric.buildActivity(BrochureMyCreationActivity.class).setup().get();
    }

    private static void tap(BrochureMyCreationActivity activity, int position) {
        // A layout pass binds the holders again after a data change.
        shadowOf(Looper.getMainLooper()).idle();
        ((MyCreationAdapter.MyCreationViewHolder) activity.binding.itemList.findViewHolderForAdapterPosition(position))
                .binding.contentLayout.performClick();
    }

    @Test
    public void listsTheSavedBrochuresNewestFirstAndOpensOneInThePreview() throws Exception {
        BrochureMyCreationActivity activity = openWithThree();

        assertEquals(3, activity.adapter.getItemCount());
        // Each path in the list lies two levels below its brochure folder (as in page0/thumb.png),
        // so two getParentFile calls give back the folder.
        assertEquals(newest, new File(activity.paths.get(0)).getParentFile().getParentFile());
        assertEquals(middle, new File(activity.paths.get(1)).getParentFile().getParentFile());
        assertEquals(oldest, new File(activity.paths.get(2)).getParentFile().getParentFile());
        // The description is the empty-state text, hidden when there are brochures.
        assertEquals(View.GONE, activity.binding.description.getVisibility());

        tap(activity, 2);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrochurePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the folder's absolute path, marked as coming from Creation.
        assertEquals(oldest.getAbsolutePath(), preview.getStringExtra("Path"));
        assertEquals("Creation", preview.getStringExtra("from"));
    }

    @Test
    public void deletingTwoSelectedLeavesOneAndCancelDeletesNothing() throws Exception {
        BrochureMyCreationActivity activity = openWithThree();
        activity.binding.selectModeButton.performClick();
        assertEquals(View.VISIBLE, activity.binding.selectionBar.getVisibility());
        // Positions 0 and 2 are the newest and the oldest brochures, so middle is the one left
        // unselected.
        tap(activity, 0);
        tap(activity, 2);
        assertEquals("(2)Selected", activity.binding.selectedCountText.getText().toString());

        activity.findViewById(R.id.deleteSelectedButton).performClick();
        // Cancelling the confirm dialog leaves all three folders on disk.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_com_negative).performClick();
        assertTrue(newest.exists() && middle.exists() && oldest.exists());

        activity.findViewById(R.id.deleteSelectedButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_com_positive).performClick();
        // The delete runs on a background thread and lists the rest on the main looper.
        for (int i = 0; i < 100 && activity.adapter.getItemCount() != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(newest.exists());
        assertFalse(oldest.exists());
        // Only the unselected middle brochure survives, and select mode ends, hiding the selection
        // bar.
        assertTrue(middle.exists());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(View.GONE, activity.binding.selectionBar.getVisibility());
    }

    @Test
    public void aTapJustAfterLeavingSelectModeOpensNothingAndKeepsTheScreen() throws Exception {
        BrochureMyCreationActivity activity = openWithThree();
        activity.binding.selectModeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is taken while still in select mode, so the very same view is clicked after
        // back.
        View card = ((MyCreationAdapter.MyCreationViewHolder) activity.binding.itemList.findViewHolderForAdapterPosition(0)).binding.contentLayout;
        // back leaves select mode; the list has not been laid out again when the tap comes
        activity.onBackPressed();
        card.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void selectAllSelectsEveryBrochure() throws Exception {
        BrochureMyCreationActivity activity = openWithThree();
        activity.binding.selectModeButton.performClick();

        activity.binding.selectAllCheckBox.performClick();
        assertEquals("(3)Selected", activity.binding.selectedCountText.getText().toString());
        // Select all marks all three brochures, both in the count text and in selectedPaths.
        assertEquals(3, activity.selectedPaths.size());
    }

    @Test
    public void withoutSavedBrochuresTheEmptyStateShows() {
        // No brochure is saved here, so the list is empty and the empty-state text shows.
        BrochureMyCreationActivity activity = Robolectric.buildActivity(BrochureMyCreationActivity.class).setup().get();

        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.binding.description.getVisibility());
    }
}
