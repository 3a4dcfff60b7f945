/*
 * Three tabs; their declaration order gives the ordinals that the navigator layout switches on.
 */
package app.braronor;

/**
 * The tabs of the editor's file navigator (PDFFilesNavigationLayout switches on the ordinal):
 * the document folders, the recently opened documents and the favourites.
 */
public enum NavigationType {
    DOCUMENT,
    RECENT,
    FAVORITE
}
