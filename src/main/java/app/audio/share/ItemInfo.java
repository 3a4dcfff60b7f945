/*
 * Two-value enum naming the kinds of rows the course list shows.
 */
package app.audio.share;

/**
 * What the course list shows: its categories, or the courses of one category (the adapter's view
 * type 0 and 1).
 */
public enum ItemInfo {
    CATEGORY,
    COURSE
}
