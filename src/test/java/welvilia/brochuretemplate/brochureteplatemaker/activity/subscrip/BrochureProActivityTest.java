/*
 * Robolectric tests of the Pro purchase screen with no store connection. Some tests only press its
 * buttons and read its texts and snackbar. The others feed it the Billing library's own types
 * through InAppProductsListener, SubscriptionDetailsListener and onPurchasesUpdated:
 * ProductDetails built by reflection from JSON and a Purchase built from JSON. They then check the
 * prices shown, the stored Pro flag and that the screen closes.
 */
package welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.util.Collections;

import app.billing.pro.InAppProductsListener;
import app.billing.pro.ProPreferences;
import app.billing.pro.SubscriptionDetailsListener;

@RunWith(RobolectricTestRunner.class)
public class BrochureProActivityTest {

    private BrochureProActivity open() {
        BrochureProActivity activity = Robolectric.buildActivity(BrochureProActivity.class).setup().get();
        // Runs main-looper work posted during setup before any text is read.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private String snackbarText(BrochureProActivity activity) {
        // The snackbar appears through posted work, so the looper runs before its text view is
        // found by the Material snackbar_text id.
        ShadowLooper.idleMainLooper();
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }

    private static ProductDetails details(String json) throws Exception {
        // The String constructor is fetched as a declared one and opened by reflection, then given
        // the product JSON.
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json);
    }

    private static String offer(String tag, String price) {
        // Builds one offer whose tag is also its base plan id and offer token, with a single
        // pricing phase carrying the formatted price.
        return "{\"basePlanId\":\"" + tag + "\",\"offerIdToken\":\"" + tag + "\",\"offerTags\":[\"" + tag + "\"],"
                + "\"pricingPhases\":[{\"formattedPrice\":\"" + price + "\"}]}";
    }

    @Test
    public void withoutStoreNoPricesAndBuySaysBillingUnavailable() {
        BrochureProActivity activity = open();
        // With no product details loaded, both price fields show their fallback text.
        assertEquals("Price unavailable", activity.binding.txtLifetimePrice.getText().toString());
        assertEquals("Weekly price unavailable", activity.binding.txtWeekPrice.getText().toString());

        activity.binding.btnContinue.performClick();
        assertEquals(activity.getString(welvilia.brochuredesign.brochuredesignmaker.R.string.pro_billing_unavailable), snackbarText(activity));
    }

    @Test
    public void restoreWithoutStoreFindsNoPurchase() {
        BrochureProActivity activity = open();
        activity.binding.txtRestore.performClick();
        assertEquals("Oops, No purchase found.", snackbarText(activity));
        assertFalse(activity.preferences.isRemoveAd());
    }

    @Test
    public void pricesShowAndUnreadablePricesFallBack() throws Exception {
        BrochureProActivity activity = open();
        // A lifetime price with no number in it, "Free", is shown as given, and its per-week line
        // is hidden.
        new InAppProductsListener(activity).onProductDetailsResponse(new BillingResult(), Collections.singletonList(
                details("{\"productId\":\"brochure_lifetime\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"Free\"}}")));
        assertEquals("Free", activity.binding.txtLifetimePrice.getText().toString());
        assertEquals(View.GONE, activity.binding.txtLifetimeWeeklyPrice.getVisibility());

        // Offers arrive year first and week second, so yearIndex is 0 and weekIndex is 1. The year
        // price "$1,200.00" is shown without cents, and its per-week figure is 1,200 / 48 =
        // $25.00. The unreadable week price "N/A" is placed into the week text as it stands.
        new SubscriptionDetailsListener(activity).onProductDetailsResponse(new BillingResult(), Collections.singletonList(
                details("{\"productId\":\"brochure_sub\",\"type\":\"subs\",\"subscriptionOfferDetails\":["
                        + offer("year", "$1,200.00") + "," + offer("week", "N/A") + "]}")));
        assertEquals(0, activity.yearIndex);
        assertEquals(1, activity.weekIndex);
        assertEquals("$1,200", activity.binding.txtYearPrice.getText().toString());
        assertEquals("$25.00", activity.binding.txtYearWeeklyPrice.getText().toString());
        assertEquals("Start at just N/A/Week", activity.binding.txtWeekPrice.getText().toString());
    }

    @Test
    public void purchasedUpdateStoresProAndCloses() throws Exception {
        BrochureProActivity activity = open();
        assertFalse(activity.preferences.isRemoveAd());
        // A minimal acknowledged purchase with a token and an empty signature.
        Purchase purchase = new Purchase("{\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"token\"}", "");
        activity.onPurchasesUpdated(new BillingResult(), Collections.singletonList(purchase));
        // A new ProPreferences reads the stored flag, so this shows the flag was saved and is not
        // only held by the activity.
        assertTrue(new ProPreferences(activity).isRemoveAd());
        assertTrue(activity.isFinishing());
    }
}
