/*
 * Flattens the annotations of every page into page content, in page-index order. FlATTEN uses
 * normal-display flags and PRINT uses print flags; any other change type leaves the document
 * untouched and returns true. The first page that fails to load or flatten stops the run with
 * false. Pages already processed stay flattened.
 */
package com.belvirix.androidpdfium.internal;

import com.belvirix.androidpdfium.PdfAnnotationChangeTypes;
import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfFlattenFlags;
import com.belvirix.androidpdfium.PdfPage;

public final class AnnotationModification extends Modification {

    private final PdfAnnotationChangeTypes change;

    public AnnotationModification(PdfAnnotationChangeTypes change) {
        this.change = change;
    }

    @Override // com.belvirix.androidpdfium.internal.Modification
    public boolean apply(PdfDocument document) {

        switch (this.change) {
            case FlATTEN: {
                int pageCount = document.getPageCount();
                // An empty document skips the loop and reports success with nothing changed.
                if (pageCount > 0) {
                    for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                        PdfPage page = document.loadPage(pageIndex);

                        if (page == null) {
                            return false;
                        }
                        if (!page.flatten(PdfFlattenFlags.FLAT_NORMALDISPLAY))
                            return false;
                    }
                }

                break;
            }
            case PRINT: {
                int pageCount = document.getPageCount();
                if (pageCount > 0) {
                    for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                        PdfPage page = document.loadPage(pageIndex);

                        if (page == null)
                            return false;

                        // Print flattening keeps only what the print flag selects, unlike the
                        // FlATTEN branch above.
                        boolean isFlatSuccess = page.flatten(PdfFlattenFlags.FLAT_PRINT);

                        if (!isFlatSuccess)
                            return false;
                    }
                }

                break;
            }
            default:
                break;
        }

        return true;
    }
}
