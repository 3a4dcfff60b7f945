/*
 * Runnable that moves selected pages from a source document into a target document at a given
 * index. It saves the PdfDocument holding those pages as a new attachment of the target, builds
 * one page model per page it can size, inserts them into the target's page list and saves that
 * list. It then copies annotations and references, either through
 * DocumentManager.copyPageReferences or, when the page and key counts differ, by copying each
 * page's files and re-pointing references. Afterwards it deletes the pages from the source, drops
 * orphan outlines, notifies the navigation listener, reloads and hides progress. A failed load or
 * save closes the document, hides progress and shows an error toast.
 */
package app.braronor;

import android.content.Context;
import android.util.ArrayMap;
import android.util.ArraySet;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.h_2;
import pdf.annotation.AnnotationFlattener;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfDocumentSaveFlags;
import com.belvirix.androidpdfium.util.Size;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.richtext.FileIndex;
import app.richtext.Frame;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.annotation.AnnotationRecord;
import app.audio.model.AnnotationContext;
import app.pdf.PdfDocumentModel;
import app.analytics.CacheUtils;
import app.files.FileUtilsKt;
import app.files2.AppUtils;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PageMoveTask implements Runnable {
    public final String moveTargetFileItemKey;
    public final PdfDocument document;
    public final PDFPagesNavigationLayout navLayout;
    public final PageMovingInfo movingInfo;
    public final PdfDocumentModel draggingSrcDocItem;
    /**
     * Position in the target's page list where the moved pages go; it must lie between 0 and the
     * current page count for the list insert to succeed.
     */
    public final int insertIndex;
    public final String draggingSrcDocumentKey;
    public final FileItem draggingFileItem;

    public PageMoveTask(String moveTargetFileItemKey, PdfDocument document, PDFPagesNavigationLayout navLayout,
                        PageMovingInfo movingInfo, PdfDocumentModel draggingSrcDocItem, int insertIndex,
                        String draggingSrcDocumentKey, FileItem draggingFileItem) {
        this.moveTargetFileItemKey = moveTargetFileItemKey;
        this.document = document;
        this.navLayout = navLayout;
        this.movingInfo = movingInfo;
        this.draggingSrcDocItem = draggingSrcDocItem;
        this.insertIndex = insertIndex;
        this.draggingSrcDocumentKey = draggingSrcDocumentKey;
        this.draggingFileItem = draggingFileItem;
    }

    @Override
    public void run() {
        try {

            FileItem targetFileItem = null;
            DocumentModel targetDocument;

            // The target is found by key and its document model is reloaded from its info file, so
            // the steps below work on what is on disk at this moment.
            targetFileItem  = DocumentManager.findItemRecursive(moveTargetFileItemKey);
            if(targetFileItem != null) {
                targetFileItem.documentObject = DocumentModel.DocumentLoader.load(targetFileItem.getInfoFilePath());
            }
            // A missing item or a model that fails to load ends the task early; the document is
            // closed here because the later close calls are not reached on this path.
            if(targetFileItem == null || (targetDocument = targetFileItem.getDocumentObject()) == null) {
                document.close();
                navLayout.hideProgress();
                Toast.makeText(navLayout.getContext(), R.string.error_fail_make_pdf, Toast.LENGTH_SHORT).show();
                return;
            }

            List<String> updatedDocKeys = new ArrayList<String>();

            // A fresh uppercase UUID names the attachment; with an attachment path P and key K,
            // the copy is written to P/K.
            String destDocKey = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
            String savePath = String.format("%s/%s", targetDocument.getAttachmentPath(), destDocKey);
            AnnotationFlattener.releaseFontCache();
            Context context = navLayout.getContext();
            if(document.saveAsCopy(context, savePath, PdfDocumentSaveFlags.NO_INCREMENTAL)) {

                // The attachment is registered only after saveAsCopy succeeds, so a failed save
                // leaves the target's attachments unchanged.
                targetDocument.putAttachment(destDocKey, "", true);

                List<AnnotationContext> insertPageList = new ArrayList<AnnotationContext>();

                int count = document.getPageCount();
                List<String> srcKeys = movingInfo.selectedPageKeys;

                // Load Linked Annotations first
                Set<Integer> linkedAnnotations;
                // An entry is added only when getPageSize returns a size for index i, so the
                // length of insertPageList depends on that and need not match srcKeys; the size
                // check below picks the path.
                for(int i=0; i <= count; i++) {

                    // Page i of the new PDF is paired with the i-th selected key; past the end of
                    // that list, getOrNull gives null and the page gets an empty subtype set.
                    String docPageKey = CollectionsKt.getOrNull(srcKeys, i);

                    if(docPageKey != null) {
                        AnnotationContext pageItem = draggingSrcDocItem.getPage(docPageKey);
                        if(pageItem != null) {
                            Set<Integer> pageLinkedAnnotations = pageItem.getAnnotationSubTypes();
                            linkedAnnotations = (pageLinkedAnnotations != null) ? CollectionsKt.toSet(pageLinkedAnnotations)
                                    : new ArraySet<Integer>();
                        } else {
                            linkedAnnotations = new ArraySet<Integer>();
                        }
                    } else {
                        linkedAnnotations = new ArraySet<Integer>();
                    }

                    Size pageSize = document.getPageSize(i);
                    if(pageSize != null) {
                        float pageWidth = pageSize.getWidth();
                        float pageHeight = pageSize.getHeight();
                        Frame frame = new Frame(0, 0, pageWidth, pageHeight);
                        // Each new page points at page i of the saved attachment and spans the
                        // full page size, e.g. a 595 by 842 page gets the frame 0,0,595,842.
                        FileIndex pageIndex = new FileIndex(destDocKey, i);
                        AnnotationContext pageItem = new AnnotationContext(pageIndex, frame, linkedAnnotations);
                        insertPageList.add(pageItem);
                    }
                }

                // Closed only after every page size is read, since nothing below reads the
                // PdfDocument again.
                document.close();

                // Later steps use the target document's key as the destination of copied files
                // and references.
                String targetDocKey = new String(targetDocument.getKey().toCharArray());

                // update json data
                if(srcKeys.size() == insertPageList.size()) {
                    PdfDocumentModel pdfDocumentModelInsert = new PdfDocumentModel(targetFileItem);
                    if(pdfDocumentModelInsert.pages != null) {
                        // Inserted as one block: with 5 existing pages, insertIndex 2 and 3 new
                        // pages, the new ones take indexes 2 to 4 and the old pages 2 to 4 move to
                        // 5 to 7.
                        pdfDocumentModelInsert.pages.addAll(insertIndex, insertPageList);
                        String dirName = targetDocument.getDocumentFolder();
                        AnnotationContext.save(dirName, pdfDocumentModelInsert.pages);
                    }

                    // Copy Annotations
                    Map<String, String> insertTargetKeys = new ArrayMap<String, String>();
                    // Pairs the i-th source key with the i-th new page's key; a pair with a null
                    // on either side is left out of the map.
                    for(int i=0; i < srcKeys.size(); i++) {
                        String srcPageKey = CollectionsKt.getOrNull(srcKeys, i);
                        AnnotationRecord newPage = CollectionsKt.getOrNull(insertPageList, i);
                        if(srcPageKey != null && newPage != null) {
                            String newPageKey = newPage.getKey();
                            if(newPageKey != null) {
                                insertTargetKeys.put(srcPageKey, newPageKey);
                            }
                        }
                    }
                    for (Map.Entry<String, String> entry : insertTargetKeys.entrySet()) {
                        // Each call gets the whole source-to-new key map and the shared
                        // updatedDocKeys list, which is later sent to the listener's onPagesMoved.
                        DocumentManager.copyPageReferences(draggingSrcDocItem, entry.getKey(), pdfDocumentModelInsert, entry.getValue(), true, insertTargetKeys, updatedDocKeys);
                    }

                    // The target is invalidated only after its pages are saved and its references
                    // copied.
                    DocumentManager.invalidateDocument(targetDocKey);

                } else {

                    Log.w("MovePage Error", "DropPageCount Something Wrong");

                    int insertCount = insertPageList.size();
                    // On this path each new page takes the key of the source page at the same
                    // position, so the per-page files copied below under that key still match it
                    // in the target.
                    for(int i=0; i < insertCount; i++) {
                        AnnotationContext item = CollectionsKt.getOrNull(insertPageList, i);
                        if(item != null) {
                            String srcKey = CollectionsKt.getOrNull(srcKeys, i);
                            if(srcKey != null) {
                                char[] chars = srcKey.toCharArray();
                                item.setKey(new String(chars));
                            }
                        }
                    }

                    PdfDocumentModel pdfDocumentModelInsert = new PdfDocumentModel(targetFileItem);
                    if(pdfDocumentModelInsert.pages != null) {
                        pdfDocumentModelInsert.pages.addAll(insertIndex, insertPageList);
                        String dirName = targetDocument.getDocumentFolder();
                        AnnotationContext.save(dirName, pdfDocumentModelInsert.pages);
                    }

                    // Copy Annotations
                    if(DocumentManager.findItemByKey(draggingSrcDocumentKey) != null && DocumentManager.findItemByKey(targetDocKey) != null) {
                        for(String pageKey : srcKeys) {
                            String srcObjectsDir = h_2.m(new Object[]{CacheUtils.resolveFilesPath("Belvirix/Documents"),
                                    draggingSrcDocumentKey, "objects"}, 3, "%s/%s/%s", "format(...)");
                            String destObjectsDir = h_2.m(new Object[]{CacheUtils.resolveFilesPath("Belvirix/Documents"),
                                    targetDocKey, "objects"}, 3, "%s/%s/%s", "format(...)");

                            String objectsFileName = h_2.m(new Object[]{pageKey, "objects"}, 2, "%s.%s", "format(...)");
                            // Each per-page file keeps its name, which is built from the page key
                            // and a type suffix, and is copied from the source's objects folder to
                            // the target's.
                            AppUtils.copyFile(FileUtilsKt.joinPath(srcObjectsDir, objectsFileName),
                                    FileUtilsKt.joinPath(destObjectsDir, objectsFileName), "copyPageAnnotationFiles_obj", true);

                            String drawingsFileName = h_2.m(new Object[]{pageKey, "drawings"}, 2, "%s.%s", "format(...)");
                            AppUtils.copyFile(FileUtilsKt.joinPath(srcObjectsDir, drawingsFileName),
                                    FileUtilsKt.joinPath(destObjectsDir, drawingsFileName), "copyPageAnnotationFiles_dra", true);

                            String annotationsFileName = h_2.m(new Object[]{pageKey, "annotations"}, 2, "%s.%s", "format(...)");
                            AppUtils.copyFile(FileUtilsKt.joinPath(srcObjectsDir, annotationsFileName),
                                    FileUtilsKt.joinPath(destObjectsDir, annotationsFileName), "copyPageAnnotationFiles_anno", true);

                            String imagesFileName = h_2.m(new Object[]{pageKey, "images"}, 2, "%s.%s", "format(...)");
                            String srcImagesPath = FileUtilsKt.joinPath(srcObjectsDir, imagesFileName);
                            AppUtils.copyFile(srcImagesPath, FileUtilsKt.joinPath(destObjectsDir, imagesFileName),
                                    "copyPageAnnotationFiles_img", true);

                            String srcImageDir = h_2.m(new Object[]{CacheUtils.resolveFilesPath("Belvirix/Documents"),
                                    draggingSrcDocumentKey, "attachment/image"}, 3, "%s/%s/%s", "format(...)");
                            String destImageDir = h_2.m(new Object[]{CacheUtils.resolveFilesPath("Belvirix/Documents"),
                                    targetDocKey, "attachment/image"}, 3, "%s/%s/%s", "format(...)");

                            // Copy the image files listed in the page's images json
                            Gson gson = new GsonBuilder().create();
                            // The images file lists the page's images; each listed image is copied
                            // to the target's image folder and then deleted from the source. A
                            // parse or copy error is printed and ends that page's image copy, but
                            // the steps go on to the texts.
                            File imagesFile = new File(srcImagesPath);
                            if(imagesFile.isFile() && imagesFile.exists()) {
                                FileReader reader = new FileReader(srcImagesPath);
                                try {
                                    ImagePage[] imagePages = gson.fromJson(reader, ImagePage[].class);
                                    for(ImagePage imagePage : ArraysKt.toList(imagePages)) {
                                        String srcImagePath = FileUtilsKt.joinPath(srcImageDir, imagePage.getKey());
                                        AppUtils.copyFile(srcImagePath, FileUtilsKt.joinPath(destImageDir, imagePage.getKey()),
                                                "copyPageAnnotationFiles_imgs", true);
                                        FileUtilsKt.deleteFile(srcImagePath);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            String textsFileName = h_2.m(new Object[]{pageKey, "texts"}, 2, "%s.%s", "format(...)");
                            AppUtils.copyFile(h_2.m(new Object[]{srcObjectsDir, textsFileName}, 2, "%s/%s", "format(...)"),
                                    h_2.m(new Object[]{destObjectsDir, textsFileName}, 2, "%s/%s", "format(...)"),
                                    "copyPageAnnotationFiles_txt", true);

                            // Thumbnails keep the same page key in the target, which matches the
                            // keys set on the new pages above.
                            CacheUtils.copyCacheThumbFiles(draggingSrcDocumentKey, pageKey, targetDocKey, pageKey, true);
                        }
                    }

                    // save ref objects
                    List<String> insRefKeys = new ArrayList<String>();
                    // Every note and page reference of the source document is re-pointed: note
                    // references get the target as their source document and page references get
                    // it as their destination. Each one is saved and then added to the target.
                    PdfDocumentModel srcPdfDocument = new PdfDocumentModel(draggingFileItem);
                    List<ReferenceModel> srcNoteRefs = srcPdfDocument.noteReferences;
                    if(srcNoteRefs != null) {
                        for(ReferenceModel ref : srcNoteRefs) {
                            ref.getSource().setDocumentKey(targetDocKey);
                            ref.save();
                            String refKey = ref.getKey();
                            insRefKeys.add(refKey);
                        }
                    }
                    List<ReferenceModel> srcPageRefs = srcPdfDocument.pageReferences;
                    if(srcPageRefs != null) {
                        for(ReferenceModel ref : srcPageRefs) {
                            ref.getDestination().setDocumentKey(targetDocKey);
                            ref.save();
                            String refKey = ref.getKey();
                            insRefKeys.add(refKey);
                        }
                    }

                    for(String refKey : insRefKeys) {
                        targetDocument.addReference(refKey);
                    }
                    String jsonPath = targetDocument.getInfoPath();
                    // The target model is written back to its info path before its cache entry is
                    // cleared.
                    targetDocument.saveToFile(jsonPath);

                    DocumentManager.clearDocumentCache(targetDocKey);
                }

            } else {
                document.close();
                navLayout.hideProgress();
                Toast.makeText(navLayout.getContext(), R.string.error_fail_make_pdf, Toast.LENGTH_SHORT).show();
                return;
            }

            ArrayList<String> sourceThumbKeys = new ArrayList<String>();
            // Source pages are removed only after the target has been written; deletePages fills
            // sourceThumbKeys, whose keys are merged into the update list below.
            DocumentManager.deletePages(draggingSrcDocumentKey, movingInfo.selectedPageKeys, sourceThumbKeys, true);

            // Remove Outline Objects
            PdfDocumentModel srcPdfDocumentOut = DocumentManager.findDocumentItem(draggingSrcDocumentKey);
            if(srcPdfDocumentOut != null) {
                srcPdfDocumentOut.removeOrphanOutlines();
            }

            // The listener is asked for the source document right after its pages are deleted.
            PDFPagesNavigationLayout.PageActionListener listener = navLayout.listener;
            if(listener != null) {
                listener.onDocumentRequested(draggingSrcDocumentKey);
            }

            // The update list holds the source and target keys, plus any keys added by
            // copyPageReferences, with each thumbnail key added only when absent.
            updatedDocKeys.add(draggingSrcDocItem.getDocumentKey());
            updatedDocKeys.add(targetDocument.getKey());
            for(String thumbKey : sourceThumbKeys) {
                if(!updatedDocKeys.contains(thumbKey)) {
                    updatedDocKeys.add(thumbKey);
                }
            }

            listener = navLayout.listener;
            if(listener != null) {
                listener.onPagesMoved(updatedDocKeys);
            }

            // The reload comes before hiding progress, so the indicator stays up while the list
            // refreshes.
            navLayout.reloadFile();

            navLayout.hideProgress();
        } catch (Throwable thrown) {
            // Any throwable, checked ones such as file reader errors included, leaves run
            // unchanged through sneakyThrow, since Runnable.run cannot declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
