package welvilia.brochuredesign.brochuredesignmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrochureQuotesBrowserTest {

    @Test
    public void onlineLoadShowsTheSpinnerAndBuildsTheApi() {
        BrochureQuotesBrowser browser = Robolectric.buildActivity(BrochureQuotesBrowser.class).setup().get();
        assertTrue(browser.swipeRefresh.isRefreshing());
        assertFalse(browser.swipeRefresh.isEnabled());
        assertEquals(View.GONE, browser.noInternetLayout.getVisibility());
        assertNotNull(browser.api);
    }

    @Test
    public void offlineShowsNoInternetAndRetryOnlineHidesIt() {
        BrochureQuotesBrowser browser = Robolectric.buildActivity(BrochureQuotesBrowser.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);

        browser.retryButton.performClick();
        assertEquals(View.VISIBLE, browser.noInternetLayout.getVisibility());
        assertFalse(browser.swipeRefresh.isRefreshing());

        shadowOf(manager).setActiveNetworkInfo(online);
        browser.retryButton.performClick();
        assertEquals(View.GONE, browser.noInternetLayout.getVisibility());
        assertTrue(browser.swipeRefresh.isRefreshing());
    }
}
