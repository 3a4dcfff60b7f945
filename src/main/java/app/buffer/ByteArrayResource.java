/*
 * Wraps a byte array as a Glide Resource: get returns the array given at construction, the size is
 * its length in bytes, and recycle does nothing. A null array is rejected at construction with a
 * NullPointerException.
 */
package app.buffer;

import com.bumptech.glide.load.engine.Resource;

public final class ByteArrayResource implements Resource<byte[]> {
  public final byte[] data;

  public ByteArrayResource(byte[] bytes) {
    if (bytes != null) {
      this.data = bytes;
      return;
    }
    throw new NullPointerException("Argument must not be null");
  }

  @Override
  public final void recycle() {}

  @Override
  public final int getSize() {
    return this.data.length;
  }

  @Override
  public final byte[] get() {
    return this.data;
  }

  @Override
  public final Class<byte[]> getResourceClass() {
    return byte[].class;
  }
}
