/*
 * Reads US-ASCII text from a file stream one line at a time. It splits on LF bytes and drops a CR
 * that sits just before the LF. readLine refills a fixed 8192-byte buffer once the unread window
 * between position and limit is empty, then scans that window for an LF. If a line runs past the
 * end of the buffer, its pieces are gathered in a growable byte stream until an LF arrives. The
 * buffer, position and limit are shared state, guarded by locking on the input stream. close nulls
 * the buffer, so reads after it fail. Reaching end of stream before an LF ends in EOFException.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Objects;

public final class LineReader implements Closeable {
  private static final int DEFAULT_SIZE = 8192; // 8K
  
  /**
   * Null after close; readLine and close test it to tell whether the reader is still open.
   */
  public byte[] buffer;
  public final InputStream input;
  public final Charset charset;
  /**
   * Index of the next unread byte; the bytes from position up to limit are what is still unread.
   */
  public int position;
  public int limit;

  public LineReader (FileInputStream inputStream, Charset charset) {
    Objects.requireNonNull(charset);

    // Only US-ASCII is accepted, so line splitting on byte 10 assumes
    // that encoding keeps LF as a single byte.
    if (!charset.equals(java.nio.charset.StandardCharsets.US_ASCII)) {
      throw new IllegalArgumentException("Unsupported encoding");
    }

    this.input = inputStream;
    this.charset = charset;
    // position and limit both start at 0, so the first readLine call fills the buffer before
    // scanning.
    this.buffer = new byte[DEFAULT_SIZE];
  }

  public final String readLine() throws IOException { // throws EOFException
    String value;

    // The lock is on the stream rather than on this reader, so readLine and close never touch the
    // buffer at the same time.
    synchronized (this.input) {
      if (this.buffer == null) {
        throw new IOException("LineReader is closed");
      } else {
        label: {
          int chunkSize;

          // An empty window means every buffered byte has been consumed, so the buffer is refilled
          // from offset 0.
          if (this.position >= this.limit) {
            int length = this.buffer.length;
            int bytesRead = this.input.read(this.buffer, 0, length);

            if (bytesRead == -1) {
              throw new EOFException();
            }

            this.position = 0;
            this.limit = bytesRead;
          }

          int index = this.position;

          while (true) {
            // Reaching limit without an LF means the line spans at least one more refill.
            if (index == this.limit) {
              // Line continues past the buffer; collect it, dropping a trailing CR on output
              ByteArrayOutputStream out = new ByteArrayOutputStream(this.limit - this.position + 80) {
                @Override
                public final String toString() {
                  int length = (this.count > 0 && this.buf[this.count - 1] == 13) ? this.count - 1 : this.count;
                  try {
                    return new String(this.buf, 0, length, LineReader.this.charset.name());
                  } catch (UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                  }
                }
              };

              while (true) {
                out.write(this.buffer, this.position, this.limit - this.position);

                // limit is set to -1 during the read, so if the read throws, position >= limit
                // holds on the next call and forces a fresh refill instead of rereading old bytes.
                this.limit = -1;

                int len = this.buffer.length;
                int bytesRead = this.input.read(this.buffer, 0, len);

                if (bytesRead == -1) {
                  throw new EOFException();
                }

                this.position = 0;
                this.limit = bytesRead;

                // Each new chunk is scanned from 0. A chunk with no LF is appended whole at the
                // top of the outer loop, and the next chunk is read.
                for (int currentPos = this.position; currentPos != this.limit; ++currentPos) {
                  if (this.buffer[currentPos] == 10) {
                    if (currentPos != this.position) {
                      out.write(this.buffer, this.position, currentPos - this.position);
                    }

                    this.position = currentPos + 1;

                    // For example, "ab\r\n" split as "a" | "b\r\n" leaves a, b, 13 in out, and the
                    // overridden toString returns "ab".
                    value = out.toString();
                    return value;
                  }
                }
              }
            } else if (this.buffer[index] == 10) {
              chunkSize = this.position;

              // End of the line text, excluding a CR right before the LF
              int lastNorLF;

              // For "hi\r\n" with position 0, the LF is at index 3 and index 2 holds 13, so the
              // string length is 2 ("hi"). An LF right at position gives an empty string.
              label41: {
                if (index != chunkSize) {
                  lastNorLF = index - 1;

                  if (this.buffer[lastNorLF] == 0xd) { // 13
                    break label41;
                  }
                }

                lastNorLF = index;
              }

              int off = this.position;
              int bytesPerChar = lastNorLF - off;
              value = new String(this.buffer, off, bytesPerChar, charset.name());
              // Steps past the LF, so the next call starts on the following line.
              this.position = index + 1;
              break;
            } else {
              ++index;
            }
          }
        }
      }
    }

    return value;
  }

  @Override
  public final void close() throws IOException {
    synchronized (this.input) {
      // A second close finds buffer already null and does nothing, so the stream is closed only
      // once.
      if (this.buffer != null) {
        this.buffer = null;
        this.input.close();
      }
    }
  }
}
