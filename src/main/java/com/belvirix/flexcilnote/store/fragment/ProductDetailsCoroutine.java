/*
 * Runs as the body of a Kotlin suspend lambda that performs one step, the sample download of
 * KittyDiarySampleDownloadCoroutine for the fragment. On the first call, label 0 starts the
 * download. If the download suspends, the COROUTINE_SUSPENDED marker goes back to the caller, and
 * resumption re-enters with label 1, which only rethrows a failure before returning Unit.
 */
package com.belvirix.flexcilnote.store.fragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body of the Hello Kitty sample button: runs the dialog's sample download.
 */
@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StoreProductDetailsDialogFragment$downloadKittyDiarySample$1", f = "StoreProductDetailsDialogFragment.kt", l = {}, m = "invokeSuspend")
public final class ProductDetailsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProductDetailsDialogFragment fragment;
    // State-machine step: 0 before the download starts, 1 after it was started.
    public int label;

    public ProductDetailsCoroutine(ProductDetailsDialogFragment fragment, Continuation<? super ProductDetailsCoroutine> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        // Each start gets a fresh instance with label 0 that shares the same fragment.
        return new ProductDetailsCoroutine(this.fragment, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds the instance for this launch and runs its first step directly with Unit as the
        // input.
        return ((ProductDetailsCoroutine) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        if (this.label == 0) {
            // Rethrows a failure handed in when the coroutine was started.
            ResultKt.throwOnFailure(result);
            // Set before the call, so a resumption after suspension takes the else branch instead
            // of starting a second download.
            this.label = 1;
            if (new KittyDiarySampleDownloadCoroutine(this.fragment).run(this) == suspended) {
                return suspended;
            }
        } else {
            // On resumption the download's failure, if any, is rethrown here.
            ResultKt.throwOnFailure(result);
        }
        return Unit.INSTANCE;
    }
}
