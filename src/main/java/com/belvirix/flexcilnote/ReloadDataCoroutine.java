/*
 * Coroutine body that OnResumeCoroutine launches on the main dispatcher ahead of
 * ResumeNavigationCoroutine. It resets the document manager's store, initializes it again for the
 * activity and loads the opened-document store. It has no suspension point, so it runs to
 * completion in one step and returns Unit.
 */
package com.belvirix.flexcilnote;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.document.DocumentManager;
import app.document.OpenedDocumentStore;

import app.fileitem.ParentInfoItem;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.MainActivity$onResume$2$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class ReloadDataCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ReloadDataCoroutine(final MainActivity mainActivity, final Continuation<? super ReloadDataCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = mainActivity;
    }

    // Each launch gets a new instance bound to the same activity.
    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return (Continuation) new ReloadDataCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        return ((ReloadDataCoroutine) (Object) create(o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure instead of running the reload.
        ResultKt.throwOnFailure(o);

        final List<ParentInfoItem> list = DocumentManager.trashedItems;
        final MainActivity activity = this.activity;

        // With no suspension point, reset, initialize and load all finish before the navigation
        // coroutine queued after this one refreshes the fragments.
        DocumentManager.resetStore();

        DocumentManager.initialize(activity);

        OpenedDocumentStore.load();
        return Unit.INSTANCE;
    }
}
