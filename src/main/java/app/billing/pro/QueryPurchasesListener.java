package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.android.billingclient.api.Purchase;
import com.google.nativetemplates.utils.BaseApplication;

import java.util.List;

public final class QueryPurchasesListener implements s4.g_2 {

    public final BrochureProActivity activity;
    public final android.support.v4.media.b_2 billingClient;

    public QueryPurchasesListener(BrochureProActivity activity, android.support.v4.media.b_2 billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
    }

    @Override
    public void a(com.android.billingclient.api.a_2 billingResult, List<Purchase> list) {
        if (billingResult.a == 0) {
            if (!list.isEmpty()) {
                for (Purchase purchase : list) {
                    if (purchase.a() == 1) {

                        ProPreferences.removeAdPurchased = true;
                        activity.preferences.setRemoveAd(true);
                        BaseApplication.H = true;
                        BrochureProActivity.showMessage(activity.binding.rootLayout, "Successfully restored");
                        BrochureProActivity.onPurchaseSuccess(activity);
                        return;
                    } else {
                        BrochureProActivity.showMessage(activity.binding.rootLayout, "Oops, No purchase found.");
                        ProPreferences.removeAdPurchased = false;
                        BaseApplication.H = false;
                        activity.preferences.setRemoveAd(false);
                    }
                }
            } else {
                // No in-app purchase found, look for a subscription instead
                s4.j_2.a_2 queryParamsBuilder = new s4.j_2.a_2();
                queryParamsBuilder.a = "subs";
                billingClient.j(queryParamsBuilder.a(), new RestorePurchaseResultListener(activity));
            }
        } else {
            s4.j_2.a_2 queryParamsBuilder = new s4.j_2.a_2();
            queryParamsBuilder.a = "subs";
            billingClient.j(queryParamsBuilder.a(), new RestorePurchaseResultListener(activity));
        }
    }
}
