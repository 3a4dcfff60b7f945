package com.belvirix.flexcilnote.miveVia.writingContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.Size;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.belvirix.flexcilnote.miveVia.ScaleLockLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.scroll.PDFPageNumberInfoLayout;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;
import app.editor.text.AnnotationTextBox;
import app.editor.text.AnnotationViewListener;
import crop.cache.BitmapCache;
import app.analytics.CacheUtils;
import config.DebugFlags;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.drawing2.DrawingView;
import app.drawing2.PenCallback;
import app.edit.AddObjectsAction;
import app.files2.AppUtils;
import app.ink.BasePen;
import app.ink.ScaledPointSampler;
import app.ink.TimedPoint;
import app.copyright.ItemKind;
import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.pagemodel.TextFigure;
import app.drawing.PointPath;
import app.pdf.PdfDocumentModel;
import app.pdftext.AnnotationBase;
import app.pdftext.PdfTextGroup;
import app.pdftext.PdfTextObject2;
import pdfview.PdfView;
import pen.PenSettings;
import rendering.RenderLayer;
import rendering.RenderTarget;
import app.render.tasks.AnnotationDrawingTaskHandler;
import app.render.tasks.AudioSyncDrawingTaskHandler;
import app.stroke.HookPointInfo;
import app.stroke.StrokeHistory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import je.e0_2;
import je.q0_2;
import od.q_2;

public final class AnnotationPDFView extends PdfView implements AnnotationViewListener, PenCallback {
    public static final int DEFAULT_PAGE_INDEX = 0;
    public AnnotationBase selectedItem;
    public PointPath annotationHelper;
    public int pendingPageIndex;
    public AnnotationDrawingTaskHandler audioSyncRenderer;
    public AudioSyncDrawingTaskHandler audioSyncHandler;
    public Bitmap offscreenBitmap;
    public Canvas offscreenCanvas;
    public boolean isEditingAnnotation;
    public boolean isPageDragging;
    public boolean isLongPressed;
    public int selectedPageIndex;
    public boolean audioSyncVisible;
    public final boolean isAnnotationEnabled = true;
    public final ArrayMap pageViews = new ArrayMap<>();

    public final ArrayMap pageSizeCache = new ArrayMap<>();
    public final ArrayMap pageBitmapCache = new ArrayMap<>();

    public int activePageIndex = -1;
    public final AnnotationTextBox measureTextView;
    public final AnnotationTextBox annotationEditorView;
    public final TextView hiddenTextView;
    public final float overDragThreshold;
    public ScaleLockLayout scaleLockLayout;
    public PointF lastTouchPoint;

    public final ArrayList loadingKeys;
    public final ArrayList pendingEditSelections;

    public AnnotationPDFView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        measureTextView = new AnnotationTextBox(getContext());
        annotationEditorView = new AnnotationTextBox(getContext());
        hiddenTextView = new TextView(getContext());
        overDragThreshold = 0.98f;

        // Kept off screen and invisible but still in the layout, so it can measure text at the
        // base size.
        measureTextView.setX(-5000.0f);
        measureTextView.setY(-5000.0f);
        measureTextView.setLayoutParams(new FrameLayout.LayoutParams(400, -2));
        measureTextView.setTextSize(0, CacheUtils.thumbMaxWidth);
        measureTextView.setLineSpacing(0.0f, LayoutMetrics.lineSpacingMult);
        measureTextView.setAlpha(0.5f);
        measureTextView.setVisibility(View.INVISIBLE);
        measureTextView.setPadding(0, 0, 0, 0);
        addView(measureTextView);
        annotationEditorView.setBackgroundColor(0);
        annotationEditorView.setLayoutParams(new FrameLayout.LayoutParams(400, -2));
        // Unlike the measuring view, the editor text is scaled by the current zoom so it matches
        // the page on screen.
        annotationEditorView.setTextSize(0, CacheUtils.thumbMaxWidth * getZoom());
        annotationEditorView.setLineSpacing(0.0f, LayoutMetrics.lineSpacingMult);
        annotationEditorView.setMinWidth(LayoutMetrics.minTextBoxSize);
        annotationEditorView.setMinHeight(LayoutMetrics.minTextBoxSize);
        annotationEditorView.setMaxLines(9999);
        annotationEditorView.setVisibility(View.INVISIBLE);
        addView(annotationEditorView);
        hiddenTextView.setX(-1000.0f);
        hiddenTextView.setY(-1000.0f);
        hiddenTextView.setBackgroundColor(0);
        hiddenTextView.setTextColor(AppResources.pageNumberTextColor);
        hiddenTextView.setTextAlignment(4);
        updateTextViewSize();
        hiddenTextView.setTextSize(0, AppResources.pageNumberTextSize);
        hiddenTextView.setVisibility(View.INVISIBLE);
        int textPadding = (int) (LayoutMetrics.density * 6.0f);
        hiddenTextView.setPadding(textPadding, textPadding, textPadding, textPadding);
        addView(hiddenTextView);
        if (scaleLockLayout == null) {
            View inflated = LayoutInflater.from(getContext())
                    .inflate(com.belvirix.flexcilnote.dmc.R.layout.pdfview_scalelock_layout, this, false);
            scaleLockLayout = (inflated instanceof ScaleLockLayout) ? (ScaleLockLayout) inflated : null;
            if (scaleLockLayout != null) {
                addView(scaleLockLayout);
                if (scaleLockLayout != null) {
                    scaleLockLayout.setIsInPopupNote(get_isPopupNote());
                }
                if (scaleLockLayout != null) {
                    scaleLockLayout.updateScaleDisplay(getZoom(), false);
                }
            }
        }
        if (getPageNumInfoHandle() == null) {
            View inflated2 = LayoutInflater.from(getContext())
                    .inflate(com.belvirix.flexcilnote.dmc.R.layout.pdfview_pagenumber_info_layout, this, false);
            PDFPageNumberInfoLayout infoLayout = (inflated2 instanceof PDFPageNumberInfoLayout) ? (PDFPageNumberInfoLayout) inflated2 : null;
            if (infoLayout != null) {
                addView(infoLayout);
                infoLayout.setIsInPopupNote(get_isPopupNote());
                setPageNumInfoHandle(infoLayout);
            }
        }
        setPageBgShadowSize(3.0f * LayoutMetrics.density);
        lastTouchPoint = new PointF();
        loadingKeys = new ArrayList();
        pendingEditSelections = new ArrayList();
    }

    public static RectF calcVerticalClipRect(PointF p0, PointF p1, PointF lastPt,
                                             double angle, ArrayList xSet, ArrayList ySet) {
        // Inverse slope dx/dy of the line p0-p1; if p0 and p1 share a y the divisor is zero and
        // the result is infinite.
        float slope = (p0.x - p1.x) / (p0.y - p1.y);
        float dir = p0.x < p1.x ? 1.0f : -1.0f;
        boolean isRightDir = p0.x < p1.x;
        if (!xSet.isEmpty()) {
            float maxX = -99999.0f;
            Iterator it = xSet.iterator();
            while (it.hasNext()) {
                float v = ((Number) it.next()).floatValue();
                if (v > maxX) {
                    maxX = v;
                }
            }
            // Only a negative largest value of xSet moves the target back from p1 along dir; a
            // value of zero or more leaves the target at p1.x.
            float target = p1.x + (maxX < 0.0f ? maxX : 0.0f) * dir;
            // The lower bound taken from xSet can only push lastPt outward in the p0-to-p1
            // direction, never pull it back.
            lastPt.x = isRightDir ? Math.max(target, lastPt.x) : Math.min(target, lastPt.x);
        }
        if (!ySet.isEmpty()) {
            float minY = Float.MAX_VALUE;
            Iterator it2 = q_2.T(ySet).iterator();
            while (it2.hasNext()) {
                float v2 = ((Number) it2.next()).floatValue();
                if (v2 < minY) {
                    minY = v2;
                }
            }
            // Only a positive smallest value of ySet moves the target past p1 along dir; this caps
            // lastPt on the far side.
            float target = p1.x + (minY > 0.0f ? minY : 0.0f) * dir;
            lastPt.x = isRightDir ? Math.min(target, lastPt.x) : Math.max(target, lastPt.x);
        }
        // Puts lastPt back on the p0-p1 line at its new x, so the clip stays along the stroke
        // direction.
        lastPt.y = p0.y - ((p0.x - lastPt.x) / slope);
        PointF mid = AppUtils.midpoint(lastPt, p0);
        // Both corners are rotated by -angle about their shared midpoint, so the box is built in
        // the unrotated frame; a null rotation result keeps the raw point.
        PointF rp = AppUtils.rotatePoint(lastPt, mid, -angle);
        if (rp == null) rp = lastPt;
        PointF rp2 = AppUtils.rotatePoint(p0, mid, -angle);
        if (rp2 == null) rp2 = p0;
        return AppUtils.rectFromPoints(rp, rp2);
    }

    public static RectF calcHorizontalClipRect(PointF p0, PointF p1, PointF refPt,
                                               double angle, ArrayList heightList, ArrayList lineWidthList) {
        // Mirror of the vertical version with the axes swapped: slope dy/dx, and p0 and p1 with
        // the same x give a zero divisor.
        float slope = (p0.y - p1.y) / (p0.x - p1.x);
        float dir = p0.y < p1.y ? 1.0f : -1.0f;
        boolean isDownDir = p0.y < p1.y;
        if (!heightList.isEmpty()) {
            float avgHeight = -99999.0f;
            Iterator it = heightList.iterator();
            while (it.hasNext()) {
                float v = ((Number) it.next()).floatValue();
                if (v > avgHeight) {
                    avgHeight = v;
                }
            }
            // Uses the largest heightList value, and only when it is negative; despite its name
            // avgHeight holds a maximum and not an average.
            float height = p1.y + (avgHeight < 0.0f ? avgHeight : 0.0f) * dir;
            refPt.y = isDownDir ? Math.max(height, refPt.y) : Math.min(height, refPt.y);
        }
        if (!lineWidthList.isEmpty()) {
            float maxWidth = Float.MAX_VALUE;
            Iterator it2 = q_2.T(lineWidthList).iterator();
            while (it2.hasNext()) {
                float v2 = ((Number) it2.next()).floatValue();
                if (v2 < maxWidth) {
                    maxWidth = v2;
                }
            }
            float height = p1.y + (maxWidth > 0.0f ? maxWidth : 0.0f) * dir;
            refPt.y = isDownDir ? Math.min(height, refPt.y) : Math.max(height, refPt.y);
        }
        // Moves refPt back onto the p0-p1 line at its clamped y.
        refPt.x = p0.x - ((p0.y - refPt.y) / slope);
        PointF mid = AppUtils.midpoint(refPt, p0);
        PointF rp = AppUtils.rotatePoint(refPt, mid, -angle);
        if (rp == null) rp = refPt;
        PointF rp2 = AppUtils.rotatePoint(p0, mid, -angle);
        if (rp2 == null) rp2 = p0;
        return AppUtils.rectFromPoints(rp, rp2);
    }

    private final String getDocumentObjectsDir() {
        PdfDocumentModel pdfItem = getPdfDocumentItem();
        if (pdfItem == null || pdfItem.document == null) return null;
        return pdfItem.document.getObjectsPath();
    }

    private final float getMinDocumentScrollOffset() {
        float minOffset = 0.0f;
        // Offset is non-zero only when centerWhenShort is set and the zoomed document is shorter
        // than the view. For example, a 600 px document in a 1000 px tall view gives an offset of
        // 200, which centers it.
        if (scrollOptions.centerWhenShort) {
            float docLen = getZoomedDocLen();
            if (getLayoutOptions().isHorizontal) {
                if (!(docLen < (float) getWidth())) return 0.0f;
                // use width
                minOffset = ((float) getWidth() - docLen) / 2.0f;
            } else {
                if (!(docLen < (float) getHeight())) return 0.0f;
                minOffset = ((float) getHeight() - docLen) / 2.0f;
            }
        }
        return minOffset;
    }

    /**
     * Distance scrolled past either end of the allowed range, measured on the layout axis; inside
     * the range it is 0. Offsets grow more negative as the view scrolls forward, so the minimum
     * offset is the upper bound.
     */
    private final float getOverDraggingAmount() {
        float minOffset = this.getMinDocumentScrollOffset();
        float maxOffset = this.getMaxDocumentScrollOffset();
        if (this.getLayoutOptions().isHorizontal) {
            if (this.getCurrentXOffset() > minOffset) {
                return this.getCurrentXOffset() - minOffset;
            }
            if (this.getCurrentXOffset() < maxOffset) {
                return maxOffset - this.getCurrentXOffset();
            }
            return 0.0f;
        } else if (this.getCurrentYOffset() > minOffset) {
            return this.getCurrentYOffset() - minOffset;
        } else {
            if (this.getCurrentYOffset() < maxOffset) {
                return maxOffset - this.getCurrentYOffset();
            }
            return 0.0f;
        }
    }

    private static final void fixOffsetOnSizing(AnnotationPDFView view) {
        view.redrawPages();
    }

    // Entry point for the deferred offset fix posted while resizing.
    public static void runFixOffsetOnSizing(AnnotationPDFView view) {
        fixOffsetOnSizing(view);
    }

    /**
     * Turns the current text selection into highlighter annotations. A group adds one figure for
     * each line, each on that line's own page, and the selection is cleared afterwards.
     */
    public final void addHighlightInfoFromSelection(int n) {
        AnnotationBase base = selectedItem;
        if (base == null) return;
        PdfTextObject2 record = base instanceof PdfTextObject2 ? (PdfTextObject2) base : null;
        if (record != null) {
            int pageIndex = record.pageIndex;
            SizeF pageSize = getPageSize(pageIndex);
            ArrayList rects = record.getLineRects(pageSize);
            float popupSize = LayoutMetrics.selectionInset;
            RectF bounds = record.computeBounds(false, pageSize, new SizeF(popupSize, popupSize));
            ItemKind annotationType = ItemKind.annotationHighlighter;
            String text = record.getText();
            TextFigure textFigure = new TextFigure(annotationType, n, 0.0f, text, rects, bounds);
            addAnnotationInfo(pageIndex, textFigure);
        } else {
            PdfTextGroup group = base instanceof PdfTextGroup ? (PdfTextGroup) base : null;
            if (group != null) {
                for (PdfTextObject2 line : (ArrayList<PdfTextObject2>) group.lines) {
                    int pageIndex = line.pageIndex;
                    SizeF pageSize = getPageSize(pageIndex);
                    ArrayList rects = line.getLineRects(pageSize);
                    float popupSize = LayoutMetrics.selectionInset;
                    RectF bounds = line.computeBounds(false, pageSize, new SizeF(popupSize, popupSize));
                    ItemKind annotationType = ItemKind.annotationHighlighter;
                    String text = line.getText();
                    TextFigure textFigure = new TextFigure(annotationType, n, 0.0f, text, rects, bounds);
                    addAnnotationInfo(pageIndex, textFigure);
                }
            }
        }
        setSelection(null, true, true, "addHighlightInfoFromSelection");
        invalidate();
    }

    public final void onDrawMove(float pressure, PointF point) {
        if (isPdfViewListenerActive()) return;
        DrawingView page = getDrawingView(activePageIndex);
        if (page == null) return;
        PointF normalized = page.toPagePoint(point);
        if (page.shapeMode) {
            ScaledPointSampler builder = page.shapeBuilder;
            ArrayList<PointF> list = builder.points;
            // Index of the point before the last one, clamped to 0 so that a single-point list
            // uses that point twice.
            int idx = od.k_2.f(list) - 1;
            if (idx < 0) {
                idx = 0;
            }
            PointF beforeLast;
            PointF last;
            if (list.size() > 0) {
                beforeLast = new PointF(list.get(idx).x, list.get(idx).y);
                PointF tail = (PointF) q_2.D(list);
                last = new PointF(tail.x, tail.y);
            } else {
                beforeLast = new PointF(normalized.x, normalized.y);
                last = new PointF(normalized.x, normalized.y);
            }
            list.add(new PointF(normalized.x, normalized.y));
            PointF current = new PointF(normalized.x, normalized.y);
            builder.curve.update(beforeLast, last, current);
            Float width = page.normalizedPageRect.width();
            // Null means the builder has no new segment ready yet, so this move draws nothing.
            ArrayList scaledPoints = builder.scalePoints(page.sampleDepth, width);
            if (scaledPoints != null) {
                PenCallback callback = page.actionListener;
                RenderLayer layer = page.drawingLayer;
                ArrayList pathList;
                if (callback != null) {
                    pathList = callback.getPenListFor(page.pageIndex, scaledPoints);
                } else {
                    pathList = null;
                }
                if (pathList != null && !pathList.isEmpty()) {
                    page.drawPaths(layer, pathList, page.normalizedPageRect.width());
                }
            }
        } else {
            if (PenSettings.penAssistLevel != 0) {
                page.pointerTracker.track(normalized);
            }
            hookFilter:
            {
                if (PenSettings.penAssistLevel != 0 || PenSettings.hookRemovalEnabled) {
                    StrokeHistory history = page.segmentRecorder;
                    if (history.isRecording) {
                        // Stroke-cleanup buffer: only while the recorder is active is each raw
                        // point kept with its pressure; once enough points exist the buffer is
                        // judged once and recording stops.
                        ArrayList<HookPointInfo> recordedPoints = history.points;
                        recordedPoints.add(new HookPointInfo(new TimedPoint(normalized.x, normalized.y), pressure));
                        if (history.hasEnoughPoints() && !recordedPoints.isEmpty()) {
                            // Span from the first to the last recorded point, in milliseconds; a
                            // burst no longer than 64 ms may be a short hook rather than real
                            // stroke content.
                            long timeSpan = ((HookPointInfo) q_2.D(recordedPoints)).point.timeMillis
                                    - ((HookPointInfo) q_2.w(recordedPoints)).point.timeMillis;
                            long hookInterval = 64;
                            if (timeSpan <= hookInterval) {
                                // When every recorded point lies within 64 ms of the first, the
                                // loop below runs out and leaves the block, so recording goes on
                                // and no points are replaced yet.
                                HookPointInfo head = (HookPointInfo) q_2.y(recordedPoints);
                                if (head == null) {
                                    break hookFilter;
                                }
                                TimedPoint anchor = head.point;
                                if (anchor == null) {
                                    break hookFilter;
                                }
                                // Keep recording while every point is still within the hook interval.
                                Iterator it = recordedPoints.iterator();
                                do {
                                    if (!it.hasNext()) {
                                        break hookFilter;
                                    }
                                } while (((HookPointInfo) it.next()).point.timeMillis - anchor.timeMillis <= hookInterval);
                            }
                            // Tools that opt out still end recording below, but their points are
                            // never rewritten.
                            if (!page.currentTool.skipsHookFilter()) {
                                BasePen tool = page.currentTool;
                                ArrayList<HookPointInfo> cluster = new ArrayList<>();
                                ArrayList<HookPointInfo> merged = new ArrayList<>();
                                HookPointInfo head2 = (HookPointInfo) q_2.y(recordedPoints);
                                TimedPoint timedAnchor = head2 != null ? head2.point : null;
                                if (timedAnchor != null) {
                                    // Once a point falls outside the time window or the distance
                                    // limit, every later point is kept as is; only a leading run
                                    // near the first point is averaged.
                                    boolean shouldStartNew = true;
                                    for (HookPointInfo entry : recordedPoints) {
                                        TimedPoint entryPt = entry.point;
                                        if (entryPt.timeMillis - timedAnchor.timeMillis > hookInterval) {
                                            shouldStartNew = false;
                                        }
                                        // The radius is 60% of LayoutMetrics.hookDistance, so with
                                        // a hookDistance of 10 only points within 6 units of the
                                        // first join the leading cluster.
                                        if (entryPt.distanceTo(timedAnchor) > LayoutMetrics.hookDistance * 0.6f) {
                                            shouldStartNew = false;
                                        }
                                        if (shouldStartNew) {
                                            cluster.add(entry);
                                        } else {
                                            // The leading cluster is collapsed into a single
                                            // averaged point placed before the first point that
                                            // breaks the run.
                                            if (!cluster.isEmpty()) {
                                                HookPointInfo clusterAvg = StrokeHistory.average(cluster);
                                                if (clusterAvg != null) {
                                                    merged.add(clusterAvg);
                                                }
                                                cluster.clear();
                                            }
                                            merged.add(entry);
                                        }
                                    }
                                    // If no point broke the run, the whole buffer is still in the
                                    // cluster and becomes one averaged point; an empty cluster
                                    // adds nothing as long as average returns null for it.
                                    HookPointInfo finalAvg = StrokeHistory.average(cluster);
                                    if (finalAvg != null) merged.add(finalAvg);
                                }
                                tool.replacePoints(merged);
                            }
                            // Cleanup runs once per stroke; later moves skip this block until the
                            // recorder is turned on again.
                            history.isRecording = false;
                        }
                    }
                }
            }
            // The current point is always appended after any replacement, so it is never lost in
            // the averaging.
            page.currentTool.addPoint(pressure, normalized);
            page.directPathDrawing = true;
        }
        page.invalidate();
    }

    /**
     * The page objects must be registered before the action runs so that the page renderer exists
     * to pick up the new figure. Nothing happens when there is no document or no page key.
     */
    public final void addAnnotationInfo(int n, TextFigure textFigure) {
        registerPageObjects(n);
        PdfDocumentModel pdfDoc = getPdfDocumentItem();
        if (pdfDoc == null) return;
        String pageKey = pdfDoc.getPageKey(n);
        if (pageKey == null) return;
        execute(new AddObjectsAction(getCurDocumentKey(), pageKey, od.k_2.i(textFigure), null));
        refreshPageAfterChange(n, RenderTarget.ANNOTATION, true, false);
    }

    /**
     * With async rendering on, the page is queued for background rendering at the current zoom and
     * client size, and nothing happens if no renderer is attached. Otherwise every visible page is
     * redrawn at once.
     */
    public final void requestPageBitmap(int n) {
        RenderTarget target = RenderTarget.ALL;
        if (DebugFlags.isAsyncRenderEnabled) {
            RectF clientRect = getClientRect();
            Size canvasSize = new Size(
                    (int) clientRect.width(),
                    (int) clientRect.height());
            RectF pageRect = getZoomedPageRect(n);
            AnnotationDrawingTaskHandler renderer = audioSyncRenderer;
            if (renderer != null) {
                renderer.enqueue(n, getZoom(), pageRect, canvasSize, false);
            }
        } else {
            redrawPages();
        }
    }

    public final ImagePage savePageInfo(
            int pageIndex, ImagePage imagePage,
            List<ReferenceModel> referenceModel, boolean isOnSelected) {
        registerPageObjects(pageIndex);
        // The bitmap is moved into BitmapCache under the image key and cleared from the page model
        // before the model is stored. The image information is then added in a coroutine.
        if (imagePage.bitmap != null) {
            ArrayMap cachedBitmaps = BitmapCache.bitmaps;
            String imageKey = imagePage.getImageKey();
            Bitmap imageBmp = imagePage.bitmap;
            BitmapCache.registerBitmap(imageBmp, imageKey);
            imagePage.bitmap = null;
            je.e_2.g(e0_2.a(q0_2.c), new AddImageInformationCoroutine(imagePage, this, null));
        }
        ImagePage imageObject = null;
        PdfDocumentModel pdfDoc = getPdfDocumentItem();
        // Returns null when the page cannot be resolved. In that case the bitmap is already cached
        // and the coroutine already launched.
        if (pdfDoc == null) return imageObject;
        String pageKey = pdfDoc.getPageKey(pageIndex);
        if (pageKey == null) return imageObject;
        String docKey = getCurDocumentKey();
        AddObjectsAction action = new AddObjectsAction(docKey, pageKey, od.k_2.i(imagePage), referenceModel);
        execute(action);
        if (isOnSelected) {
            refreshPageAfterChange(pageIndex, RenderTarget.IMAGEFILE, true, false);
        }
        return imagePage;
    }

    /**
     * Creates a PageRenderer for the page only if none is registered. Nothing is stored when the
     * document has no page map yet.
     */
    public final void registerPageObjects(int n) {
        PdfDocumentModel pdfDoc = getPdfDocumentItem();
        if (pdfDoc == null) return;
        String pageKey = pdfDoc.getPageKey(n);
        if (pageKey == null) return;
        ArrayList registeredDocuments = PageRegistry.documents;
        Map pageMap = PageRegistry.getPageMap(getCurDocumentKey());
        if (pageMap == null || !pageMap.containsKey(pageKey)) {
            PageRenderer pageObjects = new PageRenderer(getCurDocumentKey(), pageKey);
            Map pageMap2 = PageRegistry.getPageMap(getCurDocumentKey());
            if (pageMap2 != null) {
                pageMap2.put(pageKey, pageObjects);
            }
        }
    }

    @Override
    public final boolean hasSelectionAt(int n) {
        if (selectedItem == null) return false;
        AnnotationBase selected = selectedItem;
        return selected.containsPosition(n);
    }

    /**
     * The first word starts a new group and becomes the selection. Later words are added to the
     * existing group, and the same text can be added more than once.
     */
    public final void addWordSelection(PdfTextObject2 text, String id) {
        AnnotationBase top = selectedItem;
        PdfTextGroup multiSelection = top instanceof PdfTextGroup ? (PdfTextGroup) top : null;
        if (multiSelection == null) {
            multiSelection = new PdfTextGroup();
            multiSelection.lines.add(text);

            setSelection(multiSelection, true, true, "addMultipleWordSelection");
        } else {
            multiSelection.lines.add(text);
        }
        invalidate();
    }

    /**
     * The page is chosen by the first ink point alone, and later points may fall outside that
     * page. The path is returned in unzoomed page coordinates; null means the path is empty or
     * starts off every displayed page.
     */
    public final Pair<Integer, PointPath> convertToPageSelection(PointPath inkPath) {
        PointF startPt = (PointF) q_2.y(inkPath.points);
        if (startPt == null) return null;
        int[] pageIndices = getDisplayPageIndexes();
        boolean found = false;
        PointF pageOffset = new PointF(0.0f, 0.0f);
        int matchedPage = 0;
        for (int idx : pageIndices) {
            // pageOffset keeps the rect of the last page tested, so it matches matchedPage only
            // because the loop breaks on a hit.
            RectF pageRect = getPageRect(idx);
            pageOffset.x = pageRect.left;
            pageOffset.y = pageRect.top;
            if (pageRect.contains(startPt.x, startPt.y)) {
                matchedPage = idx;
                found = true;
                break;
            }
        }
        if (!found) return null;
        float zoomLevel = getPageScale(matchedPage);
        PointPath localPath = new PointPath();
        ArrayList<PointF> pathPoints = inkPath.points;
        for (PointF pt : pathPoints) {
            PointF localPt = new PointF(
                    (pt.x - pageOffset.x) / zoomLevel,
                    (pt.y - pageOffset.y) / zoomLevel);
            localPath.points.add(localPt);
        }
        return new Pair<>(matchedPage, localPath);
    }
}
