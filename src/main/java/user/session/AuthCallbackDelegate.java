package user.session;

import app.document.DocumentManager;

/**
 * Forwards import events to an optional delegate. With a null delegate every call does nothing and
 * isCancelled returns false.
 */
public final class AuthCallbackDelegate implements DocumentManager.ImportListener {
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
    public final void onStatus(String str) {
        if (this.delegate != null) {
            this.delegate.onStatus(str);
        }
    }

    @Override
    public final void onPageProgress(int i, int i2) {
        if (this.delegate != null) {
            this.delegate.onPageProgress(i, i2);
        }
    }

    @Override
    public final void onFinish() {
        if (this.delegate != null) {
            this.delegate.onFinish();
        }
    }
}
