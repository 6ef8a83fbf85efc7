/*
 * Shows the parsed weekly offer price on the UI thread as "Start at just <symbol><price> Per
 * Week", with the price passed through the DecimalFormat.
 */
package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import java.text.DecimalFormat;

public final class SetWeeklyPriceRunnable implements Runnable {
    public final SubscriptionDetailsListener listener;
    public final String currencySymbol;
    public final DecimalFormat format;
    public final float price;

    public SetWeeklyPriceRunnable(SubscriptionDetailsListener listener, String currencySymbol, DecimalFormat format, float price) {
        this.listener = listener;
        this.currencySymbol = currencySymbol;
        this.format = format;
        this.price = price;
    }

    @Override
    public void run() {
        BrochureProActivity activity = listener.activity;
        // The float widens to double for format. Example: symbol "$" and 1.99 give "Start at just
        // $1.99 Per Week".
        activity.binding.txtWeekPrice.setText("Start at just " + currencySymbol + format.format(price) + " Per Week");
    }
}
