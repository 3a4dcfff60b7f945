/*
 * Handles the result of an account login by passing it to background work. onResult starts a
 * coroutine on the IO dispatcher that runs LoginSuccessCoroutine with the pager adapter, the
 * account id and the caller's action. onComplete does nothing.
 */
package app.login;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import norrilor.login.ActionCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AccountLoginListener implements ActionCallback {
    public final GuidePagerAdapter adapter;

    public AccountLoginListener(GuidePagerAdapter guidePagerAdapter) {
        this.adapter = guidePagerAdapter;
    }

    @Override // norrilor.login.ActionCallback
    public final void onComplete() {
    }

    @Override // norrilor.login.ActionCallback
    public final void onResult(String accountId, Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        // A new scope is made on each call and is not kept, so onResult returns at once without
        // waiting. accountId is checked first, so a null id throws before anything is launched.
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (launched, continuation) -> LoginSuccessCoroutineKt.LoginSuccessCoroutine(this.adapter, accountId, action, continuation));
    }
}
