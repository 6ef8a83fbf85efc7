/*
 * Fallback for a monthly offer whose price could not be parsed. Run on the UI thread, it shows the
 * offer tag as the title and puts the store's raw formatted price in the price view. It also hides
 * the per-week line but keeps its space, since it uses INVISIBLE rather than GONE.
 */
package app.billing.pro;

import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

public final class ClearMonthPriceRunnable implements Runnable {
    public final SubscriptionDetailsListener listener;
    public final String monthPriceText;
    public final String monthPriceDetail;

    public ClearMonthPriceRunnable(SubscriptionDetailsListener listener, String monthPriceText, String monthPriceDetail) {
        this.listener = listener;
        this.monthPriceText = monthPriceText;
        this.monthPriceDetail = monthPriceDetail;
    }

    @Override
    public void run() {
        BrochureProActivity activity = listener.activity;
        activity.binding.txtMonthTitle.setText(monthPriceText);
        activity.binding.txtMonthWeeklyPrice.setVisibility(View.INVISIBLE);
        activity.binding.txtMonthPrice.setText(monthPriceDetail);
    }
}
