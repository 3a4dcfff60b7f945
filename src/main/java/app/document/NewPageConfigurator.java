/*
 * Kotlin function object that configures a newly created PDF page to match one export page. It
 * sets an opaque white background, clears the rotation, and copies the page size from the width
 * and height of the page info's frame.
 */
package app.document;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.belvirix.androidpdfium.PdfNewPageConfiguration;
import com.belvirix.androidpdfium.util.Color;
import com.belvirix.androidpdfium.util.Size;

public final class NewPageConfigurator extends Lambda<Unit> implements Function1<PdfNewPageConfiguration, Unit> {
    public final DocumentManager.PageGroup.ExportPageInfo pageInfo;

    public NewPageConfigurator(DocumentManager.PageGroup.ExportPageInfo pageExportInfo) {
        // super(1) gives the Kotlin runtime the arity of this one-argument function.
        super(1);
        this.pageInfo = pageExportInfo;
    }

    @Override
    public final Unit invoke(PdfNewPageConfiguration pdfNewPageConfiguration) {
        pdfNewPageConfiguration.setBackgroundColor(new Color(255, 255, 255, 255));
        pdfNewPageConfiguration.setPageRotation(null);
        pdfNewPageConfiguration.setPageSize(new Size(this.pageInfo.getFrame().getWidth(), this.pageInfo.getFrame().getHeight()));
        return Unit.INSTANCE;
    }
}
