/*
 * Callback that receives a finished thumbnail bitmap together with its key.
 */
package app.render.tasks;

import android.graphics.Bitmap;

public interface ThumbnailReadyListener {
    void onThumbnailReady(Bitmap thumbnail, String key);
}
