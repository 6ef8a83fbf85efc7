/*
 * Reacts to the billing client connection on the splash screen. A successful setup (response code
 * 0, the billing library's OK) queries in-app purchases and leaves the rest to
 * SplashPurchaseCallback. A failed setup or a lost connection clears remove-ads in all three
 * places and calls onPurchasesChecked, so startup goes on with ads.
 */
package app.callbacks;

import com.android.billingclient.api.BillingResult;
import app.billing.pro.ProPreferences;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.BillingClientStateListener;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureSplashScreenActivity;
import com.google.nativetemplates.utils.BaseApplication;

/**
 * Handles the result of the billing setup on the splash screen.
 */
public final class SplashBillingCallback implements BillingClientStateListener {
    public final BrochureSplashScreenActivity activity;


    public SplashBillingCallback(BrochureSplashScreenActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onBillingSetupFinished(BillingResult responseCode) {
        if (responseCode.getResponseCode() == 0) {
            // queries in-app purchases
            QueryPurchasesParams.Builder queryBuilder = QueryPurchasesParams.newBuilder();
            queryBuilder.setProductType("inapp");
            // onPurchasesChecked is not called on this path; SplashPurchaseCallback or
            // SplashSubsCallback calls it when the queries finish.
            activity.billingClient.queryPurchasesAsync(queryBuilder.build(),
                    new SplashPurchaseCallback(activity)
            );

        } else {
            // billing setup failed

            ProPreferences.removeAdPurchased = false;


            // The static flag, the stored preference and BaseApplication.adsDisabled are reset together so
            // that the ad checks agree.
            activity.purchasePrefs.setRemoveAd(false);

            BaseApplication.adsDisabled = false;

            BrochureSplashScreenActivity.onPurchasesChecked(activity);
        }
    }


    /**
     * A lost connection is handled like a failed setup: nothing is retried, remove-ads is cleared
     * and onPurchasesChecked is called.
     */
    @Override
    public final void onBillingServiceDisconnected() {

        ProPreferences.removeAdPurchased = false;

        activity.purchasePrefs.setRemoveAd(false);

        BaseApplication.adsDisabled = false;

        BrochureSplashScreenActivity.onPurchasesChecked(activity);
    }
}
