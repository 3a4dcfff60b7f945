/*
 * Declares two callbacks: one without arguments for dismissal, and one taking a string for a
 * selection.
 */
package app.audio.ui;

public interface AudioPlayerListener {
    void onDismiss();

    void onSelect(String str);
}
