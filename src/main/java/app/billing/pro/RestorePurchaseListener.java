/*
 * Connection listener that starts a purchase restore. Once the billing client connects with code
 * 0, it queries in-app purchases and hands the reply to QueryPurchasesListener, which may go on to
 * query subscriptions. A failed setup or a dropped connection instead shows the no-purchase
 * message. It then clears the ad-free state in the static flag, BaseApplication.adsDisabled and
 * the stored preference.
 */
package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.nativetemplates.utils.BaseApplication;

public final class RestorePurchaseListener implements BillingClientStateListener {
    public final BrochureProActivity activity;
    public final BillingClient billingClient;

    public RestorePurchaseListener(BrochureProActivity activity, BillingClient billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            BrochureProActivity activity = this.activity;
            QueryPurchasesParams.Builder queryParamsBuilder = QueryPurchasesParams.newBuilder();
            queryParamsBuilder.setProductType("inapp");
            QueryPurchasesParams queryParams = queryParamsBuilder.build();
            QueryPurchasesListener queryPurchasesListener = new QueryPurchasesListener(activity, billingClient);
            // The query needs the connection that this callback has just reported ready, which is
            // why it is sent from here.
            billingClient.queryPurchasesAsync(queryParams, queryPurchasesListener);
        } else {
            BrochureProActivity.showMessage(activity.binding.rootLayout, "Oops, No purchase found.");
            ProPreferences.removeAdPurchased = false;
            BaseApplication.adsDisabled = false;
            activity.preferences.setRemoveAd(false);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        BrochureProActivity activity = this.activity;
        // A disconnect is treated as no purchase: the ad-free state is cleared, and nothing here
        // retries.
        BrochureProActivity.showMessage(activity.binding.rootLayout, "Oops, No purchase found.");
        ProPreferences.removeAdPurchased = false;
        BaseApplication.adsDisabled = false;
        activity.preferences.setRemoveAd(false);
    }
}
