/*
 * Click handler for one hyperlinked row of the annotation list. It reads the current file key from
 * the adapter's page index and the linked object's key. It then reports both, with the row
 * position, through the adapter's HyperLinkCallback.
 */
package ui.belradex.listeners;

import app.writing.callbacks.AnnotationPageIndex;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationListAdapter;
import app.pagemodel.PageObject;

public final class HyperLinkClickListener implements View.OnClickListener {
    public final AnnotationListAdapter annotationLayout;
    public final PageObject hyperLinkedItem;
    public final int position;

    public HyperLinkClickListener(AnnotationListAdapter annotationLayout, PageObject hyperLinkedItem, int position) {
        this.annotationLayout = annotationLayout;
        this.hyperLinkedItem = hyperLinkedItem;
        // The position is the row index captured when the listener was built, passed through
        // unchanged.
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AnnotationListAdapter annotationListAdapter = this.annotationLayout;
        PageObject linkedItem = this.hyperLinkedItem;
        AnnotationPageIndex pageIndex = annotationListAdapter.getPageIndex();
        // A null page index, file key, target key or callback ends the click silently, so
        // onLinkSelected only ever receives two non-null keys.
        if (pageIndex != null) {
            String fileKey = pageIndex.getCurrentKey();
            if (fileKey != null) {
                String targetKey = linkedItem.getKey();
                if (targetKey != null) {
                    // The callback is read at click time, so one set on the adapter after the row
                    // was bound is still used.
                    HyperLinkCallback hyperLinkCallback = annotationListAdapter.hyperLinkCallback;
                    if (hyperLinkCallback != null) {
                        hyperLinkCallback.onLinkSelected(this.position, fileKey, targetKey);
                    }
                }
            }
        }
    }
}
