/*
 * Each mode has a fixed stored number, so reordering the constants does not change what saved
 * settings mean.
 */
package app.settings;

/**
 * Which documents a recording keeps sync data for; AudioConfig stores value as audioRecordingType.
 * A single-document recording only syncs strokes of the document it was started in.
 */
public enum AudioDocumentMode {
    SINGLE_DOCUMENT(0),
    MULTIPLE_DOCUMENT(1);

    public final int value;

    AudioDocumentMode(int value) {
        this.value = value;
    }
}
