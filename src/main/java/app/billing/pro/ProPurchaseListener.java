/*
 * Runs after a purchase acknowledgement. When the response is OK (code 0), it marks the user
 * ad-free in three places: the static ProPreferences flag, the stored preference and
 * BaseApplication.adsDisabled. It then calls BrochureProActivity.onPurchaseSuccess. Any other code
 * changes nothing.
 */
package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.google.nativetemplates.utils.BaseApplication;

public final class ProPurchaseListener implements AcknowledgePurchaseResponseListener {

    public final BrochureProActivity activity;

    public ProPurchaseListener(BrochureProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            ProPreferences.removeAdPurchased = true;
            activity.preferences.setRemoveAd(true);
            BaseApplication.adsDisabled = true;
            BrochureProActivity.onPurchaseSuccess(activity);
        }
    }
}
