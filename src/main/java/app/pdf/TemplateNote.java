/*
 * Holds one template file's name and byte length, with value equality on both fields, as built by
 * TemplateCache.scanTemplates.
 */
package app.pdf;

import java.util.Objects;

public final class TemplateNote {
    public long fileLength;
    public String filePath;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TemplateNote)) {
            return false;
        }
        TemplateNote templateNote = (TemplateNote) obj;
        if (Objects.equals(this.filePath, templateNote.filePath)) {
            return this.fileLength == templateNote.fileLength;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null filePath makes this throw NullPointerException, while equals compares null names
        // without error.
        return Long.hashCode(this.fileLength) + (this.filePath.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "TemplateNote(filePath=" + this.filePath + ", fileLength=" + this.fileLength + ")";
    }
}
