/*
 * A named, typed setting with a default value and a hook that feeds it into a disk-cache digest;
 * its identity is its key alone.
 */
package app.image;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Writes nothing, so options built by of() leave the cache key unchanged.
     */
    public static final CacheKeyUpdater<Object> EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public final void update(byte[] keyBytes, Object obj, MessageDigest digest) {
        }
    };

    /**
     * Options.updateDiskCacheKey fills this on first use and then reuses it; volatile lets other
     * threads see the cached bytes.
     */
    public volatile byte[] keyBytes;
    public final String key;
    public final CacheKeyUpdater<T> updater;
    public final T value;

    public Option(String keyStr, T value, CacheKeyUpdater<T> updater) {
        // A null or empty key is refused because equality and hashing rest on the key.
        if (TextUtils.isEmpty(keyStr)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }

        this.key = keyStr;
        this.value = value;
        this.updater = (CacheKeyUpdater<T>) updater;
    }

    /**
     * The value comes first and the key second.
     */
    public static Option of(Object obj, String str) {
        return new Option<>(str, obj, EMPTY_UPDATER);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Option) {
            return key.equals(((Option<?>) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }

    @Override
    public final String toString() {
        return "Option{key='" + key + "'}";
    }

    public interface CacheKeyUpdater<T> {
        void update(byte[] keyBytes, T value, MessageDigest digest);
    }
}
