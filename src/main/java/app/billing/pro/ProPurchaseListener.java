package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.google.nativetemplates.utils.BaseApplication;

public final class ProPurchaseListener implements s4.a_2 {

    public final BrochureProActivity activity;

    public ProPurchaseListener(BrochureProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.android.billingclient.api.a_2 billingResult) {
        if (billingResult.a == 0) {
            ProPreferences.removeAdPurchased = true;
            activity.preferences.setRemoveAd(true);
            BaseApplication.H = true;
            BrochureProActivity.onPurchaseSuccess(activity);
        }
    }
}
