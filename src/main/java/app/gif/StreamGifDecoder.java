/*
 * Decodes an InputStream into an animated GifDrawable for Glide by buffering the whole stream and
 * handing the bytes to a ByteBuffer GIF decoder. handles() decides first, reading header bytes
 * through the shared parsers and array pool, whether the stream is a GIF and animation is allowed.
 * decode() then drains the stream into one byte array and delegates to bufferDecoder. A read
 * failure is logged and yields a null resource instead of an exception.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class StreamGifDecoder implements ResourceDecoder {
    private static final String TAG = "StreamGifDecoder";
    public final List<ImageHeaderParser> parsers;
    /**
     * Declared as the generic ResourceDecoder interface, but the constructor only accepts a
     * ByteBufferGifDecoder.
     */
    public final ResourceDecoder<ByteBuffer, GifDrawable> bufferDecoder;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, ByteBufferGifDecoder bufferDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.bufferDecoder = bufferDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final boolean handles(Object obj, Options options) throws IOException {
        InputStream inputStream = (InputStream) obj;
        // When animation is disabled in the options, the && short-circuits to false before any
        // header bytes are read from the stream.
        return !options.get(GifOptions.DISABLE_ANIMATION) && ImageHeaderParserUtils.getType(this.parsers, inputStream, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public final Resource<GifDrawable> decode(Object obj, int width, int height, Options options) throws IOException {
        InputStream inputStream = (InputStream) obj;
        byte[] data = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream(16384);
        Resource<GifDrawable> resourceDecode = null;
        try {
            // Reads in 16 KiB chunks until read returns -1, so the output grows to hold the whole
            // stream in memory.
            byte[] buffer = new byte[16384];
            while (true){
                int read = inputStream.read(buffer);
                if (read == -1) break;
                output.write(buffer, 0, read);
            }
            output.flush();
            data = output.toByteArray();
        } catch (IOException e) {
            // 5 is Log.WARN, so the warning is written only when that level is loggable for the
            // tag; data stays null and decode returns null.
            if (Log.isLoggable(TAG, 5)) {
                Log.w(TAG, "Error reading data from stream", e);
            }
        }

        if (data != null) {
            resourceDecode = this.bufferDecoder.decode(ByteBuffer.wrap(data), width, height, options);
        }
        return resourceDecode;
    }
}
