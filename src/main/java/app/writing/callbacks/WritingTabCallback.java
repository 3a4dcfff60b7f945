/*
 * Scroll and page callbacks that drive the writing screen's document tab bar. A page change posts
 * a DocKeyTask to the view, so it runs from the view's message queue after the current event.
 * Scroll start closes every opened document except the one the PdfView shows, then refreshes the
 * tabs. Scroll end flips the saved hide-tab-bar setting, persists it and updates the bar.
 */
package app.writing.callbacks;

import android.view.View;

import app.document.OpenedDocumentStore;
import pdfview.PdfView;
import app.settings.AppSettings;
import callbacks2.ScrollCallbacks;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.toolbar.doctabbar.DocTabListViewLayout;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class WritingTabCallback implements ScrollCallbacks {
    public final WritingFragment fragment;
    /**
     * May be null; page changes are then ignored.
     */
    public final View view;

    public WritingTabCallback(WritingFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onPageChanged(String docKey) {
        View v = this.view;
        if (v != null)
            v.post(new DocKeyTask(docKey, this.fragment));
    }

    @Override
    public void onLabelChanged(String label) {
        this.fragment.updateLabel(label);
    }

    @Override
    public void onScrollStart() {
        // Close all opened documents except the current one
        ArrayList<String> closeKeys = new ArrayList<>();
        int size = OpenedDocumentStore.openedKeys.size();
        for (int i = 0; i < size; i++) {
            String toClose = OpenedDocumentStore.keyAt(i);
            if (toClose != null) {
                PdfView pdfView = this.fragment.pdfView;
                // With no PdfView the current key is null, so every non-null opened key is
                // collected for closing.
                String curKey = pdfView != null ? pdfView.getCurDocumentKey() : null;
                if (!Intrinsics.areEqual(toClose, curKey)) {
                    closeKeys.add(toClose);
                }
            }
        }
        // Keys are closed only after the loop over the store has finished reading them.
        Iterator<String> it = closeKeys.iterator();
        while (it.hasNext())
            OpenedDocumentStore.close(it.next());
        DocTabListViewLayout docTab = this.fragment.docTabListLayout;
        if (docTab != null)
            docTab.refreshTabs(null);
        this.fragment.updateDocTabBar(false);
    }

    @Override
    public void onScrollEnd() {
        // Toggles the stored flag; saveSettings persists it before the bar is redrawn with true.
        boolean hidden = !AppSettings.viewSettings.getHideDocumentTabBar();
        AppSettings.viewSettings.setHideDocumentTabBar(hidden);
        AppSettings.viewSettings.saveSettings();
        this.fragment.updateDocTabBar(true);
    }
}
