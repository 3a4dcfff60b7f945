/*
 * Two constants with no data; a ViewState records one as its view mode.
 */
package viewmode;

/**
 * Continuous scrolling, or settling on whole pages.
 */
public enum PageViewMode {
    SCROLL,
    PAGE
}
