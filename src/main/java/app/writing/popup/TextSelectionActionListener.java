package app.writing.popup;

/**
 * Callbacks raised by the text selection popup menu.
 */
public interface TextSelectionActionListener {

    void onColorChanged(int color);

    void onCopyText();

    void onCutText();

    void onDeleteText();

    void onHighlight();

    boolean isHighlightEnabled();

    void onNoteAdded();

    void onStrokeChanged(float width, int color, int dashType);

    void onUnderline();
}
