/*
 * Bundles the Glide pools, header parsers and ContentResolver that stream decoding needs into one
 * holder of public final references. The constructor stores the passed objects as given, with no
 * copying or null checks.
 */
package loader;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.util.List;

public final class StreamDecoderContext {
    public final ArrayPool arrayPool;
    public final BitmapPool bitmapPool;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> imageHeaderParsers;

    /**
     * The header parser list comes first in the argument order, unlike the field order.
     */
    public StreamDecoderContext(List<ImageHeaderParser> list, ArrayPool arrayPool, BitmapPool bitmapPool, ContentResolver contentResolver) {
        this.arrayPool = arrayPool;
        this.bitmapPool = bitmapPool;
        this.contentResolver = contentResolver;
        this.imageHeaderParsers = list;
    }
}
