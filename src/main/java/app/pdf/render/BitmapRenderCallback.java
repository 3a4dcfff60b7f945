package app.pdf.render;

import android.graphics.Bitmap;

/**
 * Notified when a bitmap render starts and when its result bitmap arrives.
 */
public interface BitmapRenderCallback {
    void onBitmapRendered(Bitmap bitmap);

    void onRenderStarted();
}
