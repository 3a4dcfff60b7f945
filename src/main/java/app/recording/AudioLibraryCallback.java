package app.recording;

/**
 * Marks the host of the editor that the audio library reports to; the editor's activity
 * implements it.
 */
public interface AudioLibraryCallback {
}
