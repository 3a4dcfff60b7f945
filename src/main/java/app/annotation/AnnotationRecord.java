/*
 * Gives each JSON model a generated key, a version string and a link to its owner. Only key and
 * version carry @Expose. The parent is transient and weak, so it is never written and never keeps
 * its owner in memory. Subclasses that can be duplicated override copy.
 */
package app.annotation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.UUID;

/**
 * Base of the keyed JSON models: file items, documents, references and page objects. Each record
 * has an upper-case UUID key and an optional format version, both serialized, and a weak link to
 * the record it belongs to, which is never serialized.
 */
public class AnnotationRecord {
    /**
     * A fresh upper-case UUID is made whenever a record is constructed; setKey or the stored JSON
     * replaces it.
     */
    @Expose
    @SerializedName("key")
    private String key = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);

    @Expose
    @SerializedName("version")
    private String version;

    /**
     * Gson skips transient fields, so after loading, parent stays null until setParent is called.
     */
    private transient WeakReference<AnnotationRecord> parent;

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** Gives the record a new key, as for a copy that must not share the original's key. */
    public void regenerateKey() {
        this.key = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public WeakReference<AnnotationRecord> getParent() {
        return this.parent;
    }

    @SuppressWarnings("unchecked")
    public void setParent(WeakReference<? extends AnnotationRecord> parent) {
        // The cast lets a reference to any subclass be stored here; get() then returns that record
        // as an AnnotationRecord.
        this.parent = (WeakReference<AnnotationRecord>) parent;
    }

    /**
     * Subclasses that can be duplicated return a copy with a new key; others return null.
     */
    public AnnotationRecord copy() {
        return null;
    }
}
