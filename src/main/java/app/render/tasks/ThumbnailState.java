/*
 * Static holder of the shared file worker and a shared Paint.
 */
package app.render.tasks;

import android.graphics.Paint;

public final class ThumbnailState {
    public static FileTaskHandler worker;
    public static final Paint paint = new Paint();
}
