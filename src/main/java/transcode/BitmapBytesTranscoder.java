/*
 * Turns a bitmap resource into a byte-array resource by compressing it as JPEG at quality 100 into
 * memory. The input resource is recycled right after compression, so callers must not use it
 * afterwards; only the returned byte resource stays live.
 */
package transcode;

import android.graphics.Bitmap;

import app.buffer.ByteArrayResource;

import com.bumptech.glide.load.engine.Resource;

import image.options.Options;

import java.io.ByteArrayOutputStream;

public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public final int quality = 100;

    @Override
    public final Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        toTranscode.get().compress(this.format, this.quality, os);
        toTranscode.recycle();
        return new ByteArrayResource(os.toByteArray());
    }
}
