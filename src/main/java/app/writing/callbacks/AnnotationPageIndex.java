/*
 * Builds and keeps per-page annotation lists for a PDF document held only weakly in pdfRef.
 * rebuildIndex maps each page key to its position in indexByKey, fills pageSlots with one null per
 * page, then calls loadPageAnnotations for every page. That call fills the page's slot with an
 * AnnotationPage built from note references whose source URI mentions the page, page references
 * whose destination URI mentions it, and the typed objects of the page's renderer in PageRegistry.
 * Once the document is collected, each method returns null or does nothing.
 */
package app.writing.callbacks;

import android.util.ArrayMap;
import android.util.Pair;

import app.audio.model.AnnotationContext;

import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;

import kotlin.jvm.internal.Intrinsics;

import app.document.DocumentManager;

import app.pagemodel.PageObject;
import app.pagemodel.TypedKey;

import app.pdf.PdfDocumentModel;

import kotlin.text.StringsKt;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import outline.DocumentEntry;


import kotlin.collections.CollectionsKt;

import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationItem;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationPage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// 笔记（批注）页面索引
public final class AnnotationPageIndex {

    // 弱引用类型的PDFDocumentModel（PDF文档模型）实例
    public WeakReference<PdfDocumentModel> pdfRef;
    // 键（ key）与整数（Integer）的映射
    public ArrayMap indexByKey;
    // 页面槽（页面批注）信息
    public ArrayList pageSlots;
    /**
     * Gets onAdd with the bookmark index and key that selectPage finds, or onReset when no
     * bookmark matches.
     */
    public ColorChangeCallback errorListener;
    /**
     * Gets onRename after reloadPage has rebuilt that page's slot.
     */
    public SelectionCallback pageListener;
    public BookmarkCallback bookmarkListener;
    // 页面状态回调
    public PageStateCallback state;
    public PageCallback selectionListener;

    // 根据页面key值和批注条目，获取页面中对应的对象
    public final PageObject getAnnotationsForPage(String pageName,
                                                  AnnotationItem annotationItem) {
        // Returns null when the item has no key, when the document or its registered pages are
        // gone, or when the page has no renderer. Otherwise the renderer looks up the object by
        // the item's type and key.
        Intrinsics.checkNotNullParameter(pageName, "pageKey");
        String annotationKey = annotationItem.key;
        if(annotationKey == null) {
            return null;
        }
        String docKey = this.getCurrentKey();
        Map<String, PageRenderer> curPages = null;
        if(docKey != null) {
            curPages = PageRegistry.getDocumentPages(docKey);
        }
        if(curPages == null) {
            return null;
        }
        PageRenderer pageThumbnailRenderer = curPages.get(pageName);
        PageObject pageObject = null;
        if(pageThumbnailRenderer != null) {
            int annotationType = annotationItem.type;
            pageObject = pageThumbnailRenderer.getObject(annotationType, annotationKey);
        }
        return pageObject;
    }

    // 获取指定位置的条目
    public final DocumentEntry getPageAt(int index) {
        // Reads the bookmarks list; getOrNull turns an out-of-range index, including a negative
        // one, into null rather than an exception.
        DocumentEntry page = null;
        WeakReference<PdfDocumentModel> weakRef = this.pdfRef;
        if(weakRef != null) {
            PdfDocumentModel pdfDocumentModel = weakRef.get();
            if(pdfDocumentModel != null) {
                ArrayList bookmarks = (ArrayList) pdfDocumentModel.bookmarks;
                if(bookmarks != null) {
                    page = (DocumentEntry) CollectionsKt.getOrNull(bookmarks, index);
                }
            }
        }
        return page;
    }

    // 获取PDF绑定的文件key值
    public final String getCurrentKey() {
        // Null when pdfRef is unset or cleared, or when the model, its document or that document's
        // key is absent.
        String documentKey = null;
        WeakReference<PdfDocumentModel> weakRef = this.pdfRef;
        if(weakRef != null) {
            PdfDocumentModel pdfDocumentModel = weakRef.get();
            if(pdfDocumentModel != null) {
                DocumentModel annotationRecord = pdfDocumentModel.document;
                if(annotationRecord != null) {
                    String key = annotationRecord.getKey();
                    if(key != null) {
                        documentKey = key;
                    }
                }
            }
        }
        return documentKey;
    }

    /**
     * Null once the document is gone; otherwise the model's own outlines list, cast to ArrayList.
     */
    public final ArrayList getPages() {
        ArrayList outlines = null;
        WeakReference<PdfDocumentModel> weakRef = this.pdfRef;
        if(weakRef != null) {
            PdfDocumentModel pdfDocumentModel = weakRef.get();
            if(pdfDocumentModel != null) {
                outlines = (ArrayList) pdfDocumentModel.outlines;
            }
        }
        return outlines;
    }

    // 获取页面key对应的下标
    public final Integer getPageIndex(String pageKey) {
        // Delegates to the model's findPageIndex, and gives null only when the document is
        // unavailable.
        Intrinsics.checkNotNullParameter(pageKey, "pageKey");
        Integer index = null;
        WeakReference<PdfDocumentModel> weakRef = this.pdfRef;
        if(weakRef != null) {
            PdfDocumentModel pdfDocumentModel = weakRef.get();
            if(pdfDocumentModel != null) {
                index = pdfDocumentModel.findPageIndex(pageKey);
            }
        }
        return index;
    }

    // 查找key在列表中的位置并通知回调
    public final void selectPage(String pageName) {
        // A null key returns at once, and neither callback fires.
        if(pageName == null) {
            return;
        }
        WeakReference<PdfDocumentModel> weakRef = this.pdfRef;
        if(weakRef != null) {
            PdfDocumentModel pdfDocumentModel = weakRef.get();
            if(pdfDocumentModel != null) {
                ArrayList bookmarks = (ArrayList) pdfDocumentModel.bookmarks;
                if(bookmarks != null) {
                    // Linear scan for the first bookmark whose key equals pageName, skipping null
                    // entries; running off the end sets i to -1. For example, with keys [a, b, c],
                    // "b" stops at i = 1 and calls onAdd(1, "b"), while "z" ends at -1 and calls
                    // onReset.
                    int tempCode = -1;
                    int offset = bookmarks.size();
                    int i = 0;
                    while (true) {
                        if(i >= offset) {
                            i = tempCode;
                            break;
                        }
                        DocumentEntry entry = (DocumentEntry) CollectionsKt.getOrNull(bookmarks, i);
                        if(entry != null && Intrinsics.areEqual(entry.getKey(), pageName)) {
                            break;
                        }
                        ++i;
                    }
                    ColorChangeCallback callback;
                    if(i < 0) {
                        callback = this.errorListener;
                        if(callback != null) {
                            callback.onReset();
                        }
                    } else {
                        callback = this.errorListener;
                        if(callback != null) {
                            callback.onAdd(i, pageName);
                        }
                    }
                }
            }
        }
    }

    // 重新载入笔记（批注）
    public final void reloadPage(String pageKey) {
        Intrinsics.checkNotNullParameter(pageKey, "pageKey");
        // The slot is rebuilt before the listener is told, so onRename observers see the new
        // annotations.
        this.loadPageAnnotations(pageKey);
        SelectionCallback pageListener1 = this.pageListener;
        if(pageListener1 != null) {
            pageListener1.onRename(pageKey);
        }
    }

    // 重建索引
    public final void rebuildIndex() {
        WeakReference<PdfDocumentModel> weakRef = this.pdfRef;
        if(weakRef != null) {
            PdfDocumentModel pdfDocumentModel = weakRef.get();
            if(pdfDocumentModel != null) {
                List<AnnotationContext> pages = pdfDocumentModel.pages;
                if(pages != null) {
                    // Slots must exist before loading, because loadPageAnnotations writes only to
                    // an index below pageSlots.size(). For example, pages a, b and c give
                    // indexByKey {a=0, b=1, c=2} and pageSlots [null, null, null].
                    ArrayList pageSlots = this.pageSlots;
                    pageSlots.clear();
                    int count = ((Collection) pages).size();
                    for(int index = 0; index < count; ++index) {
                        String pageKey = pages.get(index).getKey();
                        Integer boxedIndex = index;
                        this.indexByKey.put(pageKey, boxedIndex);
                        pageSlots.add(null);
                    }
                }
            }
        }
        // The second pass starts only after every key is indexed, so each loadPageAnnotations call
        // finds its page in indexByKey.
        weakRef = this.pdfRef;
        if(weakRef != null) {
            PdfDocumentModel pdfDocumentModel = weakRef.get();
            if(pdfDocumentModel != null) {
                List<AnnotationContext> pages = pdfDocumentModel.pages;
                if(pages != null) {
                    String pageKey;
                    Iterator iterator = pages.iterator();
                    while (iterator.hasNext()) {
                        pageKey = ((AnnotationContext) iterator.next()).getKey();
                        loadPageAnnotations(pageKey);
                    }
                }
            }
        }
    }

    // 加载（获取）笔记（批注）
    public final void loadPageAnnotations(String pageName) {
        // Leaves pageSlots untouched when the document or its registered pages are gone, or when
        // pageName has no index.
        WeakReference<PdfDocumentModel> weakRef = this.pdfRef;
        if(weakRef != null) {
            PdfDocumentModel pdfDocumentModel = weakRef.get();
            if(pdfDocumentModel != null) {
                String documentKey = this.getCurrentKey();
                Map<String, PageRenderer> documentPages = null;
                if(documentKey != null) {
                    documentPages = PageRegistry.getDocumentPages(documentKey);
                }
                if(documentPages == null) {
                    return;
                }
                ArrayMap indexMap = this.indexByKey;
                // A key that rebuildIndex never indexed is ignored, so rebuildIndex has to run
                // before any single-page reload.
                boolean contains = indexMap.containsKey(pageName);
                if(!contains) {
                    return;
                }
                Integer index = (Integer) indexMap.get(pageName);
                int pageIndex;
                if(index != null) {
                    pageIndex = index;
                } else {
                    pageIndex = -1;
                }
                if(pageIndex < 0) {
                    return;
                }
                // 新建笔记页面条目
                AnnotationPage annotationPage = new AnnotationPage(pageIndex, pageName);
                // 开辟一个新的ArrayList（笔记条目集合）
                ArrayList temps = new ArrayList();
                // Source side: collects every note reference whose source URI contains pageName as
                // a case-sensitive substring.
                ArrayList<ReferenceModel> references = (ArrayList<ReferenceModel>) pdfDocumentModel.noteReferences;
                if(references != null) {
                    for(ReferenceModel reference: references) {
                        String noteKey = reference.getSource().getUri();
                        boolean find = StringsKt.contains(noteKey, pageName, false);
                        if(find) {
                            temps.add(reference);
                        }
                    }
                }
                Iterator iterator = temps.iterator();
                // Items are appended in a fixed order: valid source references first, then the
                // items derived from the renderer, in snapshot order.
                ArrayList annotations = annotationPage.items;
                while(iterator.hasNext()) {
                    ReferenceModel reference = (ReferenceModel) iterator.next();
                    // Only references that isReferenceValid accepts become items, tagged
                    // REFERENCE_SOURCE with the reference's preview type.
                    boolean validReference = DocumentManager.isReferenceValid(reference);
                    if(validReference) {
                        AnnotationItem.Kind kind = AnnotationItem.Kind.REFERENCE_SOURCE;
                        int type = reference.getPreviewType().rawValue;
                        annotations.add(new AnnotationItem(kind, type, reference));
                    }
                }
                // 引用目标key与对应引用模型的映射
                ArrayMap noteMap = new ArrayMap();
                // Destination side: page references whose destination URI contains pageName and
                // the fixed marker substring are indexed in noteMap by the URI's sixth
                // "/"-separated segment. For example, "x/y/z/u/v/k/w" splits into [x, y, z, u, v,
                // k, w]; dropping the first three leaves [u, v, k, w], and item 2 gives the key
                // "k".
                temps = (ArrayList) pdfDocumentModel.pageReferences;
                if(temps != null) {
                    Iterator references2 = temps.iterator();
                    while (references2.hasNext()) {
                        ReferenceModel reference = (ReferenceModel) references2.next();
                        String referenceNote = reference.getDestination().getUri();
                        boolean find = StringsKt.contains(referenceNote, pageName, false);
                        if(find) {
                            String uri = reference.getDestination().getUri();
                            Intrinsics.checkNotNullParameter(uri, "uri");
                            // Without the marker, no map entry is made, so a renderer object with
                            // that key later falls through to the plain-item branch.
                            boolean findResult = StringsKt.contains(uri, "belvirixRD", false);
                            List parts = StringsKt.split(uri, new String[]{ "/" }, false, 0);
                            ArrayList temp1 = new ArrayList();
                            int partCount = ((Collection) parts).size();
                            // 跳过前三段
                            for(int partIndex = 3; partIndex < partCount; partIndex++) {
                                temp1.add(parts.get(partIndex));
                            }
                            Boolean boxedResult = findResult;
                            Pair pair = new Pair(boxedResult, temp1);
                            Object findKey = pair.first;
                            Object secondData = pair.second;
                            // Only URIs that contain "belvirixRD" are mapped.
                            if(!Intrinsics.areEqual(findKey, Boolean.FALSE)) {
                                Intrinsics.checkNotNull(secondData);
                                List secondList = (List) secondData;
                                // Needs at least six segments in all; a shorter URI adds nothing.
                                // A later reference with the same key replaces an earlier one in
                                // the map.
                                if(((Collection) secondList).size() >= 3) {
                                    String secondItem = (String) secondList.get(2);
                                    // The copied characters form a new String with the same text
                                    // as the segment, and that text is the map key.
                                    char[] partChars = secondItem.toCharArray();
                                    Intrinsics.checkNotNullExpressionValue(partChars, "toCharArray(...)");
                                    noteMap.put(new String(partChars), reference);
                                }
                            }
                        }
                    }
                }
                boolean findPage = documentPages.containsKey(pageName);
                if(findPage) {
                    PageRenderer pageRenderer = documentPages.get(pageName);
                    ArrayList markablePairs = null;
                    if(pageRenderer != null) {
                        markablePairs = new ArrayList();
                        // Collects (type, key) pairs from a snapshot of the renderer's objects,
                        // leaving out types 1 and 2. release() follows the loop, matching this
                        // snapshot.
                        for(TypedKey item : pageRenderer.objects.snapshot("getMarkableAnnotationTypeAndKeys")) {
                            int itemKind = item.getType();
                            if(itemKind != 1 && item.getType() != 2) {
                                Integer second = item.getType();
                                String first = item.getKey();
                                markablePairs.add(new kotlin.Pair(second, first));
                            }
                        }
                        pageRenderer.objects.release();
                    }
                    if(markablePairs != null) {
                        Iterator pairIterator = markablePairs.iterator();
                        while(pairIterator.hasNext()) {
                            kotlin.Pair pair = (kotlin.Pair) pairIterator.next();
                            int kindCode = ((Number) pair.getFirst()).intValue();
                            Object typeValue = pair.getFirst();
                            Object key2 = pair.getSecond();
                            // Types 10 and 11 become plain items by type and key. Types 20 and 30
                            // become REFERENCE_DEST items when noteMap holds a valid reference for
                            // the key, or plain items when the key is absent. A key that maps to
                            // an invalid reference adds nothing, and every other type is dropped.
                            // For example, (10, "a") followed by (20, "b"), with "b" mapped to a
                            // valid reference, yields a plain item for a and then a REFERENCE_DEST
                            // item for b.
                            if(kindCode == 10 || kindCode == 11) {
                                AnnotationItem.Kind kind;
                                kind = AnnotationItem.Kind.REFERENCE_SOURCE;
                                int type = ((Number) typeValue).intValue();
                                annotations.add(new AnnotationItem(type, (String) key2));
                            } else if(kindCode == 20 || kindCode == 30) {
                                if(noteMap.containsKey(key2)) {
                                    ReferenceModel reference = (ReferenceModel) noteMap.get(key2);
                                    if(reference != null && DocumentManager.isReferenceValid(reference)) {
                                        AnnotationItem.Kind kind = AnnotationItem.Kind.REFERENCE_DEST;
                                        int type = reference.getPreviewType().rawValue;
                                        annotations.add(new AnnotationItem(kind, type, reference));
                                    }
                                } else {
                                    AnnotationItem.Kind kind = AnnotationItem.Kind.REFERENCE_SOURCE;
                                    int itemType = ((Number) typeValue).intValue();
                                    annotations.add(new AnnotationItem(itemType, (String) key2));
                                }
                            }
                        }
                    }
                }
                ArrayList pageSlots = this.pageSlots;
                // If the index is at or beyond the slot count, the page built here is discarded
                // instead of causing an exception.
                if(pageIndex < pageSlots.size()) {
                    pageSlots.set(pageIndex, annotationPage);
                }
            }
        }
    }
}
