/*
 * Plain enum with no data. The editor switches its behaviour on these three constants.
 */
package app.editor.text;

/**
 * Editing state of the page text box editor: NONE (hidden), TEXT_EDITING (an existing text box)
 * or TEXT_EDITINGNEW (a text box being added).
 */
public enum EditMode {
    NONE,
    TEXT_EDITING,
    TEXT_EDITINGNEW
}
