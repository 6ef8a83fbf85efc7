/*
 * Robolectric tests of how the app starts: where the splash screen goes next, the category home
 * screen with its paged tabs and template grid, its no-data state and retry, and restoring or
 * skipping old data. Each test starts its own TemplateServer and points the brochure.api.url
 * system property at it. It also clears ApiClientProvider.instance so no client from an earlier
 * test is kept, and tearDown stops the server. Every wait goes through settle, which runs the main
 * looper until a condition holds.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.billing.pro.ProPreferences;
import app.brochure.ApiClientProvider;
import app.brochure.MediaStorageUtils;
import com.google.nativetemplates.utils.BaseApplication;
import templateserver.TemplateServer;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuredesign.brochuredesignmaker.ShapeToolsTest;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
    private TemplateServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TemplateServer.start();
        System.setProperty("brochure.api.url", server.apiUrl());
        ApiClientProvider.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper, with real time for the server's replies, until the check holds. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 50 rounds, each moving the looper clock 200 ms and sleeping 20 ms, so about 10 s
        // of looper time and 1 s of real time. On timeout it returns quietly, and the assertion
        // after it is what fails.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    @Test
    public void launcherReachesHomeUnpaidWithoutAnAd() throws Exception {
        Robolectric.buildActivity(BrochureSplashScreenActivity.class).setup();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        settle(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BrochureCategoryMainActivity.class.getName(), next.getComponent().getClassName());
        // Nothing has stored a Pro purchase, so the home screen is reached unpaid.
        assertFalse(new ProPreferences(app).isRemoveAd());
        // The ads classes under stubs fail every load with no fill, so no app-open ad is held.
        assertNull(BaseApplication.appOpenAdManager.loadedAd);
    }

    /** Swipes a tab strip to its end; Robolectric draws no frame, so the test reports the scroll as a frame would. */
    static void swipeToEnd(HorizontalScrollView strip) {
        ShapeToolsTest.drag(strip, 300, 20, 250, 20, 10, 20);
        // dispatchOnScrollChanged is a hidden ViewTreeObserver method, so it is reached by
        // reflection; it calls the registered OnScrollChangedListeners.
        ReflectionHelpers.callInstanceMethod(strip.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsCategoriesTemplatesAndTheNextPage() throws Exception {
        BrochureCategoryMainActivity home = Robolectric.buildActivity(BrochureCategoryMainActivity.class).setup().get();
        // The first page of the reply gives two categories, Business first, and the first
        // category's grid holds three templates.
        settle(() -> home.binding.tabLayout.getTabCount() == 2);
        assertEquals("Business", home.binding.tabLayout.getTabAt(0).getText().toString());
        settle(() -> ((RecyclerView) home.findViewById(R.id.templateList)) != null);
        RecyclerView grid = home.findViewById(R.id.templateList);
        assertEquals(3, grid.getAdapter().getItemCount());

        // One scroll report, with the strip not yet wider than the screen, asks for page 2: tabs
        // go from 2 to 4 and currentPage to 2.
        ReflectionHelpers.callInstanceMethod(home.binding.templateScroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        settle(() -> home.binding.tabLayout.getTabCount() == 4);
        assertEquals("Real Estate", home.binding.tabLayout.getTabAt(3).getText().toString());
        assertEquals(2, home.currentPage);
        // the strip, now wider than the screen (real text widths), swiped to its end loads the last page
        swipeToEnd(home.binding.templateScroll);
        // Page 3 adds one category, taking the tabs from 4 to 5, and currentPage becomes 3.
        settle(() -> home.binding.tabLayout.getTabCount() == 5);
        assertEquals(3, home.currentPage);
        // the last page is loaded: scrolling on asks for nothing more
        ReflectionHelpers.callInstanceMethod(home.binding.templateScroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(3, home.currentPage);
        // a tab turns the pager to its category, and the pager selects its tab
        home.binding.tabLayout.getTabAt(3).select();
        // selectedIndex follows the tab as well as the pager item.
        assertEquals(3, home.binding.viewPager.getCurrentItem());
        assertEquals(3, home.selectedIndex);
        // smoothScroll false turns the page at once, so the tab selection can be checked with no
        // looper run.
        home.binding.viewPager.setCurrentItem(1, false);
        assertEquals(1, home.binding.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void homeShowsNoDataWhenTheServerFails() throws Exception {
        // Set before the activity is built, so the very first category request fails.
        server.failing = true;
        BrochureCategoryMainActivity home = Robolectric.buildActivity(BrochureCategoryMainActivity.class).setup().get();
        settle(() -> home.binding.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.binding.noDataLayout.getVisibility());
        assertEquals(0, home.binding.tabLayout.getTabCount());

        server.failing = false;
        // After the server recovers, retry loads the first page again and gives the same two tabs
        // as a normal start.
        home.binding.retryButton.performClick();
        settle(() -> home.binding.tabLayout.getTabCount() == 2);
        assertEquals(2, home.binding.tabLayout.getTabCount());
    }

    /** Old files in the external media folder, where an earlier version of the app kept them. */
    private File oldFile() throws Exception {
        // Registers an external storage directory with Robolectric so the app sees an external
        // volume to read old files from.
        ShadowEnvironment.addExternalDir("/storage/emulated/0");
        // The same relative path is what the restore test expects to find under getFilesDir.
        File old = new File(MediaStorageUtils.getExternalMediaDir(app), "Project Save/old/data.qc");
        old.getParentFile().mkdirs();
        // Any content will do; the tests only check where the file exists.
        Files.write(old.toPath(), "{}".getBytes());
        return old;
    }

    @Test
    public void restoreCopiesOldDataAndSetsBackupDone() throws Exception {
        File old = oldFile();
        try {
            // With the old file present, the splash screen leads to OldDataBackupActivity instead
            // of the home screen.
            Robolectric.buildActivity(BrochureSplashScreenActivity.class).setup();
            settle(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(OldDataBackupActivity.class.getName(), next.getComponent().getClassName());

            // Built from the splash screen's own intent, so it gets whatever extras the splash
            // screen passed.
            OldDataBackupActivity backup = Robolectric.buildActivity(OldDataBackupActivity.class, next).setup().get();
            backup.restoreText.performClick();
            settle(() -> shadowOf(app).peekNextStartedActivity() != null);
            // Restoring copies the file to the same relative path under internal storage, records
            // backup_done and then opens BrochureInfoActivity.
            assertTrue(new File(app.getFilesDir(), "Project Save/old/data.qc").exists());
            assertTrue(backup.prefs.getBoolean("backup_done", false));
            assertEquals(BrochureInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Removes the external media folder so its old file does not reach other tests.
            BrochureMainActivity.deleteRecursive(MediaStorageUtils.getExternalMediaDir(app));
        }
    }

    @Test
    public void skipLeavesOldDataAndGoesOn() throws Exception {
        File old = oldFile();
        try {
            // Built without the splash screen's intent.
            OldDataBackupActivity backup = Robolectric.buildActivity(OldDataBackupActivity.class).setup().get();
            backup.skipText.performClick();
            // Skipping asks for confirmation in a dialog, and its positive button confirms.
            ShadowDialog.getLatestDialog().findViewById(R.id.txt_com_positive).performClick();
            // Skipping copies nothing and leaves the external file in place, but it still records
            // backup_done and moves on.
            assertTrue(old.exists());
            assertFalse(new File(app.getFilesDir(), "Project Save/old/data.qc").exists());
            assertTrue(backup.prefs.getBoolean("backup_done", false));
            assertEquals(BrochureInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            BrochureMainActivity.deleteRecursive(MediaStorageUtils.getExternalMediaDir(app));
        }
    }
}
