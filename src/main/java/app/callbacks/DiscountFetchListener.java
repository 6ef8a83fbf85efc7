package app.callbacks;

import android.util.Log;

import app.brochure.BrochureUtils;

/**
 * Completion listener for the config fetch: copies the lifetime, yearly and
 * monthly discounts into {@link BrochureUtils}, falling back to 90/45/15 when
 * the fetch fails or any of the values is zero.
 */
public final class DiscountFetchListener implements h8.d_2<Boolean> {

    public final mb.f_2 discountsConfig;

    public DiscountFetchListener(mb.f_2 config) {
        this.discountsConfig = config;
    }

    @Override
    public final void b(h8.i_2<Boolean> completedTask) {
        if (completedTask.m()) {
            BrochureUtils.lifetimeDiscount = (int) this.discountsConfig.b("lifetime_discount_1");
            BrochureUtils.yearlyDiscount = (int) this.discountsConfig.b("yearly_discount_1");
            BrochureUtils.monthlyDiscount = (int) this.discountsConfig.b("monthly_discount_1");
            // The three values stand or fall together: one zero resets all of them, e.g. 80/0/20
            // becomes 90/45/15.
            if (BrochureUtils.lifetimeDiscount == 0 || BrochureUtils.yearlyDiscount == 0 || BrochureUtils.monthlyDiscount == 0) {
                BrochureUtils.lifetimeDiscount = 90;
                BrochureUtils.yearlyDiscount = 45;
                BrochureUtils.monthlyDiscount = 15;
            }
            Log.e("TAG", "on complete BrochureUtils.lifetimeDiscount: " + BrochureUtils.lifetimeDiscount);
            Log.e("TAG", "on complete BrochureUtils.yearlyDiscount: " + BrochureUtils.yearlyDiscount);
            Log.e("TAG", "on complete BrochureUtils.monthlyDiscount: " + BrochureUtils.monthlyDiscount);
            return;
        }
        Log.e("TAG", "error: " + completedTask.h());
        // Same defaults as the zero case, so both paths leave all three fields set.
        BrochureUtils.lifetimeDiscount = 90;
        BrochureUtils.yearlyDiscount = 45;
        BrochureUtils.monthlyDiscount = 15;
    }
}
