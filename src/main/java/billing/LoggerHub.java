/*
 * Serves several unrelated callback roles, where the constructor-set kind and the untyped payload
 * and target fields decide what each method casts them to. In the billing role, the Context
 * constructor makes an EventLogger the target and stores the client info as payload. logEvent and
 * logResponse then combine a billing payload with that client info into a q4_2 record and hand it
 * to sendEvent. f and j delegate to i80 or h80 when kind is 5, and otherwise update the kl1 queue
 * held in target. e rates a track group's formats against the viewport sizes in payload.
 */
package billing;

import android.content.Context;
import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.b10;
import com.google.android.gms.internal.ads.fo0;
import com.google.android.gms.internal.ads.h80;
import com.google.android.gms.internal.ads.hv2;
import com.google.android.gms.internal.ads.i80;
import com.google.android.gms.internal.ads.jd_2;
import com.google.android.gms.internal.ads.jl1;
import com.google.android.gms.internal.ads.kl1;
import com.google.android.gms.internal.ads.kx1;
import com.google.android.gms.internal.ads.pv1;
import com.google.android.gms.internal.ads.qz1;
import com.google.android.gms.internal.ads.t9_2;
import com.google.android.gms.internal.ads.tv2;
import com.google.android.gms.internal.ads.vv2;
import com.google.android.gms.internal.ads.ww1;
import com.google.android.gms.internal.ads.yj1;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.play_billing.j4_2;
import com.google.android.gms.internal.play_billing.q4_2;
import com.google.android.gms.internal.play_billing.v_2;
import com.google.android.gms.internal.play_billing.w3_2;
import com.google.android.gms.internal.play_billing.y0_2;
import com.google.android.gms.internal.play_billing.z3_2;

import java.util.concurrent.atomic.AtomicInteger;

public final class LoggerHub implements BillingActions, v6.c_2, qz1, tv2, j0_2 {

  // Selects which behaviour the shared methods take.
  public final int kind;
  /**
   * What this holds depends on the constructor used, for example the client info for logging or a
   * jl1 entry for the queue callbacks.
   */
  public Object payload;
  public final Object target;

  public final void logEvent(w3_2 BillingLogger) {
    // A null payload, which PayloadFactory returns when building fails, is dropped so that nothing
    // is sent.
    if (BillingLogger == null) {
      return;
    }
    try {
      final y0_2 logRequest = q4_2.t();
      // Each q4_2 setter on F is preceded by i(), and e() then yields the finished record that is
      // passed to sendEvent.
      logRequest.i();
      q4_2.q((q4_2) logRequest.F, (j4_2) payload);
      logRequest.i();
      q4_2.r((q4_2) logRequest.F, BillingLogger);
      ((EventLogger) target).sendEvent((q4_2) logRequest.e());
    } catch (Throwable th2) {
      // Any error thrown while building is logged here rather than propagated to the caller.
      v_2.f("BillingLogger", "Unable to log.", th2);
    }
  }

  public final void logResponse(z3_2 BillingLogger) {
    if (BillingLogger == null) {
      return;
    }
    try {
      final y0_2 logRequest = q4_2.t();
      logRequest.i();
      q4_2.q((q4_2) logRequest.F, (j4_2) payload);
      logRequest.i();
      q4_2.s((q4_2) logRequest.F, BillingLogger);
      ((EventLogger) target).sendEvent((q4_2) logRequest.e());
    } catch (Throwable th2) {
      v_2.f("BillingLogger", "Unable to log.", th2);
    }
  }

	/**
	 * The two three-argument constructors differ only in parameter order: both store obj as
	 * payload, obj2 as target and i11 as kind.
	 */
	public LoggerHub(Object obj, int i11, Object obj2) {
		kind = i11;
		payload = obj;
		target = obj2;
	}

	public LoggerHub(Object obj, Object obj2, int i11) {
		kind = i11;
		payload = obj;
		target = obj2;
	}

  public LoggerHub() {
    kind = 9;
    payload = new AtomicInteger();
    target = new AtomicInteger();
  }

	/**
	 * If transport setup throws, initFailed is set, so each later sendEvent returns early instead
	 * of using the unset transport.
	 */
	public LoggerHub(Context context, j4_2 clientInfo) {
    this.kind = 0;
    EventLogger logger = new EventLogger();
		try {
			x5.x_2.b(context);
			logger.transport = x5.x_2.a().c(v5.a_2.e).a("PLAY_BILLING_LIBRARY", new u5.c_2("proto"), new ServiceAdapter(0));
		} catch (Throwable th2) {
			logger.initFailed = true;
		}
		this.target = logger;
		this.payload = clientInfo;
  }

  /**
   * Sets kind 6, which sends f and j to their default branches operating on this queue and entry.
   */
  public LoggerHub(kl1 queue, jl1 entry) {
    this.kind = 6;
    this.payload = entry;
    this.target = queue;
  }

	public LoggerHub(String str, jd_2 jd2) {
    this.kind = 1;
		this.payload = str;
		this.target = jd2;
	}

  /**
   * Forwards result.a() to the b10 payload; a RemoteException is logged, not rethrown.
   */
  @Override
  public final void c(i6.b_2 result) {
    try {
      ((b10) payload).t(result.a());
    } catch (RemoteException e) {
      t6.l_2.e("", e);
    }
  }

  @Override
  public final void f(Object obj) {
      switch(kind) {
          case 5:
              ((i80) payload).d(obj);
              return;
          default:
              Void voidR = (Void) obj;
              // Under the queue's lock, success clears d and puts the entry back at the front of
              // c, then calls b() only when e equals 1.
              synchronized ((kl1) target) {
                  ((kl1) target).d = null;
                  ((kl1) target).c.addFirst((jl1) payload);
                  if (((kl1) target).e == 1) {
                      ((kl1) target).b();
                  }
              }
              return;
      }
  }

  @Override
  public final yj1 g(com.google.android.gms.internal.measurement.p_2 value) {
    ((yj1) payload).f((String) target, value);
    return (yj1) payload;
  }

  @Override
  public final void j(Throwable th2) {
      switch(kind) {
          case 5:
              ((h80) target).a();
              return;
          default:
              // Failure only clears d under the same lock and does not put the entry back.
              synchronized ((kl1) target) {
                  ((kl1) target).d = null;
              }
              return;
      }
  }

	@Override
	public final ww1 e(int trackGroups, fo0 trackGroupArray, int[] formatSupport) {
		hv2 parameters = (hv2) payload;
		int orient = ((int[]) target)[trackGroups];
		int width = parameters.a;
		int height;
		int minVideo;
		// If either viewport dimension is Integer.MAX_VALUE, minVideo stays at MAX_VALUE, and the
		// final loop then marks every format true.
		if (width != Integer.MAX_VALUE && (height = parameters.b) != Integer.MAX_VALUE) {
			minVideo = Integer.MAX_VALUE;
			for (int i11 = 0; i11 < trackGroupArray.a; i11++) {
				t9_2 format = trackGroupArray.d[i11];
				int formatWidth = format.r;
				if (formatWidth > 0) {
					int formatHeight = format.s;
					if (formatHeight > 0) {
						int viewportHeight;
						int viewportWidth;
						// The viewport may be rotated to match the format's orientation.
						if (parameters.c && (formatWidth > formatHeight) != (width > height)) {
							viewportHeight = width;
							viewportWidth = height;
						} else {
							viewportWidth = width;
							viewportHeight = height;
						}
						// Cross-multiplying compares aspect ratios. A 1920x1080 format in a
						// 1280x720 viewport gives 1382400 for both products, so the first branch
						// keeps width 1280 and gets height ceil(1382400 / 1920) = 720.
						int scaledWidth = formatWidth * viewportHeight;
						int scaledHeight = formatHeight * viewportWidth;
						Point point;
						if (scaledWidth >= scaledHeight) {
							int utilState = kx1.a;
							point = new Point(viewportWidth, (scaledHeight + formatWidth - 1) / formatWidth);
						} else {
							int utilState = kx1.a;
							point = new Point((scaledWidth + formatHeight - 1) / formatHeight, viewportHeight);
						}
						int currentWidth = format.r;
						int pixels = currentWidth * formatHeight;
						// A format qualifies if it is at least 98% of the fitted size in both
						// dimensions, and minVideo keeps the smallest pixel count among qualifying
						// formats.
						if (currentWidth >= (int) (point.x * 0.98F) && formatHeight >= (int) (point.y * 0.98F) && pixels < minVideo) {
							minVideo = pixels;
						}
					}
				}
			}
		} else {
			minVideo = Integer.MAX_VALUE;
		}

		pv1 builder = new pv1();
	  for (int i = 0; i < trackGroupArray.a; i++) {
      int j = trackGroupArray.d[i].a();
      // The flag is true when no limit applies, or when a() is not -1 and is no more than
      // minVideo; otherwise it is false.
      if (minVideo == Integer.MAX_VALUE || !(j == -1 || j > minVideo)) {
        builder.h(new vv2(trackGroups, trackGroupArray, i, parameters, formatSupport[i], true));
      } else {
        builder.h(new vv2(trackGroups, trackGroupArray, i, parameters, formatSupport[i], false));
      }
    }
		return builder.l();
	}
}
