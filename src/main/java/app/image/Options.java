/*
 * Holds option values and feeds them into a disk-cache digest. A lookup returns the option's
 * default when no value is stored.
 */
package app.image;

import java.security.MessageDigest;

import q5.OptionsMap;
import s.IndexedArrayMap;

public final class Options implements Key {
    public final OptionsMap values = new OptionsMap<>();

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
        for (int i = 0; i < this.values.size; i++) {
            Option option = (Option) this.values.keyAt(i);
            Object value = this.values.valueAt(i);

            Option.CacheKeyUpdater keyUpdater = option.updater;
            // Each option's key is encoded once with Key.CHARSET and cached on the option itself.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key.CHARSET);
            }
            // The updater receives the stored value, not the option's default.
            keyUpdater.update(option.keyBytes, value, digest);
        }
    }

    public final <T> T get(Option<T> option) {
        IndexedArrayMap arrayMap = this.values;
        // containsKey decides the result, so a stored null comes back as null rather than being
        // replaced by the default.
        return (T) (arrayMap.containsKey(option) ? arrayMap.getOrDefault(option, null) : option.value);
    }

    @Override
    public final boolean equals(Object obj) {
        // Two Options are equal when their value maps are equal, which lets them serve as cache
        // keys.
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "Options{values=" + this.values + '}';
    }
}
