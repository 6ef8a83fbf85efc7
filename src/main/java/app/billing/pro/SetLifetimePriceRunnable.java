/*
 * Shows the parsed lifetime price on the UI thread, with the split-off currency symbol in front of
 * each figure. The full price goes through the shared DecimalFormat, and a smaller figure is the
 * price divided by 960.
 */
package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import java.text.DecimalFormat;

public final class SetLifetimePriceRunnable implements Runnable {
    public final InAppProductsListener listener;
    public final String currencySymbol;
    public final float price;
    public final DecimalFormat format;

    public SetLifetimePriceRunnable(InAppProductsListener listener, String currencySymbol, float price, DecimalFormat format) {
        this.listener = listener;
        this.currencySymbol = currencySymbol;
        this.price = price;
        this.format = format;
    }

    @Override
    public void run() {
        BrochureProActivity activity = listener.activity;
        activity.binding.txtLifetimeTitle.setText("Lifetime");
        // Example: price 4800 with symbol "$" shows "$5.00". %.2f uses the default locale for the
        // decimal mark.
        activity.binding.txtLifetimeWeeklyPrice.setText(currencySymbol + String.format("%.2f", price / 960f));
        activity.binding.txtLifetimePrice.setText(currencySymbol + format.format((double) price));
    }
}
