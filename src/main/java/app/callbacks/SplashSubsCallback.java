package app.callbacks;

import app.billing.pro.ProPreferences;
import billing.PurchasesResponseListener;
import welvilia.brochuretemplate.brochureteplatemaker.activity.BrochureSplashScreenActivity;
import com.android.billingclient.api.Purchase;
import com.google.nativetemplates.utils.BaseApplication;

import java.util.List;

/**
 * Last step of the splash purchase check. Every path ends in exactly one onPurchasesChecked call.
 */
public final class SplashSubsCallback implements PurchasesResponseListener {
    public final BrochureSplashScreenActivity activity;

    public SplashSubsCallback(BrochureSplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchasesResponse(com.android.billingclient.api.a_2 responseCode, List<Purchase> purchases) {
        if (responseCode.a == 0) {
            if (!purchases.isEmpty()) {
                // Same rule as the in-app check: only the first purchase counts, with a() equal to
                // 1 and b() false.
                if (purchases.get(0).a() == 1 && !purchases.get(0).b()) {
                    ProPreferences.removeAdPurchased = true;
                    activity.purchasePrefs.setPurchased(true);
                    // The static flag, the preference and BaseApplication.H must always be set
                    // together.
                    BaseApplication.H = true;

                } else {
                    ProPreferences.removeAdPurchased = false;
                    activity.purchasePrefs.setPurchased(false);
                    BaseApplication.H = false;

                }
            } else {

                // Neither query found a purchase, so the user is treated as not pro.
                ProPreferences.removeAdPurchased = false;
                activity.purchasePrefs.setPurchased(false);
                BaseApplication.H = false;
            }

        } else {

            // A failed query is treated as no purchase, so ads stay on.
            ProPreferences.removeAdPurchased = false;
            activity.purchasePrefs.setPurchased(false);
            BaseApplication.H = false;
        }
        // Runs on every branch, so startup never waits on this callback.
        BrochureSplashScreenActivity.onPurchasesChecked(activity);
    }
}
