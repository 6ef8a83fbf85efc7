package app.billing.pro;

import android.util.Log;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import billing.e_2;
import billing.f_2;

public final class SubscriptionDetailsListener implements f_2 {

    public final BrochureProActivity activity;

    public SubscriptionDetailsListener(BrochureProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ArrayList listProductDetails) {
        BrochureProActivity activity = this.activity;
        activity.subscriptionDetailsList.clear();
        activity.offerDetailsList.clear();
        activity.subscriptionDetailsList.addAll(listProductDetails);
        for (int i = 0; i < listProductDetails.size(); i++) {
            activity.offerDetailsList = ((e_2) listProductDetails.get(i)).h;
        }

        if (activity.offerDetailsList != null && !activity.offerDetailsList.isEmpty()) {
            for (int i = 0; i < activity.offerDetailsList.size(); i++) {
                List<String> list = new ArrayList<>(activity.offerDetailsList.get(i).c);
                Log.e("suscription", " strFinal ::: " + list);
                String str = list.get(0);
                String strFinal = str.substring(0, 1).toUpperCase() + str.substring(1);
                String pri = ((e_2.b_2) activity.offerDetailsList.get(i).b.a.get(0)).a;

                Log.e("suscription", " strFinal ::: " + strFinal);
                Log.e("suscription", " pri ::: " + pri);

                try {
                    StringBuilder currency = new StringBuilder();
                    StringBuilder currencySymbol = new StringBuilder();

                    // Split the formatted price into its number and its currency symbol
                    for (int j = 0; j < pri.length(); j++) {
                        char c = pri.charAt(j);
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
                        activity.yearIndex = i;
                        DecimalFormat df = new DecimalFormat("#,##,###.##");
                        // Remove grouping commas before parsing the price
                        String cleanedCurrency = currency1.replace(",", "");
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
                        activity.weekIndex = i;
                        DecimalFormat df = new DecimalFormat("#,##,###.##");
                        // Remove grouping commas before parsing the price
                        String cleanedCurrency = currency1.replace(",", "");
                        float monthlyPriceValue = BrochureProActivity.parsePrice(activity, cleanedCurrency);
                        activity.runOnUiThread(new SetWeeklyPriceRunnable(this, currencySymbol1, df, monthlyPriceValue));
                    }

                } catch (Exception e) {
                    Log.e("suscription", " error  ::: " + e.getMessage());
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
