/*
 * Two layout constants, with no stored value attached to either.
 */
package app.popup;

/** How a document list is laid out: as a grid of thumbnails or as a list of rows. */
public enum GridViewType {
    VIEWTYPE_GRID,
    VIEWTYPE_LIST
}
