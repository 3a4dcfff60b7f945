/*
 * Click handler for the page navigation layout with two behaviors chosen by an integer code. Code
 * 0 leaves edit mode when the layout is in it, and otherwise only tells the PageActionListener
 * that editing started. Any other code posts a TaskRunnable with code 8 to the layout. The post is
 * skipped only when CacheUtils.enabled is set, the layout's file key resolves to a container or
 * special item, and the layout reports itself locked.
 */
package app.braronor;

import android.view.View;

import app.analytics.CacheUtils;
import app.document.DocumentManager;
import app.fileitem.FileItem;

import androidx.activity.TaskRunnable;

import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;

public final class PageNavToggleListener implements View.OnClickListener {
    public final int action;
    public final PDFPagesNavigationLayout layout;

    public PageNavToggleListener(PDFPagesNavigationLayout layout, int action) {
        this.action = action;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        PDFPagesNavigationLayout layout = this.layout;
        switch (action) {
            case 0: {
                int zeroIndex = PDFPagesNavigationLayout.ZERO_INDEX;
                if (layout.editMode) {
                    layout.setEditMode(false);
                    return;
                }
                PDFPagesNavigationLayout.PageActionListener listener = layout.listener;
                if (listener != null) {
                    listener.onEditStarted();
                    return;
                }
                return;
            }
            default: {
                int zeroIndex = PDFPagesNavigationLayout.ZERO_INDEX;
                if (CacheUtils.enabled) {
                    String fileItemKey = layout.getFileItemKey();
                    if (fileItemKey != null) {
                        FileItem fileItem = DocumentManager.findItemRecursive(fileItemKey);
                        // Locked containers and special items are left untouched
                        if (((fileItem != null && fileItem.isContainer()) || (fileItem != null && fileItem.isSpecialType())) && layout.checkLockedState()) {
                            return;
                        }
                    }
                }
                // Also reached when CacheUtils.enabled is false or the layout has no file key.
                layout.post(new TaskRunnable(8, layout));
                return;
            }
        }
    }
}
