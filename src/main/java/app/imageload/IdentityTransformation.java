/*
 * A Glide resource transformation that returns the resource unchanged and adds nothing to the disk
 * cache key digest. The shared IDENTITY instance saves callers from creating a new object.
 */
package app.imageload;

import com.bumptech.glide.GlideContext;

import com.bumptech.glide.load.engine.Resource;

import image.options.ResourceTransformation;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements ResourceTransformation<T> {
    public static final IdentityTransformation IDENTITY = new IdentityTransformation();

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override // image.options.ResourceTransformation
    public final Resource transform(GlideContext context, Resource resource, int outWidth, int outHeight) {
        return resource;
    }
}
