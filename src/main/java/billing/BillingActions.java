/*
 * Both fields are set when the interface is first initialized. Neither is a compile-time constant,
 * so reading either one runs registerActions, which passes three action strings, each paired with
 * its action type, to r_2.a.
 */
package billing;

import com.google.android.gms.internal.play_billing.e4_2;
import com.google.android.gms.internal.play_billing.r_2;

public interface BillingActions {

  int DEFAULT_MODE = defaultMode();

  static int defaultMode() {
    return 0;
  }

  boolean registered = registerActions();

  /**
   * Maps the Play Store broadcast actions to their action types.
   */
  static boolean registerActions() {
    r_2.a(
        3,
        new Object[] {
          "com.android.vending.billing.PURCHASES_UPDATED", e4_2.PURCHASES_UPDATED_ACTION,
          "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED", e4_2.LOCAL_PURCHASES_UPDATED_ACTION,
          "com.android.vending.billing.ALTERNATIVE_BILLING", e4_2.ALTERNATIVE_BILLING_ACTION
        },
        null);

    return true;
  }
}
