package com.belvirix.flexcilnote.miveVia.writingContent;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Size;
import android.util.SizeF;
import com.belvirix.flexcilnote.miveVia.ScaleLockLayout;

import app.pagetree.PageNode;
import app.pagetree.SelectableNode;
import app.pagetree.ShapeNode;
import app.pagetree.TextPosition;

import app.annotation.AnnotatedObjectGroup;
import app.annotation.AnnotationEvent;
import app.annotation.KeyedFrameObject;
import app.annotation.TextColumnObject;

import app.ink.QuadraticCurveBuilder;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import app.constants.LayoutMetrics;

import app.files.ViewSizeUtils;

import od.a0_2;

import pdfview.PdfView;

import app.drawing2.DrawingView;
import app.drawing2.PenCallback;
import app.drawing2.PenManager;
import app.cache.page.PageRenderer;
import app.cache.page.PageRegistry;
import app.editor.text.AnnotationTextBox;
import app.editor.text.AnnotationViewListener;
import app.editor.text.EditMode;
import app.editor.text.EditTextSelectionManager;
import app.pdftext.AnnotationBase;
import app.pdftext.PdfTextObject2;
import app.pdf.PdfDocumentModel;
import app.pdf.layout.ShapeInfo;
import app.edit.AddObjectsAction;
import app.edit.HistoryStacks;
import app.edit.RemoveObjectsAction;
import app.edit.TextEditCommand;
import history.EditAction;
import history.EditCommand;
import app.render.ShapePathUtils;
import app.analytics.CacheUtils;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextFigure;
import app.pagemodel.TypedKey;
import app.pagemodel.TextBox;
import app.richtext.TextBlock;
import app.richtext.Frame;
import app.settings.AppSettings;
import toolbar.ToolbarVisibleMode;
import app.files2.AppUtils;
import app.pdf.render2.TileRenderer;
import tiles.RenderMode;
import app.render.tasks.AnnotationDrawingTaskHandler;
import app.render.tasks.AudioSyncDrawingTaskHandler;

public final class AnnotationPDFView extends PdfView implements AnnotationViewListener, PenCallback {

    public final ArrayMap pageViews;
    public AnnotationBase selectedItem;
    public final float overDragThreshold;
    public final AnnotationTextBox annotationEditorView;
    public AnnotationDrawingTaskHandler audioSyncRenderer;
    public AudioSyncDrawingTaskHandler audioSyncHandler;
    public boolean audioSyncVisible;
    public ScaleLockLayout scaleLockLayout;

    public final void drawTextHighlight(Canvas canvas, PdfTextObject2 textObj, Paint paint) {
        CacheUtils range = textObj.range;
        PointF pagePos = getPagePosition(textObj.pageIndex, getZoom());
        pagePos.x += getCurrentXOffset();
        pagePos.y += getCurrentYOffset();
        ShapeInfo info = getPageInfo(textObj.pageIndex);
        float dw = getPageSize(textObj.pageIndex).getWidth();
        Intrinsics.checkNotNull(info);
        // Page width in view units divided by info.radius gives the factor from page-node units to
        // view pixels; a zero radius falls back to 1 so the division never yields infinity. For
        // example, a width of 1200 with radius 600 gives a scale of 2.
        float scale = info.radius == 0.0f ? dw / 1.0f : dw / info.radius;
        TextPosition startPosition = range.getFallbackState();
        TextPosition endPosition = range.getDefaultState();
        PageNode node = startPosition != null ? startPosition.getNode() : null;
        PageNode pageNode = endPosition != null ? endPosition.getNode() : null;
        Path rectPath = null;
        List rectPathList = null;
        if (node != null && pageNode != null) {
            List rectList = new ArrayList();
            rectPathList = new ArrayList();
            PageNode lastNode = node;
            PageNode parent = node.parent != null ? (PageNode) node.parent.get() : null;
            // The first rect is seeded from the start node itself, before the loop, so the loop's
            // first character either extends it or starts a new run.
            RectF nodeRect = new RectF(node.bounds);
            float nodeLeft = nodeRect.left * scale;
            float nodeTop = nodeRect.top * scale;
            float nodeWidth = nodeRect.width() * scale;
            float nodeHeight = nodeRect.height() * scale;
            RectF scaledRect = new RectF(nodeLeft, nodeTop, nodeWidth + nodeLeft, nodeHeight + nodeTop);
            scaledRect.offset(pagePos.x, pagePos.y);
            // Walks nodes from the start position up to and including the end position; if the end
            // is never reached, the walk runs until getNextNode returns null.
            for (; lastNode != null; lastNode = lastNode.getNextNode()) {
                RectF rect = null;
                SelectableNode charNode = lastNode instanceof SelectableNode ? (SelectableNode) lastNode : null;
                if (charNode != null) {
                    rect = AppUtils.scaleRect(new RectF(charNode.bounds), scale);
                    rect.offset(pagePos.x, pagePos.y);
                    PageNode parent2 = charNode.parent != null ? (PageNode) charNode.parent.get() : null;
                    // characters of the same parent are merged into one rect while they share a line
                    if (!Intrinsics.areEqual(parent, parent2)) {
                        rectList.add(scaledRect);
                        scaledRect = rect;
                    } else if ((scaledRect.top < rect.top || scaledRect.top > rect.bottom) && ((scaledRect.bottom < rect.top || scaledRect.top > rect.bottom) && (rect.bottom < scaledRect.top || rect.top > scaledRect.bottom))) {
                        rectList.add(scaledRect);
                        scaledRect = rect;
                    }
                    // After a break scaledRect is the new rect itself, so this union is then a
                    // no-op; on the same line it widens the current run.
                    scaledRect.union(rect);
                    parent = lastNode.parent != null ? (PageNode) lastNode.parent.get() : null;
                } else {
                    ShapeNode shapeNode = lastNode instanceof ShapeNode ? (ShapeNode) lastNode : null;
                    if (shapeNode != null) {
                        rect = new RectF(shapeNode.bounds);
                        // Shape bounds grow by 10% of their size on each side before scaling, so a
                        // 20x10 shape becomes 24x12.
                        rect.inset((float) (-(shapeNode.bounds.width() * 0.1d)), (float) (-(shapeNode.bounds.height() * 0.1d)));
                        float left = rect.left * scale;
                        float top = rect.top * scale;
                        float width = rect.width() * scale;
                        float height = rect.height() * scale;
                        RectF aRect = new RectF(left, top, width + left, height + top);
                        aRect.offset(pagePos.x, pagePos.y);
                        rectPathList.add(aRect);
                    }
                }
                if (Intrinsics.areEqual(lastNode, pageNode)) {
                    break;
                }
            }
            // The last open run is only added here, after the loop, so the final line of the
            // selection is always included.
            rectList.add(scaledRect);
            rectPath = ShapePathUtils.buildPath(rectList);
            for (Object shapeRect : rectPathList) {
                Path clipPath = new Path();
                clipPath.addRect((RectF) shapeRect, Path.Direction.CW);
            }
        }
        if (rectPath != null) {
            canvas.drawPath(rectPath, paint);
        }
    }

    @Override
    public final void setScreenCache(int pageIndex, TileRenderer screenCache) {
        ensureDocumentCache(pageIndex);
        PageRenderer pageRender = getPageRenderer(pageIndex);
        if (pageRender != null) {
            // While the renderer is using its cache, the old one is replaced without reset;
            // otherwise the old cache is reset first.
            if (pageRender.cacheInUse) {
                pageRender.screenCache = screenCache;
            } else {
                TileRenderer screenCache2 = pageRender.screenCache;
                if (screenCache2 != null) {
                    screenCache2.reset();
                }
                pageRender.screenCache = screenCache;
            }
        }
        invalidatePage(pageIndex, true, false);
    }

    public final void recordAction(EditAction action) {
        // While annotations are hidden, edits are refused with a message and never reach the
        // history.
        if (AppSettings.viewSettings.isAnnotationsHidden()) {
            PdfViewListener listener = getPdfViewListener();
            if (listener != null) {
                listener.showMessage(com.belvirix.flexcilnote.dmc.R.string.caustion_editing_hide_all_annotations);
            }
            return;
        }
        ArrayList arrayList = PageRegistry.pendingList;
        PageRenderer data = PageRegistry.getPageItem(action.documentKey, action.pageKey);
        if (data == null) {
            return;
        }
        HistoryStacks historyStacks = data.history;
        // The action is committed before it goes on the undo stack, and any new action clears the
        // redo stack.
        action.commit();
        historyStacks.undoStack.push(action);
        historyStacks.redoStack.clear();
        PdfViewListener pdfViewListener = getPdfViewListener();
        String curDocumentKey = data.documentKey;
        if (pdfViewListener != null) {
            pdfViewListener.onDocumentModified(curDocumentKey);
        }
        PdfViewListener pdfViewListener2 = getPdfViewListener();
        if (pdfViewListener2 != null) {
            pdfViewListener2.onPageModified(curDocumentKey, data.pageKey);
        }
        EditCommand command = action.getCommand();
        if (command != null) {
            PdfViewListener pdfViewListener3 = getPdfViewListener();
            if (pdfViewListener3 != null) {
                pdfViewListener3.onCommandChanged(false, command);
            }
        }
        invalidate();
    }

    @Override
    public final void onDocumentOpened(String documentUri) {
        super.onDocumentOpened(documentUri);
        cachePageState();
    }

    public final ArrayList getAnnotationsOnPage(int pageIndex) {
        AnnotatedObjectGroup item = this.selectedItem instanceof AnnotatedObjectGroup ? (AnnotatedObjectGroup) this.selectedItem : null;
        if (item == null || pageIndex != item.pageIndex) {
            return null;
        }
        ArrayList arrayList2 = new ArrayList();
        for (PageObject annot : item.annotations) {
            int type = annot.getType();
            // Only annotations of type 1 or 2 are listed; null is returned when the selection is
            // not a group on this page.
            if (type != 1 && annot.getType() != 2) {
                continue;
            }
            arrayList2.add(annot.getKey());
        }
        return arrayList2;
    }

    @Override
    public final void finishTextEditing() {
        EditTextSelectionManager editTextSelectionManager = EditTextSelectionManager.INSTANCE;
        if (EditTextSelectionManager.isEditTextVisible()) {
            AnnotationTextBox annotationTextBox = EditTextSelectionManager.currentEditText.get();
            EditTextSelectionManager.EditTextListener editTextListener = EditTextSelectionManager.listener;
            if (editTextListener != null) {
                editTextListener.onEditTextAttached(annotationTextBox);
            }
            AnnotationTextBox view = this.annotationEditorView;
            ensureDocumentCache(view.getPageIndex());
            PdfDocumentModel pdfDocument = getPdfDocumentItem();
            String currentPageKey = pdfDocument != null ? pdfDocument.getPageKey(view.getPageIndex()) : null;
            PageRenderer data = getPageRenderer(view.getPageIndex());
            SizeF pageMetrics = getPageSizeF(view.getPageIndex());
            RectF pageRect = getPageBounds(view.getPageIndex());
            // A new text box is positioned as fractions of the page width for both x and y; the y
            // value includes top padding plus the measured offset from result.b. Empty text
            // records nothing.
            if (view.getMode() == EditMode.TEXT_EDITINGNEW) {
                nd.g_2 result = view.measureTextInfo(pageMetrics, pageRect.width(), 1.0f);
                TextBox tbox = result != null ? (TextBox) result.a : null;
                if (tbox != null) {
                    float ratioX = view.getX();
                    ratioX = (ratioX - pageRect.left) / pageRect.width();
                    float scicPaddingY = view.getY() + view.getPaddingTop();

                    float ratioY = scicPaddingY + ((Number) result.b).floatValue();
                    ratioY = (ratioY - pageRect.top) / pageRect.width();
                    tbox.getFrame().setPosition(ratioX, ratioY);
                    if (data != null) {
                        TextBox textBox = tbox.getText().length() > 0 ? tbox : null;
                        if (textBox != null) {
                            String curDocumentKey = getCurDocumentKey();
                            List arrayList = od.k_2.i(tbox);
                            String pageKey = data.pageKey;
                            recordAction(new AddObjectsAction(curDocumentKey, pageKey, arrayList, null));
                        }
                    }
                }
            } else {
                PageObject objectAt = data != null ? data.getObject(view.getEditingTextboxKey()) : null;
                TextBox originalTextBox = objectAt instanceof TextBox ? (TextBox) objectAt : null;
                if (originalTextBox != null && originalTextBox.selected2) {
                    originalTextBox.selected2 = false;
                    if (view.getTextDirtyFlag()) {
                        nd.g_2 result2 = view.measureTextInfo(pageMetrics, pageRect.width(), 1.0f);
                        TextBox modifiedTextBox = result2 != null ? (TextBox) result2.a : null;
                        if (modifiedTextBox != null) {
                            // Editing an existing box down to empty text removes it instead of
                            // recording a text edit.
                            if (modifiedTextBox.getText().length() == 0) {
                                if (currentPageKey != null) {
                                    String curDocumentKey2 = getCurDocumentKey();
                                    List arrayList2 = od.k_2.i(originalTextBox.getKey());
                                    recordAction(new RemoveObjectsAction(arrayList2, curDocumentKey2, currentPageKey));
                                }
                            } else {
                                // The modified box keeps the original position, so only text and
                                // frame size change.
                                modifiedTextBox.getFrame().setPosition(originalTextBox.getFrame().getX(), originalTextBox.getFrame().getY());
                                AnnotationEvent evt = this.selectedItem instanceof AnnotationEvent ? (AnnotationEvent) this.selectedItem : null;
                                if (evt != null) {
                                    PdfDocumentModel pdfDocument2 = getPdfDocumentItem();
                                    String pageKey2 = pdfDocument2 != null ? pdfDocument2.getPageKey(evt.pageIndex) : null;
                                    KeyedFrameObject annotation = evt.annotation;
                                    TextColumnObject linkedTextColumn = annotation instanceof TextColumnObject ? (TextColumnObject) annotation : null;
                                    if (linkedTextColumn != null && pageKey2 != null) {
                                        String curDocumentKey3 = getCurDocumentKey();
                                        String key = linkedTextColumn.key;
                                        Frame frame = linkedTextColumn.frame;
                                        Frame frame2 = modifiedTextBox.getFrame();
                                        List<TextBlock> columns = linkedTextColumn.columns;
                                        List<TextBlock> paragraphs = modifiedTextBox.getParagraphs();
                                        String oldText = linkedTextColumn.text;
                                        String newText = modifiedTextBox.getText();
                                        recordAction(new TextEditCommand(curDocumentKey3, pageKey2, key, frame, frame2, columns, paragraphs, oldText, newText));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Editor state is reset whatever branch ran, so the next edit starts clean.
            view.pendingText = "";
            refreshPageAfterChange(view.getPageIndex(), RenderMode.TEXTBOX, true, false);
            view.setTextDirtyFlag(false);
            AnnotationTextBox annotationTextBox2 = EditTextSelectionManager.currentEditText.get();
            if (annotationTextBox2 != null) {
                annotationTextBox2.setEditingMode(EditMode.NONE);
            }
            EditTextSelectionManager.currentEditText = new WeakReference<>(null);
            invalidate();
        }
    }

    public final RectF getPageRectInView(int pageIndex) {
        Rect offset = LayoutMetrics.getRectInContentLayout(this);
        RectF rectInDoc = getPageBounds(pageIndex);
        rectInDoc.offset((float) offset.left, (float) offset.top);
        return rectInDoc;
    }

    @Override
    public final void onPenIndexChanged(int pageIndex) {
        PageRenderer data = getPageRenderer(pageIndex);
        if (data == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        // Flags set while erasing are cleared here and the flagged keys are committed as one
        // removal, so the whole stroke undoes as a single action.
        for (TypedKey object : data.store.findTypedKeys("eraseAnnotationCommit")) {
            if (object.flagged) {
                object.flagged = false;
                arrayList.add(object.getKey());
            }
        }
        data.store.getAnnotationKeys();
        // An empty stroke records nothing, so no empty undo entry is pushed.
        if (!arrayList.isEmpty()) {
            recordAction(new RemoveObjectsAction(arrayList, getCurDocumentKey(), data.pageKey));
        }
        invalidatePage(pageIndex, false, false);
    }

    @Override
    public final void onZoomChanged() {
        super.onZoomChanged();
        ScaleLockLayout scaleLockLayout = this.scaleLockLayout;
        if (scaleLockLayout != null) {
            scaleLockLayout.updateScaleDisplay(getZoom(), false);
        }
        ScaleLockLayout scaleLockLayout2 = this.scaleLockLayout;
        if (scaleLockLayout2 != null) {
            scaleLockLayout2.scheduleHide(2400L);
        }
        cachePageState();
    }

    public final int findPageAt(PointF pos) {
        // Returns the page containing pos; failing that, the page whose centre is nearest in
        // Manhattan distance; and with no page at all, the fallback from od.j_2.l0 or -1.
        float minDist = 99999.0f;
        int[] indexesToDraw = getDisplayPageIndexes();
        int result = -1;
        for (int pageIndex : indexesToDraw) {
            RectF bounds  = getPageBounds(pageIndex);
            if (bounds.contains(pos.x, pos.y)) {
                return pageIndex;
            }
            PointF boundCenter = new PointF(bounds.centerX(), bounds.centerY());
            float distToCenter = Math.abs(boundCenter.x - pos.x) + Math.abs(boundCenter.y - pos.y);
            if (distToCenter < minDist) {
                minDist = distToCenter;
                result = pageIndex;
            }
        }
        if (result >= 0) {
            return result;
        }
        Integer l = od.j_2.l0(indexesToDraw);
        return l != null ? l : -1;
    }

    @Override
    public final ArrayList getPenListFor(int pageIndex, ArrayList normalizedList) {
        PageRenderer data = getPageRenderer(pageIndex);
        if (data == null) {
            return null;
        }
        com.belvirix.androidpdfium.util.Size pdfPageSize = getPageSize(pageIndex);
        SizeF pageMetrics = getPageSizeF(pageIndex);
        SizeF pageSizeF = new SizeF(pdfPageSize.getWidth(), pdfPageSize.getHeight());
        SizeF scaledCacheSize = AppUtils.quadrupleSize(pageMetrics);
        QuadraticCurveBuilder curveVector = new QuadraticCurveBuilder();
        float eraseWidth = PenManager.getScaledEraserWidth();
        float widthScaler =  scaledCacheSize.getWidth();
        float baseWidthScaler = pageSizeF.getWidth();
        // The eraser width is scaled from PDF page units to the quadrupled cache space, so an
        // eraser of 10 on a 600-wide page whose cache is 2400 wide becomes 40.
        float finalPenWidth = eraseWidth * widthScaler / baseWidthScaler;
        ArrayList pointList = AppUtils.scalePoints(widthScaler, normalizedList);
        Path path = curveVector.createPath(pointList, finalPenWidth);
        RectF rect = AppUtils.boundingRectOfPoints(pointList);
        rect.inset(-(finalPenWidth / 2f), -(finalPenWidth / 2f));  // the stroke reaches half its width beyond the points
        Region capRegion = new Region();
        // Adding 0.5 before the int cast rounds the cache size to the nearest pixel; the region
        // clips the eraser path to the cache bounds.
        capRegion.set(new Rect(0, 0, (int) (scaledCacheSize.getWidth() + 0.5f), (int) (scaledCacheSize.getHeight() + 0.5f)));
        Region eraserRegion = new Region();
        if (path != null) {
            eraserRegion.setPath(path, capRegion);
        }

        ArrayList markForDeletion = new ArrayList();
        if (path != null) {
            for (TypedKey obj : data.store.findTypedKeys("erasingAnnotationTrackingPath")) {
                // Objects already flagged in an earlier move of the same stroke are skipped, so
                // each is returned at most once.
                if (obj.flagged) {
                    continue;
                }
                int type = obj.getType();
                // Types 1 and 10 are erased only when stroke erasing is enabled, 2 and 11 only
                // when object erasing is; every other type is never erased.
                if (type == 1 || type == 10) {
                    if (!AppSettings.eraserConfig.isEraseStrokeEnabled()) {
                        continue;
                    }
                } else if (type == 2 || type == 11) {
                    if (!AppSettings.eraserConfig.isEraseObjectEnabled()) {
                        continue;
                    }
                } else {
                    continue;
                }
                PageObject item = data.getObject(obj.getType(), obj.getKey());
                if (item == null) {
                    continue;
                }
                ShapeFigure figure = item instanceof ShapeFigure ? (ShapeFigure) item : null;
                if (figure != null) {
                    if (figure.hitTest(new QuadraticCurveBuilder(), rect, eraserRegion, capRegion, scaledCacheSize.getWidth())) {
                        obj.flagged = true;
                        markForDeletion.add(item);
                    }
                } else {
                    TextFigure textFigure = item instanceof TextFigure ? (TextFigure) item : null;
                    if (textFigure != null) {
                        ArrayList bounds = textFigure.getPathBounds();
                        float scale = scaledCacheSize.getWidth();
                        ArrayList scaledRects = new ArrayList();
                        for (RectF r : (ArrayList<RectF>) bounds) {
                            float left = r.left * scale;
                            float top = r.top * scale;
                            float width = r.width() * scale;
                            float height = r.height() * scale;
                            RectF scaledRect = new RectF(left, top, left + width, height + top);
                            scaledRects.add(scaledRect);
                        }
                        Path highlightPath = ShapePathUtils.buildPath(scaledRects);
                        // Text highlights are hit when their scaled rects intersect the eraser
                        // path; an empty intersection leaves them alone.
                        highlightPath.op(path, Path.Op.INTERSECT);
                        if (!highlightPath.isEmpty()) {
                            obj.flagged = true;
                            markForDeletion.add(item);
                        }
                    }
                }
            }
        }
        data.store.getAnnotationKeys();
        return markForDeletion;
    }

    @Override
    public final void onScrollEnd() {
        super.onScrollEnd();
        ScaleLockLayout layout = this.scaleLockLayout;
        if (layout != null) {
            layout.updateScaleDisplay(getZoom(), false);
        }
        ScaleLockLayout scaleLockView = this.scaleLockLayout;
        if (scaleLockView != null) {
            boolean show = false;
            if (!get_isPopupNote() && AppSettings.uiSettings.getToolbarVisibleMode() != ToolbarVisibleMode.FULL) show = true;
            scaleLockView.setLockVisible(show);
        }
    }

    public final PageRenderer getPageRenderer(int pageIndex) {
        PageRenderer data;
        PdfDocumentModel pdfDocument = getPdfDocumentItem();
        if (pdfDocument != null) {
            String pageKey = pdfDocument.getPageKey(pageIndex);
            if (pageKey != null) {
                ArrayList arrayList = PageRegistry.pendingList;
                data = PageRegistry.getPageItem(getCurDocumentKey(), pageKey);
                return data;
            }
        }
        data = null;
        return data;
    }

    @Override
    public final void onZoomEnd() {
        ScaleLockLayout layout = this.scaleLockLayout;
        if (layout != null) {
            layout.updateScaleDisplay(getZoom(), !(getZoom() == getAdjustZoom()));
        }
    }

    public final DrawingView getPageView(int pageIndex) {
        Integer key = pageIndex;
        ArrayMap pageViews = this.pageViews;
        DrawingView view;
        if (pageViews.containsKey(key)) {
            Object value;
            if ((Object) pageViews instanceof a0_2) {
                value = ((a0_2) (Object) pageViews).d();
            } else {
                value = pageViews.get(key);
                // A null value counts as missing only when the key is truly absent, so stored
                // nulls are returned as null.
                if (value == null && !pageViews.containsKey(key)) {
                    throw new NoSuchElementException("Key " + key + " is missing in the map.");
                }
            }
            view = (DrawingView) value;
        } else {
            view = null;
        }
        return view;
    }

    @Override
    public final void onViewLayoutChanged() {
        super.onViewLayoutChanged();
        cachePageState();
    }

    public final SizeF computeThumbnailSize(int pageIndex, Bitmap bitmap) {
        // A zero-sized bitmap gives a zero size, avoiding division inside fitSize.
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return new SizeF(0.0f, 0.0f);
        }
        RectF pageBound = getPageBounds(pageIndex);
        // The thumbnail fits the bitmap aspect into half the page bounds, so a 800x1000 page
        // allows at most 400x500.
        float newWidth = pageBound.width() * 0.5f;
        float newHeight = pageBound.height() * 0.5f;
        return ViewSizeUtils.fitSize(new Size(bitmap.getWidth(), bitmap.getHeight()), new SizeF(newWidth, newHeight));
    }

    @Override
    public final boolean isOverDraggingBeyondEdge() {
        // While the text editor is visible (VISIBLE is 0), over-dragging always reports true.
        if (this.annotationEditorView.getVisibility() == 0) {
            return true;
        }
        // The drag counts only past overDragThreshold as a fraction of the edge size; offsets
        // beyond min mean the start edge, below max the end edge.
        float rateOfMove = getOverDraggingAmount() / getHorzEndBoundingSize();
        if (rateOfMove <= this.overDragThreshold) {
            return false;
        }
        float minOffset = getMinDocumentScrollOffset();
        float maxOffset = getMaxDocumentScrollOffset();
        if (getLayoutOptions().horizontalScroll) {
            if (getCurrentXOffset() > minOffset) {
                PdfViewListener pdfViewListener = getPdfViewListener();
                return pdfViewListener != null ? pdfViewListener.onPageBoundaryReached(0) : false;
            } else if (getCurrentXOffset() < maxOffset) {
                PdfViewListener pdfViewListener2 = getPdfViewListener();
                return pdfViewListener2 != null ? pdfViewListener2.onPageBoundaryReached(getPageCounts()) : false;
            }
            return false;
        } else if (getCurrentYOffset() > minOffset) {
            PdfViewListener pdfViewListener3 = getPdfViewListener();
            return pdfViewListener3 != null ? pdfViewListener3.onPageBoundaryReached(0) : false;
        } else if (getCurrentYOffset() < maxOffset) {
            PdfViewListener pdfViewListener4 = getPdfViewListener();
            return pdfViewListener4 != null ? pdfViewListener4.onPageBoundaryReached(getPageCounts()) : false;
        } else {
            return false;
        }
    }

    @Override
    public final void onPagesLoaded(ArrayList pages) {
        // A released view ignores late page loads.
        if (isReleased) {
            return;
        }
        super.onPagesLoaded(pages);

        if (getCopyrightContentPolicy().copyRestricted) {
            this.annotationEditorView.setDisableLongClickForTextCopy(true);
        } else {
            this.annotationEditorView.setDisableLongClickForTextCopy(false);
        }

        if (getAnnotationRenderHandlerThread() != null) {
            HandlerThread handlerThread = getAnnotationRenderHandlerThread();
            Intrinsics.checkNotNull(handlerThread);
            Looper annotationRendererLooper = handlerThread.getLooper();
            // Both handlers share the annotation render thread's looper, so their tasks run in
            // sequence.
            this.audioSyncRenderer = new AnnotationDrawingTaskHandler(annotationRendererLooper, this);
            this.audioSyncRenderer.postToView = true;
            HandlerThread handlerThread2 = getAnnotationRenderHandlerThread();
            Intrinsics.checkNotNull(handlerThread2);
            Looper tickLooper = handlerThread2.getLooper();
            this.audioSyncHandler = new AudioSyncDrawingTaskHandler(tickLooper, this);
            this.audioSyncHandler.invalidateOnDone = true;
        }

        ScaleLockLayout layout = this.scaleLockLayout;
        if (layout != null) {
            layout.updateScaleDisplay(getZoom(), false);
        }
    }

    public final int getTargetPageIndex(boolean firstPageIfNotFound) {
        if (get_isPopupNote()) {
            PointF viewCenter = new PointF(getWidth() / 2.0f, getHeight() / 2.0f);
            return findPageAt(viewCenter);
        }
        int viewModeOrdinal = getCurPageViewMode().ordinal();
        if (viewModeOrdinal != 0) {
            // In view mode 1 the first or last page is chosen by the flag; modes other than 0 and
            // 1 give -1.
            return viewModeOrdinal == 1 ? (firstPageIfNotFound ? getFirstPageIndex() : getLastPageIndex()) : -1;
        } else {
            PointF viewCenter = new PointF(getWidth() / 2.0f, getHeight() / 2.0f);
            return findPageAt(viewCenter);
        }
    }

}
