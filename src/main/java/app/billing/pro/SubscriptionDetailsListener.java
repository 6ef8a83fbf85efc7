/*
 * Receives the subscription product details and fills the month, year and weekly price areas of
 * the pro screen. It stores the products in subscriptionDetailsList and keeps the last product's
 * offers in offerDetailsList. For each offer, it reads the first tag and the first pricing phase's
 * formatted price. The capitalised tag picks the plan: "year" and "month" get their own views, any
 * other tag is treated as weekly, and the offer's position is saved in yearIndex, monthIndex or
 * weekIndex. Parsed prices go out through the Set*PriceRunnable classes, and parse failures show
 * the raw price through the fallback runnables.
 */
package app.billing.pro;

import android.util.Log;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class SubscriptionDetailsListener implements ProductDetailsResponseListener {

    public final BrochureProActivity activity;

    public SubscriptionDetailsListener(BrochureProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> listProductDetails) {
        BrochureProActivity activity = this.activity;
        // Both lists are cleared first so that a repeated reply does not keep offers from an
        // earlier one.
        activity.subscriptionDetailsList.clear();
        activity.offerDetailsList.clear();
        activity.subscriptionDetailsList.addAll(listProductDetails);
        for (int i = 0; i < listProductDetails.size(); i++) {
            // Each pass replaces the list, so only the last product's offers remain. The result is
            // null for a product without subscription offers, hence the null check below.
            activity.offerDetailsList = ((ProductDetails) listProductDetails.get(i)).getSubscriptionOfferDetails();
        }

        if (activity.offerDetailsList != null && !activity.offerDetailsList.isEmpty()) {
            for (int i = 0; i < activity.offerDetailsList.size(); i++) {
                List<String> list = new ArrayList<>(activity.offerDetailsList.get(i).getOfferTags());
                Log.e("suscription", " strFinal ::: " + list);
                // Only the first tag is used. Example: the tag "month" becomes "Month".
                String str = list.get(0);
                String strFinal = str.substring(0, 1).toUpperCase() + str.substring(1);
                // The first pricing phase supplies the displayed price, even for an offer with
                // several phases.
                String pri = ((ProductDetails.PricingPhase) activity.offerDetailsList.get(i).getPricingPhases().getPricingPhaseList().get(0)).getFormattedPrice();

                Log.e("suscription", " strFinal ::: " + strFinal);
                Log.e("suscription", " pri ::: " + pri);

                try {
                    StringBuilder currency = new StringBuilder();
                    StringBuilder currencySymbol = new StringBuilder();

                    // Split the formatted price into its number and its currency symbol
                    for (int j = 0; j < pri.length(); j++) {
                        char c = pri.charAt(j);
                        // Example: "₹1,299.00" splits into the number "1,299.00" and the symbol
                        // "₹".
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

                    if (strFinal.equalsIgnoreCase("year")) {
                        // Remembers where the yearly offer sits in offerDetailsList.
                        activity.yearIndex = i;
                        DecimalFormat df = new DecimalFormat("#,##,###.##");
                        // Remove grouping commas before parsing the price
                        String cleanedCurrency = currency1.replace(",", "");
                        // Example: "1,299.00" becomes "1299.00" before parsePrice. An exception
                        // from parsePrice lands in the catch below, which shows the raw price
                        // instead.
                        float monthlyPriceValue = BrochureProActivity.parsePrice(activity, cleanedCurrency);
                        activity.runOnUiThread(new SetYearPriceRunnable(this, strFinal, currencySymbol1, monthlyPriceValue, df));
                    } else if (strFinal.equalsIgnoreCase("month")) {
                        activity.monthIndex = i;
                        DecimalFormat df = new DecimalFormat("#,##,###.##");
                        // Remove grouping commas before parsing the price
                        String cleanedCurrency = currency1.replace(",", "");
                        float monthlyPriceValue = BrochureProActivity.parsePrice(activity, cleanedCurrency);
                        activity.runOnUiThread(new SetMonthPriceRunnable(this, strFinal, currencySymbol1, monthlyPriceValue, df));
                    } else {
                        // Any tag other than year or month is shown as the weekly price.
                        activity.weekIndex = i;
                        DecimalFormat df = new DecimalFormat("#,##,###.##");
                        // Remove grouping commas before parsing the price
                        String cleanedCurrency = currency1.replace(",", "");
                        float monthlyPriceValue = BrochureProActivity.parsePrice(activity, cleanedCurrency);
                        activity.runOnUiThread(new SetWeeklyPriceRunnable(this, currencySymbol1, df, monthlyPriceValue));
                    }

                } catch (Exception e) {
                    Log.e("suscription", " error  ::: " + e.getMessage());
                    // Because the match ignores case, "Year" here matches the same tags as "year"
                    // above.
                    if (strFinal.equalsIgnoreCase("Year")) {
                        activity.runOnUiThread(new ClearYearPriceRunnable(this, strFinal, pri));
                    } else if (strFinal.equalsIgnoreCase("Month")) {
                        activity.runOnUiThread(new ClearMonthPriceRunnable(this, strFinal, pri));
                    } else {
                        activity.runOnUiThread(new SetWeeklyFallbackRunnable(this, pri));
                    }
                }
            }
        }
    }
}
