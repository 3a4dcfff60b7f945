/*
 * A cache Key that transforms a resource, given a context, the resource and two int arguments.
 */
package image.options;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation<T> extends Key {
    Resource transform(com.bumptech.glide.GlideContext glide, Resource resource, int i, int i2);
}
