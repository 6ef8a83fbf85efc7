package app.callbacks;

import app.billing.pro.ProPreferences;
import billing.BillingQueryParams;
import billing.PurchasesResponseListener;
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
    public final void onPurchasesResponse(com.android.billingclient.api.a_2 responseCode, List<Purchase> purchases) {

        if (responseCode.a == 0) {
            // in-app purchases query succeeded

            if (!purchases.isEmpty()) {
                // Only the first purchase is checked. The user is pro only if its a() is 1 and its
                // b() is false.
                if (purchases.get(0).a() == 1 && !purchases.get(0).b()) {

                    ProPreferences.removeAdPurchased = true;


                    activity.purchasePrefs.setPurchased(true);

                    // These three flags must always be set together so that every ad check agrees.
                    BaseApplication.H = true;

                } else {

                    ProPreferences.removeAdPurchased = false;


                    activity.purchasePrefs.setPurchased(false);

                    BaseApplication.H = false;

                }


                // Only a successful, non-empty in-app result is reported here.
                BrochureSplashScreenActivity.onPurchasesChecked(activity);


                // Returning here skips the subscriptions query once an in-app result has decided
                // the state.
                return;
            }

            // An empty in-app list falls back to subscriptions, which then decide the pro state.
            BillingQueryParams.Builder queryBuilder = new BillingQueryParams.Builder();
            queryBuilder.productType = "subs";
            activity.billingClient.queryPurchasesAsync(queryBuilder.build(),
                    new SplashSubsCallback(activity)
            );

        } else {
            // in-app purchases query failed


            BillingQueryParams.Builder queryBuilder = new BillingQueryParams.Builder();
            // On a failed query the flags are left unchanged, and SplashSubsCallback sets them.
            queryBuilder.productType = "subs";
            activity.billingClient.queryPurchasesAsync(queryBuilder.build(),
                    new SplashSubsCallback(activity)
            );

        }
    }
}
