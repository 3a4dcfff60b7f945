/*
 * Coroutine body that puts a decoded thumbnail Bitmap on an ImageView; ThumbnailTarget launches it
 * on the main dispatcher when Glide delivers the bitmap, because views may only be changed on the
 * main thread.
 */
package app.audio.share;

import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListItemAdapter$loadThumbnail$1$1$onResourceReady$1", f = "DMCCourseListItemAdapter.kt", l = {}, m = "invokeSuspend")
public final class ThumbnailBitmapTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ImageView imageView;

    public final Bitmap bitmap;

    public ThumbnailBitmapTask(ImageView imageView, Bitmap bitmap, Continuation<? super ThumbnailBitmapTask> completion) {
        super(2, (Continuation) completion);
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each start of the coroutine gets a new task carrying the same view and bitmap.
        return (Continuation<Unit>) (Continuation) new ThumbnailBitmapTask(this.imageView, this.bitmap, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs that new instance at once with Unit as its starting result.
        return ((ThumbnailBitmapTask) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result; otherwise the bitmap is set and the task finishes without
        // ever suspending.
        ResultKt.throwOnFailure(result);
        this.imageView.setImageBitmap(this.bitmap);
        return Unit.INSTANCE;
    }
}
