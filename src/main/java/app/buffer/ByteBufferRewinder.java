/*
 * Lets Glide read a ByteBuffer again from the start: rewindAndGet resets the position to zero and
 * returns the same buffer each time, and the nested factory wraps incoming data after casting it
 * to ByteBuffer. Cleanup does nothing.
 */
package app.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferRewinder implements DataRewinder {
  public final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public final void cleanup() {}

  @Override
  public final Object rewindAndGet() throws IOException {
    ByteBuffer byteBuffer = this.buffer;
    // Rewind to the start before handing the buffer out
    ((Buffer) byteBuffer).position(0);
    return byteBuffer;
  }

  public static final class Factory implements DataRewinder.Factory {
    @Override
    public final Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }

    @Override
    public final DataRewinder build(Object data) {
      // The cast throws ClassCastException if data is not a ByteBuffer; getDataClass is what ties
      // this factory to that type.
      ByteBuffer byteBuffer = (ByteBuffer) data;
      return new ByteBufferRewinder(byteBuffer);
    }
  }
}
