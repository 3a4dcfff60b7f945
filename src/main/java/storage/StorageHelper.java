/*
 * A FileFilter used when listing a document's folders for zipping; every name is tested the same
 * way.
 */
package storage;

import java.io.File;
import java.io.FileFilter;

import kotlin.text.StringsKt;

/**
 * Folder filter for zipping a document for backup (kind 0): the document's original ".PDF"
 * attachment folder is left out, since its files were copied into attachment/PDF for the archive.
 */
public final class StorageHelper implements FileFilter {
    public final int kind;

    public StorageHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean accept(File file) {
        // The match ignores case and may sit anywhere in the name, so "notes.pdf" and "a.Pdf.bak"
        // are both rejected while "notes" passes.
        return !StringsKt.contains(file.getName(), ".PDF", true);
    }
}
