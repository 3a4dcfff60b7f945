/*
 * Drives a paged text search through a PdfTaskHandler held by a weak reference, so the task does
 * not keep the handler alive. Each advance call raises currentPass and enqueues a search for that
 * pass, passing the listener along. This stops once every pass has run or the callback reports
 * more than 1000 matches. cancel removes pending handler messages and cancels the shared
 * PdfiumManager search.
 */
package app.pdf;

import android.os.Handler;
import android.util.Log;

import com.belvirix.androidpdfium.PdfTextSearch;

import pdf.decode.PdfTaskHandler;

import java.lang.ref.WeakReference;

import app.pdf.render.PdfSearchCallback;
import app.pdf.render.SearchCallback;

public final class TextSearchTask {
    public final PdfSearchCallback callback;
    public int currentPass;
    public final String text;
    public final int totalPasses;
    public boolean running;
    public final WeakReference<PdfTaskHandler> viewRef;
    public final TaskListener listener;

    /**
     * currentPass starts at 0 and running at false, since the constructor sets neither.
     */
    public TextSearchTask(int numberOfPages, String _text, PdfSearchCallback callback, WeakReference<PdfTaskHandler> view) {
        this.viewRef = view;
        this.callback = callback;
        this.listener = new TaskListener();
        char[] chars = _text.toCharArray();
        String str = new String(chars);
        this.text = str;
        this.totalPasses = numberOfPages;
    }

    public final class TaskListener implements SearchCallback {
        @Override
        public void cancel() {
            Handler handler = TextSearchTask.this.viewRef.get();
            if (handler != null) {
                // Pending messages with code 5 are removed from the handler's queue before the
                // native search is cancelled.
                handler.removeMessages(5);
                Log.d("##T Pdfium Task", "cancelAndWait Start");
                PdfTextSearch search = PdfiumManager.activeSearch;
                if (search != null) {
                    search.cancelAllOperations();
                }
                Log.d("##T Pdfium Task", "cancelAndWait Emd");
            }
            // running is cleared and onSearchCancelled fires even when the handler is already
            // gone.
            TextSearchTask.this.running = false;
            PdfSearchCallback cb = TextSearchTask.this.callback;
            if (cb != null) {
                cb.onSearchCancelled();
            }
        }

        @Override
        public void advance() {
            int matchCount;
            PdfSearchCallback searchCallback = TextSearchTask.this.callback;
            PdfSearchCallback resultCallback = TextSearchTask.this.callback;
            // A null callback never reaches the 1000-match cap. Example: with totalPasses 3,
            // passes 1, 2 and 3 are enqueued, and the fourth advance ends the search.
            if (searchCallback == null || searchCallback.getMatchCount() <= 1000) {
                if (TextSearchTask.this.currentPass < TextSearchTask.this.totalPasses) {
                    matchCount = TextSearchTask.this.currentPass + 1;
                    TextSearchTask.this.currentPass = matchCount;
                    PdfTaskHandler tb = TextSearchTask.this.viewRef.get();
                    if (tb != null) {
                        tb.enqueueSearchText(TextSearchTask.this.currentPass, TextSearchTask.this.text, resultCallback, TextSearchTask.this.listener);
                        return;
                    }
                    // If the handler has been collected, the search stops silently: running is
                    // left as it was and no callback fires.
                    return;
                }
            }
            TextSearchTask.this.running = false;
            PdfSearchCallback cb = resultCallback;
            // A search that finishes normally is also reported through onSearchCancelled.
            if (cb != null) {
                cb.onSearchCancelled();
            }
        }
    }
}
