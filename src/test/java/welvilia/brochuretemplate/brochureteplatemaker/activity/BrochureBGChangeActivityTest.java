/*
 * Exercises the background and sticker catalogue screen against a local TemplateServer, started
 * once for the class and reached through the brochure.api.url system property. Before each test
 * the server is set to answer normally, and ApiClientProvider's cached instance is cleared so that
 * the next client is built afresh. open passes a category and a 600x800 size. waitFor polls while
 * draining the main looper, since replies come back asynchronously. page and grid reach the first
 * category's fragment and its item grid. The tests cover the first page of categories and items,
 * paging by drag and by swiping the tab strip, the failure state with retry, and pro versus free
 * items.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

import app.brochure.ApiClientProvider;
import app.strings.StringDecryptor;
import fragment.BrochureCategoryFragment;
import templateserver.TemplateServer;
import welvilia.brochuredesign.brochuredesignmaker.R;
import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

/**
 * The background and sticker catalogue against the template server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrochureBGChangeActivityTest {
    /**
     * Static so that one server serves every test in the class; it lives from startServer to
     * stopServer.
     */
    private static TemplateServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TemplateServer.start();
        // Set before any client is built, so the screens send their requests to this server.
        System.setProperty("brochure.api.url", server.apiUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshClient() {
        // Resets what an earlier test may have changed: the failing flag, and the cached client,
        // so a new client is made for this test.
        server.failing = false;
        ApiClientProvider.instance = null;
    }

    private static BrochureBGChangeActivity open(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrochureBGChangeActivity.class);
        intent.putExtra("category", category);
        intent.putExtra("width", 600);
        intent.putExtra("height", 800);
        return Robolectric.buildActivity(BrochureBGChangeActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms (about five seconds), each one draining the main looper so
        // that posted callbacks run; the final assert turns a timeout into a test failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static BrochureCategoryFragment page(BrochureBGChangeActivity activity) throws InterruptedException {
        // The first category's fragment is looked up by the tag f0, so the test waits until it has
        // been attached.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f0");
        return (BrochureCategoryFragment) fragment;
    }

    private static RecyclerView grid(BrochureCategoryFragment page) {
        return page.getView().findViewById(R.id.rv_category_data);
    }

    @Test
    public void backgroundCatalogueShowsTheFirstPageOfCategoriesAndOfTheFirstCategory() throws Exception {
        // The page compares the category with a hidden string; the stand-in decoder gives it as a
        // token, so the token stands for "background" here, as the server's message tokens do.
        BrochureBGChangeActivity activity = open(StringDecryptor.decodeString(7268800829415530549L));
        // The server's category reply gives two tabs, the first named Nature, and a total of 2
        // pages of categories.
        waitFor(() -> activity.binding.tabLayout.getTabCount() == 2);
        assertEquals("Nature", activity.binding.tabLayout.getTabAt(0).getText().toString());
        assertEquals(2, activity.backgroundModel.getTotalpage());

        BrochureCategoryFragment page = page(activity);
        // Waiting for both the adapter and two laid-out grid children ensures the first category's
        // items are bound before their ids are read.
        waitFor(() -> page.backgroundAdapter != null && grid(page).getChildCount() == 2);
        assertEquals("n1", page.backgroundItems.get(0).getId());
        assertEquals(2, page.backgroundModel.getTotalpage());
    }

    @Test
    public void aDragToTheEndOfAStickerPageLoadsItsNextPage() throws Exception {
        BrochureBGChangeActivity activity = open("sticker");
        BrochureCategoryFragment page = page(activity);
        // Six stickers are the first page, and a total of 2 pages means one more can be loaded.
        waitFor(() -> page.stickerAdapter != null && page.stickerItems.size() == 6);
        assertEquals(2, page.stickerModel.getTotalpage());

        RecyclerView grid = grid(page);
        // A down, a 150 px upward move and an up near the grid's bottom scroll it toward its end;
        // that loads page 2, so the list grows from 6 to 7 and currentPage becomes 2.
        long now = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f;
        float y = grid.getHeight() - 10f;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - 150, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y - 150, 0));
        waitFor(() -> page.stickerItems.size() == 7);
        assertEquals(2, page.currentPage);
        assertEquals(7, page.stickerAdapter.getItemCount());
    }

    @Test
    public void aFailedLoadShowsTheNoDataStateAndRetryLoadsAgain() throws Exception {
        // While failing is set, requests fail, so the screen shows the no-data layout, hides the
        // shimmer and has no tabs.
        server.failing = true;
        BrochureBGChangeActivity activity = open("sticker");
        waitFor(() -> activity.binding.noDataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.binding.shimmerLayout.getVisibility());
        assertEquals(0, activity.binding.tabLayout.getTabCount());

        server.failing = false;
        // With the flag cleared, retry loads the categories again: four tabs appear and the
        // no-data layout is hidden.
        activity.binding.retryButton.performClick();
        waitFor(() -> activity.binding.tabLayout.getTabCount() == 4);
        assertEquals(View.GONE, activity.binding.noDataLayout.getVisibility());
        // The first category's page loads on; its reply is awaited so that it lands in this test.
        BrochureCategoryFragment page = page(activity);
        waitFor(() -> page.stickerAdapter != null && page.stickerItems.size() == 6);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void swipingTheCategoryStripToItsEndLoadsTheNextPageOfCategories() throws Exception {
        BrochureBGChangeActivity activity = open("sticker");
        // four tabs in real text widths are wider than the screen
        waitFor(() -> activity.binding.tabLayout.getTabCount() == 4);
        // Scrolling the tab strip's scroll view to its end requests the next page of categories,
        // giving a fifth tab and pageNumber 2.
        StartAndHomeTest.swipeToEnd(activity.binding.scrollView);
        waitFor(() -> activity.binding.tabLayout.getTabCount() == 5);
        assertEquals(2, activity.pageNumber);
    }

    @Test
    public void aProItemGoesToTheProScreenWhileUnpaidAndAFreeOneIsPicked() throws Exception {
        BrochureBGChangeActivity activity = open("sticker");
        BrochureCategoryFragment page = page(activity);
        RecyclerView grid = grid(page);
        waitFor(() -> grid.getChildCount() >= 2);

        // Position 0 holds a pro item: tapping it while unpaid opens the pro screen and leaves
        // stickerUrl unset.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivTemplateThumbnail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrochureProActivity.class.getName(), next.getComponent().getClassName());
        assertNull(activity.stickerUrl);

        // Position 1 holds a free item: nothing is started, and the pick is stored as position 1,
        // id s2 and a URL made of the server's base URL plus files/stickers/s2.png.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivTemplateThumbnail).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, activity.stickerPosition);
        assertEquals("s2", activity.stickerId);
        assertEquals(server.baseUrl() + "files/stickers/s2.png", activity.stickerUrl);
    }
}
