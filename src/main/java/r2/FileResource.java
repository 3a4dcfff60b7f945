/*
 * A Glide resource around a File reference that never reads the file's contents; the constructor
 * rejects null and every other method only reads the stored reference.
 */
package r2;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * Holds one non-null File and hands it back unchanged from get.
 */
public final class FileResource implements Resource {
    public final Object file;

    /**
     * A null file fails here at once, so getResourceClass and get never see null.
     */
    public FileResource(File file) {
        if (file != null) {
            this.file = file;
        } else {
            throw new NullPointerException("Argument must not be null");
        }
    }

    @Override
    public final int getSize() {
        // A fixed size of 1 whatever the file's length, since only the reference is held.
        return 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Class<File> getResourceClass() {
        // The runtime class of the stored object, which is File or a subclass of it.
        return (Class<File>) this.file.getClass();
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final Object get() {
        return this.file;
    }
}
