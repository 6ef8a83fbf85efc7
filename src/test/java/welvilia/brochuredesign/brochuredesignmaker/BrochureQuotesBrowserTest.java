/*
 * Tests the quotes browser activity against a local TemplateServer. The server's API URL reaches
 * the app through the brochure.api.url system property for the whole class. Before each test the
 * server's failing flag is reset and the static retrofit client is cleared, so each browser builds
 * a new client from the current property. The tests cover a quote picked into the editor, the
 * not-found layout after a failed call, and retrying while offline and online.
 */
package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import templateserver.TemplateServer;

/** The quotes browser against the template server stand-in, opened from the editor's text tab. */
@RunWith(RobolectricTestRunner.class)
public class BrochureQuotesBrowserTest {
    /**
     * Started once for the class and shared by every test.
     */
    private static TemplateServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TemplateServer.start();
        // Set before any browser opens, so the client is built against this server.
        System.setProperty("brochure.api.url", server.apiUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so later test classes do not point at the stopped server.
        System.clearProperty("brochure.api.url");
    }

    @Before
    public void freshClient() {
        server.failing = false;
        // retrofit is static and would otherwise carry a client from one test into the next.
        BrochureQuotesBrowser.retrofit = null;
    }

    private static BrochureQuotesBrowser open() {
        return Robolectric.buildActivity(BrochureQuotesBrowser.class, new Intent(RuntimeEnvironment.getApplication(), BrochureQuotesBrowser.class)).setup().get();
    }

    @Test
    public void aQuoteTappedInTheSecondTabBecomesTheEditorsText() throws Exception {
        // TextJobsTest.editor(2) yields an editor that has started the browser; that started
        // intent is reused below to deliver the result back.
        BrochureMainActivity editor = TextJobsTest.editor(2);
        Intent started = shadowOf(editor).getNextStartedActivity();
        BrochureQuotesBrowser browser = Robolectric.buildActivity(BrochureQuotesBrowser.class, started).setup().get();
        // The server's categories give three tabs, with the second one titled Travel.
        PagesTest.await(() -> browser.tabLayout.getTabCount() == 3 && !browser.swipeRefresh.isRefreshing());
        assertEquals("Travel", browser.tabLayout.getTabAt(1).getText().toString());

        browser.tabLayout.getTabAt(1).view.performClick();
        // ViewPager2's first child is its internal RecyclerView, and each page's item view is
        // itself a RecyclerView of quotes.
        RecyclerView pages = (RecyclerView) browser.viewPager.getChildAt(0);
        // Waits until page 1 is current and bound with its three quotes before tapping the first
        // one.
        PagesTest.await(() -> browser.viewPager.getCurrentItem() == 1 && pages.findViewHolderForAdapterPosition(1) != null
                && ((RecyclerView) pages.findViewHolderForAdapterPosition(1).itemView).getChildCount() == 3);
        ((RecyclerView) pages.findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();

        ShadowActivity shadow = shadowOf(browser);
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Hands the browser's RESULT_OK and result intent to the editor, as if the browser had
        // returned.
        shadowOf(editor).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
        TextJobsTest.idle();
        assertEquals(1, editor.pageView.textMap.size());
        // The tapped quote's content becomes the text of the editor's only text layer.
        assertEquals("Collect moments, not things.", editor.pageView.getCurrentText().textProperties.content);
    }

    @Test
    public void aFailedCallShowsNotFoundWithPullToRefresh() throws Exception {
        // Makes the server fail its calls, so loading ends on the not-found layout with no tabs.
        server.failing = true;
        BrochureQuotesBrowser browser = open();
        PagesTest.await(() -> browser.notFoundLayout.getVisibility() == View.VISIBLE);
        assertFalse(browser.swipeRefresh.isRefreshing());
        assertEquals(0, browser.tabLayout.getTabCount());

        // pull-to-refresh is on, to load again
        assertTrue(browser.swipeRefresh.isEnabled());
    }

    @Test
    public void offlineShowsNoInternetAndRetryOnlineHidesIt() throws Exception {
        BrochureQuotesBrowser browser = open();
        PagesTest.await(() -> !browser.swipeRefresh.isRefreshing());
        // The current network info is kept so the test can put the device back online later.
        ConnectivityManager manager = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network reads as offline, so retrying shows the no-internet layout and
        // does not start a refresh.
        shadowOf(manager).setActiveNetworkInfo(null);

        browser.retryButton.performClick();
        assertEquals(View.VISIBLE, browser.noInternetLayout.getVisibility());
        assertFalse(browser.swipeRefresh.isRefreshing());

        shadowOf(manager).setActiveNetworkInfo(online);
        browser.retryButton.performClick();
        assertEquals(View.GONE, browser.noInternetLayout.getVisibility());
        // When online, retry hides the no-internet layout and starts refreshing at once; the last
        // wait lets that load finish before the test ends.
        assertTrue(browser.swipeRefresh.isRefreshing());
        PagesTest.await(() -> !browser.swipeRefresh.isRefreshing());
    }
}
