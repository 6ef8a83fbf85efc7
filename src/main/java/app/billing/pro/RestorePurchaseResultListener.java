/*
 * Last step of the restore flow, reading the reply to the subscription purchase query. An owned
 * purchase (state 1) marks the user ad-free, shows a success message and calls onPurchaseSuccess.
 * Otherwise the user sees the no-purchase message, and the static flag,
 * BaseApplication.adsDisabled and the stored preference are cleared.
 */
package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.nativetemplates.utils.BaseApplication;

import java.util.List;

public final class RestorePurchaseResultListener implements PurchasesResponseListener {
    public final BrochureProActivity activity;

    public RestorePurchaseResultListener(BrochureProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        BrochureProActivity activity = this.activity;
        if (billingResult.getResponseCode() == 0) {
            if (!list.isEmpty()) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == 1) {
                        ProPreferences.removeAdPurchased = true;
                        activity.preferences.setRemoveAd(true);
                        BaseApplication.adsDisabled = true;
                        BrochureProActivity.showMessage(activity.binding.rootLayout, "Successfully restored");
                        BrochureProActivity.onPurchaseSuccess(activity);
                        // Ends at the first owned purchase, skipping any later entries and the
                        // reset at the bottom.
                        return;
                    } else {
                        BrochureProActivity.showMessage(activity.binding.rootLayout, "Oops, No purchase found.");
                        ProPreferences.removeAdPurchased = false;
                        BaseApplication.adsDisabled = false;
                        activity.preferences.setRemoveAd(false);
                    }
                }
                // The loop has already reset the preference for each non-owned entry, so the
                // shared reset below is skipped.
                return;
            } else {
                BrochureProActivity.showMessage(activity.binding.rootLayout, "Oops, No purchase found.");
                ProPreferences.removeAdPurchased = false;
                BaseApplication.adsDisabled = false;
            }
        } else {
            BrochureProActivity.showMessage(activity.binding.rootLayout, "Oops, No purchase found.");
            ProPreferences.removeAdPurchased = false;
            BaseApplication.adsDisabled = false;
        }
        // Reached only from the empty-list and failed-query branches. Those branches clear the two
        // flags above and leave the stored preference to this line.
        activity.preferences.setRemoveAd(false);
    }
}
