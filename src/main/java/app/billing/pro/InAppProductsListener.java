/*
 * Receives the lifetime product details, stores them in the activity's inAppDetailsList and shows
 * the lifetime price. It takes the first product's one-time offer and splits its formatted price
 * into the number and the currency symbol. The number is parsed through
 * BrochureProActivity.parsePrice, and SetLifetimePriceRunnable is posted to the UI thread. If
 * anything in that step throws, it posts ShowPriceErrorRunnable with the raw formatted price
 * instead.
 */
package app.billing.pro;

import android.util.Log;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public final class InAppProductsListener implements ProductDetailsResponseListener {

    public final BrochureProActivity activity;

    public InAppProductsListener(BrochureProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> listProductDetails) {
        BrochureProActivity activity = this.activity;
        // The list is cleared on every reply, so an empty reply leaves it empty and the views
        // untouched.
        activity.inAppDetailsList.clear();
        Log.e("suscription", " in app list ::: " + listProductDetails.size());
        if (!listProductDetails.isEmpty()) {
            activity.inAppDetailsList.addAll(listProductDetails);

            ProductDetails.OneTimePurchaseOfferDetails oneTimeOfferDetails = ((ProductDetails) activity.inAppDetailsList.get(0)).getOneTimePurchaseOfferDetails();
            // A product without a one-time offer stops here with a NullPointerException, ahead of
            // the try block.
            Objects.requireNonNull(oneTimeOfferDetails);
            String oneTimePri = oneTimeOfferDetails.getFormattedPrice();

            Log.e("suscription", " one time pri ::: " + oneTimePri);

            try {
                StringBuilder currency = new StringBuilder();
                StringBuilder currencySymbol = new StringBuilder();

                // Split the formatted price into its number and its currency symbol
                for (int i = 0; i < oneTimePri.length(); i++) {
                    char c = oneTimePri.charAt(i);
                    // Example: "$1,234.56" gives the number "1,234.56" and the symbol "$". Spaces
                    // and letters also land in the symbol, so "US$ 5" gives the symbol "US$ ".
                    if (Character.isDigit(c) || c == '.' || c == ',') {
                        currency.append(c);
                    } else {
                        currencySymbol.append(c);
                    }
                }

                String currency1 = currency.toString();
                String currencySymbol1 = currencySymbol.toString();

                Log.e("suscription", " currency ::: " + currency1);
                Log.e("suscription", " currencySymbol ::: " + currencySymbol1);

                DecimalFormat df = new DecimalFormat("#,##,###.##");

                // Remove grouping commas before parsing the price
                String cleanedCurrency = currency1.replace(",", "");
                // Example: "1,234.56" becomes "1234.56" before parsing. Any exception from here up
                // to the post lands in the catch below.
                float monthlyPriceValue = BrochureProActivity.parsePrice(activity, cleanedCurrency);

                activity.runOnUiThread(new SetLifetimePriceRunnable(this, currencySymbol1, monthlyPriceValue, df));
            } catch (Exception e) {
                Log.e("suscription", " error  ::: " + e.getMessage());
                activity.runOnUiThread(new ShowPriceErrorRunnable(this, oneTimePri));
            }
        }
    }
}
