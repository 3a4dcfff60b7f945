/*
 * Coroutine body that copies a user-picked content Uri into a local file and decides whether it
 * can be restored. While copying, a RestoreProgressListener shows the size read so far. If the
 * copied path's extension matches the one passed to copyUriToFile, ignoring case,
 * MainActivityTaskRunnable is posted with that path. Any other extension posts FeedbackTask with
 * code 1. Progress is hidden whenever the body returns normally, including when the copy yields
 * null.
 */
package app.backup;

import android.net.Uri;

import com.belvirix.flexcilnote.MainActivity;

import app.fileutil.UriFileUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;

@DebugMetadata(c = "com.belvirix.flexcilnote.MainActivity$onRestoreFromUri$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class RestoreFromUriCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Uri uri;

    // The arity 2 passed to super matches invoke's two arguments, scope and completion.
    public RestoreFromUriCoroutine(MainActivity activity, Uri uri,
                                   Continuation<? super RestoreFromUriCoroutine> completion) {
        super(2, (Continuation) completion);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // create builds a new instance for each launch, sharing only the activity and the Uri.
        return (Continuation) (new RestoreFromUriCoroutine(this.activity, this.uri, (Continuation) completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RestoreFromUriCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in result is rethrown here, before any copying starts.
        ResultKt.throwOnFailure(result);
        MainActivity activity;
        RestoreProgressListener listener = new RestoreProgressListener(activity = this.activity);
        Intrinsics.checkNotNullParameter(activity, "context");
        Uri uri = this.uri;
        Intrinsics.checkNotNullParameter(uri, "uri");
        String filePath = UriFileUtils.copyUriToFile(activity, uri, (String) null, "studymini", listener);
        if (filePath != null) {
            // only files with the studymini extension can be restored
            String fileName = StringsKt.substringAfterLast(filePath, "/", filePath);
            if (StringsKt.substringAfterLast(fileName, ".", fileName).compareToIgnoreCase("studymini") == 0) {
                // Posting to the decor view moves the follow-up from the coroutine's thread onto
                // the main thread.
                activity.getWindow().getDecorView().post(new MainActivityTaskRunnable(activity, filePath));
            } else {
                activity.getWindow().getDecorView().post((Runnable) (new FeedbackTask(activity, 1)));
            }
        }

        activity.hideProgress();
        return Unit.INSTANCE;
    }
}
