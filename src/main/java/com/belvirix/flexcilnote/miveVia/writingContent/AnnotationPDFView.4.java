package com.belvirix.flexcilnote.miveVia.writingContent;

import app.util2.ViewAnimationRunnable;
import app.audio.data.PageId;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.ScaleLockLayout;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceSource;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;
import app.pdf.PdfDocumentModel;
import app.pdf.TemplateCache;
import app.drawing2.DrawingView;
import app.drawing2.PenCallback;
import app.editor.text.AnnotationViewListener;
import app.editor.text.EditTextSelectionManager;
import app.richtext.Frame;
import app.edit.HistoryStacks;
import app.edit.StyleCommand;
import app.edit.StyleItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import app.audio.model.RecordedPage;
import app.writing.callbacks.AnnotationPopupCallback;
import navigation.RememberedKey;
import app.cache.page.PageRenderer;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;
import pdfview.PdfView;
import popup.AnnotationPopup;
import app.render.tasks.AnnotationDrawingTaskHandler;
import app.render.tasks.AudioSyncDrawingTaskHandler;
import scroll.ScrollHandle;
import app.pdftext.AnnotationBase;
import app.annotation.AnnotationEvent;
import selection.DrawingAnnotation;
import app.settings.AppSettings;
import app.pdfview.tasks.PdfTaskRunnable;
import app.render.TextRenderer;
import app.pdf.render2.TileRenderer;
import tile.UndoKind;
import toolbar.ToolbarVisibleMode;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import undo.ActionTarget;
import undo.UndoAction;
import app.files.ViewSizeUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.util.SizeF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AnnotationPDFView extends PdfView implements AnnotationViewListener, PenCallback {

    public static final int DEFAULT_PAGE_INDEX;

    public AnnotationBase selectedItem;
    public AnnotationPopup annotationPopupCallback;
    public AnnotationDrawingTaskHandler audioSyncRenderer;
    public AudioSyncDrawingTaskHandler audioSyncHandler;
    public boolean isPageDragging;
    public boolean isLongPressed;
    public final ArrayMap pageViews;
    public final ArrayMap pageSizeCache;
    public final TextView hiddenTextView;
    public ScaleLockLayout scaleLockLayout;
    public final ArrayList loadingKeys;
    public final ArrayList pendingEditSelections;

    /**
     * Does nothing when neither a style type nor a width is given. Only shape figures in the
     * current selection are recorded, and the command is built only when the selection is a
     * drawing annotation on a page with a page key.
     */
    public final void commitSelectionChange(Integer styleType, Float newWidth) {
        if (styleType == null && newWidth == null) return;

        DrawingAnnotation selectedDrawing = null;
        AnnotationBase item = this.selectedItem;
        if (item instanceof DrawingAnnotation) {
            selectedDrawing = (DrawingAnnotation) item;
        }

        if (selectedDrawing != null) {
            int pageIndex = selectedDrawing.pageIndex;
            PdfDocumentModel pdfDoc = getPdfDocumentItem();

            if (pdfDoc != null) {
                String curPageKey = pdfDoc.getPageKey(pageIndex);
                if (curPageKey != null) {
                    // Captures each shape's style before the change, so the command can restore
                    // it. Selected objects that are not shape figures are skipped and keep their
                    // style.
                    List<StyleItem> oldStyles = new ArrayList<>();
                    List<PageObject> objects = selectedDrawing.getSelectedObjects();

                    for (PageObject obj : objects) {
                        ShapeFigure shape = (obj instanceof ShapeFigure) ? (ShapeFigure) obj : null;
                        if (shape == null) continue;
                        oldStyles.add(new StyleItem(shape.getId(), shape.getColor(), shape.getPenType(), Float.valueOf(shape.getLineWidth())));
                    }

                    Float finalNewWidth = null;
                    if (newWidth != null) {
                        float strokeScale = LayoutMetrics.scale;
                        // the width is given relative to a 768 reference width
                        finalNewWidth = newWidth * LayoutMetrics.displayWidth / 768.0f;
                    }

                    StyleCommand command = new StyleCommand(
                            getCurDocumentKey(),
                            curPageKey,
                            oldStyles,
                            styleType,
                            finalNewWidth
                    );

                    // The command gets the old styles plus the new style type and width. Either of
                    // these may be null, which leaves that property unchanged.
                    dispatchStyleCommand(command);
                    invalidate();
                }
            }
        }
    }

    /**
     * Renders the audio-sync layer of the displayed pages. With isLong the work goes to the
     * background handler; otherwise each page is rendered here and its bitmap swapped in directly.
     * Nothing happens during a long press or while audio-sync drawing is hidden.
     */
    public final void renderAudioSyncPages(String audioKey, long timestamp, boolean isAdd, boolean isLong) {
        if (this.isLongPressed) {
            return;
        }
        if (!getShowAudioSyncDrawing()) {
            return;
        }

        int[] pages = getDisplayPageIndexes();

        if (isLong) {
            AudioSyncDrawingTaskHandler audioSyncHandler = this.audioSyncHandler;
            if (audioSyncHandler != null) {
                // Render scale follows the zoom but is capped at 2, so a page at zoom 3 renders at
                // twice its size rather than three times.
                float min = Math.min(2.0f, audioSyncHandler.pdfView.getZoom());

                for (int pageNum : pages) {
                    com.belvirix.androidpdfium.util.Size pSize = audioSyncHandler.pdfView.getPageSize(pageNum);

                    SizeF targetSize = new SizeF(pSize.getWidth() * min, pSize.getHeight() * min);
                    ArrayList pageObjKeys = audioSyncHandler.pdfView.getPageKeyList(pageNum);

                    AudioSyncDrawingTaskHandler.SyncTask task = new AudioSyncDrawingTaskHandler.SyncTask(
                            audioKey,
                            timestamp,
                            pageNum,
                            targetSize,
                            pageObjKeys,
                            isAdd
                    );

                    // Clears the stopped flag before queuing, so a handler stopped earlier
                    // processes this task.
                    audioSyncHandler.isStopped = false;

                    Message msg;
                    if (audioSyncHandler.hasMessages(1)) {
                        // a render is already queued: replace the pending task of this page
                        synchronized (audioSyncHandler.pendingTasks) {
                            if (audioSyncHandler.pendingTasks.containsKey(pageNum)) {
                                String logMsg = String.format("cancel Task page: %d", Arrays.copyOf(new Object[]{Integer.valueOf(pageNum)}, 1));
                                Log.d("audioSync Rendering", logMsg);
                                // Keeps at most one pending task per page; the newest timestamp
                                // wins.
                                audioSyncHandler.pendingTasks.remove(Integer.valueOf(pageNum));
                            }
                            // Queued here instead of as a new message; the already queued message
                            // is expected to pick up pending tasks.
                            audioSyncHandler.pendingTasks.put(pageNum, task);
                        }
                    } else {
                        // When no render message is waiting, the task travels in the message
                        // itself.
                        msg = audioSyncHandler.obtainMessage(1, task);
                        audioSyncHandler.sendMessage(msg);
                    }
                }
            }
        } else {
            AudioSyncDrawingTaskHandler audioSyncHandler = this.audioSyncHandler;
            if (audioSyncHandler != null) {
                // Stops any background sync work first, so an older background result cannot
                // overwrite the bitmaps rendered below.
                audioSyncHandler.cancelAll();
            }

            ArrayList list = new ArrayList<>();
            for (int pageNum : pages) {
                PageRenderer renderer = getPageRenderer(pageNum);
                kotlin.Pair result = null;
                if (renderer != null) {
                    ArrayList pageObjKeys = getPageKeyList(pageNum);

                    // When adding, every page is re-rendered; otherwise a page is rendered only
                    // when its layer reports that the key, timestamp or object keys changed.
                    if (!isAdd ? renderer.audioSyncLayer.needsRedraw(audioKey, timestamp, pageObjKeys) : isAdd) {
                        com.belvirix.androidpdfium.util.Size pageSize = getPageSize(pageNum);
                        float min = Math.min(2.0f, this.getZoom());

                        SizeF targetSize = new SizeF(pageSize.getWidth() * min, pageSize.getHeight() * min);

                        result = renderer.audioSyncLayer.render(audioKey, timestamp, targetSize, pageObjKeys);
                    }
                }

                if (result != null) {
                    list.add(new Pair(Integer.valueOf(pageNum), result));
                }
            }

            // Rendering finishes for all pages before any layer is updated. Checker and bitmap are
            // set together, so a layer never pairs a new bitmap with an old checker.
            for (Pair pair : (ArrayList<Pair>) list) {
                Object first = pair.first;
                // The renderer is looked up again because the page may have lost its renderer
                // since it was rendered.
                PageRenderer audio_renderer = getPageRenderer(((Number) first).intValue());
                if (audio_renderer == null) {
                    continue;
                }
                PageId pageId = audio_renderer.audioSyncLayer;
                kotlin.Pair second = (kotlin.Pair) pair.second;

                Bitmap bitmap = (Bitmap) second.getFirst();
                PageId.RenderChecker checker = (PageId.RenderChecker) second.getSecond();

                pageId.checker = checker;
                pageId.bitmap = bitmap;

                System.currentTimeMillis();
            }

            invalidate();
        }
    }

    /**
     * For a drawing selection holding exactly one image, the image is handed over as an annotation
     * event. If the resulting selection is an event targeting an image, it is switched to crop
     * mode. Any other selection is left unchanged.
     */
    public final void startCropInSelection() {
        DrawingAnnotation selectedDrawing = null;
        AnnotationBase item = this.selectedItem;
        if (item instanceof DrawingAnnotation) {
            selectedDrawing = (DrawingAnnotation) item;
        }
        if (selectedDrawing != null) {
            ImagePage imageObj = null;
            List objects = selectedDrawing.getSelectedObjects();
            if (objects.size() == 1) {
                PageObject obj = (PageObject) CollectionsKt.firstOrNull(selectedDrawing.getSelectedObjects());
                if (obj != null) {
                    imageObj = obj instanceof ImagePage ? (ImagePage) obj : null;
                }
            }
            if (imageObj != null) {
                applyAnnotationEvent(new AnnotationEvent(getCurDocumentKey(),
                        selectedDrawing.pageIndex, selectedDrawing.pageWidth, imageObj), false, true, "doCropObjectInSelection");
            }
        }

        AnnotationEvent selection = null;
        AnnotationBase item2 = this.selectedItem;
        if (item2 instanceof AnnotationEvent) {
            selection = (AnnotationEvent) item2;
        }
        if (selection == null) {
            return;
        }
        if (!(selection.target instanceof ImagePage)) {
            return;
        }
        selection.action = AnnotationEvent.EventAction.CROP;
        invalidate();
    }

    /**
     * Pushes the document's current elements and writing types to the page renderer. Both are
     * passed as null when no document item is loaded.
     */
    public final void refreshPageItems(int pageIndex) {
        PageRenderer pageView = this.getPageRenderer(pageIndex);
        TileRenderer tile = (TileRenderer) this.pageSizeCache.get(pageIndex);
        if (pageView != null) {
            PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
            ArrayList pdfElement = (pdfDocumentItem != null) ? pdfDocumentItem.elements : null;
            PdfDocumentModel pdfDocumentItem2 = getPdfDocumentItem();
            ArrayList wtypes = (pdfDocumentItem2 != null) ? pdfDocumentItem2.writingTypes : null;

            pageView.updateElements(pdfElement, wtypes);
        }
    }

    /**
     * Drops a text box or image at the touch point, centred on it. Nothing happens when the point
     * is off every page or no document is loaded. Other object types are ignored.
     */
    public final void dropAnnotation(PointF currentPoint, PageObject obj, ReferenceSource source) {
        PointF point;
        float left;
        PointF annotationLeftTop;
        SizeF fSize1;

        int pageIndex = this.getPageIndexAt(currentPoint);
        if (pageIndex < 0) {
            return;
        }

        if (getPdfDocumentItem() == null) {
            return;
        }

        PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
        String pageKey = pdfDocumentItem.getPageKey(pageIndex);
        // A missing page key becomes an empty path segment, so the link still has three segments.
        String pageKey2 = (pageKey == null) ? "" : pageKey;

        PdfDocumentModel pdfDocumentItem2 = getPdfDocumentItem();
        DocumentModel docModel = pdfDocumentItem2.document;

        String docName = (docModel != null) ? docModel.getName() : "";
        Object[] args = new Object[3];
        args[0] = "sampleappRD";
        args[1] = "sampleapp.example";

        // link path: document key / page key / object id
        ArrayList pathArgs = new ArrayList();

        PdfDocumentModel pdfDocumentItem3 = getPdfDocumentItem();
        pathArgs.add(pdfDocumentItem3.getDocumentKey());
        pathArgs.add(pageKey2);
        pathArgs.add(obj.getId());

        String pathStr = CollectionsKt.joinToString(pathArgs, "/", "", "", -1, "...", null);

        args[2] = pathStr;
        String path = androidx.activity.h_2.m(args, 3, "%s://%s/%s", "format(...)");
        RecordedPage recorded = new RecordedPage(pageIndex, path, docName);

        ReferenceModel reference;
        // A reference is attached only when a source is given; otherwise restore stays null.
        if (source != null) {
            reference = new ReferenceModel(source, recorded);
        } else {
            reference = null;
        }

        List restore;
        if (reference != null) {
            restore = CollectionsKt.listOf(reference);
        } else {
            restore = null;
        }

        RectF pageRect = this.getPageRect(pageIndex);
        SizeF pageSize = this.getPageSizeF(pageIndex);
        float pageMaxWidth = pageRect.width();

        TextBox annotationObj1 = obj instanceof TextBox ? (TextBox) obj : null;
        if (annotationObj1 != null) {
            float strokeScale = LayoutMetrics.scale;
            left = currentPoint.x;
            annotationLeftTop = new PointF(left - pageRect.left, currentPoint.y - pageRect.top);
            // The frame is given relative to the page width, so it is scaled to page pixels and
            // divided by zoom to get an unzoomed size.
            float width = pageRect.width() * annotationObj1.getFrame().getWidth() / getZoom();
            point = annotationLeftTop;
            fSize1 = new SizeF(width, pageRect.width() * annotationObj1.getFrame().getHeight() / getZoom());
            PointF pos = LayoutMetrics.leftTopForCenter(point, fSize1);

            int pad = (int) (LayoutMetrics.textPaddingRatio * pageMaxWidth);
            Rect padding = new Rect(pad, 0, pad, 0);
            Paint textPaint = TextRenderer.textPaint;

            // The text is measured at the page's own width, with horizontal padding proportional
            // to the page width.
            SizeF textSize = TextRenderer.measure(annotationObj1, pageSize.getWidth(), padding);

            // frame values are relative to the page width
            fSize1 = new SizeF(textSize.getWidth() / pageSize.getWidth(), textSize.getHeight() / pageSize.getWidth());
            annotationObj1.getFrame().setSize(fSize1.getWidth(), fSize1.getHeight());
            // Origin is stored as a fraction of the page width on both axes. The height is not
            // used, so the ratios stay correct on non-square pages.
            annotationObj1.getFrame().setOrigin(pos.x / pageMaxWidth, pos.y / pageMaxWidth);
            annotationObj1.getFrame().applyPageRect(pageRect);
            annotationObj1.isNew = true;

            // The text box is added before the event is applied, so the selection refers to an
            // object that already exists on the page.
            addTextAnnotation(pageIndex, annotationObj1, restore, false);
            applyAnnotationEvent(new AnnotationEvent(this.getCurDocumentKey(), pageIndex, pageSize.getWidth(), annotationObj1), true, false, "doDropAnnotationData");
            return;
        }

        ImagePage annotationObj = obj instanceof ImagePage ? (ImagePage) obj : null;
        if (annotationObj == null) {
            return;
        }

        // rect
        float matrixRectScale = LayoutMetrics.scale;

        float annotationLeft2 = currentPoint.x - pageRect.left;
        float annotationRight2 = currentPoint.y - pageRect.top;
        PointF annotationOffset2 = new PointF(annotationLeft2, annotationRight2);

        // rect size
        fSize1 = new SizeF(pageRect.width() * annotationObj.getFrame().getWidth(), pageRect.width() * annotationObj.getFrame().getHeight());
        PointF annotationLeftTop2 = LayoutMetrics.leftTopForCenter(annotationOffset2, fSize1);
        annotationObj.getFrame().setOrigin(annotationLeftTop2.x / pageMaxWidth, annotationLeftTop2.y / pageMaxWidth);
        annotationObj.getFrame().applyPageRect(pageRect);
        // A new image starts uncropped: the crop rect covers the whole image.
        annotationObj.setCropRect(new Frame(0.0f, 0.0f, 1.0f, 1.0f));
        annotationObj.isNew = true;

        ImagePage pageInfo = savePageInfo(pageIndex, annotationObj, restore, false);
        // The image is selected only when saving returned an object.
        if (pageInfo != null) {
            applyAnnotationEvent(new AnnotationEvent(this.getCurDocumentKey(), pageIndex, pageSize.getWidth(), pageInfo), true, false, "doDropAnnotationData");
        }
    }

    /**
     * Redraws the page when undoKind is not NONE. With isClear it also re-lays out the renderer
     * and reloads its elements. isRefresh invalidates the whole view.
     */
    public final void refreshPageAfterChange(int pageIndex, UndoKind undoKind, boolean isClear, boolean isRefresh) {
        if (undoKind != UndoKind.NONE) {
            this.invalidatePage(pageIndex, false, false);
        }

        if (isClear) {
            PageRenderer pageView = this.getPageRenderer(pageIndex);
            if (pageView != null) {
                com.belvirix.androidpdfium.util.Size pSize = this.getPageSize(pageIndex);
                SizeF pageSize = new SizeF(pSize.getWidth(), pSize.getHeight());
                pageView.updateLayout(this.getPageOffset(pageIndex), pageSize);

                PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
                ArrayList pdfElement = (pdfDocumentItem != null) ? pdfDocumentItem.elements : null;

                PdfDocumentModel pdfDocumentItem2 = getPdfDocumentItem();
                ArrayList wtypes = (pdfDocumentItem2 != null) ? pdfDocumentItem2.writingTypes : null;

                pageView.updateElements(pdfElement, wtypes);
                Bitmap.Config bitmapConfig = AppSettings.bitmapConfig;
                this.refreshPageView(pageIndex);
            }
        }

        if (isRefresh) {
            this.invalidate();
        }
    }

    @Override
    public final void onPageChanged(String str) {
        super.onPageChanged(str);
        // Nothing beyond the base handling runs while page changes are suppressed or a page is
        // being dragged.
        if (!pageChangeSuppressed && !isPageDragging) {

            PdfView.PdfViewListener pdfViewListener = this.getPdfViewListener();
            if (pdfViewListener != null) {
                pdfViewListener.onDocumentModified(getCurDocumentKey());
            }
            updateDisplayedPages(str);

            PdfDocumentModel pdfDocumentItem = this.getPdfDocumentItem();
            if (pdfDocumentItem != null) {
                int currentPage = this.getCurrentPage();
                if (pdfDocumentItem.document != null) {
                    String pageKey = pdfDocumentItem.getPageKey(currentPage);
                    DocumentModel key = pdfDocumentItem.document;

                    // The last page key and read position are updated only when the current page
                    // key differs from the stored one, so staying on a page does not rewrite them.
                    if (!StringsKt.equals(pageKey, (key != null ? key.getLastPageKey() : null), false)) {
                        DocumentModel docModel = pdfDocumentItem.document;
                        if (docModel != null) {
                            docModel.setLastPageKey(pageKey);
                        }

                        docModel = pdfDocumentItem.document;
                        if (docModel != null) {
                            docModel.setLastReadPosition(docModel.getReadPosition());
                        }
                    }
                }
            }

            int[] renderPages = this.getDisplayPageIndexes();

            // With no displayed pages, both ends fall back to the current page.
            Integer firstPage = ArraysKt.firstOrNull(renderPages);
            int pageIndex;
            if (firstPage != null) {
                pageIndex = firstPage;
            } else {
                pageIndex = this.getCurrentPage();
            }

            Integer lastPageObj = ArraysKt.lastOrNull(renderPages);
            int lastPage;
            if (lastPageObj != null) {
                lastPage = lastPageObj;
            } else {
                lastPage = this.getCurrentPage();
            }

            Context context = getContext();
            MiveViaActivity activity = null;
            if (context instanceof MiveViaActivity) {
                activity = (MiveViaActivity) context;
            }

            RememberedKey rememberedKey = null;
            if (activity != null) {
                rememberedKey = activity.rememberedKey;
            }

            if (rememberedKey != null) {
                //callback page change!
                AnnotationPopupCallback callback = rememberedKey.popupCallback;
                if (callback != null) {
                    callback.onVisiblePagesChanged(pageIndex, lastPage, false, false, true);
                }
            }

            if (AppSettings.preferences.isScaleLockEnabled(get_isPopupNote())) {
                ScaleLockLayout layout = scaleLockLayout;
                if (layout != null) {
                    layout.setLockVisible(!get_isPopupNote() && AppSettings.toolbarSettings.getToolbarMode() != ToolbarVisibleMode.FULL);
                }

                layout = this.scaleLockLayout;
                if (layout != null) {
                    layout.hideAfterDelay(2000L);
                }
            }

            // Number of pages to pre-render on each side, by page view mode ordinal. Unknown modes
            // use 2.
            int renderedPage = 0;
            switch (getCurPageViewMode().ordinal()) {
                case 0:
                    renderedPage = 1;
                    break;

                case 1:
                default:
                    renderedPage = 2;
                    break;

                case 2:
                    renderedPage = 4;
                    break;
            }

            // preRender neighbouring pages
            int pageCount = getPageCounts();
            ArrayList renderList = new ArrayList();
            // Grows outward from the visible range and stops at both ends. Example: pages 3..4
            // visible with 2 per side in a 6-page document adds 2, 5, 1, and skips 6.
            for (int vOffset = 0; vOffset < renderedPage; vOffset++) {
                pageIndex--;
                lastPage++;
                if (pageIndex >= 0) {
                    renderList.add(Integer.valueOf(pageIndex));
                }
                if (lastPage < pageCount) {
                    renderList.add(Integer.valueOf(lastPage));
                }
            }

            for (Number number : (ArrayList<Number>) renderList) {
                int page = number.intValue();
                Runnable runnable = new ViewAnimationRunnable(page, 6, this);
                this.post(runnable);
            }

            if (!ViewSizeUtils.skipDelayedRefresh) {
                // A short delayed refresh after the page change, unless disabled.
                this.postDelayed(new PdfTaskRunnable(this, 1), 50L);
            }

            ArrayList ret = TemplateCache.templates;
        }
    }

    public final void redo(int pageIndex) {
        PageRenderer renderer = this.getPageRenderer(pageIndex);
        if (renderer == null || !renderer.canRedo()) {
            return;
        }

        ActionTarget undoItem = null;

        // The annotation event is applied with null before the history stacks change, and the view
        // is invalidated.
        this.applyAnnotationEvent(null, true, true, "doRedoAction");
        this.invalidate();

        // With history disabled the stacks are not touched, but the page is still re-laid out and
        // listeners are still notified.
        if (!AppSettings.preferences.isHistoryDisabled()) {
            HistoryStacks history = renderer.history;

            if (!history.redoStack.isEmpty()) {
                // move the action back onto the undo stack
                UndoAction undoObj = history.redoStack.pop();
                undoObj.redo();
                history.undoStack.push(undoObj);
                undoItem = undoObj.getTarget();
            }
        }

        // After the action is replayed, the page is redrawn, re-laid out and its items reloaded,
        // so the renderer matches the restored objects.
        UndoKind undoKind = UndoKind.ALL;
        this.invalidatePage(pageIndex, true, false);
        com.belvirix.androidpdfium.util.Size pSize = this.getPageSize(pageIndex);
        SizeF pageSize = new SizeF(pSize.getWidth(), pSize.getHeight());
        renderer.updateLayout(this.getPageOffset(pageIndex), pageSize);

        this.refreshPageItems(pageIndex);

        PdfView.PdfViewListener pdfViewListener = this.getPdfViewListener();
        String key = renderer.documentKey;
        if (pdfViewListener != null) {
            pdfViewListener.onDocumentModified(key);
        }

        PdfView.PdfViewListener pdfViewListener1 = this.getPdfViewListener();
        if (pdfViewListener1 != null) {
            pdfViewListener1.onHistoryChanged(key, renderer.pageKey);
        }

        // Listeners hear about the applied action only when one was actually taken from the stack;
        // false marks it as a redo.
        if (undoItem != null) {
            PdfView.PdfViewListener pdfViewListener2 = this.getPdfViewListener();
            if (pdfViewListener2 != null) {
                pdfViewListener2.onHistoryActionApplied(false, undoItem);
            }
        }

        PdfView.PdfViewListener pdfViewListener3 = this.getPdfViewListener();
        if (pdfViewListener3 != null) {
            pdfViewListener3.showToast(com.belvirix.flexcilnote.dmc.R.string.redo);
        }
    }

    /**
     * The hidden text view spans the full horizontal bounding size, with the height taken from the
     * app's fixed text view height.
     */
    public final void updateTextViewSize() {
        int width = (int) getHorzEndBoundingSize();
        Bitmap bitmap = AppResources.placeholderBitmap;
        int height = (int) AppResources.textViewHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        hiddenTextView.setLayoutParams(params);
    }

    @Override
    public final void onScrollHandleHide() {
        EditTextSelectionManager manager = EditTextSelectionManager.INSTANCE;
        if (EditTextSelectionManager.isSelecting()) {
            EditTextSelectionManager.clearSelection();
        }

        for (Map.Entry entry : (Set<Map.Entry>) this.pageViews.entrySet()) {
            View drawingView = (DrawingView) entry.getValue();
            if (drawingView == null) {
                continue;
            }

            drawingView.setVisibility(View.INVISIBLE);
        }

        ScrollHandle handle = this.getScrollHandle();
        if (handle != null && handle.isShowing()) {
            handle = this.getScrollHandle();
            if (handle != null) {
                handle.hide();
            }
        }

        super.onScrollHandleHide();
    }

    public final void undo(int pageIndex) {
        PageRenderer renderer = getPageRenderer(pageIndex);
        if (renderer == null) {
            return;
        }

        if (!renderer.canUndo()) {
            return;
        }

        ActionTarget undoAction = null;

        // annotation apply
        this.applyAnnotationEvent(null, true, true, "doUndoAction");
        this.invalidate();

        if (!AppSettings.preferences.isHistoryDisabled()) {
            HistoryStacks history = renderer.history;

            if (!history.undoStack.isEmpty()) {
                // move the action onto the redo stack
                UndoAction undoAction2 = history.undoStack.pop();
                undoAction2.undo();
                history.redoStack.push(undoAction2);
                undoAction = undoAction2.getTarget();
            }
        }

        UndoKind undoKind = UndoKind.ALL;
        this.invalidatePage(pageIndex, true, false);
        com.belvirix.androidpdfium.util.Size pSize = this.getPageSize(pageIndex);
        SizeF pageSize = new SizeF(pSize.getWidth(), pSize.getHeight());
        renderer.updateLayout(this.getPageOffset(pageIndex), pageSize);

        this.refreshPageItems(pageIndex);

        PdfView.PdfViewListener pdfViewListener = this.getPdfViewListener();
        String key = renderer.documentKey;
        if (pdfViewListener != null) {
            pdfViewListener.onDocumentModified(key);
        }

        PdfView.PdfViewListener pdfViewListener1 = this.getPdfViewListener();
        if (pdfViewListener1 != null) {
            pdfViewListener1.onHistoryChanged(key, renderer.pageKey);
        }

        if (undoAction != null) {
            PdfView.PdfViewListener pdfViewListener2 = this.getPdfViewListener();
            if (pdfViewListener2 != null) {
                // true marks the applied action as an undo.
                pdfViewListener2.onHistoryActionApplied(true, undoAction);
            }
        }

        PdfView.PdfViewListener pdfViewListener3 = this.getPdfViewListener();
        if (pdfViewListener3 != null) {
            pdfViewListener3.showToast(com.belvirix.flexcilnote.dmc.R.string.undo);
        }
    }
}
