package androidx.fragment.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.audio.more.DocumentsFragment;
import app.render.tasks.FileTaskHandler;

/**
 * One Runnable class for several deferred actions with two captured values; kind picks the action
 * and first and second must be of the types that kind casts them to.
 */
public final class p0_2 implements Runnable {
    public final Object first;
    public final int kind;
    public final Object second;

    public p0_2(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7:
                // The parent folder is shown again once the merge has ended.
                ((DocumentsFragment) first).loadFolder((String) second, false);
                return;
            case 15: {
                // The loaded thumbnail (null when skipped) goes into the task's view.
                View view = ((FileTaskHandler.ThumbnailLoadToViewTask) first).getView();
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap((Bitmap) second);
                }
                return;
            }
            default:
                // Kinds 2, 4, 5, 6, 8, 11, 12, 13, 14, 16 and 17 (file picked for import, backup
                // of files, PDF import failed in the editor, file moved, processing message,
                // outline added, delayed long press, annotation and outline selected, page task
                // requeue and error): their bodies are not known.
        }
    }
}
