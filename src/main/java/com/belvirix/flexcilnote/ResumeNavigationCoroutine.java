/*
 * Second coroutine that OnResumeCoroutine launches on the main dispatcher, after the data reload.
 * It shows the documents fragment, refreshes the documents, trash, recent/favorite and files
 * fragments, and then hides the progress indicator. It has no suspension point, so the whole body
 * runs in one step and returns Unit.
 */
package com.belvirix.flexcilnote;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import app.backup.MainFragmentType;

@DebugMetadata(c = "com.belvirix.flexcilnote.MainActivity$onResume$2$1$2", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class ResumeNavigationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ResumeNavigationCoroutine(final MainActivity mainActivity, final Continuation<? super ResumeNavigationCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
    }

    // Builds a fresh instance per launch, bound to the same activity.
    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return (Continuation) new ResumeNavigationCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        return ((ResumeNavigationCoroutine) (Object) create(o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in on resume instead of navigating.
        ResultKt.throwOnFailure(o);

        final int none = MainActivity.NONE;
        final MainActivity activity = this.activity;
        activity.showDocumentsFragment(true);

        MainActivity.refreshFragment(activity, MainFragmentType.FRAGMENT_DOCS);
        MainActivity.refreshFragment(activity, MainFragmentType.FRAGMENT_TRASH);
        MainActivity.refreshFragment(activity, MainFragmentType.FRAGMENT_RECENT_FAVORITE);
        MainActivity.refreshFragment(activity, MainFragmentType.FRAGMENT_FILES);
        // Hidden only after all four refresh calls have returned, so the indicator stays up while
        // they run.
        activity.hideProgress();

        return Unit.INSTANCE;
    }
}
