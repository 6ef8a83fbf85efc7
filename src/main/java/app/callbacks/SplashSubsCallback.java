/*
 * Final step of the splash purchase check, run on the result of the subscriptions query. The
 * remove-ads flag, the stored preference and BaseApplication.adsDisabled become true only when the
 * query succeeds, the list is not empty and the first purchase passes the check. Every other
 * outcome sets all three to false, and onPurchasesChecked is called once whichever branch ran.
 */
package app.callbacks;

import com.android.billingclient.api.BillingResult;
import app.billing.pro.ProPreferences;
import com.android.billingclient.api.PurchasesResponseListener;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureSplashScreenActivity;
import com.android.billingclient.api.Purchase;
import com.google.nativetemplates.utils.BaseApplication;

import java.util.List;

public final class SplashSubsCallback implements PurchasesResponseListener {
    public final BrochureSplashScreenActivity activity;

    public SplashSubsCallback(BrochureSplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult responseCode, List<Purchase> purchases) {
        // A failed query (any code other than 0) counts as no subscription, so ads stay on.
        if (responseCode.getResponseCode() == 0) {
            if (!purchases.isEmpty()) {
                // Same rule as the in-app check: only the first purchase counts, with the purchase
                // state equal to 1 and not acknowledged.
                if (purchases.get(0).getPurchaseState() == 1 && !purchases.get(0).isAcknowledged()) {
                    ProPreferences.removeAdPurchased = true;
                    activity.purchasePrefs.setRemoveAd(true);
                    // The static flag, the preference and BaseApplication.adsDisabled must always be set
                    // together.
                    BaseApplication.adsDisabled = true;

                } else {
                    ProPreferences.removeAdPurchased = false;
                    activity.purchasePrefs.setRemoveAd(false);
                    BaseApplication.adsDisabled = false;

                }
            } else {

                // An empty list means there is no subscription, so ads stay enabled.
                ProPreferences.removeAdPurchased = false;
                activity.purchasePrefs.setRemoveAd(false);
                BaseApplication.adsDisabled = false;
            }

        } else {

            ProPreferences.removeAdPurchased = false;
            activity.purchasePrefs.setRemoveAd(false);
            BaseApplication.adsDisabled = false;
        }
        // Called after every branch, so the splash screen always moves on, even when billing
        // fails.
        BrochureSplashScreenActivity.onPurchasesChecked(activity);
    }
}
