/*
 * Holds the component that system jobs are aimed at, built from the application context and
 * SystemJobService, along with the clock passed in. The constructor does all the work.
 */
package app.scheduler;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import p2.Clock;
import p2.PathMask;

import y9.DefaultClock;

/** Targets system jobs at {@link SystemJobService}. */
@SuppressLint("ClassVerificationFailure")
public final class SystemJobInfoConverter {
    public static final String TAG = PathMask.tagFor("SystemJobInfoConverter");
    public final ComponentName serviceComponent;
    public final Clock delegate;

    public SystemJobInfoConverter(Context context, DefaultClock clock) {
        // The DefaultClock is kept under the Clock type, so later users see only Clock.
        this.delegate = clock;
        Context appContext = context.getApplicationContext();
        this.serviceComponent = new ComponentName(appContext, SystemJobService.class);
    }

}
