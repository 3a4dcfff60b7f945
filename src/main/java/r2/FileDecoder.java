/*
 * A Glide decoder that passes its source through as a File resource, with no reading or resizing.
 */
package r2;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.IOException;

/**
 * Wraps a File given as a plain Object into a FileResource.
 */
public final class FileDecoder implements ResourceDecoder {
    @Override
    public final boolean handles(Object source, Options options) throws IOException {
        // Every source is accepted, so a non-File source fails only later, at the cast in decode.
        return true;
    }

    @Override
    public final Resource decode(Object source, int width, int height, Options options) throws IOException {
        // width, height and options are ignored; the File is wrapped as it is.
        File file = (File) source;
        return new FileResource(file);
    }
}
