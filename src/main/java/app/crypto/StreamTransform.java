package app.crypto;

import exceptions.ZipException;

/**
 * Changes a byte range in place and returns how many bytes it handled.
 */
public interface StreamTransform {
    int transform(int offset, byte[] buffer, int length) throws ZipException;
}
