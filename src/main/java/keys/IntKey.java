/*
 * Glide cache key that combines another key with an int seed. The disk digest and equality both
 * depend on the pair, so keys that differ only in seed are treated as distinct.
 */
package keys;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class IntKey implements Key {

	public final int seed;

	public final Key signature;

	public IntKey(int seed, Key signature) {
		this.seed = seed;
		this.signature = signature;
	}

	@Override
	public final void updateDiskCacheKey(MessageDigest messageDigest) {
		this.signature.updateDiskCacheKey(messageDigest);
		// The seed's four bytes are added after the signature's, in ByteBuffer's default
		// big-endian order, so a seed of 1 contributes 00 00 00 01.
		messageDigest.update(ByteBuffer.allocate(4).putInt(this.seed).array());
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof IntKey)) {
			return false;
		}
		IntKey other = (IntKey) obj;
		// Both the seed and the wrapped signature have to match.
		return this.seed == other.seed && this.signature.equals(other.signature);
	}

	@Override
	public final int hashCode() {
		return Util.hashCode(this.signature, this.seed);
	}
}
