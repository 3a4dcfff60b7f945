/*
 * Maps each Option to a value and serves as a Glide cache Key. get falls back to the option's
 * default when the option is unset. updateDiskCacheKey walks the entries in map order and feeds
 * each option's key bytes and value to that option's updater. equals and hashCode delegate to the
 * map.
 */
package image.options;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;
import java.security.MessageDigest;
import androidx.collection.ArrayMap;

public final class Options implements Key {
    public final CachedHashCodeArrayMap<Option, Object> values = new CachedHashCodeArrayMap<>();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        int i = 0;
        while (true) {
            ArrayMap indexedMap = this.values;
            if (i >= indexedMap.size()) {
                return;
            }
            Option option = (Option) indexedMap.keyAt(i);
            Object valueAt = this.values.valueAt(i);
            Option.CacheKeyUpdater cacheKeyUpdater = option.updater;
            // The encoded key is cached on the Option, which can be shared by many Options.
            // volatile publishes the cached array to other threads; if two threads race, the key
            // is only encoded twice.
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key.CHARSET);
            }
            cacheKeyUpdater.update(option.keyBytes, valueAt, messageDigest);
            i++;
        }
    }

    public final <T> T get(Option<T> option) {
        ArrayMap typeMap = this.values;
        // Uses containsKey rather than a null check, so an explicitly stored null is returned
        // instead of the default.
        return typeMap.containsKey(option) ? (T) typeMap.get(option) : option.value;
    }

    @Override
    public final boolean equals(Object obj) {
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
        return "Options{values=" + this.values + "}";
    }
}
