package app.braronor;

import app.analytics.CacheUtils;
import app.document.DocumentManager;
import app.fileitem.ParentInfoItem;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;
import com.belvirix.flexcilnote.ui.slideup.FolderEditLayout;

import java.util.List;

/**
 * Receives the folder edit sheet's result for the folder named by folderKey and refreshes the
 * files list.
 */
public final class FolderEditCallback implements FolderEditLayout.ActionListener {

    public final String folderKey;

    public final PDFFilesNavigationContainerMain container;

    public FolderEditCallback(PDFFilesNavigationContainerMain pDFFilesNavigationContainerMain, String str) {
        this.folderKey = str;
        this.container = pDFFilesNavigationContainerMain;
    }

    @Override // com.belvirix.flexcilnote.ui.slideup.FolderEditLayout.ActionListener
    public final void onCancel() {
    }

    @Override // com.belvirix.flexcilnote.ui.slideup.FolderEditLayout.ActionListener
    public final void onSave(int color, String name) {
        List<ParentInfoItem> list = DocumentManager.trashedItems;
        String str = this.folderKey;
        // The folder is updated first, so the list rebuilt below already shows the new color and
        // name.
        DocumentManager.updateFolderColorAndName(color, str, name);
        PDFFilesNavigationContainerMain pDFFilesNavigationContainerMain = this.container;
        PDFFilesNavigationLayout pDFFilesNavigationLayout = pDFFilesNavigationContainerMain.fileNavigationLayout;
        // Resets the root key to the one the list shows now, so the refresh stays in the same
        // folder; null when there is no files layout.
        pDFFilesNavigationContainerMain.setFileNavListRootKey(pDFFilesNavigationLayout != null ? pDFFilesNavigationLayout.getCurrentDocumentListRootKey() : null);
        PDFFilesNavigationLayout pDFFilesNavigationLayout2 = pDFFilesNavigationContainerMain.fileNavigationLayout;
        if (pDFFilesNavigationLayout2 != null) {
            // The item action runs after fileItemDelayMillis, giving the reloaded list time to lay
            // out first.
            pDFFilesNavigationLayout2.postDelayed(new androidx.fragment.app.k_2(str, pDFFilesNavigationLayout2, null, 5), pDFFilesNavigationLayout2.fileItemDelayMillis);
        }
    }

    /**
     * Selecting a folder here only opens the purchase screen with the given callback.
     */
    @Override // com.belvirix.flexcilnote.ui.slideup.FolderEditLayout.ActionListener
    public final void onLimitedAction(CacheUtils purchaseCallback) {
        this.container.showPurchaseScreen(purchaseCallback);
    }
}
