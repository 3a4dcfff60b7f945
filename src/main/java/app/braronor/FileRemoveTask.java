/*
 * Runnable that duplicates a file item under its current parent and then refreshes the files
 * navigation list. It finds the parent through the item's reference and passes the item key and
 * that parent key to DocumentManager.duplicateItem. It then reloads the container's file list by
 * type when that layout exists, and finally calls the container's onComplete.
 */
package app.braronor;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.annotation.AnnotationRecord;

import java.lang.ref.Reference;

public final class FileRemoveTask implements Runnable {
    public final int action;
    public final String fileItemKey;
    public final FileItem fileItem;
    public final PDFFilesNavigationContainerMain container;

    public FileRemoveTask(String fileItemKey, FileItem fileItem, PDFFilesNavigationContainerMain container, int action) {
        this.action = action;
        this.fileItemKey = fileItemKey;
        this.fileItem = fileItem;
        this.container = container;
    }

    @Override
    public void run() {


        // Stays null when the item has no parent reference or the referenced parent is gone, and
        // that null is then passed to duplicateItem as the parent key.
        String parentKey = null;
        // Action 0 and every other value run the same steps.
        switch (action) {
            case 0: {
                Reference<AnnotationRecord> parentRef = this.fileItem.getParent();
                if (parentRef != null) {
                    AnnotationRecord parent = parentRef.get();
                    if (parent != null) {
                        parentKey = parent.getKey();
                    }
                }
                DocumentManager.duplicateItem(this.fileItemKey, parentKey);

                PDFFilesNavigationLayout fileNavigationLayout = this.container.fileNavigationLayout;
                if (fileNavigationLayout != null) {
                    fileNavigationLayout.reloadListByType();
                }
                // onComplete runs after the duplicate and the reload, even when there is no file
                // navigation layout to reload.
                this.container.onComplete();
                break;
            }
            default: {
                Reference<AnnotationRecord> parentRef = this.fileItem.getParent();
                if (parentRef != null) {
                    AnnotationRecord parent = parentRef.get();
                    if (parent != null) {
                        parentKey = parent.getKey();
                    }
                }
                DocumentManager.duplicateItem(this.fileItemKey, parentKey);
                PDFFilesNavigationLayout fileNavigationLayout = this.container.fileNavigationLayout;
                if (fileNavigationLayout != null) {
                    fileNavigationLayout.reloadListByType();
                }
                this.container.onComplete();
                break;
            }
        }
    }
}
