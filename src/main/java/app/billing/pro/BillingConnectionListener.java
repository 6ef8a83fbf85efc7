/*
 * Handles the billing client's connection callbacks for the pro screen. When setup reports OK, it
 * sends two independent async product-detail queries on the activity's billingClient. The
 * subscription product goes to SubscriptionDetailsListener and the one-time lifetime product goes
 * to InAppProductsListener, and each listener fills its own list and price views. The two replies
 * can arrive in either order. A failed setup does nothing beyond the log line.
 */
package app.billing.pro;

import android.util.Log;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Arrays;

public final class BillingConnectionListener implements BillingClientStateListener {
    /**
     * Screen whose billingClient runs both queries and whose lists and views the two listeners
     * fill.
     */
    public final BrochureProActivity activity;

    public BillingConnectionListener(BrochureProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.e("pro", " onBillingSetupFinished ");
        // Response code 0 is BillingResponseCode.OK. Any other code leaves the prices unqueried,
        // and nothing here retries.
        if (billingResult.getResponseCode() == 0) {
            BrochureProActivity activity = this.activity;
            QueryProductDetailsParams.Builder subscriptionParams = QueryProductDetailsParams.newBuilder();
            QueryProductDetailsParams.Product.Builder subscriptionProduct = QueryProductDetailsParams.Product.newBuilder();
            subscriptionProduct.setProductId("brochure_sub");
            subscriptionProduct.setProductType("subs");
            QueryProductDetailsParams.Product subscriptionProductDetail = subscriptionProduct.build();
            QueryProductDetailsParams.Product[] subscriptionProducts = {subscriptionProductDetail};
            subscriptionParams.setProductList(Arrays.asList(subscriptionProducts));
            QueryProductDetailsParams subscriptionQuery = subscriptionParams.build();
            SubscriptionDetailsListener subscriptionDetailsListener = new SubscriptionDetailsListener(activity);
            // The call returns at once. The subscription reply reaches SubscriptionDetailsListener
            // later, while the in-app query below has already been sent.
            activity.billingClient.queryProductDetailsAsync(subscriptionQuery, subscriptionDetailsListener);

            QueryProductDetailsParams.Builder inAppParams = QueryProductDetailsParams.newBuilder();
            QueryProductDetailsParams.Product.Builder inAppProduct = QueryProductDetailsParams.Product.newBuilder();
            inAppProduct.setProductId("brochure_lifetime");
            inAppProduct.setProductType("inapp");

            QueryProductDetailsParams.Product[] inAppProducts = {inAppProduct.build()};
            inAppParams.setProductList(Arrays.asList(inAppProducts));
            QueryProductDetailsParams inAppQuery = inAppParams.build();
            InAppProductsListener inAppProductsListener = new InAppProductsListener(activity);
            activity.billingClient.queryProductDetailsAsync(inAppQuery, inAppProductsListener);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Ends the billing connection and releases its resources
        activity.billingClient.endConnection();
    }
}
