package com.belvirix.androidpdfium.util;

import kotlin.text.Charsets;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Helpers that convert strings into byte buffers for the native side.
 */
public final class StringSupport {


    public static final Companion Companion = new Companion();

    /**
     * Static form of Companion.toUTF16NullTerminated, for the Kotlin callers.
     */
    public static byte[] toUTF16NullTerminated(String text) {
        return Companion.toUTF16NullTerminated(text);
    }


    public static final class Companion {
        private Companion() {
        }

        // Encodes the string and appends a two-byte null terminator.
        public final byte[] toUTF16NullTerminated(String text) {
            // Charsets.UTF_16LE encodes little-endian without a byte-order mark.
            Charset charset = Charsets.UTF_16LE;
            // A null text throws here.
            byte[] bytes = text.getBytes(charset);
            // A UTF-16 terminator needs two zero bytes. One zero byte alone would not end the last
            // code unit. For example, 4 encoded bytes become 6 in total.
            byte[] copyOf = Arrays.copyOf(bytes, bytes.length + 1);
            copyOf[copyOf.length - 1] = 0;
            byte[] copyOf2 = Arrays.copyOf(copyOf, copyOf.length + 1);
            copyOf2[copyOf2.length - 1] = 0;
            return copyOf2;
        }
    }
}
