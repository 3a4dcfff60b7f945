package transcode;

import com.bumptech.glide.load.engine.Resource;

import image.options.Options;

/**
 * An interface for transcoding from one type of resource to another value
 * type.
 *
 */
public interface ResourceTranscoder<Z, R> {
    /**
     * Returns a transcoded {@link Resource} for the given {@link Resource}.
     *
     * @param toTranscode The resource to be transcoded.
     * @param options     The options to apply to the transcode.
     */
    Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
