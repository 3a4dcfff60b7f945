package app.crypto;

import app.crypto2.HmacCalculator;
import cipher.AesEngine;
import exceptions.ZipException;

import java.io.ByteArrayOutputStream;

/**
 * Encrypts in place with AES in counter mode, sixteen bytes at a time, and feeds every slice of
 * the input to the MAC before that slice is overwritten.
 */
public final class AesCtrEncryptor implements StreamTransform {

	public AesEngine engine;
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
		for(pos = offset; pos < offset + length; pos = nextPos) {
			nextPos = pos + 16;
			// The final slice may be shorter than sixteen; with offset 0 and length 40 the slices
			// are 16, 16 and 8 bytes.
			int blockLength = nextPos > offset + length ? offset + length - pos : 16;
			mac = this.buffer;
			ByteArrayOutputStream macBuffer = mac.buffer;
			try {
				// The MAC buffer is flushed before it would pass 4096 bytes, so at most 4096 bytes
				// are buffered at once.
				if(macBuffer.size() + blockLength > 4096) {
					mac.flushBuffer(0);
				}
				// The MAC takes the bytes as they were before the XOR below, so this write must
				// stay ahead of the keystream step.
				macBuffer.write(data, pos, blockLength);
			}
			catch(IllegalStateException illegalStateException) {
				throw new RuntimeException(illegalStateException);
			}

			blockStart = pos;
			pos = nextPos;
			counterBlock = this.counterBlock;
			// The counter is written little-endian into the first four bytes and the other twelve
			// are zeroed; a counter of 0x01020304 gives 04 03 02 01 then twelve zeros.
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
			AesEngine aes = this.engine;
			// The round keys come from the engine, which must be set up before the first call.
			if(aes.workingKey == null) {
				throw new ZipException("AES engine not initialised");
			}

			if(16 > counterBlock.length) {
				throw new ZipException("input buffer too short");
			}

			byte[] stream = this.stream;
			if(16 > stream.length) {
				throw new ZipException("output buffer too short");
			}

			// The block is read back as four little-endian words, each XORed with the first round
			// key.
			int word0 = counterBlock[0] & 0xFF | (counterBlock[1] & 0xFF) << 8 | (counterBlock[2] & 0xFF) << 16 | counterBlock[3] << 24;
			int word1 = counterBlock[4] & 0xFF | (counterBlock[5] & 0xFF) << 8 | (counterBlock[6] & 0xFF) << 16 | counterBlock[7] << 24;
			int word2 = counterBlock[8] & 0xFF | (counterBlock[9] & 0xFF) << 8 | (counterBlock[10] & 0xFF) << 16 | counterBlock[11] << 24;
			int word3 = counterBlock[12] & 0xFF | (counterBlock[13] & 0xFF) << 8 | (counterBlock[14] & 0xFF) << 16 | counterBlock[15] << 24;
			int[][] key = aes.workingKey;
			aes.state0 = key[0][0] ^ word0;
			aes.state1 = key[0][1] ^ word1;
			aes.state2 = key[0][2] ^ word2;
			aes.state3 = key[0][3] ^ word3;

			// two full rounds per pass; the last full round and the final S-box round follow the loop
			int round;
			for(round = 1; true; ++round) {
				if(round >= aes.rounds - 1) {
					break;
				}

				int[] table = AesEngine.roundTable;
				int t0 = table[aes.state0 & 0xFF] ^ AesEngine.shift(table[aes.state1 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[aes.state2 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[aes.state3 >> 24 & 0xFF], 8) ^ key[round][0];
				int t1 = table[aes.state1 & 0xFF] ^ AesEngine.shift(table[aes.state2 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[aes.state3 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[aes.state0 >> 24 & 0xFF], 8) ^ key[round][1];
				int t2 = table[aes.state2 & 0xFF] ^ AesEngine.shift(table[aes.state3 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[aes.state0 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[aes.state1 >> 24 & 0xFF], 8) ^ key[round][2];
				int t3 = table[aes.state3 & 0xFF] ^ AesEngine.shift(table[aes.state0 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[aes.state1 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[aes.state2 >> 24 & 0xFF], 8) ^ key[round][3];
				int nextRound = round + 1;
				aes.state0 = table[t0 & 0xFF] ^ AesEngine.shift(table[t1 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[t2 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[t3 >> 24 & 0xFF], 8) ^ key[nextRound][0];
				aes.state1 = table[t1 & 0xFF] ^ AesEngine.shift(table[t2 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[t3 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[t0 >> 24 & 0xFF], 8) ^ key[nextRound][1];
				aes.state2 = table[t2 & 0xFF] ^ AesEngine.shift(table[t3 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[t0 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[t1 >> 24 & 0xFF], 8) ^ key[nextRound][2];
				aes.state3 = table[t3 & 0xFF] ^ AesEngine.shift(table[t0 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[t1 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[t2 >> 24 & 0xFF], 8) ^ key[nextRound][3];
				++round;
			}

			int[] table = AesEngine.roundTable;
			int t0 = table[aes.state0 & 0xFF] ^ AesEngine.shift(table[aes.state1 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[aes.state2 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[aes.state3 >> 24 & 0xFF], 8) ^ key[round][0];
			int t1 = table[aes.state1 & 0xFF] ^ AesEngine.shift(table[aes.state2 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[aes.state3 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[aes.state0 >> 24 & 0xFF], 8) ^ key[round][1];
			int t2 = table[aes.state2 & 0xFF] ^ AesEngine.shift(table[aes.state3 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[aes.state0 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[aes.state1 >> 24 & 0xFF], 8) ^ key[round][2];
			int t3 = table[aes.state3 & 0xFF] ^ AesEngine.shift(table[aes.state0 >> 8 & 0xFF], 24) ^ AesEngine.shift(table[aes.state1 >> 16 & 0xFF], 16) ^ AesEngine.shift(table[aes.state2 >> 24 & 0xFF], 8) ^ key[round][3];
			byte[] sBox = AesEngine.sBox;
			// The final round uses S-box lookups in place of the round table, then the key one
			// step past the last full round.
			int[] lastKey = key[round + 1];
			int out0 = (sBox[t0 & 0xFF] & 0xFF ^ (sBox[t1 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[t2 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[t3 >> 24 & 0xFF] << 24) ^ lastKey[0];
			int out1 = (sBox[t1 & 0xFF] & 0xFF ^ (sBox[t2 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[t3 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[t0 >> 24 & 0xFF] << 24) ^ lastKey[1];
			int out2 = (sBox[t2 & 0xFF] & 0xFF ^ (sBox[t3 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[t0 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[t1 >> 24 & 0xFF] << 24) ^ lastKey[2];
			int out3 = (sBox[t3 & 0xFF] & 0xFF ^ (sBox[t0 >> 8 & 0xFF] & 0xFF) << 8 ^ (sBox[t1 >> 16 & 0xFF] & 0xFF) << 16 ^ sBox[t2 >> 24 & 0xFF] << 24) ^ lastKey[3];
			aes.state0 = out0;
			aes.state1 = out1;
			aes.state2 = out2;
			aes.state3 = out3;
			// The 16-byte keystream block is stored little-endian, matching the order the counter
			// was read in.
			stream[0] = (byte)out0;
			stream[1] = (byte)(out0 >> 8);
			stream[2] = (byte)(out0 >> 16);
			stream[3] = (byte)(out0 >> 24);
			stream[4] = (byte)out1;
			stream[5] = (byte)(out1 >> 8);
			stream[6] = (byte)(out1 >> 16);
			stream[7] = (byte)(out1 >> 24);
			stream[8] = (byte)out2;
			stream[9] = (byte)(out2 >> 8);
			stream[10] = (byte)(out2 >> 16);
			stream[11] = (byte)(out2 >> 24);
			stream[12] = (byte)out3;
			stream[13] = (byte)(out3 >> 8);
			stream[14] = (byte)(out3 >> 16);
			stream[15] = (byte)(out3 >> 24);
			// Only blockLength keystream bytes are used, so the bytes left over from a short final
			// slice are dropped.
			for(int k = 0; k < blockLength; ++k) {
				data[blockStart + k] ^= stream[k];
			}

			// The counter rises once per slice, including a short one, so calls must cover the
			// data in order for the keystream to stay aligned.
			++this.counter;
		}

		return length;
	}
}
