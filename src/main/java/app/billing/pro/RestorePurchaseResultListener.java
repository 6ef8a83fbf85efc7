package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.android.billingclient.api.Purchase;
import com.google.nativetemplates.utils.BaseApplication;

import java.util.List;

public final class RestorePurchaseResultListener implements s4.g_2 {
    public final BrochureProActivity activity;

    public RestorePurchaseResultListener(BrochureProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.android.billingclient.api.a_2 billingResult, List<Purchase> list) {
        BrochureProActivity activity = this.activity;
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
                return;
            } else {
                BrochureProActivity.showMessage(activity.binding.rootLayout, "Oops, No purchase found.");
                ProPreferences.removeAdPurchased = false;
                BaseApplication.H = false;
            }
        } else {
            BrochureProActivity.showMessage(activity.binding.rootLayout, "Oops, No purchase found.");
            ProPreferences.removeAdPurchased = false;
            BaseApplication.H = false;
        }
        activity.preferences.setRemoveAd(false);
    }
}
