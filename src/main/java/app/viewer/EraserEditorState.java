/*
 * Three layout constants, with no stored value attached to any.
 */
package app.viewer;

/**
 * Page layout of the editor's page view: one, two or four pages side by side.
 */
public enum EraserEditorState {
    ONE_PAGE,
    TWO_PAGE,
    FOUR_PAGE
}
