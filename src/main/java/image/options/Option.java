/*
 * Describes a named option with a default value and a hook that feeds its key bytes and a value
 * into a digest for a cache key. Identity is the key alone: equals and hashCode ignore the value
 * and the updater, so two options with the same key are interchangeable as map keys. Options fills
 * keyBytes lazily.
 */
package image.options;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Adds nothing to the digest, so options created through of leave the disk cache key
     * unchanged.
     */
    public static final CacheKeyUpdater EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public final void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };
    public volatile byte[] keyBytes;
    public final String key;
    public final T value;
    public final CacheKeyUpdater<T> updater;

    public interface CacheKeyUpdater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    public Option(String key, T value, CacheKeyUpdater<T> updater) {
        // Empty or null keys are rejected, because equality and hashing depend only on the key.
        if (!TextUtils.isEmpty(key)) {
            this.key = key;
            this.value = value;
            this.updater = updater;
            return;
        }
        throw new IllegalArgumentException("Must not be null or empty");
    }

    /**
     * Takes the value first and the key second.
     */
    public static Option of(Object value, String key) {
        return new Option<>(key, value, EMPTY_UPDATER);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Option) {
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return android.support.v4.media.session.b_2.w(new StringBuilder("Option{key='"), this.key, "'}");
    }
}
