/*
 * Shows a render error on the owning handler's PdfView when run. The constructor captures the
 * handler, the exception and a kind selector. Both switch branches check the captured values and
 * call showRenderError, so every kind leads to the same call.
 */
package pdf.decode;

import render.PdfRenderException;

import kotlin.jvm.internal.Intrinsics;

public final class ExceptionRunnable implements Runnable {
    public final int kind;
    public final PdfTaskHandler $owner;
    public final PdfRenderException $ex;

    public ExceptionRunnable(PdfTaskHandler pdfTaskHandler, PdfRenderException pdfRenderException, int i) {
        this.kind = i;
        this.$owner = pdfTaskHandler;
        this.$ex = pdfRenderException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        PdfRenderException pdfRenderException = this.$ex;
        PdfTaskHandler pdfTaskHandler = this.$owner;
        switch (i) {
            case 0:
                // Throws NullPointerException when run if the handler or the exception was
                // captured as null.
                Intrinsics.checkNotNullParameter(pdfTaskHandler, "this$0");
                Intrinsics.checkNotNullParameter(pdfRenderException, "$ex");
                pdfTaskHandler.getPdfView().showRenderError(pdfRenderException);
                break;
            default:
                Intrinsics.checkNotNullParameter(pdfTaskHandler, "this$0");
                Intrinsics.checkNotNullParameter(pdfRenderException, "$ex");
                pdfTaskHandler.getPdfView().showRenderError(pdfRenderException);
                break;
        }
    }
}
