/*
 * Two filter modes; declaration order gives the ordinals that reloadPages switches on.
 */
package app.braronor;

/**
 * Which pages the page navigator lists (PdfNavigationAdapter.reloadPages switches on the ordinal):
 * all pages, or only pages with annotations.
 */
public enum PageFilterMode {
    All,
    Annotated
}
