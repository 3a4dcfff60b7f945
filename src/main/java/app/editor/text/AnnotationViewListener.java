/*
 * One no-argument callback: the implementer learns only that editing ended, not which text box
 * ended it.
 */
package app.editor.text;

/**
 * A view holding text boxes (the page view) that is told when the text box being edited lets go
 * (EditTextSelectionManager.release).
 */
public interface AnnotationViewListener {
    void onEditTextReleased();
}
