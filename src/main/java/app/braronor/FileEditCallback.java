/*
 * Rename-dialog callback for one file in the navigation container. On confirm it renames the
 * stored key through the document manager, then reloads the pages panel and the file list so both
 * show the new name. Cancel does nothing, and a panel is skipped when the container holds none.
 */
package app.braronor;

import app.document.DocumentManager;
import app.fileitem.ParentInfoItem;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.belvirix.flexcilnote.ui.slideup.FileEditLayout;

import java.util.List;

public final class FileEditCallback implements FileEditLayout.FileEditListener {

    public final String fileKey;

    public final PDFFilesNavigationContainerMain container;

    public FileEditCallback(PDFFilesNavigationContainerMain pDFFilesNavigationContainerMain, String str) {
        this.fileKey = str;
        this.container = pDFFilesNavigationContainerMain;
    }

    @Override // com.belvirix.flexcilnote.ui.slideup.FileEditLayout.FileEditListener
    public final void onCancel() {
    }

    @Override // com.belvirix.flexcilnote.ui.slideup.FileEditLayout.FileEditListener
    public final void onConfirm(String name) {
        List<ParentInfoItem> list = DocumentManager.trashedItems;
        // The rename comes first so that the reloads below read the updated name.
        DocumentManager.renameFileItem(this.fileKey, name);
        PDFFilesNavigationContainerMain pDFFilesNavigationContainerMain = this.container;
        PDFPagesNavigationLayout pDFPagesNavigationLayout = pDFFilesNavigationContainerMain.pagesNavigationLayout;
        if (pDFPagesNavigationLayout != null) {
            pDFPagesNavigationLayout.reloadFile();
        }
        // The file list is refreshed after the pages panel, under the same null guard.
        PDFFilesNavigationLayout pDFFilesNavigationLayout = pDFFilesNavigationContainerMain.fileNavigationLayout;
        if (pDFFilesNavigationLayout != null) {
            pDFFilesNavigationLayout.reloadListByType();
        }
    }
}
