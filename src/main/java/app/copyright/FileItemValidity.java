/*
 * Two states whose stored value string equals the constant's own name.
 */
package app.copyright;

/**
 * State of an item in the file tree: valid, or removed to the trash. The value is the name stored
 * in documents.list.
 */
public enum FileItemValidity {
    valid("valid"),
    removed("removed");

    public final String value;

    FileItemValidity(String value) {
        this.value = value;
    }
}
