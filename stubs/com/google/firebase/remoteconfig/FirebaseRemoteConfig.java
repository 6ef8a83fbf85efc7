package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Remote Config, which no registry here serves. No config server is
 * reached: a fetch fails and no key has a value, so callers keep their own defaults.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IllegalStateException("Remote config is not served here"));
    }

    /** Like the library for a key with no value: 0. */
    public long getLong(String key) {
        return 0L;
    }
}
