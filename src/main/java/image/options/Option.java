package image.options;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * Named option with a default value. Identity is the key alone, so two options with the same key
 * are equal whatever their value or updater.
 */
public final class Option<T> {
    /**
     * Adds nothing to the digest; of() uses it.
     */
    public static final CacheKeyUpdater EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public final void update(byte[] bArr, Object obj, MessageDigest messageDigest) {
        }
    };
    /**
     * Key bytes are encoded lazily and cached. The field is volatile so another thread sees the
     * value once it is set, and a second computation gives the same bytes.
     */
    public volatile byte[] keyBytes;
    public final String key;
    public final T value;
    public final CacheKeyUpdater<T> updater;

    public interface CacheKeyUpdater<T> {
        void update(byte[] bArr, T v, MessageDigest messageDigest);
    }

    public Option(String str, T t, CacheKeyUpdater<T> cacheKeyUpdater) {
        // Null and empty keys are rejected.
        if (!TextUtils.isEmpty(str)) {
            this.key = str;
            this.value = t;
            this.updater = cacheKeyUpdater;
            return;
        }
        throw new IllegalArgumentException("Must not be null or empty");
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
