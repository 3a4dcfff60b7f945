package app.pdftext;

import android.graphics.Bitmap;

/** Element that holds a bitmap image. */
public final class PdfImageElement extends PdfElement {

    public Bitmap bitmap;

    /**
     * Image elements can always be drawn.
     */
    @Override
    public final boolean isRenderable() {
        return true;
    }
}
