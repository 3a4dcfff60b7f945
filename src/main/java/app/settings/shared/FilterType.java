/*
 * Three filter constants with no stored value; callers compare them directly.
 */
package app.settings.shared;

/** Which documents a list or a search shows: all of them, only PDFs or only notes. */
public enum FilterType {
    ALL,
    PDFS,
    NOTES
}
