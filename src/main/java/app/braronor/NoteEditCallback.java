/*
 * Action listener for the note-edit panel of one file. When the title is confirmed, a plain file
 * is only renamed. A pinned or special file also gets the chosen template copied in with its page
 * sizes adjusted, then the rename, and then a cover that is either saved from the chosen image or
 * regenerated. In both cases the pages panel and the file list reload and the document key is
 * recorded as changed in the container. Going back with a template selected opens an options sheet
 * whose choices set the apply-to-all flag and finish the panel, and onApply opens the purchase
 * screen.
 */
package app.braronor;

import android.content.Context;
import android.graphics.Bitmap;

import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.constants.AppResources;
import app.files.FileUtilsKt;
import app.files2.AppUtils;
import app.richtext.Frame;
import pages.PageTemplateManager;
import app.settings.ui.SettingEmptyListener;
import app.settings.ui.SlideUpHost;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.util.Size;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.belvirix.flexcilnote.ui.publicdata.CoverItem;
import com.belvirix.flexcilnote.ui.publicdata.TemplateItem;
import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout;
import com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

public final class NoteEditCallback implements NoteEditLayout.ActionListener {

    /**
     * Supplies the document model and the pinned and special flags that choose the path taken in
     * onTitleConfirmed.
     */
    public final FileItem fileItem;

    public final NoteEditLayout noteEditLayout;

    public final PDFFilesNavigationContainerMain container;

    public final String fileKey;

    public NoteEditCallback(FileItem fileItem, NoteEditLayout noteEditLayout, PDFFilesNavigationContainerMain container, String fileKey) {
        this.fileItem = fileItem;
        this.noteEditLayout = noteEditLayout;
        this.container = container;
        this.fileKey = fileKey;
    }

    @Override // com.belvirix.flexcilnote.ui.slideup.NoteEditLayout.ActionListener
    public final void onHide() {
    }

    @Override // com.belvirix.flexcilnote.ui.slideup.NoteEditLayout.ActionListener
    public final void onTitleConfirmed(String name) {
        FileItem fileItem = this.fileItem;
        DocumentModel documentModel = fileItem.getDocumentObject();
        // Without a document model nothing is renamed or reloaded.
        if (documentModel == null) {
            return;
        }
        boolean isNote = fileItem.isPinned();
        PDFFilesNavigationContainerMain container = this.container;
        if (!isNote && !fileItem.isSpecialType()) {
            DocumentManager.renameFileItem(this.fileKey, name);
        } else {
            NoteEditLayout noteEditLayout = this.noteEditLayout;
            TemplateItem selectedTemplate = noteEditLayout.getSelectedTemplate();
            CoverItem selectedCover = noteEditLayout.getSelectedCover();
            Bitmap coverBitmap;
            // The cover bitmap is loaded up front from its thumbnail resource, and it stays null
            // when no cover was picked.
            if (selectedCover != null) {
                Context context = container.getContext();
                coverBitmap = AppResources.loadDrawableBitmap(context, selectedCover.getThumbnailRes());
            } else {
                coverBitmap = null;
            }
            boolean templateApplied;
            if (selectedTemplate != null) {
                String templateRelativePath = selectedTemplate.getTemplateRelativePath();
                Context context = container.getContext();
                // The template asset is copied into the cache. That copy's path is used both to
                // read the page size and as the source for the document's attachment.
                String path = AppResources.copyAssetToCache(context,
                        android.support.v4.media.session.b_2.t(templateRelativePath, selectedTemplate.getFileName()),
                        selectedTemplate.getFileName()).getPath();
                // Default page frame, replaced by the size of the template's first page when it can be read
                Frame pageFrame = new Frame(0.0f, 0.0f, 768.0f, 1024.0f);
                // A failure while opening or measuring the PDF is only logged, so the 768 x 1024
                // frame is kept. A readable first page of, say, 595 x 842 replaces it.
                try {
                    PdfDocument pdfDocument = new PdfDocument(path, "");
                    Size pageSize = pdfDocument.getPageSize(0);
                    if (pageSize != null) {
                        pageFrame = new Frame(0.0f, 0.0f, pageSize.getWidth(), pageSize.getHeight());
                    }
                    pdfDocument.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The panel's apply-to-all flag chooses between resizing every page and resizing
                // only the entry keyed by the document's own key.
                if (noteEditLayout.getApplyPageAll()) {
                    PageTemplateManager.Companion.applyTemplateSizeToAll(documentModel, pageFrame);
                } else {
                    PageTemplateManager.Companion.applyTemplateSize(documentModel, documentModel.getKey(), pageFrame);
                }
                String documentKey = fileItem.getDocument();
                // The template file is copied into the attachment folder under the file item's
                // document name, but only when that name is present.
                if (documentKey != null) {
                    AppUtils.copyFile(path, FileUtilsKt.joinPath(documentModel.getAttachmentPath(), documentKey), "showNoteEditInnerSlideup", true);
                }
                templateApplied = true;
            } else {
                templateApplied = false;
            }
            // The rename runs after the template work, and invalidation follows it only when a
            // template was used.
            DocumentManager.renameFileItem(this.fileKey, name);
            if (selectedTemplate != null) {
                DocumentManager.invalidateDocument(documentModel.getKey());
            }
            boolean useCover;
            boolean coverChanged;
            if (selectedCover != null) {
                useCover = selectedCover.getUseCover();
                if (useCover != documentModel.isUseCover()) {
                    documentModel.setUseCover(useCover, true);
                    coverChanged = true;
                } else {
                    coverChanged = false;
                }
            } else {
                // With no cover chosen, useCover defaults to true but coverBitmap is null, so only
                // an applied template can trigger regeneration.
                useCover = true;
                coverChanged = false;
            }
            // A chosen cover image is written as the JPEG thumbnail at quality 100. Otherwise the
            // cover is regenerated only if the use-cover flag changed or a template was applied.
            // For example, a cover with useCover false on a model whose flag is true flips the
            // flag, skips saving and regenerates.
            if (coverBitmap != null && useCover) {
                FileUtilsKt.saveBitmap(coverBitmap, FileUtilsKt.joinPath(documentModel.getDocumentFolder(), "thumbnail"), Bitmap.CompressFormat.JPEG, 100);
            } else if (coverChanged || templateApplied) {
                DocumentManager.generateCoverImage(documentModel.getKey());
            }
        }
        PDFPagesNavigationLayout pagesLayout = container.pagesNavigationLayout;
        if (pagesLayout != null) {
            pagesLayout.reloadFile();
        }
        PDFFilesNavigationLayout filesLayout = container.fileNavigationLayout;
        if (filesLayout != null) {
            filesLayout.reloadListByType();
        }
        // The key is added after the reloads, on both the plain rename path and the full path.
        container.changedDocumentKeys.add(documentModel.getKey());
    }

    /**
     * Back on the panel: with a template chosen for this (existing) note, asks whether it goes to
     * every page first, and the panel stays open.
     */
    @Override // com.belvirix.flexcilnote.ui.slideup.NoteEditLayout.ActionListener
    public final boolean onBackPressed() {
        NoteEditLayout noteEditLayout = this.noteEditLayout;
        TemplateItem selectedTemplate = noteEditLayout.getSelectedTemplate();
        // Options are offered only with a selected template.
        if (selectedTemplate == null) {
            return false;
        }
        PDFFilesNavigationContainerMain container = this.container;
        NavigationCallbacks navigationCallbacks = container.navigationActionListener;
        // Without a navigation listener no options are shown and false is returned.
        if (navigationCallbacks != null) {
            // The result of showOptions is returned directly, and the sheet's callbacks finish the
            // panel later.
            return navigationCallbacks.showOptions(new NoteEditOptionLayout.TemplateActionListener() {
                @Override // com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout.TemplateActionListener
                public final void onApplyTemplateAll() {
                    SlideUpHost slideUpHost = container.slideActionController;
                    SlideUpContainerLayout innerSlideupLayout = slideUpHost != null ? slideUpHost.getInnerSlideupLayout() : null;
                    if (innerSlideupLayout != null) {
                        // Both finishing handlers dim the inner slide-up before calling onDone.
                        innerSlideupLayout.setDimmed(true);
                    }
                    // This handler sets the apply-page-all flag to false before finishing, while
                    // onCancel below sets it to true; onTitleConfirmed later reads the flag
                    // through getApplyPageAll.
                    noteEditLayout.setApplyPageAll(false);
                    noteEditLayout.onDone();
                }

                @Override // com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout.TemplateActionListener
                public final void onApplyTemplateDefault() {
                }

                @Override // com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout.TemplateActionListener
                public final void onCancel() {
                    SlideUpHost slideUpHost = container.slideActionController;
                    SlideUpContainerLayout innerSlideupLayout = slideUpHost != null ? slideUpHost.getInnerSlideupLayout() : null;
                    if (innerSlideupLayout != null) {
                        innerSlideupLayout.setDimmed(true);
                    }
                    noteEditLayout.setApplyPageAll(true);
                    noteEditLayout.onDone();
                }
            });
        }
        return false;
    }

    @Override // com.belvirix.flexcilnote.ui.slideup.NoteEditLayout.ActionListener
    public final void onApply(SettingEmptyListener settingEmptyListener) {
        // onApply only forwards its listener to the purchase screen.
        this.container.showPurchaseScreen(settingEmptyListener);
    }
}
