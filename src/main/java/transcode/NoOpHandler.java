/*
 * Identity transcoder; it holds no state, so its single shared instance can serve every type
 * parameter.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;

import image.options.Options;

/**
 * A transcoder that returns the given resource unchanged.
 *
 */
public final class NoOpHandler<Z> implements ResourceTranscoder<Z, Z> {
    public static final NoOpHandler<?> INSTANCE = new NoOpHandler<>();

    @Override
    public final Resource<Z> transcode(Resource<Z> toTranscode, Options options) {
        return toTranscode;
    }
}
