package com.belvirix.flexcilnote.miveVia.writingContent;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.SizeF;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.v_2;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImageData;
import com.belvirix.flexcilnote.miveVia.ScaleLockLayout;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import app.edit.RemoveObjectsAction;
import app.annotation.AnnotatedObjectGroup;
import app.annotation.AnnotationEvent;
import app.analytics.CacheUtils;
import app.cache.page.ClipboardCache;
import app.cache.page.PageRenderer;
import debug.DebugFlags;
import app.drawing2.DrawingView;
import app.drawing2.PenCallback;
import app.drawing2.PenManager;
import app.ink.QuadraticCurveBuilder;
import app.ink.ScaledPointSampler;
import app.pdf.layout.ShapeInfo;
import app.constants.LayoutMetrics;
import app.pagemodel.PageObject;
import app.pagemodel.TextBox;
import app.pagetree.DocumentNode;
import app.pagetree.GroupNode;
import app.pagetree.ImageNode;
import app.pagetree.SelectableNode;
import app.pagetree.TextPosition;
import pagetree.TreeNode;
import pdf.PdfView;
import range.PageRange;
import render.RenderTarget;
import app.pdf.render2.TileRenderer;
import app.pdftext.AnnotationBase;
import app.pdftext.PdfImageElement;
import app.pdftext.PdfTextObject2;
import app.settings.AppSettings;
import app.richtext.TextStyle;
import task.PageRenderTask;
import app.render.TextRenderer;
import textbox.AnnotationEditTextSelectionManager;
import app.editor.text.AnnotationTextBox;
import app.editor.text.AnnotationViewListener;
import app.editor.text.EditMode;
import app.drawing.PathState;
import app.drawing.PointPath;
import util.ListUtils;

public final class AnnotationPDFView
        extends PdfView
        implements AnnotationViewListener,
        PenCallback {
    public AnnotationBase selectedItem;
    public PointPath annotationHelper;
    public boolean isEditingAnnotation;
    public boolean isPageDragging;
    public boolean audioSyncVisible;
    public int trackedPageIndex;
    public final ArrayMap<Integer, DrawingView> pageViews;
    public final ArrayMap<Integer, TileRenderer> pageSizeCache;
    public final ArrayMap<Integer, TileRenderer> pageBitmapCache;
    public final AnnotationTextBox measureTextView;
    public final AnnotationTextBox annotationEditorView;
    public final float overDragThreshold;
    public ScaleLockLayout scaleLockLayout;
    public PointF lastTouchPoint;
    public final ArrayList<PageRenderTask> pendingEditSelections;

    /**
     * Schedules a delayed render task for the page's popup note; nothing happens when the page has
     * no content.
     */
    public final void showPopupNoteForPage(int pageIndex) {
        PageRenderer page = this.getPageContent(pageIndex);
        if (page != null) {
            PageRenderTask pageRenderTask = new PageRenderTask(this.getContext(), page);
            PageRenderer pageRenderer = pageRenderTask.page;
            String string = pageRenderer != null ? pageRenderer.pageKey : null;
            ArrayList<PageRenderTask> arrayList = new ArrayList<PageRenderTask>();
            ArrayList<PageRenderTask> arrayList2 = this.pendingEditSelections;
            // Pending tasks for the same page are cancelled and replaced by the new one
            for (PageRenderTask task : arrayList2) {
                PageRenderer taskPage = task.page;
                if (Intrinsics.areEqual(taskPage != null ? taskPage.pageKey : null, string)) {
                    task.cancelled = true;
                }
                if (task.cancelled) {
                    arrayList.add(task);
                }
            }
            // Removal happens after the scan because removing while iterating the same list with a
            // for-each loop would throw ConcurrentModificationException.
            for (PageRenderTask task : arrayList) {
                arrayList2.remove(task);
            }
            // The new task runs after a two-second delay, so repeated calls for the same page
            // within that window leave only the latest task live.
            arrayList2.add(pageRenderTask);
            this.postDelayed(pageRenderTask, 2000L);
        }
    }

    @Override
    public final boolean isPopupNoteShown() {
        PdfViewListener pdfViewListener = this.getPdfViewListener();
        return pdfViewListener != null && pdfViewListener.isPopupNoteVisible();
    }

    /**
     * Copies the current selection to the clipboard as page objects; returns false when the
     * selection is neither a group nor an image or text box event.
     */
    public final boolean convertSelectionToPageItems() {
        AnnotationBase selObj = this.selectedItem;
        PageObject itemObj = null;
        AnnotatedObjectGroup groupObj;
        if (selObj instanceof AnnotatedObjectGroup) {
            groupObj = (AnnotatedObjectGroup) selObj;
        } else {
            groupObj = null;
        }
        if (groupObj != null) {
            // The clipboard cache is created with the page width, so objects are stored relative
            // to the page they were selected on.
            SizeF size = this.getPageSizeF(groupObj.pageIndex);
            ClipboardCache cliper = new ClipboardCache(this.getCurDocumentKey(), size.getWidth());
            // The clipboard is cleared before adding, so each copy replaces the previous contents
            // instead of appending to them.
            ClipboardCache.clearClipboard();
            cliper.addObjects(groupObj.getSelectedObjects());
            cliper.save();
            return true;
        }
        AnnotationEvent item;
        if (selObj instanceof AnnotationEvent) {
            item = (AnnotationEvent) selObj;
        } else {
            item = null;
        }
        if (item != null) {
            PageObject pageObject = item.pageObject;
            ImageData image;
            if (pageObject instanceof ImageData) {
                image = (ImageData) pageObject;
            } else {
                image = null;
            }
            TextBox textbox;
            if (pageObject instanceof TextBox) {
                textbox = (TextBox) pageObject;
            } else {
                textbox = null;
            }
            boolean isTextBox = textbox != null;
            if (image != null) {
                itemObj = image;
            } else if (isTextBox) {
                itemObj = textbox;
            }
            if (itemObj != null) {
                SizeF size = this.getPageSizeF(item.pageIndex);
                ClipboardCache cliper = new ClipboardCache(this.getCurDocumentKey(), size.getWidth());
                ClipboardCache.clearClipboard();
                ArrayList<PageObject> list = new ArrayList<PageObject>();
                list.add(itemObj);
                cliper.addObjects(list);
                cliper.save();
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean shouldShowPopupNoteSetting() {
        return AppSettings.INSTANCE.shouldShowPopup(this.get_isPopupNote());
    }

    /**
     * Resets every page's drawing view: tool state, shape sampler and surface, so no half-drawn
     * stroke survives leaving edit mode.
     */
    public final void clearEditingStates() {
        for (Map.Entry<Integer, DrawingView> entry : this.pageViews.entrySet()) {
            DrawingView it = entry.getValue();
            if (it != null) {
                it.active = false;
                it.currentTool.reset();
                if (it.shapeMode) {
                    ScaledPointSampler sampler = it.shapeSampler;
                    sampler.started = false;
                    sampler.points.clear();
                    float width = PenManager.getScaledEraserWidth();
                    QuadraticCurveBuilder builder = sampler.curveBuilder;
                    // A fresh Path discards any partial curve; the stroke width is reset to the
                    // current scaled eraser width.
                    builder.path = new Path();
                    builder.strokeWidth = width;
                }
                it.invalidate();
                it.pageSurface.reset();
            }
        }
    }

    /**
     * Builds an area selection from a gesture rectangle clamped to the page bounds.
     */
    public final void startSelectionAt(int pageIndex, RectF rectF) {
        SizeF pageSize = this.getPageSizeF(pageIndex);
        RectF rect = new RectF(rectF);
        // Clamping keeps the selection inside the page: for a 600 by 800 page, a rectangle from
        // (-10, 50) to (650, 900) becomes (0, 50) to (600, 800).
        rect.left = Math.max(rect.left, 0.0f);
        rect.top = Math.max(rect.top, 0.0f);
        rect.right = Math.min(rect.right, pageSize.getWidth());
        rect.bottom = Math.min(rect.bottom, pageSize.getHeight());
        AnnotationBase selection = new PdfImageElement();
        selection.pageIndex = pageIndex;
        selection.bounds = rect;
        this.applySelection(selection, true, true, "onGestureAreaSelect");
    }

    /**
     * Returns the page under the centre of the left half of the view; in two-page mode an odd
     * index is lowered to the even one so the left page of the spread is returned.
     */
    public final int getCenterPageIndexLeft() {
        // Width / 2 / 2 is the quarter-width point, the centre of the left half; for a 1000 px
        // wide view that is x = 250.
        int n = this.getPageIndexAt(new PointF(this.getWidth() / 2.0f / 2.0f, this.getHeight() / 2.0f));
        return n % 2 != 0 && !this.getLayoutOptions().isSinglePageMode() ? n - 1 : n;
    }

    /**
     * Replaces the current selection; the old selection's objects are unmarked and their page
     * redrawn before the new one is marked, so one page can be both deselected and reselected in
     * the same call.
     */
    public final void applySelection(AnnotationBase newItem, boolean viewUpdate, boolean isSave, String reason) {
        // Going from no selection to no selection only notifies the listener; no page is
        // refreshed.
        if (this.selectedItem == null && newItem == null) {
            if (viewUpdate) {
                PdfViewListener pdfViewListener = this.getPdfViewListener();
                if (pdfViewListener != null) {
                    pdfViewListener.onSelectionChanged(this, false);
                }
            }
            return;
        }
        // While annotations are hidden, any attempt to select is turned into a full deselection
        // instead.
        if (CacheUtils.enabled && AppSettings.INSTANCE.isAnnotationHidden() && newItem != null) {
            this.resetSelectionState("UnselectFromHideAnnoInSetSel", true);
            return;
        }
        AnnotationBase annotationBase = this.selectedItem;
        AnnotationEvent annotationEvent;
        if (annotationBase instanceof AnnotationEvent) {
            annotationEvent = (AnnotationEvent) annotationBase;
        } else {
            annotationEvent = null;
        }
        if (annotationEvent != null) {
            PageObject pageObject = annotationEvent.pageObject;
            // Clearing the editing flag as well as the selected flag stops a deselected image or
            // text box from still rendering in edit state.
            pageObject.selected = false;
            ImageData img;
            if (pageObject instanceof ImageData) {
                img = (ImageData) pageObject;
            } else {
                img = null;
            }
            if (img != null) {
                img.isEditing = false;
            } else {
                TextBox textBox;
                if (pageObject instanceof TextBox) {
                    textBox = (TextBox) pageObject;
                } else {
                    textBox = null;
                }
                if (textBox != null) {
                    textBox.isEditing = false;
                }
            }
            this.refreshPageAfterChange(annotationEvent.pageIndex, RenderTarget.ALL, true, false);
        }
        annotationBase = this.selectedItem;
        AnnotatedObjectGroup group;
        if (annotationBase instanceof AnnotatedObjectGroup) {
            group = (AnnotatedObjectGroup) annotationBase;
        } else {
            group = null;
        }
        if (group != null) {
            for (PageObject it : group.objects) {
                it.selected = false;
                it.excluded = false;
            }
            this.refreshPageAfterChange(group.pageIndex, RenderTarget.ALL, true, false);
        }
        // The old page index is captured before the field is overwritten; it is needed at the end
        // to refresh the page that lost its selection.
        annotationBase = this.selectedItem;
        Integer oldPage;
        if (annotationBase != null) {
            oldPage = annotationBase.pageIndex;
        } else {
            oldPage = null;
        }
        this.selectedItem = newItem;
        AnnotationEvent newEvent;
        if (newItem instanceof AnnotationEvent) {
            newEvent = (AnnotationEvent) newItem;
        } else {
            newEvent = null;
        }
        if (newEvent != null) {
            newEvent.pageObject.selected = true;
            if (isSave) {
                this.refreshPageAfterChange(newEvent.pageIndex, RenderTarget.ALL, false, false);
            }
        }
        AnnotationBase d = this.selectedItem;
        AnnotatedObjectGroup newGroup;
        if (d instanceof AnnotatedObjectGroup) {
            newGroup = (AnnotatedObjectGroup) d;
        } else {
            newGroup = null;
        }
        if (newGroup != null) {
            boolean partial = newGroup.partial;
            List<PageObject> objects = newGroup.objects;
            // For a partial group, objects whose keys are not in includedKeys stay marked selected
            // but are flagged excluded; a full group clears every excluded flag.
            if (partial) {
                for (PageObject pageObject : objects) {
                    pageObject.excluded = !newGroup.includedKeys.contains(pageObject.getKey());
                    pageObject.selected = true;
                }
            } else {
                for (PageObject pageObject : objects) {
                    pageObject.selected = true;
                    pageObject.excluded = false;
                }
            }
            if (isSave) {
                this.refreshPageAfterChange(newGroup.pageIndex, RenderTarget.ALL, false, false);
            }
        }
        d = this.selectedItem;
        PdfTextObject2 textObject = null;
        if (d instanceof PdfTextObject2) {
            textObject = (PdfTextObject2) d;
        }
        // A text selection resizes the measuring view to the text width at the current zoom plus
        // its left and right padding; -2 is WRAP_CONTENT for the height.
        if (textObject != null) {
            int textSize = textObject.measureWidth(this.getPageSize(textObject.pageIndex).getWidth() / this.getZoom());
            AnnotationTextBox textView = this.measureTextView;
            int width = textView.getPaddingLeft() + textSize;
            int totalWidth = textView.getPaddingRight() + width;
            textView.setLayoutParams(new FrameLayout.LayoutParams(totalWidth, -2));
            textView.setTextFromJColumn(textObject.column);
        }
        if (viewUpdate) {
            PdfViewListener listener = this.getPdfViewListener();
            if (listener != null) {
                listener.onSelectionChanged(this, false);
            }
        }
        // After a deselection the old page is redrawn only when the listener agrees, and never
        // while the debug flag is active.
        if (this.selectedItem == null && !DebugFlags.active && oldPage != null) {
            PdfViewListener listener = this.getPdfViewListener();
            if (listener != null && listener.shouldRefreshPage(oldPage)) {
                int pageIndex = oldPage;
                RenderTarget renderTarget = RenderTarget.ALL;
                this.refreshPage(pageIndex, true, false);
            }
        }
        this.invalidate();
    }

    /**
     * Mirror of the left-side lookup: samples x at three quarters of the width (750 for 1000 px)
     * and raises an even index to the odd page in two-page mode.
     */
    public final int getCenterPageIndexRight() {
        int n = this.getPageIndexAt(new PointF(this.getWidth() / 2.0f * 1.5f, this.getHeight() / 2.0f));
        return n % 2 == 0 && !this.getLayoutOptions().isSinglePageMode() ? n + 1 : n;
    }

    /**
     * Opens the inline editor over an existing text box; when editing is blocked the selection is
     * cleared instead, and a negative page index does nothing.
     */
    public final void startEditingTextBox(int pageIndex, TextBox textBox, RectF rectF) {
        if (CacheUtils.enabled) {
            PdfViewListener listener = this.getPdfViewListener();
            if (listener != null) {
                listener.onEditingBlocked();
            }
            this.applySelection(null, true, true, "check");
            this.invalidate();
            return;
        }
        if (pageIndex < 0) {
            return;
        }
        com.belvirix.androidpdfium.util.Size pageSize = this.getPageSize(pageIndex);
        RectF pageRect = this.getPageRect(pageIndex);
        SizeF pdfPageSize = this.getPageSizeF(pageIndex);
        float f2 = LayoutMetrics.smoothingFactor;
        int editMarginX = (int) (pageRect.width() * f2);
        int editMarginY = (int) LayoutMetrics.inset;
        float editWidth = rectF.left;
        AnnotationTextBox annotationTextBox = this.annotationEditorView;
        annotationTextBox.setX(editWidth);
        annotationTextBox.setPadding(editMarginX, editMarginY, editMarginX, editMarginY);
        // A single-line box wraps its content up to the space left to the page's right edge; a
        // multi-line box is fixed to its measured text width plus padding.
        if (textBox.getLines(false).size() <= 1) {
            annotationTextBox.updateWidthLimits((int) (pageRect.right - editWidth), (int) pageSize.getWidth());
            annotationTextBox.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        } else {
            Paint paint = TextRenderer.paint;
            int n = (int) (TextRenderer.measure(textBox, pageSize.getWidth(), new Rect(0, 0, 0, 0)).getWidth()
                    + annotationTextBox.getPaddingLeft() + annotationTextBox.getPaddingRight());
            annotationTextBox.updateWidthLimits(n, (int) pageSize.getWidth());
            annotationTextBox.setLayoutParams(new FrameLayout.LayoutParams(n, -2));
        }
        String string = this.getCurDocumentKey();
        pdfPageSize.getWidth();
        float f5 = pageSize.getWidth();
        annotationTextBox.bind(string, pageIndex, textBox.getId(), textBox.getText(), textBox.getStyle(), f5);
        // The editor is lifted by the top margin and the font descent so its text lines up with
        // the rendered box at rectF.top.
        annotationTextBox.setY(rectF.top - editMarginY - annotationTextBox.getCurrentFontDescent());
        annotationTextBox.setVisibility(0);
        AnnotationEditTextSelectionManager manager = AnnotationEditTextSelectionManager.INSTANCE;
        manager.setTarget(annotationTextBox);
        annotationTextBox.setEditingMode(EditMode.TEXT_EDITING);
        manager.refresh();
        // Marking the box as editing before the text-box-only refresh keeps the page render from
        // drawing it under the overlay.
        textBox.isEditing = true;
        this.refreshPageAfterChange(pageIndex, RenderTarget.TEXTBOX, false, true);
    }

    /**
     * Turns the helper path into a text range selection on one page; returns false when there is
     * no helper, no page hit, no layout or no nodes at both ends.
     */
    public final boolean resetAnnotationsAtHelper() {
        PointPath path = this.annotationHelper;
        if (path == null) {
            return false;
        }
        Pair<Integer, PointPath> pair = this.convertToPageSelection(path);
        if (pair == null) {
            return false;
        }
        Integer pageOpt = pair.first;
        PointPath posOpt = pair.second;
        Intrinsics.checkNotNull(pageOpt);
        ShapeInfo pageLayout = this.getPageLayout(pageOpt);
        if (pageLayout != null) {
            DocumentNode actualDoc = pageLayout.document;
            Intrinsics.checkNotNull(posOpt);
            SelectableNode start = actualDoc.findNode(posOpt.start());
            SelectableNode end = actualDoc.findNode(posOpt.end());
            PathState pathState = null;
            if (start != null && end != null) {
                List<Integer> path1 = start.indexPath();
                List<Integer> path22 = end.indexPath();
                Collection<Integer> collection = path1;
                // Orders start and end by their position in the document tree
                if (collection.size() == path22.size()) {
                    int n = collection.size();
                    for (int i = 0; i < n; i++) {
                        if (path1.get(i).intValue() > path22.get(i).intValue()) {
                            SelectableNode tmp = start;
                            start = end;
                            end = tmp;
                            break;
                        }
                        if (path1.get(i).intValue() < path22.get(i).intValue()) {
                            break;
                        }
                    }
                }
                // Walks up the parents until an image node is reached
                TreeNode node = start;
                // Parents are held through references, so each step reads the reference, and a
                // cleared reference ends the walk with a null node.
                while ((node != null ? node.parent : null) != null) {
                    Reference parentRef = node.parent;
                    TreeNode parent;
                    if (parentRef != null) {
                        parent = (TreeNode) parentRef.get();
                    } else {
                        parent = null;
                    }
                    if ((parent instanceof ImageNode ? (ImageNode) parent : null) != null) {
                        break;
                    }
                    Reference nextRef = node.parent;
                    if (nextRef != null) {
                        node = (TreeNode) nextRef.get();
                        continue;
                    }
                    node = null;
                }
                PageRange range = new PageRange(new TextPosition(start, TextPosition.Anchor.startOfObject),
                        new TextPosition(end, TextPosition.Anchor.endOfObject));
                Object firstChild = ListUtils.firstOrNull(actualDoc.children);
                GroupNode groupNode = null;
                if (firstChild instanceof GroupNode) {
                    groupNode = (GroupNode) firstChild;
                }
                pathState = new PathState();
                pathState.range = range;
                RectF bounds;
                // Bounds fall back to an empty rectangle when the document's first child is not a
                // group or no bounds exist between the two nodes.
                if (groupNode == null || (bounds = GroupNode.boundsBetween(start, end)) == null) {
                    bounds = new RectF();
                }
                pathState.bounds = bounds;
            }
            if (pathState != null) {
                pathState.pageIndex = pageOpt;
                // The new selection is applied without view update or save; the return value
                // reports whether it took effect.
                this.applySelection(new v_2(pathState).a(), false, false, "onGestureBracket");
                return this.hasSelection();
            }
        }
        return false;
    }

    /**
     * If the selection is a group holding exactly one text box, it is first narrowed to that box;
     * then a selected text box is opened in the editor.
     */
    public final void updateTextBoxFromSelection() {
        AnnotationBase selection = this.selectedItem;
        TextBox textBox = null;
        AnnotatedObjectGroup groupObj;
        if (selection instanceof AnnotatedObjectGroup) {
            groupObj = (AnnotatedObjectGroup) selection;
        } else {
            groupObj = null;
        }
        if (groupObj != null) {
            TextBox targetObj;
            PageObject onlyObject;
            if (groupObj.getSelectedObjects().size() == 1
                    && (onlyObject = (PageObject) ListUtils.firstOrNull(groupObj.getSelectedObjects())) != null
                    && onlyObject instanceof TextBox) {
                targetObj = (TextBox) onlyObject;
            } else {
                targetObj = null;
            }
            if (targetObj != null) {
                AnnotationEvent event = new AnnotationEvent(this.getCurDocumentKey(), groupObj.pageIndex, groupObj.pageData, targetObj);
                this.applySelection(event, false, true, "startEditingTextboxInSelection");
            }
        }
        AnnotationBase current = this.selectedItem;
        if (current != null) {
            AnnotationEvent event;
            if (current instanceof AnnotationEvent) {
                event = (AnnotationEvent) current;
            } else {
                event = null;
            }
            if (event != null) {
                PageObject pageObject = event.pageObject;
                if (pageObject instanceof TextBox) {
                    textBox = (TextBox) pageObject;
                }
                if (textBox != null) {
                    PointF pageOffset = this.getPageOffset(event.pageIndex, this.getZoom());
                    RectF pageRect = this.getPageRect(event.pageIndex);
                    RectF textBoxDimension = textBox.getFrame().toRectF();
                    float w = pageRect.width();
                    // All four frame values are scaled by the page width, so the frame is stored
                    // in page-width units: a left of 0.1 on a 500 px wide page gives 50 px.
                    float posX = textBoxDimension.left * w;
                    float posY = textBoxDimension.top * w;
                    float boxWidth = textBoxDimension.width() * w;
                    float boxHeight = textBoxDimension.height() * w;
                    RectF rect = new RectF(posX, posY, boxWidth + posX, boxHeight + posY);
                    // The first offset places the box on its page, the second applies the current
                    // scroll.
                    rect.offset(pageOffset.x, pageOffset.y);
                    rect.offset(this.getCurrentXOffset(), this.getCurrentYOffset());
                    event.prepareEditing();
                    this.startEditingTextBox(event.pageIndex, textBox, rect);
                }
            }
        }
    }

    /**
     * Scrolls horizontally while the editor is visible and moves the editor with the content;
     * returns whether the offset changed and the part of byX that was clamped off. Hidden editor
     * returns (false, byX).
     */
    public final Pair<Boolean, Integer> scrollHorizontalBy(int byX) {
        View ve = this.annotationEditorView;
        if (ve.getVisibility() == 0) {
            PointF maxOffset = this.getMaxScrollOffset();
            float _xOffset = this.getCurrentXOffset() - byX;
            float baseX = 0.0f;
            boolean changed = false;
            int adjustVal;
            // Offsets run from 0 down to the negative maximum; going above 0 clamps to 0. From -30
            // with byX = -50 the target is 20, so the adjustment is -30 and the offset becomes 0.
            if (_xOffset > 0.0f) {
                adjustVal = -(int) (this.getCurrentXOffset() - _xOffset);
                _xOffset = baseX;
            } else {
                baseX = maxOffset.x;
                if (!(_xOffset < baseX)) {
                    adjustVal = 0;
                } else {
                    // Past the far limit the overshoot is returned: with max -1000 and a target of
                    // -1040 the adjustment is -40.
                    adjustVal = (int) (-baseX - -_xOffset);
                    _xOffset = baseX;
                }
            }
            if (_xOffset != this.getCurrentXOffset()) {
                float diff = this.getCurrentXOffset() - _xOffset;
                this.setCurrentXOffset(_xOffset);
                // The editor moves by the same amount as the content so it stays over its text
                // box.
                ve.setX(ve.getX() - diff);
                changed = true;
            }
            return new Pair<Boolean, Integer>(changed, adjustVal);
        }
        return new Pair<Boolean, Integer>(Boolean.FALSE, byX);
    }

    /**
     * Opens an empty editor at a tapped page point with the default style and the placeholder id
     * "newtb"; blocked editing only notifies the listener.
     */
    public final void startNewTextBox(int pageIndex, PointF pagePt) {
        if (CacheUtils.enabled) {
            PdfViewListener listener = this.getPdfViewListener();
            if (listener != null) {
                listener.onEditingBlocked();
            }
            return;
        }
        if (pageIndex < 0) {
            return;
        }
        SizeF pageSize = this.getPageSizeF(pageIndex);
        RectF pageRect = this.getPageRect(pageIndex);
        float pdfPageSize = pageRect.width();
        int editMarginX = (int) (LayoutMetrics.smoothingFactor * pdfPageSize);
        int editMarginY = (int) LayoutMetrics.inset;
        float editWidth = pageRect.left + pagePt.x;
        int n = (int) (pageRect.right - editWidth);
        AnnotationTextBox annotationTextBox = this.annotationEditorView;
        annotationTextBox.setText("");
        annotationTextBox.setX(editWidth);
        // The editor's top is raised by the inset so its text starts at the tapped point.
        annotationTextBox.setY(pageRect.top + pagePt.y - LayoutMetrics.inset);
        annotationTextBox.setPadding(editMarginX, editMarginY, editMarginX, editMarginY);
        annotationTextBox.setMinWidth(LayoutMetrics.proportionateMargin);
        annotationTextBox.requestLayout();
        annotationTextBox.updateWidthLimits(n, (int) pdfPageSize);
        annotationTextBox.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        annotationTextBox.setVisibility(0);
        AnnotationTextBox annotationTextBox2 = this.annotationEditorView;
        String string = this.getCurDocumentKey();
        AnnotationEditTextSelectionManager manager = AnnotationEditTextSelectionManager.INSTANCE;
        TextStyle textStyle = AnnotationTextBox.DEFAULT_STYLE;
        pageSize.getWidth();
        annotationTextBox2.bind(string, pageIndex, "newtb", "", textStyle, pdfPageSize);
        manager.setTarget(annotationTextBox);
        annotationTextBox.setEditingMode(EditMode.TEXT_EDITINGNEW);
        manager.refresh();
    }

    /**
     * Vertical twin of the horizontal scroll: same clamping between 0 and the maximum offset and
     * the same return values.
     */
    public final Pair<Boolean, Integer> scrollVerticalBy(int byY) {
        View ve = this.annotationEditorView;
        if (ve.getVisibility() == 0) {
            PointF maxOffset = this.getMaxScrollOffset();
            float _yOffset = this.getCurrentYOffset() - byY;
            float baseY = 0.0f;
            boolean changed = false;
            int adjustVal;
            if (_yOffset > 0.0f) {
                adjustVal = -(int) (this.getCurrentYOffset() - _yOffset);
                _yOffset = baseY;
            } else {
                baseY = maxOffset.y;
                if (!(_yOffset < baseY)) {
                    adjustVal = 0;
                } else {
                    adjustVal = (int) (-baseY - -_yOffset);
                    _yOffset = baseY;
                }
            }
            if (_yOffset != this.getCurrentYOffset()) {
                float diff = this.getCurrentYOffset() - _yOffset;
                this.setCurrentYOffset(_yOffset);
                ve.setY(ve.getY() - diff);
                changed = true;
            }
            return new Pair<Boolean, Integer>(changed, adjustVal);
        }
        return new Pair<Boolean, Integer>(Boolean.FALSE, byY);
    }

    /**
     * Copies a page's renderer into the bitmap cache only if it already has a bitmap; skipped
     * entirely while the debug flag is active.
     */
    public final void cacheBitmapForPage(int pageIndex) {
        if (DebugFlags.active) {
            return;
        }
        Integer pageKey = pageIndex;
        ArrayMap<Integer, TileRenderer> arrayMap = this.pageSizeCache;
        if (arrayMap.containsKey(pageKey)) {
            TileRenderer pageCache = arrayMap.get(pageIndex);
            if (pageCache != null && pageCache.hasBitmap) {
                Integer n = pageIndex;
                this.pageBitmapCache.put(n, pageCache);
            }
        }
    }

    /**
     * Removes every object on the page through one undoable action; empty or missing pages do
     * nothing.
     */
    public final void clearPageAnnotations(int pageIndex) {
        PageRenderer page = this.getPageContent(pageIndex);
        if (page == null) {
            return;
        }
        ArrayList<PageObject> arr = page.getObjects();
        if (arr.isEmpty()) {
            return;
        }
        // The selection is dropped first so it never points at objects being removed.
        this.applySelection(null, true, true, "clearPageAnnotations");
        this.invalidate();
        this.executeCommand(new RemoveObjectsAction(arr, this.getCurDocumentKey(), page.pageKey));
        this.refreshPageAfterChange(pageIndex, RenderTarget.ALL, true, true);
    }

    /**
     * Clears the selection with save enabled and redraws this view.
     */
    public final void resetSelectionState(String reason, boolean viewUpdate) {
        this.applySelection(null, viewUpdate, true, reason);
        this.invalidate();
    }
}
