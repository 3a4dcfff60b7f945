/*
 * Changes length bytes of a buffer in place from offset; both implementations return length.
 */
package app.crypto;

import net.lingala.zip4j.exception.ZipException;

public interface StreamTransform {
    int transform(int offset, byte[] buffer, int length) throws ZipException;
}
