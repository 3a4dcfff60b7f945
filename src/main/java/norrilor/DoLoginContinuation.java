/*
 * Holds a suspended doLogin call on NorriLorClient so it can be resumed later. result and state
 * are written on each resumption, and the mutable fields keep the client, the Context and the
 * AccountCallback across the pause.
 */
package norrilor;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.NorriLorClient", f = "NorriLorClient.kt", l = {480}, m = "doLogin")
public final class DoLoginContinuation extends ContinuationImpl {

        public Object result;

        public int state;

        public NorriLorClient loginClient;

        public Context context;

        public AccountCallback loginParams;

        public final NorriLorClient client;

        public DoLoginContinuation(NorriLorClient client, Continuation<? super DoLoginContinuation> continuation) {
            super((Continuation) continuation);
            this.client = client;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            // Setting the sign bit of state marks this frame as a resumption rather than a fresh
            // call.
            state |= Integer.MIN_VALUE;
            // Re-enters the client with this frame as the last argument, so the call continues
            // from the saved state.
            return client.doLogin2(null, null, null, null, this);
        }
    }
