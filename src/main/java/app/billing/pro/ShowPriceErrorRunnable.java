/*
 * Fallback for a lifetime price that could not be parsed. On the UI thread, it removes the smaller
 * price line from the layout (GONE, so its space is freed) and shows the store's raw formatted
 * price.
 */
package app.billing.pro;

import android.view.View;

import welvilia.brochuretemplate.brochureteplatemaker.activity.subscrip.BrochureProActivity;

public final class ShowPriceErrorRunnable implements Runnable {
    public final InAppProductsListener listener;
    public final String priceText;

    public ShowPriceErrorRunnable(InAppProductsListener listener, String priceText) {
        this.listener = listener;
        this.priceText = priceText;
    }

    @Override
    public void run() {
        BrochureProActivity activity = listener.activity;
        activity.binding.txtLifetimeWeeklyPrice.setVisibility(View.GONE);
        activity.binding.txtLifetimePrice.setText(priceText);
    }
}
