package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.google.nativetemplates.utils.BaseApplication;

public final class RestorePurchaseListener implements s4.c_2 {
    public final BrochureProActivity activity;
    public final android.support.v4.media.b_2 billingClient;

    public RestorePurchaseListener(BrochureProActivity activity, s4.b_2 billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
    }

    @Override
    public void a(com.android.billingclient.api.a_2 billingResult) {
        if (billingResult.a == 0) {
            BrochureProActivity activity = this.activity;
            s4.j_2.a_2 queryParamsBuilder = new s4.j_2.a_2();
            queryParamsBuilder.a = "inapp";
            s4.j_2 queryParams = queryParamsBuilder.a();
            QueryPurchasesListener queryPurchasesListener = new QueryPurchasesListener(activity, billingClient);
            billingClient.j(queryParams, queryPurchasesListener);
        } else {
            BrochureProActivity.showMessage(activity.binding.rootLayout, "Oops, No purchase found.");
            ProPreferences.removeAdPurchased = false;
            BaseApplication.H = false;
            activity.preferences.setRemoveAd(false);
        }
    }

    @Override
    public void b() {
        BrochureProActivity activity = this.activity;
        BrochureProActivity.showMessage(activity.binding.rootLayout, "Oops, No purchase found.");
        ProPreferences.removeAdPurchased = false;
        BaseApplication.H = false;
        activity.preferences.setRemoveAd(false);
    }
}
