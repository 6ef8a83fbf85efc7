/*
 * Shows a parsed yearly offer on the UI thread. The offer tag becomes the title, a per-week figure
 * is the price divided by 48, and the full price goes through the DecimalFormat.
 */
package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

import java.text.DecimalFormat;

public final class SetYearPriceRunnable implements Runnable {
    public final SubscriptionDetailsListener listener;
    public final String priceText;
    public final String currencySymbol;
    public final float price;
    public final DecimalFormat format;

    public SetYearPriceRunnable(SubscriptionDetailsListener listener, String priceText, String currencySymbol, float price, DecimalFormat format) {
        this.listener = listener;
        this.priceText = priceText;
        this.currencySymbol = currencySymbol;
        this.price = price;
        this.format = format;
    }

    @Override
    public void run() {
        BrochureProActivity activity = listener.activity;
        activity.binding.txtYearTitle.setText(priceText);
        // Example: price 96 with symbol "€" shows "€2.00" here and "€96" below, since the pattern
        // prints no trailing zeros.
        activity.binding.txtYearWeeklyPrice.setText(currencySymbol + String.format("%.2f", price / 48));
        activity.binding.txtYearPrice.setText(currencySymbol + format.format((double) price));
    }
}
