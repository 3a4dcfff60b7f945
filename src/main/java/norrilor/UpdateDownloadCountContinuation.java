/*
 * Holds a suspended updateDownloadCount call on NorriLorClient so it can be resumed later. result
 * and state are written on each resumption, and the mutable fields keep a client reference, the
 * Context and the AccountCallback across the pause.
 */
package norrilor;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.NorriLorClient", f = "NorriLorClient.kt", l = {844}, m = "updateDownloadCount")
    public final class UpdateDownloadCountContinuation extends ContinuationImpl {

        public Object result;

        public int state;

        public NorriLorClient downloadClient;

        public Context context;

        public AccountCallback loginParams;

        public final NorriLorClient client;

        public UpdateDownloadCountContinuation(NorriLorClient client, Continuation<? super UpdateDownloadCountContinuation> continuation) {
            super((Continuation) continuation);
            this.client = client;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            // Setting the sign bit of state marks this frame as a resumption rather than a fresh
            // call.
            state |= Integer.MIN_VALUE;
            // Re-enters client.uploadFile with this frame as the last argument, so the call
            // continues from the saved state.
            return client.uploadFile(null, null, null, this);
        }
    }
