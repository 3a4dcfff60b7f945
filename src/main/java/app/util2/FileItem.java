/*
 * Record for one entry in a file list: a numeric id, the full path, a display name, the size in
 * bytes and the modification time, plus a type that the only constructor sets to 0. Every field is
 * final except _fileName. equals and hashCode both cover all six fields, so two items that were
 * loaded separately compare equal only when every field matches.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;

// 文件列表中单项信息类
public final class FileItem {

    // 文件类型
    public final int _type;
    // 文件的唯一编号
    public final long _fileId;
    // 文件的路径和名称（带路径）
    public final String _filePath;
    // 文件的名称（不带路径）
    public String _fileName;
    // 文件的大小（字节单位）
    public final long _fileSize;
    // 文件的修改时间
    public final long _fileModified;

    /**
     * A null name falls back to the path, so _fileName is set whenever the path is set; for
     * example (7, "/a/b.pdf", null, 10, 0) gets the _fileName "/a/b.pdf".
     */
    public FileItem(long fileId, String path, String name, long fileSize, long fileModified) {
        this._type = 0;
        this._fileId = fileId;
        this._filePath = path;
        this._fileName = name;
        this._fileSize = fileSize;
        this._fileModified = fileModified;
        if(this._fileName == null) {
            this._fileName = this._filePath;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FileItem)) return false;
        FileItem other = (FileItem) obj;

        if (this._type != other._type) return false;
        if (this._fileId != other._fileId) return false;
        if (!Intrinsics.areEqual(this._filePath, other._filePath)) return false;
        if (!Intrinsics.areEqual(this._fileName, other._fileName)) return false;
        if (this._fileSize != other._fileSize) return false;
        if (this._fileModified != other._fileModified) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination over the same six fields that equals compares,
        // so equal items always get equal hashes.
        int result = Integer.hashCode(this._type);
        result = 31 * result + Long.hashCode(this._fileId);
        result = 31 * result + this._filePath.hashCode();
        result = 31 * result + ((this._fileName == null) ? 0 : this._fileName.hashCode());
        result = 31 * result + Long.hashCode(this._fileSize);
        result = 31 * result + Long.hashCode(this._fileModified);
        return result;
    }

    @Override
    public String toString() {
        return "FileItem(" +
                "_type=" + this._type +
                ", _fileId=" + this._fileId +
                ", _filePath=" + this._filePath +
                ", _fileName=" + this._fileName +
                ", _fileSize=" + this._fileSize +
                ", _fileModified=" + this._fileModified +
                ")";
    }
}
