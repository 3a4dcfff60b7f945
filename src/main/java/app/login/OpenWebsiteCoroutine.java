/*
 * A two-argument coroutine body with no suspension points. invoke builds a fresh instance through
 * create with the same holder, then runs invokeSuspend with Unit. invokeSuspend opens a fixed web
 * address in a viewing activity and finishes in that single step.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;


import guide.GuideAdapter;

/**
 * Coroutine body that opens the learning portal in a browser through the holder's context: the
 * website link of a guide page (DMCGuidePageAdapter, the guide's pager adapter GuideAdapter).
 */
@DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.loginFlow.DMCGuidePageAdapter$ChildViewHolder$bindData$4$1", f = "DMCGuidePageAdapter.kt", l = {}, m = "invokeSuspend")
public final class OpenWebsiteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GuideAdapter holder;

    public OpenWebsiteCoroutine(GuideAdapter owner, Continuation<? super OpenWebsiteCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.holder = owner;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Each run gets its own instance that shares only the holder; the value argument is
        // ignored.
        return (Continuation<Unit>) (Continuation) new OpenWebsiteCoroutine(this.holder, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((OpenWebsiteCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed value carries a failure, before any intent is built.
        ResultKt.throwOnFailure(result);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://learning-portal.example/select/"));
        Context context = this.holder.context;
        // Uses the holder's context as it stands; the call returns once the activity is requested.
        context.startActivity(intent);
        return Unit.INSTANCE;
    }
}
