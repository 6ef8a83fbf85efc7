package app.billing.pro;

import android.content.Context;
import android.util.Log;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.google.android.gms.internal.ads.k7_2;
import com.google.android.gms.internal.play_billing.v_2;

import java.util.concurrent.ExecutorService;

import billing.s_2;
import billing.t_2;
import billing.y_2;
import billing.z_2;

public final class BillingConnectionListener implements s4.c_2 {
    public final BrochureProActivity activity;

    public BillingConnectionListener(BrochureProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.android.billingclient.api.a_2 billingResult) {
        Log.e("pro", " onBillingSetupFinished ");
        if (billingResult.a == 0) {
            BrochureProActivity activity = this.activity;
            s4.i_2.a_2 subscriptionParams = new s4.i_2.a_2();
            s4.i_2.b_2.a_2 subscriptionProduct = new s4.i_2.b_2.a_2();
            subscriptionProduct.a = "brochure_sub";
            subscriptionProduct.b = "subs";
            s4.i_2.b_2 subscriptionProductDetail = subscriptionProduct.a();
            Object[] subscriptionProducts = {subscriptionProductDetail};
            k7_2.b(1, subscriptionProducts);
            subscriptionParams.a(v9.c_2.o(1, subscriptionProducts));
            s4.i_2 subscriptionQuery = new s4.i_2(subscriptionParams);
            SubscriptionDetailsListener subscriptionDetailsListener = new SubscriptionDetailsListener(activity);
            activity.billingClient.m(subscriptionQuery, subscriptionDetailsListener);

            s4.i_2.a_2 inAppParams = new s4.i_2.a_2();
            s4.i_2.b_2.a_2 inAppProduct = new s4.i_2.b_2.a_2();
            inAppProduct.a = "brochure_lifetime";
            inAppProduct.b = "inapp";

            Object[] inAppProducts = {inAppProduct.a()};
            k7_2.b(1, inAppProducts);
            inAppParams.a(v9.c_2.o(1, inAppProducts));
            s4.i_2 inAppQuery = new s4.i_2(inAppParams);
            InAppProductsListener inAppProductsListener = new InAppProductsListener(activity);
            activity.billingClient.m(inAppQuery, inAppProductsListener);
        }
    }

    @Override
    public void b() {
        // Ends the billing connection and releases its resources
        s4.b_2 billingClient = activity.billingClient;
        billingClient.u(t_2.b(12));
        try {
            if (billingClient.I != null) {
                z_2 broadcastManager = billingClient.I;
                y_2 receiver = broadcastManager.d;
                Context context = broadcastManager.a;
                receiver.b(context);
                broadcastManager.e.b(context);
            }
            if (billingClient.M != null) {
                s_2 serviceConnection = billingClient.M;
                Object lock = serviceConnection.a;
                synchronized (lock) {
                    serviceConnection.c = null;
                    serviceConnection.b = true;
                }
            }
            if (billingClient.M != null && billingClient.L != null) {
                v_2.d("BillingClient", "Unbinding from service.");
                billingClient.J.unbindService(billingClient.M);
                billingClient.M = null;
            }
            billingClient.L = null;
            ExecutorService executorService = billingClient.a0;
            if (executorService != null) {
                executorService.shutdownNow();
                billingClient.a0 = null;
            }
        } catch (Exception e) {
            v_2.f("BillingClient", "There was an exception while ending connection!", e);
        } finally {
            billingClient.F = 3;
        }
    }
}
