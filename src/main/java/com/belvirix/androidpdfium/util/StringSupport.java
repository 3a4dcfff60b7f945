package com.belvirix.androidpdfium.util;

import text.CharsetConstants;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Helpers that convert strings into byte buffers for the native side.
 */
public final class StringSupport {


    public static final Companion Companion = new Companion();


    public static final class Companion {
        private Companion() {
        }

        // Encodes the string and appends a two-byte null terminator.
        public final byte[] toUTF16NullTerminated(String text) {
            // Whether the encoded bytes start with a byte-order mark depends on what
            // CharsetConstants.UTF16 is.
            Charset charset = CharsetConstants.UTF16;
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
