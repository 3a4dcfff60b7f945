package image.options;

import com.bumptech.glide.load.engine.Resource;

/**
 * Chooses the encoder for a resource from the request options.
 */
public interface ResourceEncoderProvider<T> extends AnnotationCheckListener<Resource<T>> {
    DisplayMode getEncoder(Options options);
}
