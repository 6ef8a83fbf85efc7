/*
 * Fallback for a yearly offer whose price could not be parsed, run on the UI thread. It writes the
 * offer tag and the store's raw formatted price into the binding's txtMonthTitle and txtMonthPrice
 * views. It hides the yearly per-week line while keeping its space.
 */
package app.billing.pro;

import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

public final class ClearYearPriceRunnable implements Runnable {
    public final SubscriptionDetailsListener listener;
    public final String yearPriceText;
    public final String yearPriceDetail;

    public ClearYearPriceRunnable(SubscriptionDetailsListener listener, String yearPriceText, String yearPriceDetail) {
        this.listener = listener;
        this.yearPriceText = yearPriceText;
        this.yearPriceDetail = yearPriceDetail;
    }

    @Override
    public void run() {
        BrochureProActivity activity = listener.activity;
        activity.binding.txtMonthTitle.setText(yearPriceText);
        activity.binding.txtYearWeeklyPrice.setVisibility(View.INVISIBLE);
        activity.binding.txtMonthPrice.setText(yearPriceDetail);
    }
}
