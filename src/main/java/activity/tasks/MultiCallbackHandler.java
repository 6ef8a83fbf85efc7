package activity.tasks;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.settings.AppSettings;
import welvilia.brochuredesign.brochuredesignmaker.BrochureMainActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One class serving several callback interfaces. wrapped is cast to a different type in each
 * method, so an instance only works for the interface it was built for.
 */
public final class MultiCallbackHandler implements androidx.activity.result.b_2, f6.b_2.a_2, e6.t_2.a_2, db.a_2.a_3 {
    public final Object wrapped;

    public MultiCallbackHandler(Object wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final void g(Object o) {
        BrochureMainActivity activity = (BrochureMainActivity) this.wrapped;
        Uri uri = (Uri) o;

        AppSettings appSettings = BrochureMainActivity.appSettings;
        // A null uri, for example when nothing was picked, is ignored without logging.
        if (uri != null) {
            Log.d("PhotoPicker", "Selected URI: " + uri);
            activity.handlePickedImage(activity.pickTarget, uri);
        }
    }

    @Override
    public final Object a() {
        ((d6.p_2) wrapped).i.e();
        return null;
    }

    @Override
    public final Object apply(Object o) {
        Map<Long, Set<e6.t_2.b_2>> map2 = (Map<Long, Set<e6.t_2.b_2>>) this.wrapped;
        Cursor cursor = (Cursor) o;
        u5.c_2 logger = e6.t_2.J;
        // Groups rows by the long in column 0, creating the set the first time an id appears.
        // Repeated ids add to the same set, and columns 1 and 2 form each entry.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set<e6.t_2.b_2> keys = map2.get(id);
            if (keys == null) {
                keys = new HashSet<>();
                map2.put(id, keys);
            }
            keys.add(new e6.t_2.b_2(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public final void d(db.b_2 crashReportingComponentHandle) {
        ia.c_2 proxy = (ia.c_2) this.wrapped;
        // The debug line depends on the log level. proxy.b is set either way.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        ia.a_2 nativeComponentApi = (ia.a_2) crashReportingComponentHandle.get();
        proxy.b.set(nativeComponentApi);
    }
}
