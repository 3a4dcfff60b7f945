/*
 * Coroutine body that replaces an ImageView's image with the drawable Glide passes when it clears
 * a load; ThumbnailTarget launches it on the main dispatcher so the view is changed on the main
 * thread.
 */
package app.audio.share;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListItemAdapter$loadThumbnail$1$1$onLoadCleared$1", f = "DMCCourseListItemAdapter.kt", l = {}, m = "invokeSuspend")
public final class ThumbnailClearTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ImageView imageView;

    // The placeholder from onLoadCleared, which may be null; a null drawable leaves the view
    // empty.
    public final Drawable drawable;

    public ThumbnailClearTask(ImageView imageView, Drawable drawable, Continuation<? super ThumbnailClearTask> completion) {
        super(2, (Continuation) completion);
        this.imageView = imageView;
        this.drawable = drawable;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each start of the coroutine gets a new task carrying the same view and drawable.
        return (Continuation<Unit>) (Continuation) new ThumbnailClearTask(this.imageView, this.drawable, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs that new instance at once with Unit as its starting result.
        return ((ThumbnailClearTask) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result; otherwise the drawable is set and the task finishes without
        // suspending.
        ResultKt.throwOnFailure(result);
        this.imageView.setImageDrawable(this.drawable);
        return Unit.INSTANCE;
    }
}
