/*
 * Fills three static discount fields of BrochureUtils once a remote-config task completes, so code
 * that reads those fields afterwards sees either the fetched values or fixed defaults. Values are
 * read from the config instance given to the constructor; the task's Boolean result is never
 * examined, only whether the task succeeded.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.brochure.BrochureUtils;

/**
 * Completion listener for the config fetch: copies the lifetime, yearly and
 * monthly discounts into {@link BrochureUtils}, falling back to 90/45/15 when
 * the fetch fails or any of the values is zero.
 */
public final class DiscountFetchListener implements OnCompleteListener<Boolean> {

    public final FirebaseRemoteConfig discountsConfig;

    public DiscountFetchListener(FirebaseRemoteConfig config) {
        this.discountsConfig = config;
    }

    @Override
    public final void onComplete(Task<Boolean> completedTask) {
        if (completedTask.isSuccessful()) {
            BrochureUtils.lifetimeDiscount = (int) this.discountsConfig.getLong("lifetime_discount_1");
            BrochureUtils.yearlyDiscount = (int) this.discountsConfig.getLong("yearly_discount_1");
            BrochureUtils.monthlyDiscount = (int) this.discountsConfig.getLong("monthly_discount_1");
            // One zero resets all three fields: fetched 70/0/20 becomes 90/45/15, so fetched and
            // default values are never mixed. Negative values are not caught and pass through
            // unchanged.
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
        // On failure the task's exception is logged before the same defaults are set.
        Log.e("TAG", "error: " + completedTask.getException());
        BrochureUtils.lifetimeDiscount = 90;
        BrochureUtils.yearlyDiscount = 45;
        BrochureUtils.monthlyDiscount = 15;
    }
}
