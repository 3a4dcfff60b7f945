/*
 * Wraps a javax.crypto Mac for one named algorithm, with a byte buffer that callers fill and then
 * flush into the MAC through processBuffer. setKey must run before the first flush, because
 * Mac.update throws IllegalStateException on an uninitialised Mac. An unknown algorithm or a
 * rejected key is rethrown as an unchecked RuntimeException.
 */
package app.crypto2;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacCalculator {

	public final Mac mac;
	public final String algorithm;
	public final ByteArrayOutputStream buffer;
	public final int macLength;

	public HmacCalculator(String algorithm) {

		this.algorithm = algorithm;
		buffer = new ByteArrayOutputStream(0x1000);

		try {
			mac = Mac.getInstance(algorithm);
			macLength = mac.getMacLength();
		}
		catch (NoSuchAlgorithmException exception) {
			throw new RuntimeException(exception);
		}
	}

	// Feeds the buffered bytes, except the last `magnitude` ones, into the MAC in 16-byte chunks, then clears the buffer.
	public final void processBuffer(int magnitude) {

		int x, y;
		ByteArrayOutputStream byteArrayOutputStream = buffer;
		byte[] byteArray = byteArrayOutputStream.toByteArray();

		// For example, 37 buffered bytes with magnitude 5 give y=32 and two updates of 16; the
		// held-back 5 are cleared along with the rest, and a magnitude above the length skips all
		// updates.
		for (x = 0, y = byteArray.length - magnitude; x < y; x += 0x10) {
			mac.update(byteArray, x, (x + 0x10 > y ? y - x : 0x10));
		}

		byteArrayOutputStream.reset();
	}

	public final void setKey(byte[] byteArray) {
		try {
			mac.init(new SecretKeySpec(byteArray, algorithm));
		}
		catch (InvalidKeyException invalidKeyException) {
			throw new RuntimeException(invalidKeyException);
		}
	}
}
