/*
 * Tracks open contexts through weak references so that a page change can be sent to each live
 * MiveViaActivity's bookmark store. References do not keep contexts alive, so cleared entries are
 * skipped when notifying and removed when a context unregisters.
 */
package page.refresh;

import android.content.Context;

import com.belvirix.flexcilnote.activities.MiveViaActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.writing.callbacks.AnnotationPageIndex;

public final class WritingPageRefresher {

    public static int openCount;

    /**
     * Weak references only; entries can be cleared at any time by the garbage collector.
     */
    public static final ArrayList<WeakReference<Context>> contexts = new ArrayList<>();

    public static void notifyPageChanged(String pageKey) {
        Reference reference;
        Context context;
        Iterator it = contexts.iterator();
        while (it.hasNext()) {
            reference = (Reference) it.next();
            // Cleared references, and contexts that are not MiveViaActivity or have no
            // bookmarkStore, are skipped without being removed.
            if (reference != null && (context = (Context) reference.get()) != null) {
                MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                AnnotationPageIndex pageIndex = miveViaActivity != null ? miveViaActivity.bookmarkStore : null;
                if (pageIndex != null) {
                    pageIndex.reloadPage(pageKey);
                }
            }
        }
    }

    public static void unregisterContext(Context context) {
        // Matches are collected first and removed after the loop, since removing from the list
        // while iterating it would throw ConcurrentModificationException.
        ArrayList<WeakReference<Context>> stale = new ArrayList<>();
        ArrayList<WeakReference<Context>> arrayList = contexts;
        Iterator<WeakReference<Context>> it = arrayList.iterator();
        while (it.hasNext()) {
            WeakReference<Context> weakReference = it.next();
            Context context2 = null;
            if (weakReference != null) {
                context2 = weakReference.get();
            }
            // Besides the given context (matched by equals), this also removes every reference
            // whose context has already been collected.
            if (context2 == null || context2.equals(context)) {
                stale.add(weakReference);
            }
        }
        arrayList.removeAll(stale);
    }
}
