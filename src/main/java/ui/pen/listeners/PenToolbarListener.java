/*
 * Seven no-argument commands, one per menu row; none returns a value, so callers get no result
 * back.
 */
package ui.pen.listeners;

/**
 * What the rows of the pen toolbar's "more" menu (PenToolbarMoreLayout) ask the editor to do.
 */
public interface PenToolbarListener {
    void onMoveToolbar();

    void onEditToolbar();

    void onOpenToolSettings();

    void onTogglePenToolbar();

    void onOpenPenMode();

    void onOpenEraserSettings();

    void onOpenEraserMode();
}
