/*
 * Second step of the restore flow, handling the reply to the in-app purchase query. The first
 * purchase in state PURCHASED (1) marks the user ad-free in the static flag, the stored preference
 * and BaseApplication.adsDisabled. It then shows a success message and calls onPurchaseSuccess. An
 * empty list or a failed query leads instead to a subscription query answered by
 * RestorePurchaseResultListener.
 */
package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.nativetemplates.utils.BaseApplication;

import java.util.List;

public final class QueryPurchasesListener implements PurchasesResponseListener {

    public final BrochureProActivity activity;
    /**
     * The same client whose connection RestorePurchaseListener set up, reused here for the
     * follow-up subscription query.
     */
    public final BillingClient billingClient;

    public QueryPurchasesListener(BrochureProActivity activity, BillingClient billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == 0) {
            if (!list.isEmpty()) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == 1) {

                        ProPreferences.removeAdPurchased = true;
                        activity.preferences.setRemoveAd(true);
                        BaseApplication.adsDisabled = true;
                        BrochureProActivity.showMessage(activity.binding.rootLayout, "Successfully restored");
                        BrochureProActivity.onPurchaseSuccess(activity);
                        // Stops at the first owned purchase, so later entries are not looked at.
                        return;
                    } else {
                        // Each non-purchased entry met before an owned one clears the ad-free
                        // state and shows the message again. A non-empty list with no owned entry
                        // ends here, without the subscription query.
                        BrochureProActivity.showMessage(activity.binding.rootLayout, "Oops, No purchase found.");
                        ProPreferences.removeAdPurchased = false;
                        BaseApplication.adsDisabled = false;
                        activity.preferences.setRemoveAd(false);
                    }
                }
            } else {
                // No in-app purchase found, look for a subscription instead
                QueryPurchasesParams.Builder queryParamsBuilder = QueryPurchasesParams.newBuilder();
                queryParamsBuilder.setProductType("subs");
                billingClient.queryPurchasesAsync(queryParamsBuilder.build(), new RestorePurchaseResultListener(activity));
            }
        } else {
            QueryPurchasesParams.Builder queryParamsBuilder = QueryPurchasesParams.newBuilder();
            queryParamsBuilder.setProductType("subs");
            billingClient.queryPurchasesAsync(queryParamsBuilder.build(), new RestorePurchaseResultListener(activity));
        }
    }
}
