package com.belvirix.flexcilnote;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import app.analytics.CacheUtils;
import norrilor.NorriLorClient;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Coroutine body started from onResume. It points the paths at the account root, then launches
 * the data reload and navigation on the main dispatcher.
 */
@DebugMetadata(c = "com.belvirix.flexcilnote.MainActivity$onResume$2$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class OnResumeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public OnResumeCoroutine(final MainActivity mainActivity, final Continuation<? super OnResumeCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return (Continuation) new OnResumeCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        return ((OnResumeCoroutine) (Object) create(o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        final MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();

        MainActivity activity = this.activity;
        // Both launches are queued on the main dispatcher; prepare runs before either of them, and
        // the reload is queued ahead of navigation.
        // The folder migration may have moved the account's folders: the paths are pointed at
        // the account root again before the reload reads them.
        CacheUtils.initPaths(activity, NorriLorClient.INSTANCE.getCurrentAccountRootPath(activity));
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(mainDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReloadDataCoroutine(activity, null));

        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(mainDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResumeNavigationCoroutine(activity, null));

        return Unit.INSTANCE;
    }
}
