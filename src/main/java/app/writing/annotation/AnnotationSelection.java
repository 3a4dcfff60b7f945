package app.writing.annotation;

import android.graphics.RectF;

import app.pdf.render.SearchCallback;

import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search callback whose start and end hooks do nothing; the constructor ignores its arguments.
 */
public final class AnnotationSelection implements SearchCallback {

    /**
     * Never assigned here, so it stays null.
     */
    public List<RectF> bounds;

    public AnnotationSelection(AnnotationPDFView annotationPDFView, ArrayList arrayList) {
    }

    @Override
    public final void onSearchStart() {
    }

    @Override
    public final void onSearchEnd() {
    }
}
