/*
 * Wraps an optional import listener so that callers can pass null without checking for it. Each
 * callback forwards to the delegate only when one exists. isCancelled returns false when there is
 * no delegate.
 */
package app.document;

import android.support.v4.media.session.b_2;

public final class DelegatingProgressListener implements DocumentManager.ImportListener {
    public final DocumentManager.ImportListener delegate;

    public DelegatingProgressListener(DocumentManager.ImportListener importListener) {
        this.delegate = importListener;
    }

    @Override
    public final void onStart() {
        DocumentManager.ImportListener importListener = this.delegate;
        if (importListener != null) {
            importListener.onStart();
        }
    }

    @Override
    public final boolean isCancelled() {
        DocumentManager.ImportListener importListener = this.delegate;
        if (importListener != null) {
            return importListener.isCancelled();
        }
        return false;
    }

    @Override
    public final void onStatus(String str) {
        DocumentManager.ImportListener importListener = this.delegate;
        if (importListener != null) {
            importListener.onStatus(str);
        }
    }

    @Override
    public final void onPageProgress(int current, int total) {
        DocumentManager.ImportListener importListener = this.delegate;
        if (importListener != null) {
            importListener.onPageProgress(current, total);
        }
        // Runs after forwarding, whether or not a delegate exists, and passes current and total to
        // b_2.D together with the "progress %d/%d" pattern and the "addDocument" string.
        b_2.D(new Object[]{Integer.valueOf(current), Integer.valueOf(total)}, 2, "progress %d/%d", "format(...)", "addDocument");
    }

    @Override
    public final void onFinish() {
        DocumentManager.ImportListener importListener = this.delegate;
        if (importListener != null) {
            importListener.onFinish();
        }
    }
}
