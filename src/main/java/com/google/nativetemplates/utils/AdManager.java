/*
 * Keeps process-wide ad state in static atomics and hands out cached ads. It holds one
 * interstitial with its load time, a queue of preloaded native ads shared by the small and large
 * views, and flags that hold back a second request while one is in flight. Show methods use a
 * cached ad while it is still fresh (four hours for interstitials, one hour for native ads) and
 * otherwise ask for a new one. Load callbacks refill the cache and start the next preload. Both
 * BaseApplication.adsDisabled and the "hideAd" preference stop loading. Static initialisation
 * reads BaseApplication.applicationContext, so this class must first be used after
 * BaseApplication.onCreate has set it.
 */
package com.google.nativetemplates.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import welvilia.brochuredesign.brochuredesignmaker.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.joda.time.DateTime;
import org.joda.time.chrono.ISOChronology;

public final class AdManager {
    /**
     * Holds the ready interstitial with its load time in epoch milliseconds, or null. The show
     * path empties it with getAndSet(null), so one ad instance is handed out only once.
     */
    public static final AtomicReference<Pair<InterstitialAd, Long>> interstitialAd = new AtomicReference<>();
    public static final AtomicBoolean isInterstitialLoading = new AtomicBoolean();
    public static final AtomicInteger showCounter = new AtomicInteger();
    /**
     * Raw queue of Pair<NativeAd, Pair<Long, BezierPathBuilder>>: the ad, its load time and the
     * builder made for its request. Load callbacks add at the tail and the load methods remove
     * from the head, so the oldest ad is shown first.
     */
    public static final ConcurrentLinkedQueue pendingAds = new ConcurrentLinkedQueue<>();
    /**
     * True from the start of a native request until NativeAdLoadCallback,
     * NativeAdPopupLoadCallback or NativeAdListener sees it end. The preload path counts it as one
     * pending ad.
     */
    public static final AtomicBoolean isNativeLoading = new AtomicBoolean();
    public static final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.applicationContext);

    /*
     * Begin common functions for both native and interstitial ads
     * */

    /**
     * Checks whether the load time, moved forward by {@code type} units, already lies in the past.
     */
    public static boolean isAdExpired(int type, long time) {
        DateTime adDateTime;
        adDateTime = new DateTime(time, ISOChronology.getInstance());
        if (type != 0) {
            // Moves the time forward by type hours. Callers pass 4 for interstitials and 1 for
            // native ads.
            long convertedTime = adDateTime.getChronology().hours().add(adDateTime.getMillis(), type);
            // Skips rebuilding the DateTime when adding the hours leaves the millis unchanged.
            // Example: an ad loaded at 10:00 with type 4 gets a deadline of 14:00. It counts as
            // expired from 14:00:00.001 on, and at exactly 14:00 the strict comparison below still
            // reports it as fresh.
            if (convertedTime != adDateTime.getMillis())
                adDateTime = new DateTime(convertedTime, adDateTime.getChronology());
        }
        return adDateTime.getMillis() < System.currentTimeMillis();
    }
    /*
     * End  common functions for both native and interstitial ads
     * */


    /*
     * Interstitial as fullscreen click
     * */
    public static void showInterstitialAd(FragmentActivity fragment) {
        // When ads are disabled the call returns before touching showCounter, so disabled calls
        // don't shift the every-second-call pattern. With ads on, call 1 makes the counter 1 (odd,
        // nothing shown) and call 2 makes it 2, so that call goes on to show.
        if (BaseApplication.adsDisabled)
            return;
        // Only every second call shows an ad.
        if (showCounter.incrementAndGet() % 2 != 0) return;
        if (!BaseApplication.adsDisabled) {
            try {
                // getAndSet(null) takes the ad out of the slot, so a second caller can't show the
                // same instance. It also lets loadInterstitialAd, which returns early while the
                // slot is full, refill it.
                Pair<InterstitialAd, Long> appOpenAdContainer = interstitialAd.getAndSet(null);
                // A missing ad throws into the catch below, which only starts a load; nothing is
                // shown on this call.
                if (appOpenAdContainer == null) throw new Exception("Ad is not loaded");
                // An ad older than four hours is dropped here, since the slot is already empty,
                // and a fresh one is requested instead of showing it.
                if (isAdExpired(4, appOpenAdContainer.second)) {
                    loadInterstitialAd(fragment);
                } else {
                    InterstitialAd appOpenAd = appOpenAdContainer.first;
                    if (appOpenAd == null) throw new Exception("Ad is not loaded");
                    // Attached before show(fragment), so both dismissal and a failed show are
                    // reported.
                    appOpenAd.setFullScreenContentCallback(new InterstitialAdCallback(fragment));
                    appOpenAd.show(fragment);
                }
            } catch (Exception ignored) {
                loadInterstitialAd(fragment);
            }
        }
    }

    public static void loadInterstitialAd(Context context) {
        AtomicBoolean loading = isInterstitialLoading;
        if (BaseApplication.adsDisabled)
            return;
        try {
            if (prefs.getBoolean("hideAd", false)) return;
            if (interstitialAd.get() != null) return;
            // The checks above run before the flag is claimed, so an early return never leaves it
            // set. getAndSet(true) lets only the first caller through, and later calls return
            // until a callback clears the flag.
            if (loading.getAndSet(true)) return;
            String adId = context.getResources().getString(R.string.interstitial_ad_id);
            InterstitialAd.load(BaseApplication.applicationContext, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public final void onAdFailedToLoad(LoadAdError loadAdError) {
                    loading.set(false);
                }

                @Override
                public final void onAdLoaded(InterstitialAd ad) {
                    // The load time stored here is what showInterstitialAd passes to
                    // isAdExpired(4, ...).
                    interstitialAd.set(new Pair<>(ad, System.currentTimeMillis()));
                    loading.set(false);
                }
            });
        } catch (Exception ignored) {
            // Clears the flag if anything throws before the request reaches the SDK, since no
            // callback would clear it then.
            loading.set(false);
        }
    }
    /*
     * END Interstitial as fullscreen click
     * */


    /*
     * BEGIN a small native ad
     * */
    public static void showSmallNativeAd(Context context, FrameLayout adFrame, LifecycleOwner fragmentManager) {
        if (BaseApplication.adsDisabled) {
            adFrame.setVisibility(View.GONE);
            return;
        }
        // The renderer carries the frame and the lifecycle owner. It is used at once with a cached
        // ad, or later by NativeAdLoadCallback when a new ad arrives.
        SmallNativeAdRenderer renderer = new SmallNativeAdRenderer(context, adFrame, fragmentManager);
        loadSmallNativeAd(fragmentManager, renderer);
    }

    /**
     * Works in two modes: with a renderer and an owner it shows an ad, otherwise it preloads one
     * into pendingAds. Returns false only when the "hideAd" preference is set and true in every
     * other case, even when the request fails.
     */
    public static boolean loadSmallNativeAd(LifecycleOwner lifecycleOwner, SmallNativeAdRenderer renderer) {
        if (prefs.getBoolean("hideAd", false)) return false;
        // True means preload mode: a loaded ad goes to the queue instead of into a view.
        boolean preferCached = renderer == null || lifecycleOwner == null;
        AtomicBoolean hasInit = isNativeLoading;
        try {
            if (!preferCached) {
                // remove() throws NoSuchElementException on an empty queue. The catch then falls
                // through to a new request in display mode, so that ad is shown directly when it
                // arrives.
                Pair<NativeAd, Pair<Long, BezierPathBuilder>> pair = (Pair<NativeAd, Pair<Long, BezierPathBuilder>>) pendingAds.remove();

                // An ad older than one hour is discarded, and the method calls itself with the
                // same arguments to take the next cached ad or request a new one. Each step
                // removes one element, so the recursion ends.
                if (isAdExpired(1, pair.second.first)) {
                    loadSmallNativeAd(lifecycleOwner, renderer);
                    return true;
                } else {
                    renderer.populateAdView(pair.first, pair.second.second);
                    // After a cached ad is shown, a preload call tops the queue back up.
                    loadSmallNativeAd(null, null);
                    return true;
                }
            } else if (pendingAds.size() + (hasInit.get() ? 1 : 0) >= 1) return true;
        } catch (Exception e) {
            // No cached ad: fall through and request a new one.
        }
        // In preload mode the method reaches this point only when the queue is empty and no
        // request is in flight. For example, size 0 with the flag false gives 0 + 0 >= 1, which is
        // false, so a request starts; size 0 with a request running gives 1 and returns early.
        try {
            hasInit.set(true);
            String adId = BaseApplication.applicationContext.getResources().getString(R.string.native_ad_id);
            // A new BezierPathBuilder per request is shared by the load callback and the listener,
            // and it travels with the ad through the queue to the renderer.
            BezierPathBuilder adHolder = new BezierPathBuilder();
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(BaseApplication.applicationContext, adId);
            adLoaderBuilder.forNativeAd(new NativeAdLoadCallback(preferCached, lifecycleOwner, adHolder, renderer));
            adLoaderBuilder.withAdListener(new NativeAdListener(preferCached, renderer, adHolder));
            AdLoader adLoader = adLoaderBuilder.build();
            adLoader.loadAd(new AdRequest.Builder().build());

        } catch (Exception ignored) {
        }
        return true;
    }
    /*
     * END small native ad
     * */


    /*
     * Begin a large native ad
     * */
    public static void showLargeNativeAd(Context context, FrameLayout adFrame, LifecycleOwner fragmentManager, boolean toLarge) {
        if (BaseApplication.adsDisabled) {
            adFrame.setVisibility(View.GONE);
            return;
        }
        LargeNativeAdRenderer renderer = new LargeNativeAdRenderer(context, adFrame, fragmentManager, toLarge);
        loadLargeNativeAd(fragmentManager, renderer);
    }

    /**
     * Same flow as loadSmallNativeAd, but with a LargeNativeAdRenderer and
     * NativeAdPopupLoadCallback. Both sizes draw on the same pendingAds queue, so an ad preloaded
     * for one size can be shown in the other.
     */
    public static boolean loadLargeNativeAd(LifecycleOwner fragmentManager, LargeNativeAdRenderer renderer) {
        if (prefs.getBoolean("hideAd", false)) return false;
        boolean hasParam = renderer == null || fragmentManager == null;
        AtomicBoolean hasInit = isNativeLoading;
        ConcurrentLinkedQueue queue = pendingAds;
        try {
            if (!hasParam) {
                Pair<NativeAd, Pair<Long, BezierPathBuilder>> pair = (Pair<NativeAd, Pair<Long, BezierPathBuilder>>) queue.remove();
                if (isAdExpired(1, pair.second.first)) {
                    loadLargeNativeAd(fragmentManager, renderer);
                    return true;
                } else {
                    renderer.populateAdView(pair.first, pair.second.second);
                    // Refills the queue in preload mode once the cached ad is shown.
                    loadLargeNativeAd(null, null);
                    return true;
                }
            } else if (queue.size() + (hasInit.get() ? 1 : 0) >= 1) return true;
        } catch (Exception e) {
            // No cached ad: fall through and request a new one.
        }
        try {
            hasInit.set(true);
            String adId = BaseApplication.applicationContext.getResources().getString(R.string.native_ad_id);
            BezierPathBuilder holder = new BezierPathBuilder();
            AdLoader.Builder adBuilder = new AdLoader.Builder(BaseApplication.applicationContext, adId);
            adBuilder.forNativeAd(new NativeAdPopupLoadCallback(hasParam, fragmentManager, holder, renderer));
            adBuilder.withAdListener(new NativeAdListener(hasParam, renderer, holder));
            AdLoader loader = adBuilder.build();
            loader.loadAd(new AdRequest.Builder().build());

        } catch (Exception ignored) {
        }
        return true;
    }
    /*
     * End a large native ad
     * */
}
