package app.backup;

import android.net.Uri;

import com.belvirix.flexcilnote.MainActivity;

import app.fileutil.UriFileUtils;

/**
 * Coroutine body that copies a picked uri into a local file and then hands it to the restore step.
 */
@sd.e_2(c = "com.belvirix.flexcilnote.MainActivity$onRestoreFromUri$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class RestoreFromUriCoroutine extends sd.i_2 implements zd.p_2 {
    public final MainActivity activity;
    public final Uri uri;

    public RestoreFromUriCoroutine(MainActivity activity, Uri uri,
                                   qd.d_2<? super RestoreFromUriCoroutine> completion) {
        super(2, (qd.d_2) completion);
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final qd.d_2<nd.w_2> create(Object value, qd.d_2<?> completion) {
        return (qd.d_2) (new RestoreFromUriCoroutine(this.activity, this.uri, (qd.d_2) completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RestoreFromUriCoroutine) this.create((je.d0_2) scope, (qd.d_2) completion))
                .invokeSuspend(nd.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        rd.a_2 suspended = rd.a_2.COROUTINE_SUSPENDED;
        nd.i_2.b(result);
        MainActivity activity;
        RestoreProgressListener listener = new RestoreProgressListener(activity = this.activity);
        ae.k_2.f(activity, "context");
        Uri uri = this.uri;
        ae.k_2.f(uri, "uri");
        // A null path means the copy failed. Nothing is posted in that case, but progress is still
        // hidden below.
        String filePath = UriFileUtils.copyUriToFile(activity, uri, (String) null, "studymini", listener);
        if (filePath != null) {
            // only files with the studymini extension can be restored
            String fileName = he.n_2.b0(filePath, "/");
            if (he.n_2.b0(fileName, ".").compareToIgnoreCase("studymini") == 0) {
                activity.getWindow().getDecorView().post(new MainActivityTaskRunnable(activity, filePath));
            } else {
                activity.getWindow().getDecorView().post((Runnable) (new FeedbackTask(activity, 1)));
            }
        }

        // This runs on every path, so the progress indicator never stays up after this coroutine
        // finishes.
        activity.hideProgress();
        return nd.w_2.a;
    }
}
