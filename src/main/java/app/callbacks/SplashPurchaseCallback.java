/*
 * Decides remove-ads from the in-app purchases query or hands the decision to a subscriptions
 * query. A successful query with a non-empty list sets ProPreferences.removeAdPurchased, the
 * stored preference and BaseApplication.adsDisabled from the first purchase, then reports the
 * check as done. An empty list or a failed query starts a subs query with SplashSubsCallback,
 * which reports completion instead.
 */
package app.callbacks;

import com.android.billingclient.api.BillingResult;
import app.billing.pro.ProPreferences;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.PurchasesResponseListener;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureSplashScreenActivity;
import com.android.billingclient.api.Purchase;
import com.google.nativetemplates.utils.BaseApplication;

import java.util.List;

/**
 * Handles the in-app purchases query on the splash screen and falls back to the subscriptions query.
 */
public final class SplashPurchaseCallback implements PurchasesResponseListener {
    public final BrochureSplashScreenActivity activity;


    public SplashPurchaseCallback(BrochureSplashScreenActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onQueryPurchasesResponse(BillingResult responseCode, List<Purchase> purchases) {

        // Response code 0 is the billing library's OK; any other code leads to the subscriptions
        // query, just as an empty list does.
        if (responseCode.getResponseCode() == 0) {
            // in-app purchases query succeeded

            if (!purchases.isEmpty()) {
                // Only the first purchase is checked. The user is pro only if its purchase state
                // is 1 and it is not acknowledged.
                if (purchases.get(0).getPurchaseState() == 1 && !purchases.get(0).isAcknowledged()) {

                    ProPreferences.removeAdPurchased = true;


                    activity.purchasePrefs.setRemoveAd(true);

                    BaseApplication.adsDisabled = true;

                } else {

                    ProPreferences.removeAdPurchased = false;


                    activity.purchasePrefs.setRemoveAd(false);

                    BaseApplication.adsDisabled = false;

                }


                // Both branches above reach this call, so a successful non-empty in-app result
                // ends the splash purchase check here and subscriptions are never queried.
                BrochureSplashScreenActivity.onPurchasesChecked(activity);


                return;
            }

            // No in-app purchase was found, so subscriptions are checked next; the three ad flags
            // stay unchanged until SplashSubsCallback sets them.
            QueryPurchasesParams.Builder queryBuilder = QueryPurchasesParams.newBuilder();
            queryBuilder.setProductType("subs");
            activity.billingClient.queryPurchasesAsync(queryBuilder.build(),
                    new SplashSubsCallback(activity)
            );

        } else {
            // in-app purchases query failed


            QueryPurchasesParams.Builder queryBuilder = QueryPurchasesParams.newBuilder();
            queryBuilder.setProductType("subs");
            activity.billingClient.queryPurchasesAsync(queryBuilder.build(),
                    new SplashSubsCallback(activity)
            );

        }
    }
}
