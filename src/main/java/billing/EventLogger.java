/*
 * Sends a built q4_2 record through the transport. It only logs a message instead when setup has
 * set initFailed, and it logs rather than throws if the send fails.
 */
package billing;

import com.google.android.gms.internal.ads.le2;
import com.google.android.gms.internal.play_billing.q4_2;
import com.google.android.gms.internal.play_billing.v_2;

public final class EventLogger {

  public u5.h_2 transport;
  public boolean initFailed;


  public final void sendEvent(q4_2 clBuilder) {
    if (initFailed) {
      v_2.e("BillingLogger", "Skipping logging since initialization failed.");
      return;
    }
    try {
      ((x5.v_2) transport).a(new u5.a_2<>(clBuilder, u5.e_2.DEFAULT, null), new le2());
    }catch (Throwable th2) {
      v_2.e("BillingLogger", "logging failed.");
    }
  }
}
