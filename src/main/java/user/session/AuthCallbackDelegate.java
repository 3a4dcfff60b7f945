/*
 * Forwards each import-listener call to an optional AuthCallback, so callers can hold a non-null
 * listener even when there is no callback. With no delegate, every call does nothing and
 * isCancelled reports false.
 */
package user.session;

import app.document.DocumentManager;

public final class AuthCallbackDelegate implements DocumentManager.ImportListener {
    /**
     * May be null; each method checks it before forwarding.
     */
    public final AuthCallback delegate;

    public AuthCallbackDelegate(AuthCallback authCallback) {
        this.delegate = authCallback;
    }

    @Override
    public final void onStart() {
        if (this.delegate != null) {
            this.delegate.onStart();
        }
    }

    @Override
    public final boolean isCancelled() {
        if (this.delegate != null) {
            return this.delegate.isCancelled();
        }
        return false;
    }

    @Override
    public final void onStatus(String status) {
        if (this.delegate != null) {
            this.delegate.onStatus(status);
        }
    }

    @Override
    public final void onPageProgress(int current, int total) {
        if (this.delegate != null) {
            this.delegate.onPageProgress(current, total);
        }
    }

    @Override
    public final void onFinish() {
        if (this.delegate != null) {
            this.delegate.onFinish();
        }
    }
}
