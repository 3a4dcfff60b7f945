/*
 * Two no-argument calls the search takes from its caller. Each advance triggers one more page
 * pass.
 */
package app.pdf.render;

/**
 * Steps of a running page-by-page text search: advance runs the next page pass, cancel stops the
 * search.
 */
public interface SearchCallback {
    void cancel();

    void advance();
}
