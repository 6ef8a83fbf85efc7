package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config, which no registry here serves. No config server is
 * reached, so no key has a value and callers keep their own defaults.
 */
public class FirebaseRemoteConfig {

    /** Like the library for a key with no value: 0. */
    public long getLong(String key) {
        return 0L;
    }
}
