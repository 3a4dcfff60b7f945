package app.document;

import java.io.File;
import java.io.FileFilter;

/**
 * File filter that accepts only entries the file system reports as hidden.
 */
public final class HiddenFileFilter implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        return file.isHidden();
    }
}
