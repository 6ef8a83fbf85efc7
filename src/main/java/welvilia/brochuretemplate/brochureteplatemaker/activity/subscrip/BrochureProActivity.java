/*
 * Sells pro access through Play Billing, with one client kept for the screen's life. onCreate
 * sends every tile and button to onClick, selects lifetime and connects the client with
 * BillingConnectionListener. The product lists and the week, month and year offer indexes are not
 * filled in this class. buySelectedPlan turns the chosen plan into flow params, and the store
 * answers in onPurchasesUpdated, which acknowledges purchased items through ProPurchaseListener.
 * Restore uses a second client with RestorePurchaseListener.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.pro.BillingConnectionListener;
import app.billing.pro.FinishActivityRunnable;
import app.billing.pro.ProPreferences;
import app.billing.pro.ProPurchaseListener;
import app.billing.pro.RestorePurchaseListener;
import app.ui.binding.BrochureActivityProBinding;
import welvilia.brochuredesign.brochuredesignmaker.R;

/**
 * The pro screen: the lifetime product and the yearly, monthly and weekly subscription plans with
 * their prices, buy, restore and close. Plan 0 is lifetime, 1 year, 2 month, 3 week.
 */
public class BrochureProActivity extends AppCompatActivity implements PurchasesUpdatedListener, View.OnClickListener {
    public BrochureActivityProBinding binding;
    public ProPreferences preferences;
    public BillingClient billingClient;
    /**
     * Lifetime in-app product details; only the first entry is used.
     */
    public ArrayList<ProductDetails> inAppDetailsList = new ArrayList<>();
    public ArrayList<ProductDetails> subscriptionDetailsList = new ArrayList<>();
    /**
     * The subscription's offers; weekIndex, monthIndex and yearIndex point into this list.
     */
    public List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = new ArrayList<>();
    public int weekIndex, monthIndex, yearIndex;
    public int selectedPlan = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BrochureActivityProBinding.inflate(getLayoutInflater());
        setContentView(binding.rootLayout);
        preferences = new ProPreferences(this);
        // All seven views share this listener, and onClick tells them apart by id.
        View[] clickable = {binding.txtClose, binding.layLifetime, binding.layYear, binding.layMonth, binding.txtWeekPrice, binding.btnContinue, binding.txtRestore};
        for (View view : clickable) {
            view.setOnClickListener(this);
        }
        selectPlan(0);
        billingClient = newBillingClient();
        billingClient.startConnection(new BillingConnectionListener(this));
    }

    public BillingClient newBillingClient() {
        // Both the main and the restore clients report to this activity, so purchases from either
        // reach onPurchasesUpdated.
        return BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtClose) {
            finish();
        } else if (id == R.id.btnContinue) {
            buySelectedPlan();
        } else if (id == R.id.txtRestore) {
            BillingClient restoreClient = newBillingClient();
            // Each restore tap gets a fresh client, passed to its listener together with the
            // activity.
            restoreClient.startConnection(new RestorePurchaseListener(this, restoreClient));
        } else {
            // Any other id is a plan tile: layYear gives 1, layMonth 2, txtWeekPrice 3, and
            // anything else, the lifetime tile, 0.
            selectPlan(id == R.id.layYear ? 1 : id == R.id.layMonth ? 2 : id == R.id.txtWeekPrice ? 3 : 0);
        }
    }

    public void selectPlan(int plan) {
        selectedPlan = plan;
        View[] plans = {binding.layLifetime, binding.layYear, binding.layMonth, binding.txtWeekPrice};
        for (int i = 0; i < plans.length; i++) {
            // Exactly one tile ends up selected; plan 2 selects layMonth and clears the other
            // three.
            plans[i].setSelected(i == plan);
        }
    }

    /**
     * Lifetime buys the in-app product; the other plans buy the subscription with the offer found
     * for their period. Without those product details there is nothing to buy.
     */
    public void buySelectedPlan() {
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder();
        // Computed even for lifetime, where it goes unused; any plan other than 1 or 2 takes
        // weekIndex.
        int offerIndex = selectedPlan == 1 ? yearIndex : selectedPlan == 2 ? monthIndex : weekIndex;
        if (selectedPlan == 0 && !inAppDetailsList.isEmpty()) {
            params.setProductDetails(inAppDetailsList.get(0));
        } else if (selectedPlan != 0 && !subscriptionDetailsList.isEmpty() && offerIndex < offerDetailsList.size()) {
            // The first subscription product is always used, and the offer token picks the period.
            params.setProductDetails(subscriptionDetailsList.get(0)).setOfferToken(offerDetailsList.get(offerIndex).getOfferToken());
        } else {
            showMessage(binding.rootLayout, getString(R.string.pro_billing_unavailable));
            return;
        }
        // A failed start is answered through onPurchasesUpdated.
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Pending purchases are skipped.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                // A new listener per purchase, so each purchase reports on its own.
                ProPurchaseListener purchaseListener = new ProPurchaseListener(this);
                if (purchase.isAcknowledged()) {
                    // Already acknowledged: nothing is left to confirm with the store.
                    purchaseListener.onAcknowledgePurchaseResponse(billingResult);
                } else {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(params, purchaseListener);
                }
            }
        } else if (code != BillingClient.BillingResponseCode.USER_CANCELED) {
            // A user cancel shows nothing; any other error, or an OK code with a null list, shows
            // the store's debug message.
            showMessage(binding.rootLayout, getString(R.string.pro_purchase_failed, billingResult.getDebugMessage()));
        }
    }

    @Override
    protected void onDestroy() {
        // Only the main client is ended here.
        billingClient.endConnection();
        super.onDestroy();
    }

    public static void onPurchaseSuccess(BrochureProActivity activity) {
        // runOnUiThread lets this be called from any thread.
        activity.runOnUiThread(new FinishActivityRunnable(activity));
    }

    /** The formatted price's number, with its grouping commas already taken out. */
    public static float parsePrice(BrochureProActivity activity, String price) {
        // Float.parseFloat throws NumberFormatException on a currency sign or a leftover comma;
        // "1299.00" gives 1299.0.
        return Float.parseFloat(price);
    }

    public static void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
