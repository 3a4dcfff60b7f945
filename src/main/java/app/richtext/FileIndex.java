/*
 * Pairs a file key with an integer index, which Gson stores under "file" and "index"; copy throws
 * NullPointerException when the key is null.
 */
package app.richtext;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FileIndex {
    @Expose
    @SerializedName("file")
    private String file;

    @Expose
    @SerializedName("index")
    private int index;

    public FileIndex(String fileKey, int index) {
        this.file = fileKey;
        this.index = index;
    }

    public final FileIndex copy() {
        String fileCopy = new String(this.file.toCharArray());
        return new FileIndex(fileCopy, this.index);
    }

    public final String getFile() {
        return this.file;
    }

    public final int getIndex() {
        return this.index;
    }

    /**
     * The index comes first and the file second, the reverse of the constructor's order; a null
     * file throws NullPointerException.
     */
    public final void setFileAndIndex(int index, String file) {
        this.file = new String(file.toCharArray());
        this.index = index;
    }
}
