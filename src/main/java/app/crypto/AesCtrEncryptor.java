/*
 * Runs AES in counter mode in place, XORing data with a keystream, while feeding the bytes as they
 * were before the XOR into an HMAC buffer. For each 16-byte block, counter is written
 * little-endian into the first four bytes of an otherwise zero block, and that block is encrypted
 * into stream. engine, counterBlock, stream and buffer must be set, and counter given its start
 * value, before the first call.
 */
package app.crypto;

import app.crypto2.HmacCalculator;
import net.lingala.zip4j.crypto.engine.AESEngine;
import net.lingala.zip4j.exception.ZipException;

import java.io.ByteArrayOutputStream;

public final class AesCtrEncryptor implements StreamTransform {

	public AESEngine engine;
	public byte[] counterBlock;
	public int counter;
	public byte[] stream;
	public HmacCalculator buffer;

	@Override
	public final int transform(int offset, byte[] data, int length) throws ZipException {
		int blockStart;
		byte[] counterBlock;
		int pos;
		int nextPos;
		HmacCalculator mac;
		// Every block uses up one counter value, a short last block included, so chunks split
		// across calls must be multiples of 16 bytes, apart from the last, to form one continuous
		// stream; length 40 runs blocks of 16, 16 and 8 and advances counter by 3.
		for(pos = offset; pos < offset + length; pos = nextPos) {
			nextPos = pos + 16;
			int blockLength = nextPos > offset + length ? offset + length - pos : 16;
			mac = this.buffer;
			ByteArrayOutputStream macBuffer = mac.buffer;
			try {
				// Buffered MAC input is processed first whenever adding this block would pass 4096
				// bytes.
				if(macBuffer.size() + blockLength > 4096) {
					mac.processBuffer(0);
				}
				macBuffer.write(data, pos, blockLength);
			}
			catch(IllegalStateException illegalStateException) {
				throw new RuntimeException(illegalStateException);
			}

			blockStart = pos;
			pos = nextPos;
			counterBlock = this.counterBlock;
			int count = this.counter;
			counterBlock[0] = (byte)count;
			counterBlock[1] = (byte)(count >> 8);
			counterBlock[2] = (byte)(count >> 16);
			counterBlock[3] = (byte)(count >> 24);
			counterBlock[4] = 0;
			counterBlock[5] = 0;
			counterBlock[6] = 0;
			counterBlock[7] = 0;
			counterBlock[8] = 0;
			counterBlock[9] = 0;
			counterBlock[10] = 0;
			counterBlock[11] = 0;
			counterBlock[12] = 0;
			counterBlock[13] = 0;
			counterBlock[14] = 0;
			counterBlock[15] = 0;
			// The engine encrypts the counter block into the 16-byte keystream block; it throws when
			// it was not set up with a key before the first call.
			byte[] stream = this.stream;
			this.engine.processBlock(counterBlock, stream);
			for(int k = 0; k < blockLength; ++k) {
				data[blockStart + k] ^= stream[k];
			}

			++this.counter;
		}

		return length;
	}
}
