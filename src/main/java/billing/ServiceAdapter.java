/*
 * Implements many single-method interfaces in one class. kind, fixed at construction, chooses the
 * behaviour of d, a_6 and d_4, while the other methods ignore it. d calls a no-argument method on
 * the object it is given. a_6 produces a value such as -1, a built a30 or a value read from w9_2.
 * d_4 turns an IBinder into a local or wrapping interface. g parses a serialized key of the
 * AES-EAX type URL into a key object. LoggerHub passes an instance with kind 0 when it sets up its
 * transport.
 */
package billing;

import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.a30;
import com.google.android.gms.internal.ads.bo0;
import com.google.android.gms.internal.ads.c22;
import com.google.android.gms.internal.ads.c80;
import com.google.android.gms.internal.ads.d1_2;
import com.google.android.gms.internal.ads.d2_2;
import com.google.android.gms.internal.ads.fd2;
import com.google.android.gms.internal.ads.g22;
import com.google.android.gms.internal.ads.gl2;
import com.google.android.gms.internal.ads.h2_2;
import com.google.android.gms.internal.ads.h62;
import com.google.android.gms.internal.ads.ii1;
import com.google.android.gms.internal.ads.j20;
import com.google.android.gms.internal.ads.jm0;
import com.google.android.gms.internal.ads.k20;
import com.google.android.gms.internal.ads.kc2;
import com.google.android.gms.internal.ads.l20;
import com.google.android.gms.internal.ads.ld2;
import com.google.android.gms.internal.ads.lp0;
import com.google.android.gms.internal.ads.m40;
import com.google.android.gms.internal.ads.m52;
import com.google.android.gms.internal.ads.m82;
import com.google.android.gms.internal.ads.m91;
import com.google.android.gms.internal.ads.nr;
import com.google.android.gms.internal.ads.o50;
import com.google.android.gms.internal.ads.p42;
import com.google.android.gms.internal.ads.ph1;
import com.google.android.gms.internal.ads.py;
import com.google.android.gms.internal.ads.qo0;
import com.google.android.gms.internal.ads.r32;
import com.google.android.gms.internal.ads.ro0;
import com.google.android.gms.internal.ads.rx0;
import com.google.android.gms.internal.ads.sl1;
import com.google.android.gms.internal.ads.tt1;
import com.google.android.gms.internal.ads.up0;
import com.google.android.gms.internal.ads.x12;
import com.google.android.gms.internal.ads.xu0;
import com.google.android.gms.internal.ads.y52;
import com.google.android.gms.internal.ads.zb_2;
import com.google.android.gms.internal.measurement.t9_2;
import com.google.android.gms.internal.measurement.w9_2;
import com.google.android.gms.internal.play_billing.q4_2;

import d8.l0_2;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import p6.y0_2;

public final class ServiceAdapter implements u5.g_2, t6.m_2, h2_2, ro0, bo0, sl1, py, ii1, fd2, tt1, h62, p42, l0_2 {

  /**
   * The no-argument constructor uses 5, which has no case in d, a_6 or d_4 and so takes each
   * default branch.
   */
  public final int kind;

  public ServiceAdapter() {
    kind = 5;
  }

  /**
   * Returns a set holding one up0 when nr.a.d() is true, otherwise an empty set; both come from
   * Collections and cannot be modified.
   */
  public static final Set buildAdSet(rx0 model, c80 navigator) {
    return (Boolean) nr.a.d() ? Collections.singleton(new up0(model, navigator)) : Collections.emptySet();
  }

  public ServiceAdapter(int i11) {
    kind = i11;
  }

  /**
   * Kinds without their own case, including 0 and 5, cast obj to p6.y0_2, so callers must pass the
   * matching type or a ClassCastException follows.
   */
  @Override
  public final void d(Object obj) {
      switch(kind) {
          case 7:
              ((jm0) obj).s();
              return;
          case 8:
              ((r6.s_2) obj).Z();
              return;
          case 9:
              ((m91) obj).w();
              return;
          case 10: {
              ph1 listener = (ph1) obj;
              return;
          }
          case 11:
              ((qo0) obj).a();
              return;
          case 12:
              ((lp0) obj).n();
              return;
          case 17:
              ((p6.x_2) obj).i();
              return;
          default:
              ((y0_2) obj).n();
              return;
      }
  }

  /**
   * Kind 20 returns the boxed Integer -1, and kind 21 builds an a30 after calling b(32) and
   * setting d to g22.b.
   */
  @Override
  public final Object a_6() {
    switch (kind) {
      case 20:
        return -1;
      case 21: {
        a30 builder = new a30();
        builder.a();
        builder.b(32);
        builder.d();
        builder.d = g22.b;
        return builder.g();
      }
      case 25:
        return new gl2();
      // Kinds 27 and 28 and the default all read from the w9_2 returned by t9_2.F.get(); the
      // default casts k()'s result to int.
      case 27: {
        List list = d8.a0_2.a;
        return ((w9_2) t9_2.F.get()).H();
      }
      case 28: {
        List list = d8.a0_2.a;
        return ((w9_2) t9_2.F.get()).L();
      }
      default: {
        List list = d8.a0_2.a;
        return (int) ((w9_2) t9_2.F.get()).k();
      }
    }
  }

  /**
   * Treats obj as a q4_2 and returns its e() result whatever the kind.
   */
  @Override
  public final Object apply(Object obj) {
    return ((q4_2) obj).e();
  }

  /**
   * Wraps the given JSON object in a new m40 whatever the kind.
   */
  @Override
  public final Object c(JSONObject jSONObject) {
    return new m40(jSONObject);
  }

	@Override
	public final Object d_4(Object obj) {
    Object result = null;
    switch(kind) {
		// A null binder yields null. Otherwise a local l20 is returned as is, and anything else is
		// wrapped in a j20 bound to the same descriptor.
		case 1: {
			int i11 = k20.E;
			if (obj != null) {
        IInterface queryLocalInterface = ((IBinder) obj).queryLocalInterface("com.google.android.gms.ads.internal.offline.IOfflineUtilsCreator");
        if (queryLocalInterface instanceof l20) {
          result = (l20) queryLocalInterface;
        } else {
          result = new j20((IBinder) obj, "com.google.android.gms.ads.internal.offline.IOfflineUtilsCreator");
        }
      }
			return result;
		}
		// Kind 4 follows the same pattern, but both the local result and the wrapper are o50.
		case 4:
      if (obj != null) {
				IInterface iInterface = ((IBinder) obj).queryLocalInterface("com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator");
				if (iInterface instanceof o50) {
					result = (o50) iInterface;
				} else {
					result = new o50((IBinder) obj, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCreator");
				}
			}
			return result;
		// Every other kind treats obj as an Exception and returns an empty string.
		default: {
			Exception exception = (Exception) obj;
			return "";
		}
		}
	}

	/**
	 * Only the AES-EAX type URL is accepted; any other URL throws IllegalArgumentException rather
	 * than GeneralSecurityException.
	 */
	@Override
	public final d1_2 g(y52 keySerialization) throws GeneralSecurityException {
		m52 keyParser = r32.a;
		if (!keySerialization.a.equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
			throw new IllegalArgumentException("Wrong type URL in call to AesEaxProtoSerialization.parseKey");
		}
		try {
			m82 protoKey = m82.F(keySerialization.c, kc2.c);
			// Any key version other than 0 stops parsing with a GeneralSecurityException.
			if (protoKey.D() != 0) {
				throw new GeneralSecurityException("Only version 0 keys are accepted");
			}
			// Parameters come from H().n(), G().D() and keySerialization.e converted by r32.a; the
			// key then combines these parameters, H().d() through b5.y_2.j, and
			// keySerialization.f.
			xu0 parametersBuilder = new xu0();
			parametersBuilder.b(protoKey.H().n());
			parametersBuilder.a(protoKey.G().D());
			parametersBuilder.c();
			parametersBuilder.H = r32.a(keySerialization.e);
			c22 parameters = parametersBuilder.d();
			x12 keyBuilder = new x12();
			keyBuilder.a = parameters;
			keyBuilder.b = b5.y_2.j(protoKey.H().d());
			keyBuilder.c = keySerialization.f;
			return keyBuilder.a();
		} catch (ld2 unused) {
			throw new GeneralSecurityException("Parsing AesEaxcKey failed");
		}
	}

	/**
	 * Ignores uri and map and always returns a one-element array holding a new zb_2.
	 */
	@Override
	public final d2_2[] n(Uri uri, Map map) {
		return new d2_2[]{new zb_2()};
	}
}
