package app.audio.more;

import android.content.Context;
import android.content.res.Resources;
import android.util.ArrayMap;
import android.view.View;

import androidx.fragment.app.p0_2;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import app.copyright.CopyrightRegistry;
import types.DocumentType;
import app.copyright.PageFlags;
import app.richtext.FileIndex;
import app.richtext.Frame;
import app.fileitem.FileItem;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import app.document.CancelClickListener;
import app.document.DocumentManager;
import app.annotation.AnnotationRecord;
import outline.OutlineNode;
import app.audio.model.AnnotationContext;
import app.pdf.PdfDocumentModel;
import app.pdf.TemplateCache;
import app.files2.AppUtils;
import app.files.TimeUtils;
import app.files.FileUtilsKt;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import kotlin.collections.CollectionsKt;

// 功能  : 执行 "合并选中文档" 任务的后台协程。
//          以第一个选中文档为基础复制出一个新文档，再把其余文档的页面依次追加进去；
//          处理过程中通过 MergeProgressCallback 更新进度，用户取消时中断流程。
@DebugMetadata(c = "com.belvirix.flexcilnote.filemanager.documents.DocumentsFragment$_onMergeSelectedItems$1", f = "DocumentsFragment.kt", l = {}, m = "invokeSuspend")
public final class MergeSelectedJob extends SuspendLambda implements Function2<Object, Object, Object> {

    // Supplies the selection through its adapter, the context for the title string, and the view
    // that every UI task is posted to.
    public final DocumentsFragment fragment;
    // Name chosen in the popup; applied only at the end and only when non-empty, otherwise the
    // generated name from makeUniqueFileName stays.
    public final String newName;

    public MergeSelectedJob(DocumentsFragment fragment, String newName, Continuation<? super MergeSelectedJob> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
        this.newName = newName;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Each launch gets a fresh instance carrying the same fragment and name; the value
        // argument is not used.
        return (Continuation<Unit>) (Continuation) new MergeSelectedJob(this.fragment, this.newName, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MergeSelectedJob) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure; otherwise the result is ignored.
        ResultKt.throwOnFailure(result);
        DocumentsFragment documentsFragment = this.fragment;
        FileListAdapter documentAdapter = documentsFragment.adapter;
        ArrayList arrayList;
        // Without an adapter the selection is null, the merge is skipped, and only the last post
        // at the end runs.
        if (documentAdapter != null) {
            arrayList = documentAdapter.getSelectedItems();
        } else {
            arrayList = null;
        }
        FileItem firstRef;
        Reference firstParentRef;
        AnnotationRecord firstParent;
        if (arrayList != null && (firstRef = (FileItem) CollectionsKt.firstOrNull(arrayList)) != null
                && (firstParentRef = firstRef.getParent()) != null) {
            // get() returns null once the reference has been cleared, which is treated the same as
            // having no parent.
            firstParent = (AnnotationRecord) firstParentRef.get();
        } else {
            firstParent = null;
        }
        FileItem parentFolder;
        // Only a FileItem parent counts as the folder used for name uniqueness and for the key
        // posted at the end.
        if (firstParent instanceof FileItem) {
            parentFolder = (FileItem) firstParent;
        } else {
            parentFolder = null;
        }
        if (arrayList != null) {
            Context context = documentsFragment.requireContext();
            Resources resources;
            String title;
            if (context != null && (resources = context.getResources()) != null) {
                // Format string for the progress message; it stays null when resources are
                // unavailable, which turns off the progress text.
                title = resources.getString(com.belvirix.flexcilnote.dmc.R.string.progressing_title_merge_fmt);
            } else {
                title = null;
            }
            MergeProgressCallback progressCallback = new MergeProgressCallback(documentsFragment, title, arrayList);
            FileItem firstItem = (FileItem) CollectionsKt.firstOrNull(arrayList);
            if (firstItem != null) {
                // Each turn that still has an item runs the flag check at the bottom of the loop;
                // the merge in the top branch runs only once the iterator is exhausted, and every
                // path leaves the loop through break.
                Iterator it = arrayList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        // The base document must already have a loaded model; otherwise nothing is
                        // created.
                        if (firstItem.getDocumentObject() == null) {
                            break;
                        }
                        // For a first document named Notes the base name is Notes merged, made
                        // unique against the first item's folder, and made unique again when the
                        // new document is created.
                        String uniqueName = DocumentManager.makeUniqueFileName(firstItem.getName() + " merged", true, parentFolder);
                        CancelClickListener cancelListener = new CancelClickListener(progressCallback);
                        // The cancel button is wired before any copying, but its flag is only
                        // checked in the append loop, so the base copy always finishes once
                        // started.
                        progressCallback.setButtonListener(cancelListener);
                        String firstKey = firstItem.getKey();
                        Reference parentRef = firstItem.getParent();
                        AnnotationRecord parent;
                        String parentKey;
                        if (parentRef != null && (parent = (AnnotationRecord) parentRef.get()) != null) {
                            parentKey = parent.getKey();
                        } else {
                            parentKey = null;
                        }
                        FileItem targetFolder;
                        if (parentKey != null) {
                            targetFolder = DocumentManager.findItemRecursive(parentKey);
                        } else {
                            targetFolder = null;
                        }
                        // Both the parent folder and the first item are looked up again by key in
                        // DocumentManager's tree; if the item is no longer found, no copy is made.
                        FileItem targetItem = DocumentManager.findItemRecursive(firstKey);
                        DocumentModel document;
                        AnnotationRecord targetDocObject;
                        String docKey;
                        PdfDocumentModel pdfModel;
                        DocumentModel sourceModel;
                        List<AnnotationContext> pageItems;
                        // All five lookups must succeed, otherwise document stays null and the
                        // append phase is skipped.
                        if (targetItem != null && (targetDocObject = targetItem.getDocumentObject()) != null
                                && (docKey = targetDocObject.getKey()) != null
                                && (pdfModel = DocumentManager.findDocumentModel(docKey)) != null
                                && (sourceModel = pdfModel.document) != null && (pageItems = pdfModel.pages) != null) {
                            int type = sourceModel.getType();
                            String newDocName = DocumentManager.makeUniqueFileName(uniqueName, targetItem.isDocument(), targetFolder);
                            boolean isUseCover = sourceModel.isUseCover();
                            ArrayList newRefs = new ArrayList<>();
                            DocumentType kind = DocumentType.fromValue(type);
                            // The new model keeps the source's type and cover setting under the
                            // new name; its key, folder and attachment path are the new model's
                            // own.
                            document = new DocumentModel(newDocName, kind, isUseCover);
                            String oldFolder = sourceModel.getDocumentFolder();
                            String newFolder = document.getDocumentFolder();
                            ArrayMap attMap = new ArrayMap<>();
                            // Every attachment is copied under a new key: the one keyed by the
                            // source document's own key takes the new document's key, the rest
                            // take an upper-case random UUID. attMap records old key to new key so
                            // the rebuilt pages can point at the copied files.
                            for (Map.Entry entry : sourceModel.getAttachments().entrySet()) {
                                String newKey;
                                if (Intrinsics.areEqual(entry.getKey(), sourceModel.getKey())) {
                                    newKey = document.getKey();
                                } else {
                                    String uuid = UUID.randomUUID().toString();
                                    Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
                                    newKey = uuid.toUpperCase(Locale.ROOT);
                                    Intrinsics.checkNotNullExpressionValue(newKey, "toUpperCase(...)");
                                }
                                String value = (String) entry.getValue();
                                Object[] oldPathArgs = new Object[2];
                                oldPathArgs[0] = sourceModel.getAttachmentPath();
                                Intrinsics.checkNotNullParameter(oldPathArgs[1] = (String) entry.getKey(), "subPath");
                                // Builds attachment path slash key for the old file; the new path
                                // is built the same way with the new key.
                                String oldAttPath = androidx.activity.h_2.m(oldPathArgs, 2, "%s/%s", "format(...)");
                                Object[] newPathArgs = {document.getAttachmentPath(), newKey};
                                Intrinsics.checkNotNullParameter(newKey, "subPath");
                                AppUtils.copyFile(oldAttPath, androidx.activity.h_2.m(newPathArgs, 2, "%s/%s", "format(...)"),
                                        "copyDocument_attpdf", true);
                                document.putAttachment(newKey, value, true);
                                attMap.put(entry.getKey(), newKey);
                            }
                            // The thumbnail file is copied from one document folder to the other
                            // under the same name.
                            AppUtils.copyFile(androidx.activity.h_2.m(new Object[]{oldFolder, "thumbnail"}, 2, "%s/%s", "format(...)"),
                                    androidx.activity.h_2.m(new Object[]{newFolder, "thumbnail"}, 2, "%s/%s", "format(...)"),
                                    "copyDocument_thumb", true);
                            FileItem item = new FileItem(document);
                            PdfDocumentModel newPdf = new PdfDocumentModel(item, document);
                            // The new item goes into the source's folder, or into
                            // TemplateCache.documentItems when the source has no resolvable
                            // parent.
                            if (targetFolder != null) {
                                targetFolder.addChild(item);
                            } else {
                                TemplateCache.documentItems.add(item);
                            }
                            ArrayList newPages = new ArrayList<>();
                            ArrayMap pageMap = new ArrayMap<>();
                            // Pages are rebuilt, not copied: each keeps only its size, at origin
                            // 0,0. When the source page points into an attachment that attMap
                            // knows, the new page points at the same page index in the copied
                            // attachment and keeps a copy of the annotation sub-types; otherwise
                            // it becomes a page with just the frame. For example a page at index 3
                            // of attachment A, copied as B, gets FileIndex(B, 3).
                            for (AnnotationContext sourcePage : pageItems) {
                                float width = sourcePage.getFrame().getWidth();
                                float height = sourcePage.getFrame().getHeight();
                                Frame frame = new Frame(0.0F, 0.0F, width, height);
                                FileIndex fileIndex = sourcePage.getFileIndex();
                                Integer page;
                                if (fileIndex != null) {
                                    page = fileIndex.getIndex();
                                } else {
                                    page = null;
                                }
                                FileIndex fileIndex2 = sourcePage.getFileIndex();
                                String folder = (String) attMap.get(fileIndex2 != null ? fileIndex2.getFile() : null);
                                AnnotationRecord newPage;
                                if (page != null && folder != null) {
                                    FileIndex newIndex = new FileIndex(folder, page);
                                    Set<Integer> indices = sourcePage.getAnnotationSubTypes();
                                    Set subTypes = indices != null ? CollectionsKt.toSet((Iterable) indices) : null;
                                    newPage = new AnnotationContext(newIndex, frame, subTypes);
                                } else {
                                    newPage = new AnnotationContext(frame);
                                }
                                newPages.add(newPage);
                                // pageMap links each source page key to its new page key for the
                                // reference, outline and bookmark copies below.
                                pageMap.put(sourcePage.getKey(), newPage.getKey());
                            }
                            // The new pages are set on newPdf before references are copied into
                            // it, one call per page pair, each given the full pageMap.
                            newPdf.pages = newPages;
                            for (Map.Entry entry2 : (Set<Map.Entry>) pageMap.entrySet()) {
                                DocumentManager.copyPageReferences(pdfModel, (String) entry2.getKey(), newPdf,
                                        (String) entry2.getValue(), false, pageMap, newRefs);
                            }
                            List outlines = pdfModel.outlines;
                            ArrayList newOutlines;
                            if (outlines != null) {
                                newOutlines = new ArrayList<>();
                                for (OutlineNode outline : (List<OutlineNode>) outlines) {
                                    // An outline whose destination is a copied page gets the new
                                    // page key; any other destination is kept unchanged. A null
                                    // link type becomes 0, and child bookmarks are copied with the
                                    // same map.
                                    String newPageKey = (String) pageMap.get(outline.getDestination());
                                    if (newPageKey == null) {
                                        newPageKey = outline.getDestination();
                                    }
                                    Integer pageIndex = outline.getLinkType();
                                    int pageNumber = pageIndex != null ? pageIndex.intValue() : 0;
                                    String outlineTitle = outline.getTitle();
                                    Integer index = outline.getPageIndex();
                                    OutlineNode copyNode = new OutlineNode(outlineTitle, newPageKey, pageNumber, index);
                                    DocumentManager.copyBookmarkTree(outline.getChildren(), copyNode, pageMap);
                                    newOutlines.add(copyNode);
                                }
                            } else {
                                newOutlines = null;
                            }
                            // The outline file is written only when the source had outlines.
                            if (newOutlines != null) {
                                OutlineNode.save(document.getOutlinesPath(), newOutlines);
                            }
                            // Pages are saved to the new folder before the info file, and the
                            // append phase reads them back from disk.
                            AnnotationContext.save(newFolder, newPages);
                            document.saveToFile(document.getInfoPath());
                        } else {
                            document = null;
                        }
                        if (document != null) {
                            document.setModifiedDate(TimeUtils.currentTimeSeconds());
                            // Reads back the pages just saved, so a five-page base gives
                            // insertIndex 5; a null list gives 0.
                            List existingPages = AnnotationContext.fromFolder(document.getDocumentFolder());
                            // 后续文档的页面从这个位置开始插入
                            int insertIndex;
                            if (existingPages != null) {
                                insertIndex = existingPages.size();
                            } else {
                                insertIndex = 0;
                            }
                            int itemCount = arrayList.size();
                            // Starts at 1 because item 0 was the base of the copy.
                            int j = 1;
                            while (true) {
                                if (j >= itemCount) {
                                    String name = this.newName;
                                    // A null or empty name keeps the generated one.
                                    if (name != null && name.length() > 0) {
                                        document.renameDocument(name, false);
                                    }
                                    document.saveToFile(document.getInfoPath());
                                    DocumentManager.saveDocumentList();
                                    // The manager's entry for the merged document is reloaded from
                                    // its info file and renamed, then the list is saved a second
                                    // time so the entry matches the renamed model.
                                    FileItem mergedItem = DocumentManager.findItemByKey(document.getKey());
                                    if (mergedItem != null) {
                                        mergedItem.documentObject = DocumentModel.DocumentLoader.load(mergedItem.getInfoFilePath());
                                        mergedItem.setName(document.getName(), false);
                                        DocumentManager.saveDocumentList();
                                    }
                                    break;
                                }
                                // Progress for item j is shown before the cancel check, so the
                                // panel can show an item that is then not appended.
                                progressCallback.showProgress(j, arrayList.size());
                                // On cancel the panel is closed and the merged document, with
                                // whatever pages were already appended, is moved to the trash; the
                                // remaining items are not processed.
                                if (cancelListener.canceled) {
                                    progressCallback.onClose();
                                    AnnotationRecord mergedRecord = DocumentManager.findItemByKey(document.getKey());
                                    if (mergedRecord != null) {
                                        DocumentManager.trashItems(CollectionsKt.arrayListOf(new String[]{mergedRecord.getKey()}), false);
                                    }
                                    break;
                                }
                                FileItem sourceItem = (FileItem) arrayList.get(j);
                                sourceItem.scanDocumentDir();
                                DocumentModel sourceDoc = sourceItem.getDocumentObject();
                                if (sourceDoc != null) {
                                    // Page records read from the source's folder on disk; a null
                                    // list means this item adds nothing and insertIndex stays put.
                                    List sourceRefs = AnnotationContext.fromFolder(sourceDoc.getDocumentFolder());
                                    if (sourceRefs != null) {
                                        ArrayList sourceRefKeys = new ArrayList<>();
                                        for (AnnotationContext ref : (List<AnnotationContext>) sourceRefs) {
                                            sourceRefKeys.add(ref.getKey());
                                        }
                                        ArrayList targetRefs = new ArrayList<>();
                                        String sourceKey = sourceDoc.getKey();
                                        String targetKey = document.getKey();
                                        PdfDocumentModel sourcePdf = DocumentManager.findDocumentModel(sourceKey);
                                        if (sourcePdf != null) {
                                            PdfDocumentModel targetPdf = DocumentManager.findDocumentModel(targetKey);
                                            if (targetPdf != null) {
                                                List<AnnotationContext> sourcePages = sourcePdf.pages;
                                                if (sourcePages != null) {
                                                    List targetPages = targetPdf.pages;
                                                    if (targetPages != null) {
                                                        ArrayMap attMap2 = new ArrayMap<>();
                                                        // Each source attachment is copied under a fresh
                                                        // upper-case UUID; unlike the base copy there is no
                                                        // special case for the document's own key.
                                                        for (Map.Entry entry3 : sourceDoc.getAttachments().entrySet()) {
                                                            String newAttKey = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
                                                            String value2 = (String) entry3.getValue();
                                                            AppUtils.copyFile(FileUtilsKt.joinPath(sourceDoc.getAttachmentPath(), (String) entry3.getKey()),
                                                                    FileUtilsKt.joinPath(document.getAttachmentPath(), newAttKey), "copyPagesToDocument", true);
                                                            document.putAttachment(newAttKey, value2, true);
                                                            attMap2.put(entry3.getKey(), newAttKey);
                                                        }
                                                        ArrayList newPages2 = new ArrayList<>();
                                                        ArrayMap pageMap2 = new ArrayMap<>();
                                                        int sourcePageCount = sourcePages.size();
                                                        // A source page is copied only when its key also
                                                        // appears in the on-disk records read above.
                                                        for (int k = 0; k < sourcePageCount; k++) {
                                                            AnnotationContext oldPage = (AnnotationContext) CollectionsKt.getOrNull(sourcePages, k);
                                                            if (oldPage != null && sourceRefKeys.contains(oldPage.getKey())) {
                                                                // The copy keeps its page index but is repointed at
                                                                // the copied attachment; if its attachment was not
                                                                // mapped, the old file reference stays.
                                                                AnnotationContext newPage2 = oldPage.copy();
                                                                FileIndex fileIndex3 = newPage2.getFileIndex();
                                                                Integer page2;
                                                                if (fileIndex3 != null) {
                                                                    page2 = fileIndex3.getIndex();
                                                                } else {
                                                                    page2 = null;
                                                                }
                                                                FileIndex fileIndex4 = newPage2.getFileIndex();
                                                                String fileKey;
                                                                if (fileIndex4 != null) {
                                                                    fileKey = fileIndex4.getFile();
                                                                } else {
                                                                    fileKey = null;
                                                                }
                                                                String folderKey = (String) attMap2.get(fileKey);
                                                                if (folderKey != null && page2 != null) {
                                                                    FileIndex fileIndex5 = newPage2.getFileIndex();
                                                                    if (fileIndex5 != null) {
                                                                        fileIndex5.setFileAndIndex(page2, folderKey);
                                                                    }
                                                                }
                                                                newPages2.add(newPage2);
                                                                pageMap2.put(oldPage.getKey(), newPage2.getKey());
                                                            }
                                                        }
                                                        // References are copied into the merged document
                                                        // only after pageMap2 is complete, so each call sees
                                                        // every old-to-new page pair.
                                                        for (Map.Entry entry4 : (Set<Map.Entry>) pageMap2.entrySet()) {
                                                            DocumentManager.copyPageReferences(sourcePdf, (String) entry4.getKey(), targetPdf,
                                                                    (String) entry4.getValue(), false, pageMap2, targetRefs);
                                                        }
                                                        // Inserts at insertIndex only while it lies inside
                                                        // the list; at or past the end the pages are
                                                        // appended. With five base pages and insertIndex 5,
                                                        // the new pages go to the end.
                                                        if (insertIndex >= 0 && insertIndex < targetPages.size()) {
                                                            targetPages.addAll(insertIndex, newPages2);
                                                        } else {
                                                            targetPages.addAll(newPages2);
                                                        }
                                                        DocumentModel targetDoc = targetPdf.document;
                                                        if (targetDoc != null) {
                                                            // The combined page list is saved only when the
                                                            // merged model is present.
                                                            AnnotationContext.save(targetDoc.getDocumentFolder(), targetPages);
                                                            DocumentManager.invalidateDocument(targetKey);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Advances by the number of on-disk page records of the
                                        // source, whether or not the lookups above succeeded: 5
                                        // base pages plus a three-page document gives 8.
                                        insertIndex = sourceRefKeys.size() + insertIndex;
                                    }
                                }
                                j++;
                            }
                        }
                        // Reached after the merge finishes, is cancelled, or is skipped because
                        // the copy could not be made.
                        break;
                    }
                    // 任一选中文档的标志要求停止时，不进行合并
                    DocumentModel itemDoc = ((FileItem) it.next()).getDocumentObject();
                    // Items without a loaded model are not checked here; the base item is checked
                    // separately after the scan.
                    if (itemDoc == null) {
                        continue;
                    }
                    ArrayList registered = CopyrightRegistry.registeredCopyrights;
                    PageFlags flags = CopyrightRegistry.settingsFor(itemDoc.getCopyright());
                    if (flags != null && flags.disableExportImport) {
                        break;
                    }
                }
            }
            View view = documentsFragment.getView();
            if (view != null) {
                // Runs after the merge, a cancel, or a refused check, passing the first item's
                // folder key, or null when it had none.
                view.post(new p0_2(documentsFragment, 7, parentFolder != null ? parentFolder.getKey() : null));
            }
        }
        View view = documentsFragment.getView();
        // Reached even without an adapter; the returned Boolean is the result of view.post, or
        // null when the view is gone, and launch ignores it.
        return view != null ? Boolean.valueOf(view.post(new DiamondResult(documentsFragment, 1))) : null;
    }
}
