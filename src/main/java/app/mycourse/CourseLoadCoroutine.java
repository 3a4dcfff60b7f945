/*
 * A suspend lambda written out by hand. invoke builds a fresh copy through create and runs
 * invokeSuspend, whose label field steps from 0 to 1. The token renewal reports its outcome
 * through RefreshCallback, and the given functions run from there. The coroutine itself finishes
 * with Unit either at once or when resumed.
 */
package app.mycourse;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ViewActionRunnable;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import norrilor.AccountCallback;
import norrilor.NorriLorClient;

/**
 * Renews the access token before the course page loads (MyCourseFragment.checkNetworkAndLoad):
 * once renewed, onRefreshed loads the page with the new token; if the token can't be renewed,
 * the fragment shows the token error and its host is told (ViewActionRunnable kind 9), and
 * onCached, when given, runs instead of the load.
 */
public final class CourseLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MyCourseFragment fragment;
    public final Function0 onRefreshed;
    public final Function0 onCached;
    /**
     * Resume point: 0 before the renewal call, 1 after it suspends. Any other value is a resume
     * without an invoke.
     */
    private int label;

    public CourseLoadCoroutine(MyCourseFragment fragment, Function0 onRefreshed, Function0 onCached, Continuation<? super CourseLoadCoroutine> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.onRefreshed = onRefreshed;
        this.onCached = onCached;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each invoke gets a new instance with the same captured fields, so it always starts at
        // label 0.
        return (Continuation<Unit>) (Continuation) new CourseLoadCoroutine(fragment, onRefreshed, onCached, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CourseLoadCoroutine) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0: {
                // Throws if the previous step handed in a failure instead of a value.
                ResultKt.throwOnFailure(result);
                Context context = fragment.requireContext();
                // The label is set before the call, so a later resume lands in case 1.
                label = 1;
                if (NorriLorClient.INSTANCE.updateAccessToken(context, new RefreshCallback(), "MyCourseFragment", this) == suspended) {
                    return suspended;
                }
                // A result returned without suspending finishes at once.
                break;
            }
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }

    private final class RefreshCallback implements AccountCallback {
        @Override
        public void onSuccess(Object obj) {
            // Success only loads the page. A null function means nothing happens.
            if (onRefreshed != null) {
                onRefreshed.invoke();
            }
        }

        @Override
        public void onError(String error) {
            // Errors and cancels take the same path.
            failed();
        }

        @Override
        public void onCancel() {
            failed();
        }

        private void failed() {
            // A detached fragment has no activity, so the UI step is skipped, but onCached still
            // runs.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // runOnUiThread runs at once if already on the main thread; otherwise it posts.
                activity.runOnUiThread(new ViewActionRunnable(9, fragment));
            }
            if (onCached != null) {
                onCached.invoke();
            }
        }
    }
}
