package billing;

import com.google.android.gms.internal.play_billing.c4_2;
import com.google.android.gms.internal.play_billing.v_2;
import com.google.android.gms.internal.play_billing.w3_2;
import com.google.android.gms.internal.play_billing.y0_2;
import com.google.android.gms.internal.play_billing.z3_2;

/**
 * Class provides methods to build payload for internal logging.
 */
public final class PayloadFactory {

  /**
   * Holds the zero code; assigning it in the static block lets the same block touch
   * BillingActions.DEFAULT_MODE when this class loads.
   */
  public static final int DEFAULT_CODE;

  static {
    DEFAULT_CODE = 0;
    // Reading the field loads BillingActions, which registers the actions.
    int mode = BillingActions.DEFAULT_MODE;
  }

  /**
   * Builds the logging payload for a billing result, or returns null if it can't be built.
   */
  public static w3_2 buildLogEvent(
      int trackType, int kind, com.android.billingclient.api.a_2 billingResponse) {
    // Any exception while building is logged and the method returns null. LoggerHub.logEvent drops
    // a null payload, so a build failure never reaches the transport.
    try {
      final y0_2 execution = w3_2.s();
      final y0_2 statusCode = c4_2.t();
      statusCode.i();
      c4_2.p((c4_2) statusCode.F, billingResponse.a);
      statusCode.i();
      c4_2.q((c4_2) statusCode.F, billingResponse.b);
      statusCode.i();
      c4_2.s((c4_2) statusCode.F, trackType);
      execution.i();
      // The inner status holds the response fields and trackType, and is finished before the outer
      // payload takes it.
      w3_2.q((w3_2) execution.F, (c4_2) statusCode.e());
      execution.i();
      w3_2.r((w3_2) execution.F, kind);
      return (w3_2) execution.e();
    } catch (Exception e1) {
      v_2.f("BillingLogger", "Unable to create logging payload", e1);
    }
    return null;
  }

  /**
   * Builds the logging payload for a response code, or returns null if it can't be built.
   */
  public static z3_2 buildCodeEvent(int billingResponseCode) {
    // A failure here also yields null, which LoggerHub.logResponse ignores.
    try {
      final y0_2 statusCode = z3_2.q();
      statusCode.i();
      z3_2.p((z3_2) statusCode.F, billingResponseCode);
      return (z3_2) statusCode.e();
    } catch (Exception e1) {
      v_2.f("BillingLogger", "Unable to create logging payload", e1);
    }
    return null;
  }
}
