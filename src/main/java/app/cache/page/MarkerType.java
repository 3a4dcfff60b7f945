/*
 * Three marker kinds; the enum holds no data beyond its constants.
 */
package app.cache.page;

/** Kind of a reference marker drawn on a page: a text scrap, an image scrap or a link. */
public enum MarkerType {
    TEXT,
    IMAGE,
    REF
}
