/*
 * A checked exception, so callers loading a page must catch or declare it; the message names the
 * page index.
 */
package render;

/** A page of an open PDF could not be loaded; pageIndex is the page and the cause says why. */
public class PdfRenderException extends Exception {
    public final int pageIndex;

    public PdfRenderException(int pageIndex, Throwable cause) {
        super("Cannot load page " + pageIndex, cause);
        this.pageIndex = pageIndex;
    }
}
