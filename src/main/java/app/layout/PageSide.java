/*
 * Fit mode for laying out a page. The enum carries no data, and callers pick the scale from it.
 */
package app.layout;

/**
 * Which sides of a page must fit the view: both, or only the width.
 */
public enum PageSide {
    BOTH,
    WIDTH
}
