/*
 * Fallback for an offer tagged neither year nor month whose price could not be parsed. On the UI
 * thread, it shows the store's raw formatted price inside the "Start at just .../Week" line.
 */
package app.billing.pro;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

public final class SetWeeklyFallbackRunnable implements Runnable {
    public final SubscriptionDetailsListener listener;
    public final String weeklyPriceText;

    public SetWeeklyFallbackRunnable(SubscriptionDetailsListener listener, String weeklyPriceText) {
        this.listener = listener;
        this.weeklyPriceText = weeklyPriceText;
    }

    @Override
    public void run() {
        BrochureProActivity activity = listener.activity;
        activity.binding.txtWeekPrice.setText("Start at just " + weeklyPriceText + "/Week");
    }
}
