/*
 * Folder-edit callback on the navigation container. Saving writes the new colour and name through
 * the document manager, re-applies the file list's current root key to the container, and then
 * posts a delayed task on the files layout carrying the folder key. A limited action opens the
 * purchase screen with the given callback, and cancel does nothing.
 */
package app.braronor;

import app.analytics.CacheUtils;
import app.document.DocumentManager;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;
import com.belvirix.flexcilnote.ui.slideup.FolderEditLayout;

public final class FolderEditCallback implements FolderEditLayout.ActionListener {

    public final String folderKey;

    public final PDFFilesNavigationContainerMain container;

    public FolderEditCallback(PDFFilesNavigationContainerMain container, String folderKey) {
        this.folderKey = folderKey;
        this.container = container;
    }

    @Override // com.belvirix.flexcilnote.ui.slideup.FolderEditLayout.ActionListener
    public final void onCancel() {
    }

    @Override // com.belvirix.flexcilnote.ui.slideup.FolderEditLayout.ActionListener
    public final void onSave(int color, String name) {
        DocumentManager.updateFolderColorAndName(color, this.folderKey, name);
        PDFFilesNavigationContainerMain container = this.container;
        PDFFilesNavigationLayout currentLayout = container.fileNavigationLayout;
        // When the files layout is absent, a null root key is passed on.
        container.setFileNavListRootKey(currentLayout != null ? currentLayout.getCurrentDocumentListRootKey() : null);
        PDFFilesNavigationLayout filesLayout = container.fileNavigationLayout;
        // The delay reuses the layout's file-item delay, as the delayed open callback does.
        if (filesLayout != null) {
            filesLayout.postDelayed(new androidx.fragment.app.k_2(this.folderKey, filesLayout, null, 5), filesLayout.fileItemDelayMillis);
        }
    }

    @Override // com.belvirix.flexcilnote.ui.slideup.FolderEditLayout.ActionListener
    public final void onLimitedAction(CacheUtils purchaseCallback) {
        this.container.showPurchaseScreen(purchaseCallback);
    }
}
