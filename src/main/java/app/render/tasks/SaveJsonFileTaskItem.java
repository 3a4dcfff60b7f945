/*
 * Value object describing one JSON save: the target path, the Gson instance, a safe-save flag and
 * the payload, with field-by-field equality, hashing and text form.
 */
package app.render.tasks;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

/**
 * JSON 파일 저장 작업 항목: 파일 경로, Gson, 안전 저장 여부, 저장할 데이터.
 */
public final class SaveJsonFileTaskItem {
    public final String filePath;
    public final Gson gson;
    public final boolean useSafeSave;
    public final Object data;

    public SaveJsonFileTaskItem(String filePath, Gson gson, boolean useSafeSave, Object data) {
        this.filePath = filePath;
        this.gson = gson;
        this.useSafeSave = useSafeSave;
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SaveJsonFileTaskItem)) {
            return false;
        }
        SaveJsonFileTaskItem other = (SaveJsonFileTaskItem) obj;
        // areEqual counts two nulls as equal and otherwise calls equals, so a null field does not
        // throw here.
        return Intrinsics.areEqual(this.filePath, other.filePath) && Intrinsics.areEqual(this.gson, other.gson) && this.useSafeSave == other.useSafeSave && Intrinsics.areEqual(this.data, other.data);
    }

    @Override
    public int hashCode() {
        // Unlike equals, this needs filePath and gson to be non-null; only data may be null, and
        // then it adds 0. Example: a path hash of 1, a gson hash of 2, a false flag (1237) and
        // null data give ((1*31+2)*31+1237)*31 = 70060.
        int result = ((this.filePath.hashCode() * 31) + this.gson.hashCode()) * 31;
        result = (result + Boolean.hashCode(this.useSafeSave)) * 31;
        Object data = this.data;
        return result + (data == null ? 0 : data.hashCode());
    }

    @Override
    public String toString() {
        return "SaveJsonFileTaskItem(filePath=" + this.filePath + ", gson=" + this.gson + ", useSafeSave=" + this.useSafeSave + ", data=" + this.data + ")";
    }
}
