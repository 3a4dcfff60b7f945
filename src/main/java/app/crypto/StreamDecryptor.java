/*
 * Decrypts bytes in place with the ZIP traditional cipher, one byte at a time, keeping key state
 * in cipher across calls; a negative offset or length raises ZipException.
 */
package app.crypto;

import net.lingala.zip4j.crypto.engine.ZipCryptoEngine;
import net.lingala.zip4j.exception.ZipException;

public final class StreamDecryptor implements StreamTransform {

	public ZipCryptoEngine cipher;

	@Override
	public final int transform(int offset, byte[] data, int length) throws ZipException {
		if(offset >= 0 && length >= 0) {
			int pos;
			for(pos = offset; pos < offset + length; ++pos) {
				int keyByte = this.cipher.decryptByte();
				int value = data[pos] & 0xFF;
				ZipCryptoEngine engine = this.cipher;
				byte decrypted = (byte)((value ^ keyByte) & 0xFF);
				// The keys advance with the decrypted byte, so the key byte must be taken before
				// the XOR and updateKeys called after it, in stream order.
				engine.updateKeys(decrypted);
				data[pos] = decrypted;
			}

			return length;
		}

		throw new ZipException("one of the input parameters were null in standard decrypt data");
	}
}
