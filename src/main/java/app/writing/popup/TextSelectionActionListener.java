package app.writing.popup;

/**
 * Actions of the PDF text-selection menu (PopupPdfTextMenuContainerLayout): the two pen buttons
 * and the highlight pages mark the selected text, the other buttons act on the selected text.
 */
public interface TextSelectionActionListener {

    /** Highlight the selection in this colour (highlighter button or a highlighter pen page). */
    void onColorChanged(int color);

    /** Underline the selection with this pen stroke (ballpen button or a ballpen on a page). */
    void onStrokeChanged(float width, int color, int dashType);

    void onCopyText();

    /** Look the selected word up in the dictionary. */
    void onLookupText();

    void onAddBookmark();

    void onAddOutline();

    void onSearchText();

    void onTranslateText();
}
