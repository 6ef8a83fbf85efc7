package app.callbacks;

import app.billing.pro.ProPreferences;
import billing.BillingQueryParams;
import billing.PurchaseSetupListener;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureSplashScreenActivity;
import com.google.nativetemplates.utils.BaseApplication;

/**
 * Handles the result of the billing setup on the splash screen.
 */
public final class SplashBillingCallback implements PurchaseSetupListener {
    public final BrochureSplashScreenActivity activity;


    public SplashBillingCallback(BrochureSplashScreenActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onSetupFinished(com.android.billingclient.api.a_2 responseCode) {
        // Only a response value of 0 goes on to the purchase queries. Any other value is handled
        // like a failed setup.
        if (responseCode.a == 0) {
            // queries in-app purchases
            BillingQueryParams.Builder queryBuilder = new BillingQueryParams.Builder();
            // In-app products are queried first. Subscriptions are queried only from
            // SplashPurchaseCallback.
            queryBuilder.productType = "inapp";
            activity.billingClient.queryPurchasesAsync(queryBuilder.build(),
                    new SplashPurchaseCallback(activity)
            );

        } else {
            // billing setup failed

            ProPreferences.removeAdPurchased = false;


            // The static flag, the stored preference and BaseApplication.H are reset together so
            // that the ad checks agree.
            activity.purchasePrefs.setPurchased(false);

            BaseApplication.H = false;

            // Startup still goes on after a failure, with the user treated as not pro.
            BrochureSplashScreenActivity.onPurchasesChecked(activity);
        }
    }


    /**
     * A lost connection resets the same three flags as a failed setup.
     */
    @Override
    public final void onDisconnected() {

        ProPreferences.removeAdPurchased = false;

        activity.purchasePrefs.setPurchased(false);

        BaseApplication.H = false;

        BrochureSplashScreenActivity.onPurchasesChecked(activity);
    }
}
