/*
 * Glide target for the thumbnail loads started by CourseListAdapter: a ready bitmap is shown
 * through ThumbnailBitmapTask and a cleared load through ThumbnailClearTask, each launched in its
 * own new scope.
 */
package app.audio.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that receives the decoded Bitmap and hands every change to the ImageView to a
 * coroutine on Dispatchers.getMain().
 */
public final class ThumbnailTarget extends CustomTarget {

    public final ImageView imageView;

    /**
     * The no-argument CustomTarget constructor asks Glide for the image at its original size.
     */
    public ThumbnailTarget(ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        // The cast holds because the request was built with asBitmap.
        Bitmap bitmap = (Bitmap) resource;
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ThumbnailBitmapTask(this.imageView, bitmap, null));
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Once Glide releases the load the bitmap must no longer be shown, so the placeholder
        // replaces it.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ThumbnailClearTask(this.imageView, placeholder, null));
    }
}
