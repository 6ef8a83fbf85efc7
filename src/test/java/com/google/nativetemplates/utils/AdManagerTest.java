/*
 * Tests AdManager's static ad state under Robolectric, where no ad ever loads. An interstitial
 * load is requested on every second call, native loads end with the frame still empty, nothing is
 * requested while BaseApplication.adsDisabled is set, and the expiry check is measured in hours.
 * setUp resets the shared static counters, flags and pending list, and tearDown restores
 * adsDisabled, so no test's leftovers change another's results.
 */
package com.google.nativetemplates.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import welvilia.brochuredesign.brochuredesignmaker.R;

/** The ads stand-in fills nothing: each ad path must go on, and with pro no ad is asked for. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private AppCompatActivity activity;
    private FrameLayout adFrame;

    @Before
    public void setUp() {
        // The manifest's AppApplication has run onCreate, which sets the context AdManager reads.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        adFrame = new FrameLayout(activity);
        activity.setContentView(adFrame);
        // These fields are static, so without this reset the call counts in one test would depend
        // on earlier tests.
        AdManager.showCounter.set(0);
        AdManager.isInterstitialLoading.set(false);
        AdManager.isNativeLoading.set(false);
        AdManager.pendingAds.clear();
    }

    @After
    public void tearDown() {
        // adsDisabled is static, so leaving it true would silence ads in every later test.
        BaseApplication.adsDisabled = false;
    }

    @Test
    public void interstitialWithNoneLoadedAsksEverySecondCallAndFailureFreesTheSlot() {
        // With showCounter at 0, the first call starts no load and the second does.
        AdManager.showInterstitialAd(activity);
        assertFalse(AdManager.isInterstitialLoading.get());

        AdManager.showInterstitialAd(activity);
        assertTrue(AdManager.isInterstitialLoading.get());
        // Idling runs the failed load's callback, which frees the loading flag and leaves no
        // interstitial stored.
        ShadowLooper.idleMainLooper();
        assertFalse(AdManager.isInterstitialLoading.get());
        assertNull(AdManager.interstitialAd.get());
    }

    @Test
    public void nativeSlotsStayEmptyWhenNoneLoads() {
        AdManager.showSmallNativeAd(activity, adFrame, activity);
        assertTrue(AdManager.isNativeLoading.get());
        ShadowLooper.idleMainLooper();
        assertFalse(AdManager.isNativeLoading.get());
        assertEquals(0, adFrame.getChildCount());
        // The failed native load leaves nothing queued for later display.
        assertTrue(AdManager.pendingAds.isEmpty());

        AdManager.showLargeNativeAd(activity, adFrame, activity, true);
        assertTrue(AdManager.isNativeLoading.get());
        ShadowLooper.idleMainLooper();
        assertFalse(AdManager.isNativeLoading.get());
        assertEquals(0, adFrame.getChildCount());
    }

    @Test
    public void proAsksForNoAd() {
        BaseApplication.adsDisabled = true;
        AdManager.showInterstitialAd(activity);
        AdManager.showInterstitialAd(activity);
        AdManager.showSmallNativeAd(activity, adFrame, activity);
        AdManager.showLargeNativeAd(activity, adFrame, activity, true);
        assertFalse(AdManager.isInterstitialLoading.get());
        assertFalse(AdManager.isNativeLoading.get());
        // With ads disabled the ad frame is hidden as well as left unfilled.
        assertEquals(View.GONE, adFrame.getVisibility());
    }

    @Test
    public void adsExpireAfterTheirHours() {
        long hour = 3600000L;
        // Ages against limits: 5 hours old with a 4-hour limit is expired, 3 hours old is not, and
        // 2 hours old with a 1-hour limit is expired.
        assertTrue(AdManager.isAdExpired(4, System.currentTimeMillis() - 5 * hour));
        assertFalse(AdManager.isAdExpired(4, System.currentTimeMillis() - 3 * hour));
        assertTrue(AdManager.isAdExpired(1, System.currentTimeMillis() - 2 * hour));
    }
}
