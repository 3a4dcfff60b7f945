package app.writing.annotation;

import android.graphics.RectF;

import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import java.util.ArrayList;
import java.util.List;

/**
 * What to mark once the page view has scrolled to a place (PdfView.scrollToPageRect): the rects
 * of the search hits or the annotation, in view coordinates. The start and end hooks do nothing.
 */
public final class AnnotationSelection {

    public final AnnotationPDFView pdfView;

    public List<RectF> bounds;

    public AnnotationSelection(AnnotationPDFView annotationPDFView, ArrayList arrayList) {
        this.pdfView = annotationPDFView;
        this.bounds = arrayList;
    }

    public final void onSearchStart() {
    }

    public final void onSearchEnd() {
    }
}
