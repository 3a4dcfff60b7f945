/*
 * Glide cache key that wraps any non-null object. Equality and hashing delegate to the object
 * itself, while the disk digest uses its string form.
 */
package keys;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class ObjectKey implements Key {

	public final Object object;

	public ObjectKey(Object object) {
		if (object != null) {
			this.object = object;
			return;
		}
		// Null is rejected at construction, so the other methods can dereference object without
		// checking.
		throw new NullPointerException("Argument must not be null");
	}

	@Override
	public final void updateDiskCacheKey(MessageDigest messageDigest) {
		// The disk key depends only on toString, so equal objects with different string forms
		// produce different disk digests.
		messageDigest.update(this.object.toString().getBytes(Key.CHARSET));
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof ObjectKey) {
			return this.object.equals(((ObjectKey) obj).object);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return this.object.hashCode();
	}

	@Override
	public final String toString() {
		return "ObjectKey{object=" + this.object + '}';
	}
}
