package com.belvirix.flexcilnote.miveVia.writingContent;

import android.content.Context;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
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
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.drawing2.DrawingView;
import app.drawing2.EraserHitTest;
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
import rendering.RenderTarget;
import app.render.tasks.AnnotationDrawingTaskHandler;
import app.render.tasks.AudioSyncDrawingTaskHandler;
import app.stroke.HookPointInfo;
import app.stroke.StrokeHistory;
import smoothpensettings.SmoothPenSettings;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import app.pdftext.PdfElement;
import app.pagemodel.TextBox;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import androidx.appcompat.app.BracketSelectionBuilder;
import java.lang.ref.Reference;
import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import app.edit.RemoveObjectsAction;
import app.annotation.AnnotatedObjectGroup;
import app.annotation.AnnotationEvent;
import app.cache.page.ClipboardCache;
import debug.DebugFlags;
import app.drawing2.PenManager;
import app.ink.QuadraticCurveBuilder;
import app.pdf.layout.ShapeInfo;
import app.pagemodel.PageObject;
import app.pagetree.DocumentNode;
import app.pagetree.GroupNode;
import app.pagetree.ImageNode;
import app.pagetree.SelectableNode;
import app.pagetree.TextPosition;
import app.layout.DrawingAnnotation;
import app.pdf.render2.TileRenderer;
import app.pdftext.PdfImageElement;
import app.settings.AppSettings;
import app.richtext.TextStyle;
import app.render.tasks.ThumbnailSaveRunnable;
import app.render.TextRenderer;
import app.editor.text.EditMode;
import app.drawing.PathState;
import app.util2.ViewAnimationRunnable;
import app.audio.data.PageId;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceSource;
import app.pdf.TemplateCache;
import app.editor.text.EditTextSelectionManager;
import app.richtext.Frame;
import app.edit.HistoryStacks;
import app.edit.StyleCommand;
import app.edit.StyleItem;
import app.document.SearchIndex;
import app.document.SearchSegment;
import app.document.SearchResultItem;
import app.undo.UndoableAction;
import app.undo.ActionCommand;
import java.util.Arrays;
import java.util.Set;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import app.audio.model.RecordedPage;
import app.writing.callbacks.AnnotationPopupCallback;
import app.writing.callbacks.PageCallback;
import app.pagemodel.ShapeFigure;
import scroll.ScrollHandle;
import app.pdfview.tasks.PdfTaskRunnable;
import app.writing.ToolbarVisibleMode;
import app.files.ViewSizeUtils;
import android.os.Message;
import android.util.Log;
import android.graphics.BitmapFactory;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import app.writing.callbacks.AnnotationPageIndex;
import app.graphics.DrawableUtils;
import app.files.FileUtilsKt;
import java.io.File;
import app.cache.page.PageContentStore;
import app.annotation.AnnotationRecord;
import app.pdfview.tasks.PdfPageModeRunnable;
import android.graphics.Color;
import android.widget.Toast;
import app.annotation.LongPressEvent;
import app.viewer.ColorFilterFactory;
import app.copyright.CopyrightRegistry;
import app.copyright.PenType;
import java.util.Objects;
import app.pagemodel.TypedKey;
import app.settings.DocumentCache;
import app.ink.PenStrokeRenderer;
import app.ink.SmoothPen;
import app.ink.StrokePath;
import android.os.HandlerThread;
import android.os.Looper;
import app.pagetree.PageNode;
import app.pagetree.ShapeNode;
import app.annotation.KeyedFrameObject;
import app.annotation.TextColumnObject;
import java.lang.ref.WeakReference;
import java.util.NoSuchElementException;
import app.edit.TextEditCommand;
import app.render.ShapePathUtils;
import app.richtext.TextBlock;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.PdfSearchResult;
import com.belvirix.androidpdfium.TransformationHelper;
import pdfview.PdfCacheManager;
import app.pdf.render2.PageTile;
import app.annotation.MultipleObjectSelectionInfo;
import app.copyright.PageFlags;

import app.audio.AudioLibrary;
import app.audio.RecordingDefaults;
import document.store.DocumentHandle;
import app.pagemodel.Hyperlink;
import runnables.PageChangeRunnable;
import app.pdfview.tasks.PdfViewRunnable;
import android.widget.ImageButton;
import app.audio.data.PageValues;
import app.audio.data.RecordingSyncInfo;
import app.audio.data.SyncData;
import app.annotation.PageState;
import app.annotation.PathAnnotation;
import app.audio.more.NavBarCheckListener;
import app.writing.annotation.AnnotationSelection;
import app.pdfview.tasks.PdfLongPressListener;
import app.cache.page.PageClipInfo;
import app.copyright.CopyrightAction;
import app.viewer.EraserEditorState;
import pageinfo.PageInfoView;
import app.richtext.StrokePoint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.util.ArraySet;
import com.belvirix.flexcilnote.dmc.R;
import com.google.gson.Gson;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import com.google.gson.GsonBuilder;
import java.io.FileWriter;
import java.io.Writer;
import v4.ActivityTracker;
import app.pdf.DocumentOrderComparator;
import app.writing.PenMode;
import app.pdfview.tasks.PdfPasteTextRunnable;
import viewmode.PageViewMode;
import viewstate.ViewState;
import viewstate.ViewStateStore;

/**
 * PDF view that keeps one DrawingView per visible page and loads page objects, text boxes and page
 * images for the current document.
 *
 * Android view that paints the selection overlay for the selected annotation, routes long presses
 * to annotation events, draws cached page tiles and restores a saved viewport.
 *
 * Page view that draws PDF pages, their cached drawing layers, search highlights, audio-sync
 * icons, page fades in multi-page layout, the active annotation and the drag-to-add-page
 * indicator, in that order.
 *
 * Pdf view that layers annotation behaviour on top of page rendering: tap handling for audio sync,
 * selections, document references, annotations and hyperlinks, plus hit testing of the current
 * selection.
 */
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
    public final ArrayMap<Integer, DrawingView> pageViews = new ArrayMap<>();

    // page index -> TileRenderer
    public final ArrayMap pageSizeCache = new ArrayMap<>();
    public final ArrayMap pageBitmapCache = new ArrayMap<>();

    public int activePageIndex = -1;
    public final AnnotationTextBox measureTextView;
    public final AnnotationTextBox annotationEditorView;
    public final TextView hiddenTextView;
    public final float overDragThreshold;
    public ScaleLockLayout scaleLockLayout;
    public PointF lastTouchPoint;

    public final ArrayList<String> loadingKeys;
    public final ArrayList<ThumbnailSaveRunnable> pendingEditSelections;
    public int trackedPageIndex;
    public final ArrayList<ThumbnailSaveRunnable> thumbnailUpdaterList = new ArrayList<>();
    public boolean stateFlag;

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
        measureTextView.setLineSpacing(0.0f, LayoutMetrics.unitOne);
        measureTextView.setAlpha(0.5f);
        measureTextView.setVisibility(View.INVISIBLE);
        measureTextView.setPadding(0, 0, 0, 0);
        addView(measureTextView);
        annotationEditorView.setBackgroundColor(0);
        annotationEditorView.setLayoutParams(new FrameLayout.LayoutParams(400, -2));
        // Unlike the measuring view, the editor text is scaled by the current zoom so it matches
        // the page on screen.
        annotationEditorView.setTextSize(0, CacheUtils.thumbMaxWidth * getZoom());
        annotationEditorView.setLineSpacing(0.0f, LayoutMetrics.unitOne);
        annotationEditorView.setMinWidth(LayoutMetrics.minTextBoxSize);
        annotationEditorView.setMinHeight(LayoutMetrics.minTextBoxSize);
        annotationEditorView.setMaxLines(9999);
        annotationEditorView.setVisibility(View.INVISIBLE);
        addView(annotationEditorView);
        hiddenTextView.setX(-1000.0f);
        hiddenTextView.setY(-1000.0f);
        hiddenTextView.setBackgroundColor(0);
        hiddenTextView.setTextColor(AppResources.addNewPageDraggingTextColor);
        hiddenTextView.setTextAlignment(4);
        updateTextViewSize();
        hiddenTextView.setTextSize(0, AppResources.addNewPageTextSize);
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
            Iterator it2 = CollectionsKt.toList(ySet).iterator();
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
            Iterator it2 = CollectionsKt.toList(lineWidthList).iterator();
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
            if (getLayoutOptions().horizontalScroll) {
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
        if (this.getLayoutOptions().horizontalScroll) {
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
            SizeF pageSize = getPageSizeF(pageIndex);
            ArrayList rects = record.getLineRects(pageSize);
            float popupSize = LayoutMetrics.cHandleRectSize;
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
                    SizeF pageSize = getPageSizeF(pageIndex);
                    ArrayList rects = line.getLineRects(pageSize);
                    float popupSize = LayoutMetrics.cHandleRectSize;
                    RectF bounds = line.computeBounds(false, pageSize, new SizeF(popupSize, popupSize));
                    ItemKind annotationType = ItemKind.annotationHighlighter;
                    String text = line.getText();
                    TextFigure textFigure = new TextFigure(annotationType, n, 0.0f, text, rects, bounds);
                    addAnnotationInfo(pageIndex, textFigure);
                }
            }
        }
        applySelection(null, true, true, "addHighlightInfoFromSelection");
        invalidate();
    }

    public final void onDrawMove(float pressure, PointF point) {
        if (isPdfViewListenerEnabled()) return;
        DrawingView page = getPageView(activePageIndex);
        if (page == null) return;
        PointF normalized = page.toLocalPoint(point);
        if (page.shapeMode) {
            ScaledPointSampler builder = page.shapeBuilder;
            ArrayList<PointF> list = builder.points;
            // Index of the point before the last one, clamped to 0 so that a single-point list
            // uses that point twice.
            int idx = CollectionsKt.getLastIndex(list) - 1;
            if (idx < 0) {
                idx = 0;
            }
            PointF beforeLast;
            PointF last;
            if (list.size() > 0) {
                beforeLast = new PointF(list.get(idx).x, list.get(idx).y);
                PointF tail = (PointF) CollectionsKt.last(list);
                last = new PointF(tail.x, tail.y);
            } else {
                beforeLast = new PointF(normalized.x, normalized.y);
                last = new PointF(normalized.x, normalized.y);
            }
            list.add(new PointF(normalized.x, normalized.y));
            PointF current = new PointF(normalized.x, normalized.y);
            builder.curve.addSegment(beforeLast, last, current);
            Float width = page.normalizedPageRect.width();
            // Null means the builder has no new segment ready yet, so this move draws nothing.
            ArrayList scaledPoints = builder.scalePoints(page.sampleDepth, width);
            if (scaledPoints != null) {
                PenCallback callback = page.actionListener;
                TileRenderer layer = page.pageSurface;
                ArrayList pathList;
                if (callback != null) {
                    pathList = callback.getPenListFor(page.pageIndex, scaledPoints);
                } else {
                    pathList = null;
                }
                if (pathList != null && !pathList.isEmpty()) {
                    page.drawItems(layer, pathList, page.normalizedPageRect.width());
                }
            }
        } else {
            if (SmoothPenSettings.smoothCurveWeight != 0) {
                page.pointerTracker.trackPoint(normalized);
            }
            hookFilter:
            {
                if (SmoothPenSettings.smoothCurveWeight != 0 || SmoothPenSettings.horzShapen) {
                    StrokeHistory history = page.segmentRecorder;
                    if (history.isActive) {
                        // Stroke-cleanup buffer: only while the recorder is active is each raw
                        // point kept with its pressure; once enough points exist the buffer is
                        // judged once and recording stops.
                        ArrayList<HookPointInfo> recordedPoints = history.hookPoints;
                        recordedPoints.add(new HookPointInfo(new TimedPoint(normalized.x, normalized.y), pressure));
                        if (history.hasSignificantMotion() && !recordedPoints.isEmpty()) {
                            // Span from the first to the last recorded point, in milliseconds; a
                            // burst no longer than 64 ms may be a short hook rather than real
                            // stroke content.
                            long timeSpan = ((HookPointInfo) CollectionsKt.last(recordedPoints)).timedPoint.timeMillis
                                    - ((HookPointInfo) CollectionsKt.first(recordedPoints)).timedPoint.timeMillis;
                            long hookInterval = 64;
                            if (timeSpan <= hookInterval) {
                                // When every recorded point lies within 64 ms of the first, the
                                // loop below runs out and leaves the block, so recording goes on
                                // and no points are replaced yet.
                                HookPointInfo head = (HookPointInfo) CollectionsKt.firstOrNull(recordedPoints);
                                if (head == null) {
                                    break hookFilter;
                                }
                                TimedPoint anchor = head.timedPoint;
                                if (anchor == null) {
                                    break hookFilter;
                                }
                                // Keep recording while every point is still within the hook interval.
                                Iterator it = recordedPoints.iterator();
                                do {
                                    if (!it.hasNext()) {
                                        break hookFilter;
                                    }
                                } while (((HookPointInfo) it.next()).timedPoint.timeMillis - anchor.timeMillis <= hookInterval);
                            }
                            // Tools that opt out still end recording below, but their points are
                            // never rewritten.
                            if (!page.currentTool.isInkActive()) {
                                BasePen tool = page.currentTool;
                                ArrayList<HookPointInfo> cluster = new ArrayList<>();
                                ArrayList<HookPointInfo> merged = new ArrayList<>();
                                HookPointInfo head2 = (HookPointInfo) CollectionsKt.firstOrNull(recordedPoints);
                                TimedPoint timedAnchor = head2 != null ? head2.timedPoint : null;
                                if (timedAnchor != null) {
                                    // Once a point falls outside the time window or the distance
                                    // limit, every later point is kept as is; only a leading run
                                    // near the first point is averaged.
                                    boolean shouldStartNew = true;
                                    for (HookPointInfo entry : recordedPoints) {
                                        TimedPoint entryPt = entry.timedPoint;
                                        if (entryPt.timeMillis - timedAnchor.timeMillis > hookInterval) {
                                            shouldStartNew = false;
                                        }
                                        // The radius is 60% of LayoutMetrics.cOneMilli, so with
                                        // a hookDistance of 10 only points within 6 units of the
                                        // first join the leading cluster.
                                        if (entryPt.distanceTo(timedAnchor) > LayoutMetrics.cOneMilli * 0.6f) {
                                            shouldStartNew = false;
                                        }
                                        if (shouldStartNew) {
                                            cluster.add(entry);
                                        } else {
                                            // The leading cluster is collapsed into a single
                                            // averaged point placed before the first point that
                                            // breaks the run.
                                            if (!cluster.isEmpty()) {
                                                HookPointInfo clusterAvg = StrokeHistory.averageHookPoint(cluster);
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
                                    HookPointInfo finalAvg = StrokeHistory.averageHookPoint(cluster);
                                    if (finalAvg != null) merged.add(finalAvg);
                                }
                                tool.strokePoints(merged);
                            }
                            // Cleanup runs once per stroke; later moves skip this block until the
                            // recorder is turned on again.
                            history.isActive = false;
                        }
                    }
                }
            }
            // The current point is always appended after any replacement, so it is never lost in
            // the averaging.
            page.currentTool.drawToPoint(pressure, normalized);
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
        recordAction(new AddObjectsAction(getCurDocumentKey(), pageKey, CollectionsKt.listOf(textFigure), null));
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
            String imageKey = imagePage.getKey();
            Bitmap imageBmp = imagePage.bitmap;
            BitmapCache.registerBitmap(imageBmp, imageKey);
            imagePage.bitmap = null;
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddImageInformationCoroutine(imagePage, this, null));
        }
        ImagePage imageObject = null;
        PdfDocumentModel pdfDoc = getPdfDocumentItem();
        // Returns null when the page cannot be resolved. In that case the bitmap is already cached
        // and the coroutine already launched.
        if (pdfDoc == null) return imageObject;
        String pageKey = pdfDoc.getPageKey(pageIndex);
        if (pageKey == null) return imageObject;
        String docKey = getCurDocumentKey();
        AddObjectsAction action = new AddObjectsAction(docKey, pageKey, CollectionsKt.listOf(imagePage), referenceModel);
        recordAction(action);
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
        ArrayList registeredDocuments = PageRegistry.pendingList;
        Map pageMap = PageRegistry.getDocumentPages(getCurDocumentKey());
        if (pageMap == null || !pageMap.containsKey(pageKey)) {
            PageRenderer pageObjects = new PageRenderer(getCurDocumentKey(), pageKey);
            Map pageMap2 = PageRegistry.getDocumentPages(getCurDocumentKey());
            if (pageMap2 != null) {
                pageMap2.put(pageKey, pageObjects);
            }
        }
    }

    public final boolean hasSelectionAt(int n) {
        if (selectedItem == null) return false;
        AnnotationBase selected = selectedItem;
        return selected instanceof PdfTextGroup ? ((PdfTextGroup) selected).containsPosition(n) : selected.index == n;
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

            applySelection(multiSelection, true, true, "addMultipleWordSelection");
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
        PointF startPt = (PointF) CollectionsKt.firstOrNull(inkPath.points);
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

    public final void addTextAnnotation(int pageIndex, TextBox textBox, List serializedPropertyIds, boolean refresh) {
        // The page key lookup needs the cache. If there is no document or no key for the page,
        // nothing is added and nothing is refreshed.
        ensureDocumentCache(pageIndex);
        PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
        if (pdfDocumentItem != null) {
            String pageKey = pdfDocumentItem.getPageKey(pageIndex);
            if (pageKey != null) {
                recordAction(new AddObjectsAction(getCurDocumentKey(), pageKey, CollectionsKt.listOf(textBox), serializedPropertyIds));
                // refresh only controls the refresh. The add action has already run either way.
                if (refresh) {
                    refreshPageAfterChange(pageIndex, RenderTarget.TEXTBOX, true, false);
                }
            }
        }
    }

    public final void finishPendingAction() {
        PdfElement pdfElement = null;
        // Only a selection that is a PdfElement is finished. Any other selection, or none, is left
        // as is.
        AnnotationBase pendingAction = selectedItem;
        if (pendingAction instanceof PdfElement) {
            pdfElement = (PdfElement) pendingAction;
        }
        if (pdfElement == null) {
            return;
        }
        pdfElement.finish();
    }

    /**
     * Turns the selected text line, or each line of a selected group, into a ball-pen figure with
     * the given color and a pen width derived from width. Returns without clearing anything when
     * nothing is selected.
     */
    public final void applyBallPenToSelection(float width, int color, int dashType) {
        AnnotationBase pendingAction = selectedItem;
        if (pendingAction == null) {
            return;
        }
        PdfTextObject2 textLine = null;
        PdfTextGroup textGroup = null;
        if (pendingAction instanceof PdfTextObject2) {
            textLine = (PdfTextObject2) pendingAction;
        }
        if (textLine != null) {
            int pageIndex = textLine.pageIndex;
            SizeF pageSize = getPageSizeF(pageIndex);
            ArrayList lineRects = textLine.getLineRects(pageSize);
            float handleSize = LayoutMetrics.cHandleRectSize;
            RectF bound = textLine.computeBounds(false, pageSize, new SizeF(handleSize, handleSize));
            // pen width relative to page width, clamped to the allowed range
            float penWidth = Math.max(LayoutMetrics.cMinScale / pageSize.getWidth(), Math.min(LayoutMetrics.cMaxScale / pageSize.getWidth(), width / 768.0f));
            addAnnotationInfo(pageIndex, new TextFigure(ItemKind.annotationBallPen, color, penWidth, textLine.getText(), lineRects, bound));
        } else {
            if (pendingAction instanceof PdfTextGroup) {
                textGroup = (PdfTextGroup) pendingAction;
            }
            if (textGroup != null) {
                // Each line takes its own page index and page size, so a group spanning pages adds
                // one figure to each line's page.
                for (PdfTextObject2 textLine2 : (ArrayList<PdfTextObject2>) textGroup.lines) {
                    int linePageIndex = textLine2.pageIndex;
                    SizeF pageSize2 = getPageSizeF(linePageIndex);
                    ArrayList lineRects2 = textLine2.getLineRects(pageSize2);
                    float lineHandleSize = LayoutMetrics.cHandleRectSize;
                    RectF bound2 = textLine2.computeBounds(false, pageSize2, new SizeF(lineHandleSize, lineHandleSize));
                    // Math.max is applied last, so the lower bound wins if minScale exceeds
                    // cornerRadiusSmall. For example width = 7.68 gives 7.68 / 768 = 0.01, which
                    // is then limited to the range from minScale / page width to
                    // cornerRadiusSmall / page width.
                    float linePenWidth = Math.max(LayoutMetrics.cMinScale / pageSize2.getWidth(), Math.min(LayoutMetrics.cMaxScale / pageSize2.getWidth(), width / 768.0f));
                    addAnnotationInfo(linePageIndex, new TextFigure(ItemKind.annotationBallPen, color, linePenWidth, textLine2.getText(), lineRects2, bound2));
                }
            }
        }
        // Runs for any non-null selection, even one that is neither a single line nor a group, so
        // the selection is cleared whether or not any figure was added.
        applySelection(null, true, true, "addHighlightInfoFromSelection");
        invalidate();
    }

    /**
     * Schedules a delayed render task for the page's popup note; nothing happens when the page has
     * no content.
     */
    public final void showPopupNoteForPage(int pageIndex) {
        PageRenderer page = this.getPageRenderer(pageIndex);
        if (page != null) {
            ThumbnailSaveRunnable pageRenderTask = new ThumbnailSaveRunnable(this.getContext(), page);
            PageRenderer pageRenderer = pageRenderTask.pageItem;
            String pageKey = pageRenderer != null ? pageRenderer.pageKey : null;
            ArrayList<ThumbnailSaveRunnable> cancelledTasks = new ArrayList<ThumbnailSaveRunnable>();
            ArrayList<ThumbnailSaveRunnable> pendingTasks = this.pendingEditSelections;
            // Pending tasks for the same page are cancelled and replaced by the new one
            for (ThumbnailSaveRunnable task : pendingTasks) {
                PageRenderer taskPage = task.pageItem;
                if (Intrinsics.areEqual(taskPage != null ? taskPage.pageKey : null, pageKey)) {
                    task.cancelled = true;
                }
                if (task.cancelled) {
                    cancelledTasks.add(task);
                }
            }
            // Removal happens after the scan because removing while iterating the same list with a
            // for-each loop would throw ConcurrentModificationException.
            for (ThumbnailSaveRunnable task : cancelledTasks) {
                pendingTasks.remove(task);
            }
            // The new task runs after a two-second delay, so repeated calls for the same page
            // within that window leave only the latest task live.
            pendingTasks.add(pageRenderTask);
            this.postDelayed(pageRenderTask, 2000L);
        }
    }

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
            ClipboardCache.deleteClipboardDir();
            cliper.cacheItems(groupObj.getFilteredAnnotations());
            cliper.saveCache();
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
            ImagePage image;
            if (pageObject instanceof ImagePage) {
                image = (ImagePage) pageObject;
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
                ClipboardCache.deleteClipboardDir();
                ArrayList<PageObject> list = new ArrayList<PageObject>();
                list.add(itemObj);
                cliper.cacheItems(list);
                cliper.saveCache();
                return true;
            }
        }
        return false;
    }

    public final boolean shouldShowPopupNoteSetting() {
        return AppSettings.viewSettings.isLockScale(this.get_isPopupNote());
    }

    /**
     * Resets every page's drawing view: tool state, shape sampler and surface, so no half-drawn
     * stroke survives leaving edit mode.
     */
    public final void clearEditingStates() {
        for (Map.Entry<Integer, DrawingView> entry : this.pageViews.entrySet()) {
            DrawingView it = entry.getValue();
            if (it != null) {
                it.strokeActive = false;
                it.currentTool.clearPoints();
                if (it.shapeMode) {
                    ScaledPointSampler sampler = it.shapeBuilder;
                    sampler.flag = false;
                    sampler.points.clear();
                    float width = PenManager.getScaledEraserWidth();
                    QuadraticCurveBuilder builder = sampler.curve;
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
        PdfImageElement selection = new PdfImageElement();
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
        return n % 2 != 0 && this.getLayoutOptions().isMultiPage() ? n - 1 : n;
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
        if (CacheUtils.enabled && AppSettings.viewSettings.getHideAllAnnotations() && newItem != null) {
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
            ImagePage img;
            if (pageObject instanceof ImagePage) {
                img = (ImagePage) pageObject;
            } else {
                img = null;
            }
            if (img != null) {
                // an image keeps no editing flag of its own
            } else {
                TextBox textBox;
                if (pageObject instanceof TextBox) {
                    textBox = (TextBox) pageObject;
                } else {
                    textBox = null;
                }
                if (textBox != null) {
                    textBox.editing = false;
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
            for (PageObject it : group.annotations) {
                it.selected = false;
                it.highlighted = false;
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
            boolean partial = !newGroup.allowedTypes.isEmpty();
            List<PageObject> objects = newGroup.annotations;
            // For a partial group, objects whose keys are not in includedKeys stay marked selected
            // but are flagged excluded; a full group clears every excluded flag.
            if (partial) {
                for (PageObject pageObject : objects) {
                    pageObject.highlighted = !newGroup.allowedTypes.contains(pageObject.getType());
                    pageObject.selected = true;
                }
            } else {
                for (PageObject pageObject : objects) {
                    pageObject.selected = true;
                    pageObject.highlighted = false;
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
            int textSize = textObject.measureMaxWidth(this.getPageSize(textObject.pageIndex).getWidth() / this.getZoom());
            AnnotationTextBox textView = this.measureTextView;
            int width = textView.getPaddingLeft() + textSize;
            int totalWidth = textView.getPaddingRight() + width;
            textView.setLayoutParams(new FrameLayout.LayoutParams(totalWidth, -2));
            textView.setTextFromJColumn(textObject.lines);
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
                this.invalidatePage(pageIndex, true, false);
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
        return n % 2 == 0 && this.getLayoutOptions().isMultiPage() ? n + 1 : n;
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
        float f2 = LayoutMetrics.mSmoothingFactor;
        int editMarginX = (int) (pageRect.width() * f2);
        int editMarginY = (int) LayoutMetrics.inset;
        float editWidth = rectF.left;
        AnnotationTextBox annotationTextBox = this.annotationEditorView;
        annotationTextBox.setX(editWidth);
        annotationTextBox.setPadding(editMarginX, editMarginY, editMarginX, editMarginY);
        // A single-line box wraps its content up to the space left to the page's right edge; a
        // multi-line box is fixed to its measured text width plus padding.
        if (textBox.getTextLines(false).size() <= 1) {
            annotationTextBox.setMaxWidthForPage((int) (pageRect.right - editWidth), (int) pageSize.getWidth());
            annotationTextBox.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        } else {
            Paint paint = TextRenderer.textPaint;
            int n = (int) (TextRenderer.measureTextBox(textBox, pageSize.getWidth(), new Rect(0, 0, 0, 0)).getWidth()
                    + annotationTextBox.getPaddingLeft() + annotationTextBox.getPaddingRight());
            annotationTextBox.setMaxWidthForPage(n, (int) pageSize.getWidth());
            annotationTextBox.setLayoutParams(new FrameLayout.LayoutParams(n, -2));
        }
        String string = this.getCurDocumentKey();
        pdfPageSize.getWidth();
        float f5 = pageSize.getWidth();
        annotationTextBox.startEditing(string, pageIndex, textBox.getKey(), textBox.getText(), textBox.getFont(), f5);
        // The editor is lifted by the top margin and the font descent so its text lines up with
        // the rendered box at rectF.top.
        annotationTextBox.setY(rectF.top - editMarginY - annotationTextBox.getCurrentFontDescent());
        annotationTextBox.setVisibility(View.VISIBLE);
        EditTextSelectionManager manager = EditTextSelectionManager.INSTANCE;
        manager.setEditText(annotationTextBox);
        this.showKeyboardMenu(annotationTextBox);
        annotationTextBox.setEditingMode(EditMode.TEXT_EDITING);
        manager.attachActionModeCallback();
        // Marking the box as editing before the text-box-only refresh keeps the page render from
        // drawing it under the overlay.
        textBox.editing = true;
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
            DocumentNode actualDoc = pageLayout.metadata;
            Intrinsics.checkNotNull(posOpt);
            SelectableNode start = actualDoc.hitTest(posOpt.startPoint());
            SelectableNode end = actualDoc.hitTest(posOpt.endPoint());
            PathState pathState = null;
            if (start != null && end != null) {
                List<Integer> path1 = start.getIndexPath();
                List<Integer> path22 = end.getIndexPath();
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
                PageNode node = start;
                // Parents are held through references, so each step reads the reference, and a
                // cleared reference ends the walk with a null node.
                while ((node != null ? node.parent : null) != null) {
                    Reference parentRef = node.parent;
                    PageNode parent;
                    if (parentRef != null) {
                        parent = (PageNode) parentRef.get();
                    } else {
                        parent = null;
                    }
                    if ((parent instanceof ImageNode ? (ImageNode) parent : null) != null) {
                        break;
                    }
                    Reference nextRef = node.parent;
                    if (nextRef != null) {
                        node = (PageNode) nextRef.get();
                        continue;
                    }
                    node = null;
                }
                DrawingAnnotation range = new DrawingAnnotation(new TextPosition(start, TextPosition.Anchor.startOfObject),
                        new TextPosition(end, TextPosition.Anchor.endOfObject));
                Object firstChild = CollectionsKt.firstOrNull(actualDoc.children);
                GroupNode groupNode = null;
                if (firstChild instanceof GroupNode) {
                    groupNode = (GroupNode) firstChild;
                }
                pathState = new PathState();
                pathState.cache = range;
                RectF bounds;
                // Bounds fall back to an empty rectangle when the document's first child is not a
                // group or no bounds exist between the two nodes.
                if (groupNode == null || (bounds = GroupNode.computeUnion(start, end)) == null) {
                    bounds = new RectF();
                }
                pathState.bounds = bounds;
            }
            if (pathState != null) {
                pathState.index = pageOpt;
                // The new selection is applied without view update or save; the return value
                // reports whether it took effect.
                this.applySelection(new BracketSelectionBuilder(pathState).a(), false, false, "onGestureBracket");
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
            if (groupObj.getFilteredAnnotations().size() == 1
                    && (onlyObject = (PageObject) CollectionsKt.firstOrNull(groupObj.getFilteredAnnotations())) != null
                    && onlyObject instanceof TextBox) {
                targetObj = (TextBox) onlyObject;
            } else {
                targetObj = null;
            }
            if (targetObj != null) {
                AnnotationEvent event = new AnnotationEvent(this.getCurDocumentKey(), groupObj.pageIndex, groupObj.scale, targetObj);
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
        if (ve.getVisibility() == View.VISIBLE) {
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
        int editMarginX = (int) (LayoutMetrics.mSmoothingFactor * pdfPageSize);
        int editMarginY = (int) LayoutMetrics.inset;
        float editWidth = pageRect.left + pagePt.x;
        int n = (int) (pageRect.right - editWidth);
        AnnotationTextBox annotationTextBox = this.annotationEditorView;
        annotationTextBox.setText("");
        annotationTextBox.setX(editWidth);
        // The editor's top is raised by the inset so its text starts at the tapped point.
        annotationTextBox.setY(pageRect.top + pagePt.y - LayoutMetrics.inset);
        annotationTextBox.setPadding(editMarginX, editMarginY, editMarginX, editMarginY);
        annotationTextBox.setMinWidth(LayoutMetrics.minTextBoxSize);
        annotationTextBox.requestLayout();
        annotationTextBox.setMaxWidthForPage(n, (int) pdfPageSize);
        annotationTextBox.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        annotationTextBox.setVisibility(View.VISIBLE);
        AnnotationTextBox annotationTextBox2 = this.annotationEditorView;
        String string = this.getCurDocumentKey();
        EditTextSelectionManager manager = EditTextSelectionManager.INSTANCE;
        TextStyle textStyle = AnnotationTextBox.DEFAULT_STYLE;
        pageSize.getWidth();
        annotationTextBox2.startEditing(string, pageIndex, "newtb", "", textStyle, pdfPageSize);
        manager.setEditText(annotationTextBox);
        this.showKeyboardMenu(annotationTextBox);
        annotationTextBox.setEditingMode(EditMode.TEXT_EDITINGNEW);
        manager.attachActionModeCallback();
    }

    /**
     * The keyboard-top menu of the activity (AnnotationPopupCallback) shows the edited box's size
     * and colour while a text box is edited; a null box hides it.
     */
    public final void showKeyboardMenu(AnnotationTextBox textBox) {
        AnnotationPopupCallback callback = getContext() instanceof AnnotationPopupCallback ? (AnnotationPopupCallback) getContext() : null;
        if (callback != null) {
            if (textBox != null) {
                callback.setMode(new EditTextSelectionManager.EditStyleInfo(textBox.getJstyle(), textBox.getPageWidth()));
            }
            callback.setEnabled(textBox != null);
        }
    }

    /**
     * Vertical twin of the horizontal scroll: same clamping between 0 and the maximum offset and
     * the same return values.
     */
    public final Pair<Boolean, Integer> scrollVerticalBy(int byY) {
        View ve = this.annotationEditorView;
        if (ve.getVisibility() == View.VISIBLE) {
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
            if (pageCache != null && pageCache.tileBitmap != null) {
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
        PageRenderer page = this.getPageRenderer(pageIndex);
        if (page == null) {
            return;
        }
        ArrayList<String> arr = page.getAnnotationKeys();
        if (arr.isEmpty()) {
            return;
        }
        // The selection is dropped first so it never points at objects being removed.
        this.applySelection(null, true, true, "clearPageAnnotations");
        this.invalidate();
        this.recordAction(new RemoveObjectsAction(arr, this.getCurDocumentKey(), page.pageKey));
        this.refreshPageAfterChange(pageIndex, RenderTarget.ALL, true, true);
    }

    /**
     * Clears the selection with save enabled and redraws this view.
     */
    public final void resetSelectionState(String reason, boolean viewUpdate) {
        this.applySelection(null, viewUpdate, true, reason);
        this.invalidate();
    }

    /**
     * Does nothing when neither a style type nor a width is given. Only shape figures in the
     * current selection are recorded, and the command is built only when the selection is a
     * drawing annotation on a page with a page key.
     */
    public final void commitSelectionChange(Integer styleType, Float newWidth) {
        if (styleType == null && newWidth == null) return;

        AnnotatedObjectGroup selectedDrawing = null;
        AnnotationBase item = this.selectedItem;
        if (item instanceof AnnotatedObjectGroup) {
            selectedDrawing = (AnnotatedObjectGroup) item;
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
                    ArrayList<StyleItem> oldStyles = new ArrayList<>();
                    List<PageObject> objects = selectedDrawing.getFilteredAnnotations();

                    for (PageObject obj : objects) {
                        ShapeFigure shape = (obj instanceof ShapeFigure) ? (ShapeFigure) obj : null;
                        if (shape == null) continue;
                        oldStyles.add(new StyleItem(shape.getKey(), shape.getType(), shape.getStrokeColor(), Float.valueOf(shape.getFirstScale())));
                    }

                    Float finalNewWidth = null;
                    if (newWidth != null) {
                        float strokeScale = LayoutMetrics.cDefaultScale;
                        // the width is given relative to a 768 reference width
                        finalNewWidth = newWidth * LayoutMetrics.cDefaultScale / 768.0f;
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
                    recordAction(command);
                    invalidate();
                }
            }
        }
    }

    /** The keys of the objects on a page, or null when the page has no renderer. */
    public final ArrayList getPageKeyList(int pageIndex) {
        PageRenderer renderer = getPageRenderer(pageIndex);
        return renderer != null ? renderer.getAnnotationKeys() : null;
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
                float min = Math.min(2.0f, audioSyncHandler.getPdfView().getZoom());

                for (int pageNum : pages) {
                    com.belvirix.androidpdfium.util.Size pSize = audioSyncHandler.getPdfView().getPageSize(pageNum);

                    SizeF targetSize = new SizeF(pSize.getWidth() * min, pSize.getHeight() * min);
                    ArrayList pageObjKeys = audioSyncHandler.getPdfView().getPageKeyList(pageNum);

                    AudioSyncDrawingTaskHandler.SyncTask task = audioSyncHandler.new SyncTask(
                            audioKey,
                            timestamp,
                            pageNum,
                            targetSize,
                            pageObjKeys,
                            isAdd
                    );

                    // Clears the stopped flag before queuing, so a handler stopped earlier
                    // processes this task.
                    audioSyncHandler.setCancelled(false);

                    Message msg;
                    if (audioSyncHandler.hasMessages(1)) {
                        // a render is already queued: replace the pending task of this page
                        synchronized (audioSyncHandler.getPendingTasks()) {
                            if (audioSyncHandler.getPendingTasks().containsKey(pageNum)) {
                                String logMsg = String.format("cancel Task page: %d", Arrays.copyOf(new Object[]{Integer.valueOf(pageNum)}, 1));
                                Log.d("audioSync Rendering", logMsg);
                                // Keeps at most one pending task per page; the newest timestamp
                                // wins.
                                audioSyncHandler.getPendingTasks().remove(Integer.valueOf(pageNum));
                            }
                            // Queued here instead of as a new message; the already queued message
                            // is expected to pick up pending tasks.
                            audioSyncHandler.getPendingTasks().put(pageNum, task);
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
                    if (!isAdd ? renderer.pageId.needsUpdate(audioKey, timestamp, pageObjKeys) : isAdd) {
                        com.belvirix.androidpdfium.util.Size pageSize = getPageSize(pageNum);
                        float min = Math.min(2.0f, this.getZoom());

                        SizeF targetSize = new SizeF(pageSize.getWidth() * min, pageSize.getHeight() * min);

                        result = renderer.pageId.render(audioKey, timestamp, targetSize, pageObjKeys);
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
                PageId pageId = audio_renderer.pageId;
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
        AnnotatedObjectGroup selectedDrawing = null;
        AnnotationBase item = this.selectedItem;
        if (item instanceof AnnotatedObjectGroup) {
            selectedDrawing = (AnnotatedObjectGroup) item;
        }
        if (selectedDrawing != null) {
            ImagePage imageObj = null;
            List objects = selectedDrawing.getFilteredAnnotations();
            if (objects.size() == 1) {
                PageObject obj = (PageObject) CollectionsKt.firstOrNull(selectedDrawing.getFilteredAnnotations());
                if (obj != null) {
                    imageObj = obj instanceof ImagePage ? (ImagePage) obj : null;
                }
            }
            if (imageObj != null) {
                applySelection(new AnnotationEvent(getCurDocumentKey(),
                        selectedDrawing.pageIndex, selectedDrawing.scale, imageObj), false, true, "doCropObjectInSelection");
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
        if (!(selection.pageObject instanceof ImagePage)) {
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
            ArrayList pdfElement = (pdfDocumentItem != null && pdfDocumentItem.noteReferences != null) ? new ArrayList(pdfDocumentItem.noteReferences) : null;
            PdfDocumentModel pdfDocumentItem2 = getPdfDocumentItem();
            ArrayList wtypes = (pdfDocumentItem2 != null && pdfDocumentItem2.pageReferences != null) ? new ArrayList(pdfDocumentItem2.pageReferences) : null;

            pageView.updateMarkers(pdfElement, wtypes);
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
        pathArgs.add(obj.getKey());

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
            float strokeScale = LayoutMetrics.cDefaultScale;
            left = currentPoint.x;
            annotationLeftTop = new PointF(left - pageRect.left, currentPoint.y - pageRect.top);
            // The frame is given relative to the page width, so it is scaled to page pixels and
            // divided by zoom to get an unzoomed size.
            float width = pageRect.width() * annotationObj1.getFrame().getWidth() / getZoom();
            point = annotationLeftTop;
            fSize1 = new SizeF(width, pageRect.width() * annotationObj1.getFrame().getHeight() / getZoom());
            PointF pos = LayoutMetrics.getTopLeftForCenter(point, fSize1);

            int pad = (int) (LayoutMetrics.mSmoothingFactor * pageMaxWidth);
            Rect padding = new Rect(pad, 0, pad, 0);
            Paint textPaint = TextRenderer.textPaint;

            // The text is measured at the page's own width, with horizontal padding proportional
            // to the page width.
            SizeF textSize = TextRenderer.measureTextBox(annotationObj1, pageSize.getWidth(), padding);

            // frame values are relative to the page width
            fSize1 = new SizeF(textSize.getWidth() / pageSize.getWidth(), textSize.getHeight() / pageSize.getWidth());
            annotationObj1.getFrame().setSize(fSize1.getWidth(), fSize1.getHeight());
            // Origin is stored as a fraction of the page width on both axes. The height is not
            // used, so the ratios stay correct on non-square pages.
            annotationObj1.getFrame().setPosition(pos.x / pageMaxWidth, pos.y / pageMaxWidth);
            annotationObj1.getFrame().clampTo(pageRect);

            // The text box is added before the event is applied, so the selection refers to an
            // object that already exists on the page.
            addTextAnnotation(pageIndex, annotationObj1, restore, false);
            applySelection(new AnnotationEvent(this.getCurDocumentKey(), pageIndex, pageSize.getWidth(), annotationObj1), true, false, "doDropAnnotationData");
            return;
        }

        ImagePage annotationObj = obj instanceof ImagePage ? (ImagePage) obj : null;
        if (annotationObj == null) {
            return;
        }

        // rect
        float matrixRectScale = LayoutMetrics.cDefaultScale;

        float annotationLeft2 = currentPoint.x - pageRect.left;
        float annotationRight2 = currentPoint.y - pageRect.top;
        PointF annotationOffset2 = new PointF(annotationLeft2, annotationRight2);

        // rect size
        fSize1 = new SizeF(pageRect.width() * annotationObj.getFrame().getWidth(), pageRect.width() * annotationObj.getFrame().getHeight());
        PointF annotationLeftTop2 = LayoutMetrics.getTopLeftForCenter(annotationOffset2, fSize1);
        annotationObj.getFrame().setPosition(annotationLeftTop2.x / pageMaxWidth, annotationLeftTop2.y / pageMaxWidth);
        annotationObj.getFrame().clampTo(pageRect);
        // A new image starts uncropped: the crop rect covers the whole image.
        annotationObj.setCropBox(new Frame(0.0f, 0.0f, 1.0f, 1.0f));

        ImagePage pageInfo = savePageInfo(pageIndex, annotationObj, restore, false);
        // The image is selected only when saving returned an object.
        if (pageInfo != null) {
            applySelection(new AnnotationEvent(this.getCurDocumentKey(), pageIndex, pageSize.getWidth(), pageInfo), true, false, "doDropAnnotationData");
        }
    }

    /**
     * Redraws the page when undoKind is not NONE. With isClear it also re-lays out the renderer
     * and reloads its elements. isRefresh invalidates the whole view.
     */
    public final void refreshPageAfterChange(int pageIndex, RenderTarget undoKind, boolean isClear, boolean isRefresh) {
        if (undoKind != RenderTarget.NONE) {
            this.invalidatePage(pageIndex, false, false);
        }

        if (isClear) {
            PageRenderer pageView = this.getPageRenderer(pageIndex);
            if (pageView != null) {
                com.belvirix.androidpdfium.util.Size pSize = this.getPageSize(pageIndex);
                SizeF pageSize = new SizeF(pSize.getWidth(), pSize.getHeight());
                pageView.updateThumbnail(this.getPageBitmap(pageIndex), pageSize);

                PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
                ArrayList pdfElement = (pdfDocumentItem != null && pdfDocumentItem.noteReferences != null) ? new ArrayList(pdfDocumentItem.noteReferences) : null;

                PdfDocumentModel pdfDocumentItem2 = getPdfDocumentItem();
                ArrayList wtypes = (pdfDocumentItem2 != null && pdfDocumentItem2.pageReferences != null) ? new ArrayList(pdfDocumentItem2.pageReferences) : null;

                pageView.updateMarkers(pdfElement, wtypes);
                Bitmap.Config bitmapConfig = AppSettings.defaultBitmapConfig;
                this.showPopupNoteForPage(pageIndex);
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
                    if (!StringsKt.equals(pageKey, (key != null ? key.getCurrentPage() : null), false)) {
                        DocumentModel docModel = pdfDocumentItem.document;
                        if (docModel != null) {
                            docModel.setCurrentPage(pageKey);
                        }

                        docModel = pdfDocumentItem.document;
                        if (docModel != null) {
                            docModel.saveToFile(docModel.getInfoPath());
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

            AnnotationPageIndex rememberedKey = null;
            if (activity != null) {
                rememberedKey = activity.bookmarkStore;
            }

            if (rememberedKey != null) {
                //callback page change!
                PageCallback callback = rememberedKey.selectionListener;
                if (callback != null) {
                    callback.onLayoutChanged(pageIndex, lastPage, false, false, true);
                }
            }

            if (AppSettings.viewSettings.isLockScale(get_isPopupNote())) {
                ScaleLockLayout layout = scaleLockLayout;
                if (layout != null) {
                    layout.setLockVisible(!get_isPopupNote() && AppSettings.uiSettings.getToolbarVisibleMode() != ToolbarVisibleMode.FULL);
                }

                layout = this.scaleLockLayout;
                if (layout != null) {
                    layout.scheduleHide(2000L);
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

            if (!ViewSizeUtils.isLegacySdk) {
                // A short delayed refresh after the page change, unless disabled.
                this.postDelayed(new PdfTaskRunnable(this, 1), 50L);
            }

            ArrayList ret = TemplateCache.templateNotes;
        }
    }

    public final void redo(int pageIndex) {
        PageRenderer renderer = this.getPageRenderer(pageIndex);
        if (renderer == null || !renderer.hasPendingDrawings()) {
            return;
        }

        ActionCommand undoItem = null;

        // The annotation event is applied with null before the history stacks change, and the view
        // is invalidated.
        this.applySelection(null, true, true, "doRedoAction");
        this.invalidate();

        // With history disabled the stacks are not touched, but the page is still re-laid out and
        // listeners are still notified.
        if (!AppSettings.viewSettings.getHideAllAnnotations()) {
            HistoryStacks history = renderer.pendingState;

            if (!history.redoStack.isEmpty()) {
                // move the action back onto the undo stack
                UndoableAction undoObj = history.redoStack.pop();
                undoObj.execute();
                history.undoStack.push(undoObj);
                undoItem = undoObj.getCommand();
            }
        }

        // After the action is replayed, the page is redrawn, re-laid out and its items reloaded,
        // so the renderer matches the restored objects.
        RenderTarget undoKind = RenderTarget.ALL;
        this.invalidatePage(pageIndex, true, false);
        com.belvirix.androidpdfium.util.Size pSize = this.getPageSize(pageIndex);
        SizeF pageSize = new SizeF(pSize.getWidth(), pSize.getHeight());
        renderer.updateThumbnail(this.getPageBitmap(pageIndex), pageSize);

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
        Bitmap bitmap = AppResources.addNewPageDragIcon;
        int height = (int) AppResources.addNewPageMessageViewHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        hiddenTextView.setLayoutParams(params);
    }

    @Override
    public final void onScrollHandleHide() {
        EditTextSelectionManager manager = EditTextSelectionManager.INSTANCE;
        if (EditTextSelectionManager.isTextEditing()) {
            EditTextSelectionManager.release();
        }

        for (Map.Entry entry : this.pageViews.entrySet()) {
            View drawingView = (DrawingView) entry.getValue();
            if (drawingView == null) {
                continue;
            }

            drawingView.setVisibility(View.INVISIBLE);
        }

        ScrollHandle handle = this.getScrollHandle();
        if (handle != null && handle.shown()) {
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

        if (!renderer.hasPendingMarkers()) {
            return;
        }

        ActionCommand undoAction = null;

        // annotation apply
        this.applySelection(null, true, true, "doUndoAction");
        this.invalidate();

        if (!AppSettings.viewSettings.getHideAllAnnotations()) {
            HistoryStacks history = renderer.pendingState;

            if (!history.undoStack.isEmpty()) {
                // move the action onto the redo stack
                UndoableAction undoAction2 = history.undoStack.pop();
                undoAction2.undo();
                history.redoStack.push(undoAction2);
                undoAction = undoAction2.getCommand();
            }
        }

        RenderTarget undoKind = RenderTarget.ALL;
        this.invalidatePage(pageIndex, true, false);
        com.belvirix.androidpdfium.util.Size pSize = this.getPageSize(pageIndex);
        SizeF pageSize = new SizeF(pSize.getWidth(), pSize.getHeight());
        renderer.updateThumbnail(this.getPageBitmap(pageIndex), pageSize);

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

    /**
     * Rebuilds the set of page views after a layout or position change; does nothing until layout
     * is ready.
     */
    public final void updateDisplayedPages(String key) {
        if (!isLayoutReady()) {
            return;
        }

        boolean isPairMode = getLayoutOptions().isPairMode();

        int pairBaseIndex = getCurrentPage() - getCurrentPage() % 2;

        int[] displayedPages = getDisplayPageIndexes();

        // A. 화면에서 사라진 페이지(View) 제거
        List<Integer> pagesToRemove = new ArrayList<>();

        // A page view stays only if its index is among the displayed pages and, in pair mode, is
        // the pair base or the page right after it; any other view is removed from the layout and
        // forgotten.
        for (Iterator<Map.Entry<Integer, DrawingView>> it = pageViews.entrySet().iterator(); it.hasNext(); ) {
            boolean shouldKeep = false;
            Map.Entry<Integer, DrawingView> entry = it.next();

            for (int idx : displayedPages) {
                if ((!isPairMode || idx == pairBaseIndex || idx == pairBaseIndex + 1)
                        && entry.getKey() == idx) {
                    shouldKeep = true;
                    break;
                }
            }

            if (!shouldKeep) {
                removeView(entry.getValue());
                pagesToRemove.add(entry.getKey());
            }
        }

        // Map removals happen after the loop so the entry iterator above never sees its map change
        // while it runs.
        for (int pageIndex : pagesToRemove) {
            // Bitmap and size caches are dropped together with the view so a page that comes back
            // later is rebuilt from scratch instead of reusing stale data.
            pageBitmapCache.remove(pageIndex);
            pageSizeCache.remove(pageIndex);
            pageViews.remove(pageIndex);
        }

        // B. 새로 보여야 하는 페이지(View) 추가/생성
        for (int idx : displayedPages) {
            // Same filter as the removal pass, so the set of views added here matches the set kept
            // above; in pair mode at most two pages are shown.
            if (!isPairMode || idx == pairBaseIndex || idx == pairBaseIndex + 1) {
                RectF rawRect = getPageRect(idx);
                DrawingView view = getPageView(idx);

                // A view is made only once per page index and reused on later calls; only its
                // position, size and surface are refreshed each time.
                if (view == null) {
                    Context context = getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

                    view = new DrawingView(context);
                    view.setBackground(null);
                    view.setActionInterface(this);
                    view.setPage(idx);
                    addView(view);

                    pageViews.put(idx, view);
                }

                RectF clientRect = getClientRect();
                Intrinsics.checkNotNullParameter(clientRect, "parentViewRect");

                // Position comes from the page rect while the margins stay zero, so the rect alone
                // decides where the page view sits.
                view.setX(rawRect.left);
                view.setY(rawRect.top);

                view.normalizedPageRect = new RectF(rawRect);

                // Casting truncates, so a rect 300.7 wide gives a 300 px view.
                int widthPx = (int) rawRect.width();
                int heightPx = (int) rawRect.height();

                // 뷰의 크기와 여백 설정 (레이아웃 파라미터는 픽셀 단위)
                ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(widthPx, heightPx);

                int leftMarginPx = 0;
                int topMarginPx = 0;
                int rightMarginPx = 0;
                int bottomMarginPx = 0;

                params.setMargins(leftMarginPx, topMarginPx, rightMarginPx, bottomMarginPx);

                view.setLayoutParams(params);

                int screenWidthPx = (int) clientRect.width();
                int screenHeightPx = (int) clientRect.height();

                view.screenSize = new Size(screenWidthPx, screenHeightPx);

                // The surface is reset before the page is invalidated so old strokes are not drawn
                // over the new page geometry.
                view.pageSurface.reset();
                view.invalidate();
                view.setVisibility(View.VISIBLE);

                RenderTarget renderMode = RenderTarget.ALL;
                invalidatePage(idx, true, false);
            }
        }
    }

    /**
     * Loads object files for the current document into the page registry, measures text boxes
     * saved with no size, then prepares caches for reference targets.
     */
    @Override
    public final void loadAnnotations() {
        ArrayList<String> list = PageRegistry.pendingList;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

        final ArrayList<String> list2 = PageRegistry.pendingList;
        final PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();

        loading:
        if (pdfDocumentItem != null) {
            AnnotationRecord annotationRecord = pdfDocumentItem.document;
            if (annotationRecord != null) {
                String documentKey = annotationRecord.getKey();
                if (documentKey != null) {
                    Map<String, PageRenderer> allDocumentAnnotations = PageRegistry.getDocumentPages(documentKey);

                    // 대기 목록에 있는 문서는 이미 로드되어 있어도 다시 읽음
                    if (list2.contains(documentKey)) {
                        list2.remove(documentKey);
                    } else if (allDocumentAnnotations != null) {
                        // Leaves only the registry loading block; reference caching and the posted
                        // runnable below still run.
                        break loading;
                    }

                    final ArrayMap<String, PageRenderer> arrayMap = new ArrayMap<>();

                    com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel documentModel = pdfDocumentItem.document;
                    if (documentModel != null) {
                        String documentPath = documentModel.getObjectsPath();
                        File documentDir = new File(documentPath);

                        // A missing folder is created and the document is registered with an empty
                        // page map.
                        if (!documentDir.exists()) {
                            documentDir.mkdirs();
                        } else {
                            // 2. 폴더 내의 오브젝트(.objects) 파일들 읽기
                            File[] objectFiles = documentDir.listFiles();
                            if (objectFiles != null) {
                                for (File file : objectFiles) {
                                    String fileName = file.getName();
                                    Intrinsics.checkNotNull(fileName);

                                    String extension = StringsKt.substringAfterLast(fileName, ".", fileName);
                                    // Only files with the objects extension are read; the part
                                    // before the dot is used as the page key.
                                    if (Intrinsics.areEqual(extension, "objects")) {
                                        String fileName2 = StringsKt.substringBeforeLast(fileName, ".", fileName);
                                        PageRenderer pageRenderer = new PageRenderer(pdfDocumentItem.getDocumentKey(), fileName2);

                                        // 데이터 로드
                                        pageRenderer.loadPage(documentPath, pageRenderer.pageKey, true);
                                        // Pages that load with no items are left out of the map.
                                        if (!pageRenderer.objects.list.isEmpty()) {
                                            arrayMap.put(fileName2, pageRenderer);
                                        }
                                    }
                                }
                            }

                            // 3. 각 페이지별 텍스트 박스 사이즈 자동 계산
                            for (Map.Entry<String, PageRenderer> entry : arrayMap.entrySet()) {
                                String pageKey = entry.getKey();

                                // 실제 페이지 인덱스 조회
                                int pageIndex = pdfDocumentItem.getPageIndex(pageKey);
                                com.belvirix.androidpdfium.util.Size pageSize = pdfDocumentItem.getPageSize(pageIndex);

                                PageContentStore pageRenderer = entry.getValue();
                                pageRenderer.getClass();

                                // The measuring bound is the page width times the smoothing
                                // factor, passed as both left and right of the rect.
                                int density = (int) (pageSize.getWidth() * LayoutMetrics.mSmoothingFactor);
                                Rect maxSizeRect = new Rect(density, 0, density, 0);

                                // The text box map is acquired under a tag and must be released
                                // after the loop so other users are not blocked.
                                for (Map.Entry<String, TextBox> entryT : pageRenderer.textboxes.read("calculateEmptySizeTextBoxFrame").entrySet()) {
                                    TextBox textBox = entryT.getValue();

                                    // Only boxes with zero width or zero height are measured;
                                    // boxes that already have a size keep it.
                                    if (textBox.getFrame().getWidth() == 0.0f || textBox.getFrame().getHeight() == 0.0f) {
                                        Paint paint = TextRenderer.textPaint;

                                        SizeF size = TextRenderer.measureTextBox(textBox, pageSize.getWidth(), maxSizeRect);

                                        // Both width and height are divided by the page width, so
                                        // the frame is stored as a fraction of page width. For
                                        // example, 150 by 60 on a 600 wide page gives 0.25 by 0.1.
                                        float width = size.getWidth() / pageSize.getWidth();

                                        float height = size.getHeight() / pageSize.getWidth();

                                        // Dividing by a zero page width gives NaN or infinity;
                                        // such results are dropped so the frame keeps its old
                                        // size.
                                        if (!Float.isNaN(width) && !Float.isInfinite(width) && !Float.isNaN(height) && !Float.isInfinite(height)) {
                                            textBox.getFrame().setSize(width, height);
                                        }
                                    }
                                }

                                pageRenderer.textboxes.release();
                            }
                        }
                    }

                    PageRegistry.documentMaps.put(documentKey, arrayMap);

                    MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                    AnnotationPageIndex annotationPageIndex = miveViaActivity != null ? miveViaActivity.bookmarkStore : null;
                    // The bookmark index is reloaded only when it belongs to this same document.
                    if (annotationPageIndex != null
                            && Intrinsics.areEqual(annotationPageIndex.getCurrentKey(), pdfDocumentItem.getDocumentKey())) {
                        annotationPageIndex.rebuildIndex();
                    }
                }
            }
        }

        PdfDocumentModel currentItem = getPdfDocumentItem();
        if ((currentItem != null ? currentItem.pageReferences : null) != null) {
            PdfDocumentModel referenceItem = getPdfDocumentItem();
            Intrinsics.checkNotNull(referenceItem);
            List<com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel> references = referenceItem.pageReferences;
            Intrinsics.checkNotNull(references);

            Iterator<com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel> it = references.iterator();

            while (it.hasNext()) {
                com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel referenceModel = it.next();

                String pageKey = referenceModel.getDestination().getPageKey();

                int pageIndex;

                // A resolved page key is preferred because it still points to the right page when
                // indexes change; the stored index is used only when no key resolves.
                if (pageKey != null) {
                    PdfDocumentModel lookupItem = getPdfDocumentItem();
                    Intrinsics.checkNotNull(lookupItem);
                    pageIndex = lookupItem.getPageIndex(pageKey);
                } else {
                    pageIndex = referenceModel.getDestination().getPageIndex();
                }

                ensureDocumentCache(pageIndex);
            }
        }

        post(new PdfPageModeRunnable(this, 1));
    }

    /**
     * Draws the selection outline, the corner handles and, for rotatable items, the rotate handle,
     * turned by the given angle around the rect center.
     */
    public final void drawSelectionFrame(Canvas canvas, RectF rect, Paint paint, float angleDegree, AnnotationEvent.EventAction activeAction) {
        float handleSize = LayoutMetrics.cMarginMedium;
        float handleHalf = LayoutMetrics.cMarginTiny;

        AnnotationBase annotation = this.selectedItem;
        AnnotationEvent event = (annotation instanceof AnnotationEvent) ? (AnnotationEvent) annotation : null;

        boolean isRotated = angleDegree != 0.0f;

        // Without a selected event there is no outline and no rotate handle, and no rotation is
        // applied.
        if (event == null) {
            // 선택 이벤트가 없으면 모서리 핸들만 그림
            canvas.drawRect(new RectF(rect.left - handleHalf, rect.top - handleHalf, rect.left + handleSize, rect.top), paint);
            canvas.drawRect(new RectF(rect.left - handleHalf, rect.top - handleHalf, rect.left, rect.top + handleSize), paint);
            canvas.drawRect(new RectF(rect.right - handleSize, rect.top - handleHalf, rect.right + handleHalf, rect.top), paint);
            canvas.drawRect(new RectF(rect.right, rect.top - handleHalf, rect.right + handleHalf, rect.top + handleSize), paint);
            canvas.drawRect(new RectF(rect.left - handleHalf, rect.bottom - handleSize, rect.left, rect.bottom + handleHalf), paint);
            canvas.drawRect(new RectF(rect.left - handleHalf, rect.bottom, rect.left + handleSize, rect.bottom + handleHalf), paint);
            canvas.drawRect(new RectF(rect.right, rect.bottom - handleSize, rect.right + handleHalf, rect.bottom + handleHalf), paint);
            canvas.drawRect(new RectF(rect.right - handleSize, rect.bottom, rect.right + handleHalf, rect.bottom + handleHalf), paint);
        } else {
            if (isRotated) {
                // Saved here and restored at the end so the rotation only affects this frame; the
                // save and restore are both guarded by the same flag.
                canvas.save();
                canvas.rotate(angleDegree, rect.centerX(), rect.centerY());
            }

            // 동작 종류에 따라 점선 테두리와 핸들 색상 설정
            switch (activeAction.ordinal()) {
                case 0:
                    paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 5.0f}, 0.0f));
                    canvas.drawRect(rect, paint);
                    paint.setColor(LayoutMetrics.selectionCornerHandleColor);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    break;
                case 1:
                    paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 5.0f}, 0.0f));
                    canvas.drawRect(rect, paint);
                    paint.setColor(LayoutMetrics.cropCornerHandleColor);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    break;
                case 2:
                    paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 5.0f}, 0.0f));
                    canvas.drawRect(rect, paint);
                    paint.setColor(LayoutMetrics.selectionCornerHandleColor);
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                    break;
                default:
                    break;
            }

            // 사각 핸들 그리기
            canvas.drawRect(new RectF(rect.left - handleHalf, rect.top - handleHalf, rect.left + handleSize, rect.top), paint);
            canvas.drawRect(new RectF(rect.left - handleHalf, rect.top - handleHalf, rect.left, rect.top + handleSize), paint);
            canvas.drawRect(new RectF(rect.right - handleSize, rect.top - handleHalf, rect.right + handleHalf, rect.top), paint);
            canvas.drawRect(new RectF(rect.right, rect.top - handleHalf, rect.right + handleHalf, rect.top + handleSize), paint);
            canvas.drawRect(new RectF(rect.left - handleHalf, rect.bottom - handleSize, rect.left, rect.bottom + handleHalf), paint);
            canvas.drawRect(new RectF(rect.left - handleHalf, rect.bottom, rect.left + handleSize, rect.bottom + handleHalf), paint);
            canvas.drawRect(new RectF(rect.right, rect.bottom - handleSize, rect.right + handleHalf, rect.bottom + handleHalf), paint);
            canvas.drawRect(new RectF(rect.right - handleSize, rect.bottom, rect.right + handleHalf, rect.bottom + handleHalf), paint);

            if (event.isRotatable()) {
                Bitmap rotateIcon = AppResources.rotateHandleIcon;
                // When no shared icon is present it is built from the drawable on every draw.
                if (rotateIcon == null) {
                    Drawable drawable = getContext().getResources().getDrawable(com.belvirix.flexcilnote.dmc.R.drawable.ic_icon_selection_rotate, null);
                    Intrinsics.checkNotNullExpressionValue(drawable, "getDrawable(...)");

                    rotateIcon = DrawableUtils.toBitmap(drawable);
                }
                int iconW = rotateIcon.getWidth();
                int iconH = rotateIcon.getHeight();

                // The rotate handle is centered on the right edge, at the vertical middle of the
                // rect.
                float midY = (rect.bottom - rect.top) / 2 + rect.top;
                float rightMargin = AppResources.rotateHandleRightMargin;

                Paint linePaint = new Paint();
                linePaint.setColor(LayoutMetrics.selectionCornerHandleColor);
                linePaint.setStrokeWidth(LayoutMetrics.density);
                linePaint.setStyle(Paint.Style.STROKE);
                float dashLength = LayoutMetrics.density * 3.0f;
                linePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0.0f));

                linePaint.setAntiAlias(true);
                canvas.drawLine(rect.right, midY, rect.right + rightMargin, midY, linePaint);

                float bmpLeft = rect.right + rightMargin;
                canvas.drawBitmap(rotateIcon, new Rect(0, 0, iconW, iconH),
                        new RectF(bmpLeft, midY - (iconH / 2), iconW + bmpLeft, midY + (iconH / 2)), null);
            }

            if (isRotated) {
                canvas.restore();
            }
        }
    }

    /**
     * Starts a background load for one page unless that page key is already loading, so repeat
     * calls do not start a second job.
     */
    public final void loadPageAnnotations(int pageIndex) {
        PageRenderer renderer = getPageRenderer(pageIndex);
        if (renderer == null) {
            return;
        }

        ArrayList<String> loadingKeys = this.loadingKeys;
        String pageKey = renderer.pageKey;
        if (!loadingKeys.contains(pageKey)) {
            loadingKeys.add(pageKey);
            BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateThumbnailCoroutine(this, pageIndex, renderer, null));
        }
    }

    /**
     * Draws the stored page image scaled to the client size; returns false when there is no
     * document, no image key or no usable bitmap.
     */
    @Override
    public final boolean drawPageBitmap(Canvas canvas, int pageIndex, PointF pos, com.belvirix.androidpdfium.util.Size clientSize) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");

        PdfDocumentModel pdfItem = getPdfDocumentItem();
        if (pdfItem == null) return false;

        String imageUuid = null; // no page of the model has an image key (pages are blank or attached-PDF pages)
        if (imageUuid == null) return false;

        ArrayMap cacheEntries = BitmapCache.bitmaps;
        String docKey = getCurDocumentKey();
        Intrinsics.checkNotNullParameter(docKey, "documentKey");

        Bitmap bitmap = BitmapCache.loadBitmap(docKey, imageUuid);
        // On a cache miss the image is read from the document folder, resized and then cached for
        // later calls.
        if (bitmap == null) {
            Object[] objArr = {CacheUtils.filesDirPath, "Belvirix/Documents"};
            String format = androidx.activity.h_2.m(objArr, objArr.length, "%s/%s", "format(...)");
            Object[] objArr2 = {format, docKey};
            String basePath = String.format("%s/%s", Arrays.copyOf(objArr2, objArr2.length));
            Intrinsics.checkNotNullExpressionValue(basePath, "format(...)");
            String imagePath = FileUtilsKt.joinPath(basePath, imageUuid);

            Bitmap fallbackBitmap = null;
            if (android.support.v4.media.session.b_2.E(imagePath)) {
                Bitmap bitmapOption = BitmapFactory.decodeFile(imagePath);
                fallbackBitmap = FileUtilsKt.resizeBitmap(bitmapOption);
            }

            if (fallbackBitmap != null) {
                bitmap = fallbackBitmap;
                BitmapCache.registerBitmap(fallbackBitmap, imageUuid);
            } else {
                bitmap = fallbackBitmap;
            }
        }

        if (bitmap == null) return false;
        // Bitmaps above the size limit are resized before drawing, and the null check is repeated
        // because resizing can give null.
        if (!FileUtilsKt.isWithinSizeLimit(bitmap)) {
            bitmap = FileUtilsKt.resizeBitmap(bitmap);
        }
        if (bitmap == null) return false;

        Rect srcBitmapSize = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF destRectF = new RectF(pos.x, pos.y, pos.x + clientSize.getWidth(), pos.y + clientSize.getHeight());

        canvas.drawBitmap(bitmap, srcBitmapSize, destRectF, getPaint());
        return true;
    }

   /**
    * Draws only the overlay for selectedItem, then returns. The checks run in a fixed order: text
    * object, text group, image element, annotation event, then drawing. The first match wins, so a
    * subclass matching an earlier type never reaches a later branch.
    */
   public final void drawAnnotations(Canvas canvas) {
      Paint paint = new Paint();
      paint.setStrokeWidth(3.0F);
      Paint.Style fillStyle = Paint.Style.FILL;
      paint.setStyle(fillStyle);
      boolean debugEnabled = DebugFlags.enabled;
      // The color filter is skipped in debug mode and during any capture, so captured output keeps
      // the original colors.
      if (!debugEnabled && getCurCaptureMode() == PdfView.CaptureMode.NONE) {
         paint.setColorFilter(ColorFilterFactory.createColorFilter(getPDFColorFilterMode()));
      }
      AnnotationBase selected = selectedItem;
      PdfTextObject2 textObject;
      if (selected instanceof PdfTextObject2) {
         textObject = (PdfTextObject2) selected;
      } else {
         textObject = null;
      }
      if (textObject != null) {
         paint.setColor(LayoutMetrics.selectionTextColor);
         drawTextHighlight(canvas, textObject, paint);
         return;
      }
      PdfTextGroup textGroup;
      if (selected instanceof PdfTextGroup) {
         textGroup = (PdfTextGroup) selected;
      } else {
         textGroup = null;
      }
      if (textGroup != null) {
         paint.setColor(LayoutMetrics.selectionMultipleTextColor);
         // Each line of a text group is drawn with the same paint, so every line of a multi-line
         // selection gets one uniform highlight.
         for (PdfTextObject2 lineSeg : (ArrayList<PdfTextObject2>) textGroup.lines) {
            drawTextHighlight(canvas, lineSeg, paint);
         }
         return;
      }
      PdfImageElement imageElement;
      if (selected instanceof PdfImageElement) {
         imageElement = (PdfImageElement) selected;
      } else {
         imageElement = null;
      }
      if (imageElement != null) {
         int pageIndex = imageElement.pageIndex;
         // Frames are stored in page units and scaled by the page scale. For example, a frame left
         // of 0.1 on a page scale of 1000 lands 100px right of the page origin, plus the current
         // scroll offset.
         PointF offset = getPageOffset(pageIndex, getZoom());
         offset.x = getCurrentXOffset() + offset.x;
         offset.y = getCurrentYOffset() + offset.y;
         float scale = getPageScale(pageIndex);
         RectF frame = imageElement.getBounds();
         float left = frame.left * scale;
         float top = frame.top * scale;
         float width = frame.width() * scale;
         float height = frame.height() * scale;
         RectF scaledFrame = new RectF(left, top, width + left, height + top);
         scaledFrame.offset(offset.x, offset.y);
         paint.setColor(LayoutMetrics.captureAreaFillColor);
         paint.setStyle(fillStyle);
         canvas.drawRect(scaledFrame, paint);
         float density = LayoutMetrics.density;
         float two = 2;
         paint.setStrokeWidth(density * two);
         paint.setColor(LayoutMetrics.captureAreaStrokeColor);
         paint.setStyle(Paint.Style.STROKE);
         canvas.drawRect(scaledFrame, paint);
         // The corner handles have a radius of twice marginSmall, so their size does not follow
         // zoom.
         float stickerSize = LayoutMetrics.cMarginSmall * two;
         paint.setStyle(fillStyle);
         canvas.drawCircle(scaledFrame.left, scaledFrame.top, stickerSize, paint);
         canvas.drawCircle(scaledFrame.right, scaledFrame.top, stickerSize, paint);
         canvas.drawCircle(scaledFrame.left, scaledFrame.bottom, stickerSize, paint);
         canvas.drawCircle(scaledFrame.right, scaledFrame.bottom, stickerSize, paint);
         return;
      }
      AnnotationEvent event;
      if (selected instanceof AnnotationEvent) {
         event = (AnnotationEvent) selected;
      } else {
         event = null;
      }
      // This only stays true for a text box that is being edited. In that case frameHandled is
      // also true, so the plain rectangle is never actually drawn.
      boolean drawPlainRect = true;
      if (event != null) {
         int pageIndex = event.pageIndex;
         PointF offset = getPageOffset(pageIndex, getZoom());
         offset.x = getCurrentXOffset() + offset.x;
         offset.y = getCurrentYOffset() + offset.y;
         float scale = getPageScale(pageIndex);
         RectF frame = event.getFrame();
         float left = frame.left * scale;
         float top = frame.top * scale;
         float width = frame.width() * scale;
         float height = frame.height() * scale;
         RectF scaledFrame = new RectF(left, top, width + left, height + top);
         scaledFrame.offset(offset.x, offset.y);
         RectF pageBounds = getPageBounds(pageIndex);
         float pageWidth = pageBounds.width();
         float strokeWidth = (float) event.getStrokeWidth();
         RectF cropRect = event.getCropRect();
         // When a crop rect is set, it replaces the full frame as the rectangle that is outlined.
         if (cropRect != null) {
            float cropLeft = cropRect.left * scale;
            float cropTop = cropRect.top * scale;
            float cropWidth = cropRect.width() * scale;
            float cropHeight = cropRect.height() * scale;
            scaledFrame = new RectF(cropLeft, cropTop, cropWidth + cropLeft, cropHeight + cropTop);
            scaledFrame.offset(offset.x, offset.y);
         }
         PageObject pageObject = event.pageObject;
         TextBox textBox;
         if (pageObject instanceof TextBox) {
            textBox = (TextBox) pageObject;
         } else {
            textBox = null;
         }
         boolean frameHandled;
         if (textBox != null) {
            if (textBox.selected && !textBox.editing) {
               // TextRenderer draws in page-local coordinates. The translate is undone right
               // after, so later drawing on the shared canvas is not shifted.
               canvas.translate(offset.x, offset.y);
               if (debugEnabled) {
                  TextRenderer.drawText(textBox, canvas, pageBounds.width());
               } else {
                  TextRenderer.drawTextBlock(paint, textBox, canvas, pageBounds.width());
               }
               canvas.translate(-offset.x, -offset.y);
            }
            if (textBox.editing) {
               // While a text box is being edited, the frame is stretched down to at least the
               // height of the editor view, so the frame covers text that has grown past the
               // stored box.
               scaledFrame.bottom = Math.max(scaledFrame.bottom, scaledFrame.top + annotationEditorView.getHeight());
               frameHandled = true;
            } else {
               drawPlainRect = false;
               frameHandled = false;
            }
         } else {
            ImagePage imageObject;
            if (pageObject instanceof ImagePage) {
               imageObject = (ImagePage) pageObject;
            } else {
               imageObject = null;
            }
            if (imageObject != null && imageObject.selected) {
               Bitmap bitmap = BitmapCache.loadBitmap(getCurDocumentKey(), imageObject.getKey());
               if (bitmap != null) {
                  // A failure while drawing the bitmap is only logged. The canvas translate is
                  // then not undone, so later drawing in this frame would stay shifted.
                  try {
                     int bitmapWidth = bitmap.getWidth();
                     int bitmapHeight = bitmap.getHeight();
                     Size size = new Size(bitmapWidth, bitmapHeight);
                     // Snap the horizontal offset to a whole pixel
                     float destX = (int) (offset.x + 0.5F);
                     canvas.translate(destX, offset.y);
                     BitmapCache.drawPage(canvas, paint, bitmap, size, LayoutMetrics.cDimColor, pageWidth, getCurDocumentKey(), imageObject);
                     canvas.translate(-destX, -offset.y);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
            drawPlainRect = false;
            frameHandled = false;
         }
         if (!frameHandled) {
            paint.setStrokeWidth(LayoutMetrics.density);
            paint.setColor(LayoutMetrics.selectionObjStrokeColor);
            paint.setStyle(Paint.Style.STROKE);
            if (drawPlainRect) {
               canvas.drawRect(scaledFrame, paint);
            } else {
               drawSelectionFrame(canvas, scaledFrame, paint, strokeWidth, event.action);
            }
         }
         return;
      }
      AnnotatedObjectGroup drawing;
      if (selected instanceof AnnotatedObjectGroup) {
         drawing = (AnnotatedObjectGroup) selected;
      } else {
         drawing = null;
      }
      if (drawing != null) {
         // Strokes are recolored only if the ball pen type is present. That is checked in
         // allowedTypes (type 1) when the drawing has changes, otherwise in objectTypes.
         boolean recolorStrokes;
         if (drawing.hasChanges) {
            androidx.collection.ArraySet allowedTypes = drawing.allowedTypes;
            recolorStrokes = allowedTypes.contains(1);
         } else {
            ItemKind drawingBallPen = ItemKind.drawingBallPen;
            recolorStrokes = drawing.objectTypes.contains(drawingBallPen);
         }
         // With an empty filtered list, nothing is drawn, including the dashed bounds.
         if (!drawing.getFilteredAnnotations().isEmpty()) {
            int pageIndex = drawing.pageIndex;
            PointF pageOffset = getPageOffset(pageIndex, getZoom());
            pageOffset.x = getCurrentXOffset() + pageOffset.x;
            pageOffset.y = getCurrentYOffset() + pageOffset.y;
            float scale = getPageScale(pageIndex);
            SizeF offsetSize = drawing.getOffsetSize(false);
            float offsetWidth = offsetSize.getWidth() * scale;
            float offsetHeight = offsetSize.getHeight() * scale;
            SizeF size = new SizeF(offsetWidth, offsetHeight);
            // The canvas is moved by the drawing's drag offset plus the page origin, so each
            // object is drawn at its stored position shifted by the current drag.
            float translateX = size.getWidth() + pageOffset.x;
            float translateY = size.getHeight() + pageOffset.y;
            PointF translateCanvas = new PointF(translateX, translateY);
            canvas.translate(translateCanvas.x, translateCanvas.y);
            Paint objectPaint = new Paint();
            objectPaint.setAntiAlias(true);
            if (!debugEnabled && getCurCaptureMode() == PdfView.CaptureMode.NONE) {
               objectPaint.setColorFilter(ColorFilterFactory.createColorFilter(getPDFColorFilterMode()));
            }
            RectF pageRect = getPageBounds(pageIndex);
            float pageW = pageRect.width();
            float pageH = pageRect.height();
            SizeF pageSize = new SizeF(pageW, pageH);
            Float rotation = drawing.pendingScale;
            for (PageObject pageObject : (ArrayList<PageObject>) drawing.getFilteredAnnotations()) {
               ShapeFigure shape;
               if (pageObject instanceof ShapeFigure) {
                  shape = (ShapeFigure) pageObject;
               } else {
                  shape = null;
               }
               if (shape != null) {
                  ShapeFigure scaledShape = new ShapeFigure(shape, pageSize, false);
                  if (rotation != null) {
                     float value = rotation;
                     // A rotation value resets the stroke width relative to a reference width of
                     // 768: page width × value × density / 768, divided by the shape's current
                     // width. For example, with a page of 768, a value of 2, a density of 1 and a
                     // current width of 4, the result is 0.5.
                     scaledShape.setScale(pageSize.getWidth() * value * LayoutMetrics.density / 768.0F / scaledShape.getStrokeWidth());
                  }
                  Integer color = drawing.pendingIndex;
                  if (color != null && recolorStrokes) {
                     int alpha;
                     // Modes 1 and 5 force full opacity. Other modes keep the shape's own alpha,
                     // clamped, so only the RGB comes from the drawing color.
                     if (shape.getMode() != 1 && shape.getMode() != 5) {
                        alpha = LayoutMetrics.clampAlpha(shape.getStrokeColor());
                     } else {
                        alpha = 255;
                     }
                     int red = Color.red(drawing.pendingIndex.intValue());
                     int green = Color.green(drawing.pendingIndex.intValue());
                     color = Color.argb(alpha, red, green, Color.blue(drawing.pendingIndex.intValue()));
                  }
                  // The renderer is chosen by mode: 5 uses the pen stroke renderer, 20 the stroke
                  // path, and anything else the smooth pen.
                  int mode = scaledShape.getMode();
                  (mode == 5 ? new PenStrokeRenderer() : scaledShape.getMode() == 20 ? new StrokePath() : new SmoothPen())
                        .drawWithPaint(scaledShape, canvas, objectPaint, color != null ? color.intValue() : scaledShape.getStrokeColor());
               } else {
                  TextBox textBox;
                  if (pageObject instanceof TextBox) {
                     textBox = (TextBox) pageObject;
                  } else {
                     textBox = null;
                  }
                  if (textBox != null) {
                     if (textBox.selected && !textBox.editing) {
                        TextRenderer.drawTextBlock(objectPaint, textBox, canvas, pageW);
                     }
                  } else {
                     ImagePage imageObject;
                     if (pageObject instanceof ImagePage) {
                        imageObject = (ImagePage) pageObject;
                     } else {
                        imageObject = null;
                     }
                     if (imageObject != null && imageObject.selected) {
                        Bitmap bitmap = BitmapCache.loadBitmap(getCurDocumentKey(), imageObject.getKey());
                        if (bitmap != null) {
                           int bitmapWidth = bitmap.getWidth();
                           int bitmapHeight = bitmap.getHeight();
                           Size bitmapSize = new Size(bitmapWidth, bitmapHeight);
                           // The alpha is reset because an earlier shape may have left a different
                           // alpha on the shared objectPaint.
                           objectPaint.setAlpha(255);
                           BitmapCache.drawPage(canvas, objectPaint, bitmap, bitmapSize, LayoutMetrics.cDimColor, pageW, getCurDocumentKey(), imageObject);
                        }
                     }
                  }
               }
            }
            // The drag translate is undone before switching to plain page-origin space, because
            // the dashed bounds come from getScaledBounds, which is page-relative.
            canvas.translate(-translateCanvas.x, -translateCanvas.y);
            canvas.translate(pageOffset.x, pageOffset.y);
            paint.setStrokeWidth(LayoutMetrics.density * 2.0F);
            paint.setColor(LayoutMetrics.selectionObjStrokeColor);
            float[] intervals = {10.0F, 5.0F};
            // A dash of 10px on and 5px off marks the drawing's bounds. It is cleared again before
            // the editable frame is drawn.
            paint.setPathEffect(new DashPathEffect(intervals, 0.0F));
            paint.setStyle(Paint.Style.STROKE);
            RectF rectF = drawing.getScaledBounds(scale);
            canvas.drawRect(rectF, paint);
            if (drawing.resizeEnable()) {
               paint.setPathEffect(null);
               drawSelectionFrame(canvas, rectF, paint, 0.0F, AnnotationEvent.EventAction.NONE);
            }
            canvas.translate(-pageOffset.x, -pageOffset.y);
         }
      }
   }

   @Override
   public final boolean handleLongPress(PointF point) {
      if (CacheUtils.enabled && AppSettings.viewSettings.getHideAllAnnotations()) {
         return true;
      }
      // Laser mode, or pen mode without drawing allowed, swallows the press with no side effects.
      if (AppSettings.isPenMode() && !AppSettings.viewSettings.getUseLongPressInPenMode() || PenManager.isLaserMode()) {
         return true;
      }
      if (AppSettings.isPenMode() || PenManager.isLasoMode()) {
         clearEditingStates();
      }
      int pageIndex = getPageIndexAt(point);
      int hitPageIndex = getPageIndexAt(point);
      Pair pair;
      if (hitPageIndex < 0) {
         pair = new Pair<>(null, new RectF());
      } else {
         PageRenderer hitRenderer = getPageRenderer(hitPageIndex);
         PageContentStore contentStore = hitRenderer;
         if (contentStore != null) {
            RectF pageBounds = getPageBounds(hitPageIndex);
            PointF localPoint = new PointF(point.x - pageBounds.left, point.y - pageBounds.top);
            float width = pageBounds.width();
            // Both axes are divided by the page width, because page objects store coordinates
            // normalized to width, y included.
            PointF normalizedPoint = new PointF(localPoint.x / width, localPoint.y / width);
            // The key list is acquired under a tag and must be released on every exit path. Both
            // loop exits call release, whether or not an object was hit.
            Iterator iterator = CollectionsKt.toList((Iterable) contentStore.objects.snapshot("hittestSelectableAnnotation")).iterator();
            PageObject hitObject;
            while (true) {
               if (!iterator.hasNext()) {
                  contentStore.objects.release();
                  hitObject = null;
                  break;
               }
               TypedKey key = (TypedKey) iterator.next();
               hitObject = contentStore.getObject(key.getType(), key.getKey());
               // The first selectable object whose hit test passes wins, in key-list order.
               if (hitObject != null && hitObject.isPageItem() && hitObject.hitTest(normalizedPoint)) {
                  contentStore.objects.release();
                  break;
               }
            }
            ImagePage hitImage;
            if (hitObject instanceof ImagePage) {
               hitImage = (ImagePage) hitObject;
            } else {
               hitImage = null;
            }
            RectF objectFrame;
            if (hitImage != null) {
               objectFrame = hitImage.getFrame().toRectF();
            } else {
               objectFrame = null;
            }
            TextBox hitTextBox;
            if (hitObject instanceof TextBox) {
               hitTextBox = (TextBox) hitObject;
            } else {
               hitTextBox = null;
            }
            if (hitTextBox != null) {
               objectFrame = hitTextBox.getFrame().toRectF();
            }
            if (objectFrame != null) {
               float pageWidth = pageBounds.width();
               float left = objectFrame.left * pageWidth;
               float top = objectFrame.top * pageWidth;
               float frameWidth = objectFrame.width() * pageWidth;
               float frameHeight = objectFrame.height() * pageWidth;
               RectF itemBounds = new RectF(left, top, frameWidth + left, frameHeight + top);
               itemBounds.offset(pageBounds.left, pageBounds.top);
               pair = new Pair<>(hitObject, itemBounds);
            } else {
               pair = new Pair<>(null, new RectF());
            }
         } else {
            pair = new Pair<>(null, new RectF());
         }
      }
      Object focusedItem = pair.first;
      TextBox textBox;
      if (focusedItem instanceof TextBox) {
         textBox = (TextBox) focusedItem;
      } else {
         textBox = null;
      }
      // A hit on a text box or image posts an event and clears annotationHelper, so no lasso path
      // is started from this press.
      if (textBox != null) {
         SizeF pageSize = getPageSizeF(pageIndex);
         applySelection(new AnnotationEvent(getCurDocumentKey(), pageIndex, pageSize.getWidth(), textBox), true, true, "onLongPressEvent");
         annotationHelper = null;
         return true;
      }
      ImagePage imagePage;
      if (focusedItem instanceof ImagePage) {
         imagePage = (ImagePage) focusedItem;
      } else {
         imagePage = null;
      }
      boolean copyrightDenied;
      if (imagePage != null) {
         SizeF pageSize = getPageSizeF(pageIndex);
         if (CopyrightRegistry.isRegistered(imagePage.getCopyright())) {
            applySelection(new AnnotationEvent(getCurDocumentKey(), pageIndex, pageSize.getWidth(), imagePage), true, true, "onLongPressEvent");
            annotationHelper = null;
            return true;
         }
         copyrightDenied = true;
      } else {
         copyrightDenied = false;
      }
      Rect contentRect = LayoutMetrics.getRectInContentLayout(this);
      PointF screenPoint = new PointF(contentRect.left + point.x, contentRect.top + point.y);
      // A fresh PointPath is always created here, which replaces any previous path, and it is
      // seeded with the press point in content-layout coordinates.
      ArrayList points = (annotationHelper = new PointPath()).points;
      if (points != null) {
         points.add(screenPoint);
      }
      if (isDragging()) {
         PdfView.PdfViewListener pdfViewListener = getPdfViewListener();
         if (pdfViewListener != null) {
            pdfViewListener.onDragStateChanged(this, true);
         }
         return true;
      }
      if (copyrightDenied) {
         Toast.makeText(getContext(),
               com.belvirix.flexcilnote.dmc.R.string.nopermission_selection_edit_copyright_object, Toast.LENGTH_SHORT).show();
         // Posting a null event clears the current selection before the view is redrawn.
         applySelection(null, true, true, "nopermission_copyrightobj");
         invalidate();
         return false;
      }
      RectF pageRect = getPageRect(pageIndex);
      // The press point is stored relative to the page rect so the receiver can place it on the
      // page.
      PointF pressPoint = new PointF(screenPoint.x - pageRect.left, screenPoint.y - pageRect.top);
      LongPressEvent localEvent = new LongPressEvent();
      localEvent.pageIndex = pageIndex;
      localEvent.point = new PointF(pressPoint.x, pressPoint.y);
      applySelection(localEvent, true, false, "onLongPressEvent");
      return false;
   }

   /**
    * Draws the cached tile for a page. Nothing is drawn in debug mode, when single-finger pan is
    * allowed, when the page width is zero, or when the tile bitmap is missing or recycled.
    */
   public final void drawPageBitmap(Canvas canvas, Paint paint, PointF pageOrigin, int pageIndex) {
      if (DebugFlags.enabled) {
         return;
      }
      if (AppSettings.viewSettings.getHideAllAnnotations()) {
         return;
      }
      com.belvirix.androidpdfium.util.Size pageSize = getPageSize(pageIndex);
      TileRenderer tileRenderer = (TileRenderer) pageBitmapCache.get(pageIndex);
      if (tileRenderer != null && pageSize.getWidth() != 0.0F) {
         // The scale is the width the tile was rendered at, divided by the current page width. At
         // 1 the tile is blitted unscaled. Otherwise it is stretched, so a tile rendered at 2000
         // for a page now 1000 wide is drawn at half size.
         float scale = tileRenderer.pageSize.getWidth() / pageSize.getWidth();
         Bitmap useBitmap = tileRenderer.tileBitmap;
         if (useBitmap != null && !useBitmap.isRecycled()) {
            if (1.0F == scale) {
               float x = pageOrigin.x;
               PointF origin = tileRenderer.origin;
               canvas.drawBitmap(useBitmap, x + origin.x, pageOrigin.y + origin.y, paint);
            } else {
               float inverseScale = 1.0F / scale;
               // This guards the division result, so a degenerate scale skips drawing instead of
               // passing NaN or infinite sizes to the canvas.
               if (inverseScale != 0.0F && !Float.isNaN(inverseScale) && !Float.isInfinite(inverseScale)) {
                  PointF origin = tileRenderer.origin;
                  float sx = origin.x * inverseScale;
                  float sy = origin.y * inverseScale;
                  float tileWidth = tileRenderer.size.getWidth() * inverseScale;
                  float tileHeight = inverseScale * tileRenderer.size.getHeight();
                  float left;
                  float top;
                  canvas.drawBitmap(useBitmap, new Rect(0, 0, useBitmap.getWidth(), useBitmap.getHeight()),
                        new RectF(left = pageOrigin.x + sx, top = pageOrigin.y + sy, tileWidth + left, tileHeight + top), paint);
               }
            }
         }
      }
   }

   /**
    * The exact saved viewport is restored only when the page key, view mode, view size and page
    * count all still match. Otherwise it falls back to the target page, if one is set, and then to
    * the default restore.
    */
   @Override
   public final void restoreViewState() {
      boolean isPopupNote = get_isPopupNote();
      viewstate.ViewState sharedInfo = ViewStateStore.find(getCurDocumentKey(), isPopupNote);
      if (sharedInfo != null) {
         PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
         if (Objects.equals(pdfDocumentItem != null ? pdfDocumentItem.getPageKey(sharedInfo.currentPage) : null, sharedInfo.pagePath)
               && getCurPageViewMode() == sharedInfo.viewMode
               && getWidth() == sharedInfo.viewSize.getWidth() && getHeight() == sharedInfo.viewSize.getHeight()
               && getPageCounts() == sharedInfo.pageCount) {
            setZoom(sharedInfo.zoom);
            moveTo(sharedInfo.offset.x, sharedInfo.offset.y, true);
         } else {
            String targetPageKey = sharedInfo.targetPageKey;
            if (targetPageKey != null) {
               PdfDocumentModel documentItem = getPdfDocumentItem();
               Integer targetPageIndex;
               if (documentItem != null) {
                  targetPageIndex = documentItem.getPageIndex(targetPageKey);
               } else {
                  targetPageIndex = null;
               }
               if (targetPageIndex != null) {
                  setZoom(sharedInfo.zoom);
                  goToPage(targetPageIndex, false);
                  refreshPages();
                  // The target key is cleared once it has been used, so a later restore does not
                  // jump to it again.
                  sharedInfo.targetPageKey = null;
                  return;
               }
            }
            super.restoreViewState();
         }
      } else {
         super.restoreViewState();
      }
   }

    public final void drawTextHighlight(Canvas canvas, PdfTextObject2 textObj, Paint paint) {
        DrawingAnnotation range = textObj.range;
        PointF pagePos = getPageOffset(textObj.pageIndex, getZoom());
        pagePos.x += getCurrentXOffset();
        pagePos.y += getCurrentYOffset();
        ShapeInfo info = getPageLayout(textObj.pageIndex);
        float dw = getPageSize(textObj.pageIndex).getWidth();
        Intrinsics.checkNotNull(info);
        // Page width in view units divided by info.radius gives the factor from page-node units to
        // view pixels; a zero radius falls back to 1 so the division never yields infinity. For
        // example, a width of 1200 with radius 600 gives a scale of 2.
        float scale = info.radius == 0.0f ? dw / 1.0f : dw / info.radius;
        TextPosition startPosition = range.getFallbackState();
        TextPosition endPosition = range.getDefaultState();
        PageNode node = startPosition != null ? startPosition.node : null;
        PageNode pageNode = endPosition != null ? endPosition.node : null;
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

    public final void recordAction(UndoableAction action) {
        // While annotations are hidden, edits are refused with a message and never reach the
        // history.
        if (AppSettings.viewSettings.getHideAllAnnotations()) {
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
        HistoryStacks historyStacks = data.pendingState;
        // The action is committed before it goes on the undo stack, and any new action clears the
        // redo stack.
        action.execute();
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
        ActionCommand command = action.getCommand();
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
        saveViewState();
        // The pages shown on opening get their drawing views; otherwise only a page or layout
        // change made them, and a note opened in its stored layout on its first page took no pen.
        updateDisplayedPages("onDocumentOpened");
    }

    public final ArrayList getAnnotationsOnPage(int pageIndex) {
        AnnotatedObjectGroup item = this.selectedItem instanceof AnnotatedObjectGroup ? (AnnotatedObjectGroup) this.selectedItem : null;
        if (item == null || pageIndex != item.pageIndex) {
            return null;
        }
        ArrayList keys = new ArrayList();
        for (PageObject annot : item.annotations) {
            int type = annot.getType();
            // Only annotations of type 1 or 2 are listed; null is returned when the selection is
            // not a group on this page.
            if (type != ItemKind.drawingBallPen.rawValue && annot.getType() != ItemKind.drawingHighlighter.rawValue) {
                continue;
            }
            keys.add(annot.getKey());
        }
        return keys;
    }

    @Override
    public final void onEditTextReleased() {
        EditTextSelectionManager editTextSelectionManager = EditTextSelectionManager.INSTANCE;
        if (EditTextSelectionManager.isEditTextVisible()) {
            AnnotationTextBox annotationTextBox = EditTextSelectionManager.currentEditText.get();
            EditTextSelectionManager.EditTextListener editTextListener = EditTextSelectionManager.listener;
            if (editTextListener != null) {
                editTextListener.onEditTextAttached(annotationTextBox);
            }
            showKeyboardMenu(null);
            AnnotationTextBox view = this.annotationEditorView;
            ensureDocumentCache(view.getPageIndex());
            PdfDocumentModel pdfDocument = getPdfDocumentItem();
            String currentPageKey = pdfDocument != null ? pdfDocument.getPageKey(view.getPageIndex()) : null;
            PageRenderer data = getPageRenderer(view.getPageIndex());
            SizeF pageMetrics = getPageSizeF(view.getPageIndex());
            RectF pageRect = getPageBounds(view.getPageIndex());
            // A new text box is positioned as fractions of the page width for both x and y; the y
            // value includes top padding plus the measured offset from result.getSecond(). Empty text
            // records nothing.
            if (view.getMode() == EditMode.TEXT_EDITINGNEW) {
                kotlin.Pair result = view.measureTextInfo(pageMetrics, pageRect.width(), 1.0f);
                TextBox tbox = result != null ? (TextBox) result.getFirst() : null;
                if (tbox != null) {
                    float ratioX = view.getX();
                    ratioX = (ratioX - pageRect.left) / pageRect.width();
                    float scicPaddingY = view.getY() + view.getPaddingTop();

                    float ratioY = scicPaddingY + ((Number) result.getSecond()).floatValue();
                    ratioY = (ratioY - pageRect.top) / pageRect.width();
                    tbox.getFrame().setPosition(ratioX, ratioY);
                    if (data != null) {
                        TextBox textBox = tbox.getText().length() > 0 ? tbox : null;
                        if (textBox != null) {
                            String curDocumentKey = getCurDocumentKey();
                            List arrayList = CollectionsKt.listOf(tbox);
                            String pageKey = data.pageKey;
                            recordAction(new AddObjectsAction(curDocumentKey, pageKey, arrayList, null));
                        }
                    }
                }
            } else {
                PageObject objectAt = data != null ? data.findAnnotation(view.getEditingTextboxKey()) : null;
                TextBox originalTextBox = objectAt instanceof TextBox ? (TextBox) objectAt : null;
                if (originalTextBox != null && originalTextBox.editing) {
                    originalTextBox.editing = false;
                    if (view.getTextDirtyFlag()) {
                        kotlin.Pair result2 = view.measureTextInfo(pageMetrics, pageRect.width(), 1.0f);
                        TextBox modifiedTextBox = result2 != null ? (TextBox) result2.getFirst() : null;
                        if (modifiedTextBox != null) {
                            // Editing an existing box down to empty text removes it instead of
                            // recording a text edit.
                            if (modifiedTextBox.getText().length() == 0) {
                                if (currentPageKey != null) {
                                    String curDocumentKey2 = getCurDocumentKey();
                                    List arrayList2 = CollectionsKt.listOf(originalTextBox.getKey());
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
                                    KeyedFrameObject annotation = new TextColumnObject(originalTextBox.getKey(), originalTextBox.getFrame(), originalTextBox.getColumns(), originalTextBox.getText());
                                    TextColumnObject linkedTextColumn = annotation instanceof TextColumnObject ? (TextColumnObject) annotation : null;
                                    if (linkedTextColumn != null && pageKey2 != null) {
                                        String curDocumentKey3 = getCurDocumentKey();
                                        String key = linkedTextColumn.key;
                                        Frame frame = linkedTextColumn.frame;
                                        Frame frame2 = modifiedTextBox.getFrame();
                                        List<TextBlock> columns = linkedTextColumn.columns;
                                        List<TextBlock> paragraphs = modifiedTextBox.getColumns();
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
            refreshPageAfterChange(view.getPageIndex(), RenderTarget.TEXTBOX, true, false);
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
        for (TypedKey object : data.objects.snapshot("eraseAnnotationCommit")) {
            if (object.flagged) {
                object.flagged = false;
                arrayList.add(object.getKey());
            }
        }
        data.objects.release();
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
        saveViewState();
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
        Integer l = ArraysKt.firstOrNull(indexesToDraw);
        return l != null ? l : -1;
    }

    @Override
    public final ArrayList getPenListFor(int pageIndex, ArrayList normalizedList) {
        PageRenderer data = getPageRenderer(pageIndex);
        if (data == null) {
            return null;
        }
        return EraserHitTest.findErased(data, normalizedList, getPageSizeF(pageIndex), getPageSize(pageIndex).getWidth());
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

    /**
     * Makes sure the page has its renderer in the page registry, so its objects can be loaded and
     * drawn.
     */
    public final void ensureDocumentCache(int pageIndex) {
        PdfDocumentModel document = getPdfDocumentItem();
        String docKey = getCurDocumentKey();
        if (document == null || docKey == null) {
            return;
        }
        String pageKey = document.getPageKey(pageIndex);
        if (pageKey == null) {
            return;
        }
        ArrayMap<String, PageRenderer> pages = PageRegistry.documentMaps.get(docKey);
        if (pages == null) {
            pages = new ArrayMap<>();
            PageRegistry.documentMaps.put(docKey, pages);
        }
        if (!pages.containsKey(pageKey)) {
            pages.put(pageKey, new PageRenderer(docKey, pageKey));
        }
    }

    /** Rethrows any throwable unchecked. */
    private static RuntimeException rethrowUnchecked(Throwable thrown) {
        return AnnotationPDFView.<RuntimeException>sneakyThrow(thrown);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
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
            {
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
        saveViewState();
        // the drawing layers follow the pages the resize re-placed, after the layout pass, where
        // their new sizes are measured
        post(() -> updateDisplayedPages("onViewLayoutChanged"));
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
        if (this.annotationEditorView.getVisibility() == View.VISIBLE) {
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

        if (getCopyrightContentPolicy().preventTextCopy) {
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
            this.audioSyncRenderer.setPostToView(true);
            HandlerThread handlerThread2 = getAnnotationRenderHandlerThread();
            Intrinsics.checkNotNull(handlerThread2);
            Looper tickLooper = handlerThread2.getLooper();
            this.audioSyncHandler = new AudioSyncDrawingTaskHandler(tickLooper, this);
            this.audioSyncHandler.setInvalidateOnDone(true);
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

    @Override
    public final void drawPages(Canvas canvas) {
        boolean isMultiPage = getLayoutOptions().isMultiPage();
        float dx = getCurrentXOffset();
        float dy = getCurrentYOffset();
        // Background and tiles are drawn in document coordinates, so the canvas is shifted by the
        // scroll offset and shifted back right after; per-page positions below add the offset by
        // hand instead.
        canvas.translate(dx, dy);
        drawBackground(canvas, isMultiPage);
        if (ViewSizeUtils.isLegacySdk) {
            PdfCacheManager pdfCacheManager = getPdfCacheManager();
            ArrayList tiles;
            // The finished tiles are drawn while holding the list's lock, which put and recycle
            // also take.
            synchronized (pdfCacheManager.tiles) {
                tiles = pdfCacheManager.tiles;
                for (PageTile tile : (ArrayList<PageTile>) tiles) {
                    drawTile(canvas, tile, isMultiPage);
                }
            }
            // Tiles still being rendered are drawn after the finished ones, so they paint on top.
            for (PageTile tile : (ArrayList<PageTile>) getPdfCacheManager().getRenderingTiles()) {
                drawTile(canvas, tile, isMultiPage);
            }
        }
        canvas.translate(-dx, -dy);
        int drawPdfOnly;
        // drawPdfOnly is 1 when capturing PDF only or when the PDF cache setting is on, otherwise
        // 0.
        if (getCurCaptureMode() != PdfView.CaptureMode.PDF_ONLY && !AppSettings.viewSettings.getHideAllAnnotations()) {
            drawPdfOnly = 0;
        } else {
            drawPdfOnly = 1;
        }
        // On legacy SDKs with drawPdfOnly set, the tiles above are the whole frame; pages,
        // highlights, annotations and the drag indicator are skipped.
        if (ViewSizeUtils.isLegacySdk && drawPdfOnly != 0) {
            return;
        }
        int visiblePage;
        // In multi-page layout the visible page is derived from the offsets; it is the reference
        // for the horizontal page offset added to each page below.
        if (isMultiPage) {
            visiblePage = computeVisiblePageIndex(dx, dy);
        } else {
            visiblePage = getCurrentPage();
        }
        Paint paint = new Paint();
        PdfView.CaptureMode curCaptureMode = getCurCaptureMode();
        PdfView.CaptureMode noneMode = PdfView.CaptureMode.NONE;
        PorterDuff.Mode mode;
        // The blend and color filter follow the PDF color filter mode only in normal display; any
        // capture mode always uses DARKEN with no filter.
        if (curCaptureMode == noneMode) {
            int pdfColorFilterMode = getPDFColorFilterMode();
            // inverted color filter modes blend by lightening
            if (pdfColorFilterMode == 1 || pdfColorFilterMode == 3) {
                mode = PorterDuff.Mode.LIGHTEN;
            } else {
                mode = PorterDuff.Mode.DARKEN;
            }
        } else {
            mode = PorterDuff.Mode.DARKEN;
        }
        paint.setXfermode(new PorterDuffXfermode(mode));
        if (getCurCaptureMode() == noneMode) {
            paint.setColorFilter(ColorFilterFactory.createColorFilter(getPDFColorFilterMode()));
        }
        for (int pageIndex : getDisplayPageIndexes()) {
            PageRenderer cachedItem = getPageRenderer(pageIndex);
            boolean scrolling = this.isScrolling;
            // While dragging, scrolling or zooming, pages are always drawn from their renderer.
            // Otherwise the renderer is used unless a snapshot exists for the page.
            boolean drawFromRenderer = isPageDragging | scrolling | isZooming;
            checkSnapshot:
            {
                if (!drawFromRenderer) {
                    requestRender:
                    {
                        // A renderer flagged for reload notifies the listener, reloads drawings,
                        // requests a fresh render and posts a follow-up task after 200 ms.
                        if (cachedItem != null && cachedItem.drawingsPending) {
                            PdfView.PdfViewListener pdfViewListener = getPdfViewListener();
                            if (pdfViewListener != null) {
                                pdfViewListener.onPageReloadRequested();
                            }
                            cachedItem.ensureDrawingsLoaded(cachedItem.pageKey);
                            requestPageRender(pageIndex, true, false);
                            postDelayed(new PdfTaskRunnable(this, 0), 200L);
                        } else {
                            // Only an existing snapshot leaves drawFromRenderer false; every other
                            // path through this block sets it to true.
                            if (pageSizeCache.containsKey(pageIndex)) {
                                break checkSnapshot;
                            }
                            if (!getAnimationManager().isAnimating) {
                                AnnotationDrawingTaskHandler taskHandler = audioSyncRenderer;
                                if (taskHandler != null) {
                                    synchronized (taskHandler.getPendingTasks()) {
                                        // A page with a render task already pending is not
                                        // requested again, so repeated frames do not queue
                                        // duplicate work.
                                        if (taskHandler.getPendingTasks().containsKey(pageIndex)) {
                                            break requestRender;
                                        }
                                    }
                                    if (ViewSizeUtils.isLegacySdk) {
                                        requestPageRender(pageIndex, true, false);
                                    }
                                }
                            }
                        }
                    }
                    drawFromRenderer = true;
                }
            }
            PointF pagePosition = getPageOffset(pageIndex, getZoom());
            pagePosition.x += dx;
            pagePosition.y += dy;
            if (isMultiPage) {
                // computePageOffset returns a pair; its second value is the horizontal shift of
                // this page relative to the visible page.
                float pageOffset = ((Number) computePageOffset(visiblePage, pageIndex).getSecond()).floatValue();
                pagePosition.x += pageOffset;
            }
            com.belvirix.androidpdfium.util.Size pageSize = getPageSize(pageIndex);
            if (drawFromRenderer) {
                // A renderer still producing its thumbnail causes the page to be skipped entirely
                // for this frame, including highlights and audio icons.
                if (cachedItem != null && cachedItem.isRenderingThumbnail) {
                    continue;
                }
                // A renderer needing reload, or one with no bitmaps yet while its content holds
                // images, triggers loading instead of drawing this frame.
                if (cachedItem != null && cachedItem.drawingsPending
                        || cachedItem != null && cachedItem.thumbnail == null && cachedItem.drawingBitmap == null
                        && cachedItem.imageBitmap == null && !cachedItem.images.map.isEmpty()) {
                    loadPageAnnotations(pageIndex);
                } else {
                    if (ViewSizeUtils.isLegacySdk) {
                        // Legacy order is drawing layer, then thumbnail, then image layer, each
                        // stretched to the page rectangle at the current zoom.
                        Bitmap drawingBmp = cachedItem != null ? cachedItem.drawingBitmap : null;
                        if (drawingBmp != null) {
                            AppUtils.drawBitmapThreeSlice(canvas, drawingBmp,
                                    new RectF(pagePosition.x, pagePosition.y, pagePosition.x + pageSize.getWidth(), pagePosition.y + pageSize.getHeight()), paint);
                        }

                        Bitmap thumb = cachedItem != null ? cachedItem.thumbnail : null;
                        if (thumb != null) {
                            canvas.drawBitmap(thumb,
                                    new Rect(0, 0, thumb.getWidth(), thumb.getHeight()),
                                    new RectF(pagePosition.x, pagePosition.y, pagePosition.x + pageSize.getWidth(), pagePosition.y + pageSize.getHeight()),
                                    getPaint());
                        }

                        Bitmap imageBmp = cachedItem != null ? cachedItem.imageBitmap : null;
                        if (imageBmp != null) {
                            AppUtils.drawBitmapThreeSlice(canvas, imageBmp,
                                    new RectF(pagePosition.x, pagePosition.y, pagePosition.x + pageSize.getWidth(), pagePosition.y + pageSize.getHeight()), paint);
                        }
                    } else {
                        if (drawPdfOnly != 0) {
                            Bitmap pageBitmap = getPdfCacheManager().getPageBitmap(pageIndex);
                            if (pageBitmap != null) {
                                canvas.drawBitmap(pageBitmap,
                                        new Rect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight()),
                                        new RectF(pagePosition.x, pagePosition.y, pagePosition.x + pageSize.getWidth(), pagePosition.y + pageSize.getHeight()),
                                        getPaint());
                            }
                        } else {
                            // Without drawPdfOnly, the thumbnail is preferred and the cached page
                            // bitmap is only a fallback when no thumbnail exists.
                            Bitmap thumb = cachedItem != null ? cachedItem.thumbnail : null;
                            if (thumb != null) {
                                canvas.drawBitmap(thumb,
                                        new Rect(0, 0, thumb.getWidth(), thumb.getHeight()),
                                        new RectF(pagePosition.x, pagePosition.y, pagePosition.x + pageSize.getWidth(), pagePosition.y + pageSize.getHeight()),
                                        getPaint());
                            } else {
                                Bitmap pageBitmap = getPdfCacheManager().getPageBitmap(pageIndex);
                                if (pageBitmap != null) {
                                    canvas.drawBitmap(pageBitmap,
                                            new Rect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight()),
                                            new RectF(pagePosition.x, pagePosition.y, pagePosition.x + pageSize.getWidth(), pagePosition.y + pageSize.getHeight()),
                                            getPaint());
                                }
                            }
                        }
                        drawPageBitmap(canvas, getPaint(), pagePosition, pageIndex);
                    }
                    // Markers are drawn only when page flip is allowed, in normal display, and a
                    // renderer exists.
                    if (AppSettings.isPageFlipAllowed() && getCurCaptureMode() == PdfView.CaptureMode.NONE && cachedItem != null) {
                        cachedItem.drawMarkers(canvas, pagePosition, pageSize, getPaint());
                    }
                }
            } else {
                // Snapshot bitmaps are drawn unscaled at the page position plus the snapshot's own
                // offset, unlike the renderer path which stretches to the page size.
                TileRenderer snapshot = (TileRenderer) pageSizeCache.get(pageIndex);
                if (snapshot != null) {
                    if (ViewSizeUtils.isLegacySdk) {
                        Bitmap drawingBmp = snapshot.thumbBitmap;
                        if (drawingBmp != null) {
                            AppUtils.drawBitmapAt(canvas, drawingBmp, pagePosition.x + snapshot.origin.x, pagePosition.y + snapshot.origin.y, paint);
                        }
                        Bitmap snapshotBmp = snapshot.tileBitmap;
                        if (snapshotBmp != null) {
                            canvas.drawBitmap(snapshotBmp, pagePosition.x + snapshot.origin.x, pagePosition.y + snapshot.origin.y, getPaint());
                        }
                        Bitmap imageBmp = snapshot.cachedBitmap;
                        if (imageBmp != null) {
                            AppUtils.drawBitmapAt(canvas, imageBmp, pagePosition.x + snapshot.origin.x, pagePosition.y + snapshot.origin.y, paint);
                        }
                    } else {
                        Bitmap snapshotBmp;
                        if (drawPdfOnly != 0) {
                            // With drawPdfOnly, the renderer's snapshot bitmap is used instead,
                            // but only when its offset and size equal this snapshot's; otherwise
                            // the cached page bitmap is drawn.
                            TileRenderer rendererSnapshot = cachedItem != null ? cachedItem.screenCache : null;
                            if (rendererSnapshot != null) {
                                PointF offset = snapshot.origin;
                                PointF rendererOffset = rendererSnapshot.origin;
                                // only reuse the renderer's bitmap when it matches this snapshot's placement
                                if (offset.x == rendererOffset.x && offset.y == rendererOffset.y
                                        && snapshot.size.getWidth() == rendererSnapshot.size.getWidth()
                                        && snapshot.size.getHeight() == rendererSnapshot.size.getHeight()) {
                                    snapshotBmp = rendererSnapshot.tileBitmap;
                                } else {
                                    snapshotBmp = null;
                                }
                            } else {
                                snapshotBmp = null;
                            }
                        } else {
                            snapshotBmp = snapshot.tileBitmap;
                        }
                        boolean includesDrawings = snapshot.useCache;
                        // A recycled bitmap cannot be drawn, so it falls through to the cached
                        // page bitmap.
                        if (snapshotBmp != null && !snapshotBmp.isRecycled()) {
                            canvas.drawBitmap(snapshotBmp, pagePosition.x + snapshot.origin.x, pagePosition.y + snapshot.origin.y, getPaint());
                            // The page drawing layer is added only when the snapshot does not
                            // already contain the drawings, so strokes are not drawn twice.
                            if (!includesDrawings) {
                                drawPageBitmap(canvas, getPaint(), pagePosition, pageIndex);
                            }
                        } else {
                            Bitmap pageBitmap = getPdfCacheManager().getPageBitmap(pageIndex);
                            if (pageBitmap != null) {
                                canvas.drawBitmap(pageBitmap,
                                        new Rect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight()),
                                        new RectF(pagePosition.x, pagePosition.y, pagePosition.x + pageSize.getWidth(), pagePosition.y + pageSize.getHeight()),
                                        getPaint());
                            }
                            drawPageBitmap(canvas, getPaint(), pagePosition, pageIndex);
                        }
                    }
                    if (AppSettings.isPageFlipAllowed() && getCurCaptureMode() == PdfView.CaptureMode.NONE && cachedItem != null) {
                        cachedItem.drawMarkers(canvas, pagePosition, pageSize, getPaint());
                    }
                }
            }

            if (this.isEditingAnnotation) {
                ArrayMap highlightBitmaps = SearchIndex.resultCache;
                Bitmap highlightBitmap;
                // Highlight bitmaps are built once per page and cached in
                // SearchIndex.resultCache; later frames reuse the cached bitmap.
                if (!highlightBitmaps.containsKey(pageIndex)) {
                    Paint strokePaint = new Paint();
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setStrokeWidth(1.0f);
                    strokePaint.setColor(AppResources.searchResultStrokeColor);

                    Paint fillPaint = new Paint();
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setColor(AppResources.searchResultFillColor);

                    Iterator entryIterator = SearchIndex.segments.iterator();
                    while (true) {
                        if (entryIterator.hasNext()) {
                            SearchSegment entry = (SearchSegment) entryIterator.next();
                            PdfDocumentModel indexDocument = SearchIndex.pageList;
                            Integer entryPageIndex = indexDocument != null
                                    ? indexDocument.getPageIndex(entry.text)
                                    : null;
                            // Entries are skipped when the document is missing, the entry's page
                            // key maps to another page or no page, or the entry has no results.
                            if (entryPageIndex == null || entryPageIndex.intValue() != pageIndex
                                    || ((Collection) entry.results).isEmpty()) {
                                continue;
                            }
                            PdfDocumentModel pageDocument = SearchIndex.pageList;
                            if (pageDocument != null) {
                                PdfPage pdfPage = pageDocument.openPdfPage(pageIndex);
                                if (pdfPage != null) {
                                    PdfPageInfo pageInfo = pdfPage.getPageInfo();
                                    if (pageInfo != null) {
                                        PdfDocumentModel sizeDocument = SearchIndex.pageList;
                                        if (sizeDocument != null) {
                                            com.belvirix.androidpdfium.util.Size documentPageSize = sizeDocument.getPageSize(pageIndex);
                                            // A page of zero width or height gets no bitmap. If no
                                            // entry produces one, the loop ends with
                                            // highlightBitmap null and nothing is cached, so the
                                            // build is retried on the next frame.
                                            if (documentPageSize.getWidth() != 0.0f && documentPageSize.getHeight() != 0.0f) {
                                                // highlight padding scales with the page width relative to 768
                                                float scale = documentPageSize.getWidth() / 768.0f;
                                                // Bitmap size rounds the page size to the nearest
                                                // integer, e.g. 612.4 x 791.6 gives 612 x 792.
                                                highlightBitmap = Bitmap.createBitmap((int) (documentPageSize.getWidth() + 0.5f),
                                                        (int) (documentPageSize.getHeight() + 0.5f), Bitmap.Config.RGBA_F16);
                                                Canvas bitmapCanvas = android.support.v4.media.session.b_2.m(highlightBitmap,
                                                        "createBitmap(...)", highlightBitmap);
                                                Iterator<PdfSearchResult> resultIterator = entry.results.iterator();
                                                while (resultIterator.hasNext()) {
                                                    for (com.belvirix.androidpdfium.util.Rect selectionRect : resultIterator.next().getSelection()) {
                                                        TransformationHelper.Companion companion = TransformationHelper.Companion;
                                                        com.belvirix.androidpdfium.util.Rect rect = companion.convertPDFRectToViewRect(
                                                                selectionRect,
                                                                pageInfo,
                                                                new com.belvirix.androidpdfium.util.Rect(0.0f, 0.0f,
                                                                        documentPageSize.getWidth(), documentPageSize.getHeight())
                                                        );
                                                        if (rect == null) {
                                                            rect = new com.belvirix.androidpdfium.util.Rect(0.0f, 0.0f, 0.0f, 0.0f);
                                                        }

                                                        // Fill first, then stroke over it, so the outline
                                                        // stays visible on top of the fill.
                                                        bitmapCanvas.drawRect(
                                                                new RectF(
                                                                        rect.getLeft() - scale,
                                                                        rect.getTop() - scale,
                                                                        rect.getRight() + scale,
                                                                        rect.getBottom() + scale
                                                                ),
                                                                fillPaint
                                                        );
                                                        bitmapCanvas.drawRect(
                                                                new RectF(
                                                                        rect.getLeft() - scale,
                                                                        rect.getTop() - scale,
                                                                        rect.getRight() + scale,
                                                                        rect.getBottom() + scale
                                                                ),
                                                                strokePaint
                                                        );
                                                    }
                                                }

                                                highlightBitmaps.put(pageIndex, highlightBitmap);
                                                // Only the first matching entry for the page is
                                                // drawn into the bitmap; the loop exits as soon as
                                                // it is cached.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        highlightBitmap = null;
                        break;
                    }
                } else {
                    highlightBitmap = (Bitmap) highlightBitmaps.get(pageIndex);
                }
                if (highlightBitmap == null) {
                    highlightBitmap = null;
                } else if (SearchIndex.lastIndex >= 0) {
                    Paint highlightStroke = new Paint();
                    highlightStroke.setStyle(Paint.Style.STROKE);
                    highlightStroke.setStrokeWidth(1.0f);
                    highlightStroke.setColor(AppResources.emphasisSearchResultStrokeColor);

                    Paint highlightFill = new Paint();
                    highlightFill.setStyle(Paint.Style.FILL);
                    highlightFill.setColor(AppResources.emphasisSearchResultFillColor);
                    kotlin.Pair selected = SearchIndex.resultAt(SearchIndex.lastIndex);
                    Integer selectedPage = selected != null ? (Integer) selected.getFirst() : null;
                    SearchResultItem shape = selected != null ? (SearchResultItem) selected.getSecond() : null;
                    // The emphasis is applied only when the selected result belongs to this page;
                    // otherwise the cached bitmap is drawn as is.
                    if (shape != null && selectedPage != null && selectedPage.intValue() == pageIndex) {
                        Bitmap copyBitmap = Bitmap.createBitmap(highlightBitmap);
                        Canvas copyCanvas = android.support.v4.media.session.b_2.m(copyBitmap, "createBitmap(...)", copyBitmap);
                        PdfDocumentModel docModel = SearchIndex.pageList;
                        if (docModel != null) {
                            PdfPage pdfPage = docModel.openPdfPage(pageIndex);
                            if (pdfPage != null) {
                                PdfPageInfo info = pdfPage.getPageInfo();
                                if (info != null) {
                                    PdfDocumentModel sizeDocument = SearchIndex.pageList;
                                    if (sizeDocument != null) {
                                        com.belvirix.androidpdfium.util.Size pageSizeInner = sizeDocument.getPageSize(pageIndex);
                                        if (pageSizeInner.getWidth() == 0.0f || pageSizeInner.getHeight() == 0.0f) {
                                            highlightBitmap = copyBitmap;
                                        } else {
                                            float scaleFactor = pageSizeInner.getWidth() / 768.0f;
                                            // Only the first shape kind adds emphasis rectangles;
                                            // the second leaves the copy unchanged, and any other
                                            // kind throws.
                                            int ordinal = shape.type.ordinal();
                                            if (ordinal != 0) {
                                                if (ordinal != 1) {
                                                    throw new kotlin.NoWhenBranchMatchedException();
                                                }
                                            } else {
                                                PdfSearchResult result = shape.pdfResult;
                                                if (result != null) {
                                                    for (com.belvirix.androidpdfium.util.Rect r : result.getSelection()) {
                                                        TransformationHelper.Companion companion = TransformationHelper.Companion;
                                                        float w = pageSizeInner.getWidth();
                                                        float h = pageSizeInner.getHeight();
                                                        com.belvirix.androidpdfium.util.Rect viewRect = companion.convertPDFRectToViewRect(
                                                                r,
                                                                info,
                                                                new com.belvirix.androidpdfium.util.Rect(0.0f, 0.0f, w, h)
                                                        );
                                                        if (viewRect == null) {
                                                            viewRect = new com.belvirix.androidpdfium.util.Rect(0.0f, 0.0f, 0.0f, 0.0f);
                                                        }

                                                        copyCanvas.drawRect(new RectF(viewRect.getLeft() - scaleFactor, viewRect.getTop() - scaleFactor,
                                                                viewRect.getRight() + scaleFactor, viewRect.getBottom() + scaleFactor), highlightFill);
                                                        copyCanvas.drawRect(new RectF(viewRect.getLeft() - scaleFactor, viewRect.getTop() - scaleFactor,
                                                                viewRect.getRight() + scaleFactor, viewRect.getBottom() + scaleFactor), highlightStroke);
                                                    }
                                                }
                                                highlightBitmap = copyBitmap;
                                            }
                                        }
                                    } else {
                                        highlightBitmap = copyBitmap;
                                    }
                                } else {
                                    highlightBitmap = copyBitmap;
                                }
                            } else {
                                highlightBitmap = copyBitmap;
                            }
                        } else {
                            highlightBitmap = copyBitmap;
                        }
                    }
                }

                if (highlightBitmap != null) {
                    RectF targetDstRect = new RectF(pagePosition.x, pagePosition.y,
                            pagePosition.x + pageSize.getWidth(), pagePosition.y + pageSize.getHeight());
                    // The highlight bitmap is in document page units and is stretched to the page
                    // rectangle at the current zoom.
                    AppUtils.drawBitmapThreeSlice(canvas, highlightBitmap, targetDstRect, paint);
                }
            }

            if (getCurCaptureMode() == PdfView.CaptureMode.NONE && getShowAudioSyncDrawing()) {
                if (!drawFromRenderer || drawFromRenderer) {
                    Bitmap audioBitmap;
                    PageId pageId;
                    // The audio-sync icon comes from the renderer's page id; with no renderer or
                    // page id nothing is drawn.
                    if (cachedItem != null && (pageId = cachedItem.pageId) != null) {
                        audioBitmap = pageId.bitmap;
                    } else {
                        audioBitmap = null;
                    }
                    if (audioBitmap != null) {
                        Rect rSrc = new Rect(0, 0, audioBitmap.getWidth(), audioBitmap.getHeight());
                        RectF targetDstRect = new RectF(pagePosition.x, pagePosition.y,
                                pagePosition.x + pageSize.getWidth(), pagePosition.y + pageSize.getHeight());
                        canvas.drawBitmap(audioBitmap, rSrc, targetDstRect, getPaint());
                    }
                } else if (cachedItem != null) {
                    PageId pageId = cachedItem.pageId;
                }
            }
        }

        // The fade pass runs after all pages are drawn, so the overlays cover the page
        // content.
        if (isMultiPage && getLayoutOptions().isMultiPage()) {
            Context context = getContext();
            int backgroundColor;
            Resources resources;
            if (context != null && (resources = context.getResources()) != null) {
                backgroundColor = resources.getColor(com.belvirix.flexcilnote.dmc.R.color.colorPdfBackground, null);
            } else {
                // Fallback background when no context or resources are available.
                backgroundColor = Color.argb(255, 243, 243, 243);
            }
            int red = Color.red(backgroundColor);
            int green = Color.green(backgroundColor);
            int blue = Color.blue(backgroundColor);
            int centerPage = computeVisiblePageIndex(getCurrentXOffset(), getCurrentYOffset());
            for (int displayIndex : getDisplayPageIndexes()) {
                PointF position = getPageOffset(displayIndex, getZoom());
                position.x = getCurrentXOffset() + position.x;
                position.y = getCurrentYOffset() + position.y;

                com.belvirix.androidpdfium.util.Size displaySize = getPageSize(displayIndex);
                Paint fadePaint = new Paint();
                // Pages whose right edge is left of the view are skipped.
                if (!(displaySize.getWidth() + position.x < 0.0f)) {
                    kotlin.Pair pageOffset = computePageOffset(centerPage, displayIndex);
                    // pages further from the center are covered with a more opaque background
                    int alpha = 255 - Math.max(0, Math.min(255, (int) (255 * ((Number) pageOffset.getFirst()).floatValue())));
                    position.x += ((Number) pageOffset.getSecond()).floatValue();
                    fadePaint.setColor(Color.argb(alpha, red, green, blue));
                    RectF fadeRect = new RectF(position.x, position.y, position.x + displaySize.getWidth(), position.y + displaySize.getHeight());
                    // A negative inset grows the rectangle by one density unit on each side,
                    // so page edges are fully covered.
                    float inset = -LayoutMetrics.density;
                    fadeRect.inset(inset, inset);
                    canvas.drawRect(fadeRect, fadePaint);
                }
            }
        }
        // The active annotation is drawn only in normal display, over all page content.
        if (getCurCaptureMode() == PdfView.CaptureMode.NONE && this.selectedItem != null) {
            if (ViewSizeUtils.isLegacySdk) {
                Bitmap layerBitmap = this.offscreenBitmap;
                Bitmap currentLayer;
                // The offscreen layer is recreated whenever it is missing or its size no longer
                // matches the view.
                if (layerBitmap == null || this.offscreenCanvas == null || layerBitmap.getWidth() != getWidth()
                        || (currentLayer = this.offscreenBitmap) == null || currentLayer.getHeight() != getHeight()) {
                    this.offscreenBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    Bitmap createdLayer = this.offscreenBitmap;
                    this.offscreenCanvas = new Canvas(createdLayer);
                }

                if (this.offscreenBitmap != null) {
                    Canvas layerCanvas = this.offscreenCanvas;
                    if (layerCanvas != null) {
                        // The layer is cleared each frame so the previous annotation state does
                        // not remain.
                        layerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        drawAnnotations(this.offscreenCanvas);
                        // Text objects are drawn through the shared paint with its blend mode and
                        // color filter; other annotations use the view's default paint.
                        if (this.selectedItem instanceof PdfTextObject2) {
                            AppUtils.drawBitmapAt(canvas, this.offscreenBitmap, 0.0f, 0.0f, paint);
                        } else {
                            canvas.drawBitmap(this.offscreenBitmap, 0.0f, 0.0f, getPaint());
                        }
                    }
                }
            } else {
                drawAnnotations(canvas);
            }
        }

        // The message switches to the confirm text once the drag progress passes
        // overDragThreshold.
        String dragTextCheck = AppResources.addNewPageMessage;
        String finishDrag = AppResources.addNewPageConfirmMessage;

        float documentRight = getMaxDocumentScrollOffset();
        float documentBottom2 = getMinDocumentScrollOffset();
        float dragExtra = getOverDraggingAmount();
        boolean isHorizontal = getLayoutOptions().horizontalScroll;
        float threshold = this.overDragThreshold;
        TextView view = this.hiddenTextView;
        if (isHorizontal) {
            float boundingX = getHorzEndBoundingSize();
            float centerXRect2 = (boundingX - AppResources.addNewPageDragIconSize.getWidth()) / 2.0f;
            // The icon and the text below it are centered vertically as one block two icon heights
            // tall.
            float tvYRect = (getHeight() - AppResources.addNewPageDragIconSize.getHeight() * 2.0f) / 2.0f;
            // Offset above the minimum means the user is dragging past the start; below the
            // maximum means past the end. Each side places the icon in the revealed gap.
            if (getCurrentXOffset() > documentBottom2) {
                if (dragExtra > centerXRect2) {
                    float tvX = getCurrentXOffset() - AppResources.addNewPageDragIconSize.getWidth() - centerXRect2;
                    // Progress is the over-drag as a fraction of the end bounding size, e.g. 60
                    // over 200 gives 0.3.
                    float progress = dragExtra / getHorzEndBoundingSize();
                    if (progress > threshold) {
                        dragTextCheck = finishDrag;
                    }

                    Bitmap iconMsgLeft = AppResources.addNewPageDragIcon;
                    if (iconMsgLeft != null) {
                        canvas.drawBitmap(iconMsgLeft, tvX, tvYRect, getPaint());
                    }

                    Bitmap fillIconLeft = AppResources.addNewPageDragIconFill;
                    if (fillIconLeft != null) {
                        // fill icon is revealed from the bottom in proportion to the drag progress
                        int fillTop = fillIconLeft.getHeight() - (int) (fillIconLeft.getHeight() * progress);
                        Rect textBounds = new Rect(0, fillTop, fillIconLeft.getWidth(), fillIconLeft.getHeight());
                        RectF uiFont2 = new RectF(textBounds);
                        uiFont2.offsetTo(tvX, fillTop + tvYRect);
                        canvas.drawBitmap(fillIconLeft, textBounds, uiFont2, getPaint());
                    }
                    view.setText(dragTextCheck);
                    view.setX(getCurrentXOffset() - boundingX);
                    view.setY(tvYRect + AppResources.addNewPageDragIconSize.getHeight());
                    updateTextViewSize();
                    view.setVisibility(View.VISIBLE);
                    // Returning here keeps the text view visible; only the fall-through path hides
                    // it.
                    return;
                }
            } else if (getCurrentXOffset() < documentRight && dragExtra > centerXRect2) {
                float tvX = getWidth() - (dragExtra - centerXRect2);
                float progress = dragExtra / getHorzEndBoundingSize();
                if (progress > threshold) {
                    dragTextCheck = finishDrag;
                }

                Bitmap iconMsgRight = AppResources.addNewPageDragIcon;
                if (iconMsgRight != null) {
                    canvas.drawBitmap(iconMsgRight, tvX, tvYRect, getPaint());
                }

                Bitmap fillIconRight = AppResources.addNewPageDragIconFill;
                if (fillIconRight != null) {
                    int fillTop = fillIconRight.getHeight() - (int) (fillIconRight.getHeight() * progress);
                    Rect progress2 = new Rect(0, fillTop, fillIconRight.getWidth(), fillIconRight.getHeight());
                    RectF uiFontRight2 = new RectF(progress2);
                    uiFontRight2.offsetTo(tvX, fillTop + tvYRect);
                    canvas.drawBitmap(fillIconRight, progress2, uiFontRight2, getPaint());
                }
                view.setText(dragTextCheck);
                view.setX(getWidth() - dragExtra);
                view.setY(tvYRect + AppResources.addNewPageDragIconSize.getHeight());
                updateTextViewSize();
                view.setVisibility(View.VISIBLE);
                return;
            }
        } else {
            float boundingY = getVertEndBoundingSize();
            float centerXRect = (getWidth() - AppResources.addNewPageDragIconSize.getWidth()) / 2.0f;
            if (getCurrentYOffset() > documentBottom2) {
                // The two vertical directions use different margins: half an icon height at the
                // start and one and a half at the end.
                float margin = (boundingY - AppResources.addNewPageDragIconSize.getHeight() / 2.0f) / 2.0f;
                if (dragExtra > margin) {
                    float textYTop = getCurrentYOffset() - AppResources.addNewPageDragIconSize.getHeight() - margin - documentBottom2;
                    // Progress is divided by the horizontal end bounding size in vertical layout
                    // too, not the vertical one.
                    float progress = dragExtra / getHorzEndBoundingSize();
                    if (progress > threshold) {
                        dragTextCheck = finishDrag;
                    }

                    Bitmap iconMsg = AppResources.addNewPageDragIcon;
                    if (iconMsg != null) {
                        canvas.drawBitmap(iconMsg, centerXRect, textYTop, getPaint());
                    }

                    Bitmap fillIcon = AppResources.addNewPageDragIconFill;
                    if (fillIcon != null) {
                        int fillTop = fillIcon.getHeight() - (int) (fillIcon.getHeight() * progress);
                        Rect textBounds = new Rect(0, fillTop, fillIcon.getWidth(), fillIcon.getHeight());
                        RectF uiFont = new RectF(textBounds);
                        uiFont.offsetTo(centerXRect, fillTop + textYTop);
                        canvas.drawBitmap(fillIcon, textBounds, uiFont, getPaint());
                    }
                    view.setText(dragTextCheck);
                    view.setX((getWidth() - view.getWidth()) / 2.0f);
                    view.setY(textYTop + AppResources.addNewPageDragIconSize.getHeight());
                    updateTextViewSize();
                    view.setVisibility(View.VISIBLE);
                    return;
                }
            } else if (getCurrentYOffset() < documentRight) {
                float margin = (boundingY - AppResources.addNewPageDragIconSize.getHeight() * 1.5f) / 2.0f;
                if (dragExtra > margin) {
                    float textYTop = getHeight() - (dragExtra - margin);
                    float progress = dragExtra / getHorzEndBoundingSize();
                    if (progress > threshold) {
                        dragTextCheck = finishDrag;
                    }

                    Bitmap iconMsg = AppResources.addNewPageDragIcon;
                    if (iconMsg != null) {
                        canvas.drawBitmap(iconMsg, centerXRect, textYTop, getPaint());
                    }

                    Bitmap fillIcon = AppResources.addNewPageDragIconFill;
                    if (fillIcon != null) {
                        int fillTop = fillIcon.getHeight() - (int) (fillIcon.getHeight() * progress);
                        Rect textBounds = new Rect(0, fillTop, fillIcon.getWidth(), fillIcon.getHeight());
                        RectF uiFont = new RectF(textBounds);
                        uiFont.offsetTo(centerXRect, fillTop + textYTop);
                        canvas.drawBitmap(fillIcon, textBounds, uiFont, getPaint());
                    }
                    view.setText(dragTextCheck);
                    view.setX((getWidth() - view.getWidth()) / 2.0f);
                    view.setY(textYTop + AppResources.addNewPageDragIconSize.getHeight());
                    updateTextViewSize();
                    view.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        // With no active over-drag the text view is hidden and moved off screen, so it takes no
        // space in the visible area.
        view.setX(-1000.0f);
        view.setY(-1000.0f);
        view.setVisibility(View.INVISIBLE);
    }

    public final boolean isPdfViewListenerEnabled() {
        PdfView.PdfViewListener pdfViewListener = getPdfViewListener();
        return pdfViewListener != null && pdfViewListener.isEnabled();
    }

    public final RectF getAnnotationEditorRect() {
        float fX = this.annotationEditorView.getX();
        float fY = this.annotationEditorView.getY();
        return new RectF(fX, fY, this.annotationEditorView.getWidth() + fX, this.annotationEditorView.getHeight() + fY);
    }

    public final Bitmap getCaptureBitmap() {
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out view yields null
        // instead of a bitmap.
        if (getWidth() != 0 && getHeight() != 0) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // Renders the whole view, annotations included, at view size in ARGB_8888 (4 bytes per
            // pixel).
            draw(new Canvas(bitmap));
            return bitmap;
        }
        return null;
    }

    public final PageFlags getCopyrightContentPolicy() {
        DocumentModel document;
        PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
        if (pdfDocumentItem == null || (document = pdfDocumentItem.document) == null) {
            document = null;
        }
        ArrayList arrayList = new ArrayList<>();
        if (document != null) {
            arrayList.add(new kotlin.Pair(Integer.valueOf(document.getType()), document.getCopyright()));
        }
        return CopyrightRegistry.mergeSettings(CollectionsKt.toList(arrayList));
    }

    public Rect getEditContainerGlobalVisibleRect() {
        Rect rectInContentLayout = LayoutMetrics.getRectInContentLayout(this);
        int pageIndex = this.annotationEditorView.getPageIndex();
        // A negative page index means the editor is on no page, so the whole view rect in
        // content-layout space is returned.
        if (pageIndex < 0) {
            return rectInContentLayout;
        }
        RectF rectF = getPageRect(this.annotationEditorView.getPageIndex());
        rectF.offset(rectInContentLayout.left, rectInContentLayout.top);
        // Coordinates are truncated toward zero, so fractional edges can shrink the rect by under
        // a pixel.
        return new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
    }

    @Override
    public float getHorzEndBoundingSize() {
        // The vertical-scroll case and documents of up to two pages get only the fixed bound
        // width.
        if (getLayoutOptions().horizontalScroll) {
            float width = AppResources.addNewPageBoundSize.getWidth();
            if (getPageCounts() > 2) {
                float firstPageWidth = getScaledPageSize(0).getWidth() * getZoom();
                // Free width beside the page at the current zoom, floored at 0 when the page is
                // wider than the view.
                float firstGap = Math.max(0.0f, getWidth() - firstPageWidth);
                Integer lastPageIndex = getPageCounts() > 0 ? getPageCounts() - 1 : null;
                float lastGap;
                if (lastPageIndex != null) {
                    float lastPageWidth = getScaledPageSize(lastPageIndex).getWidth() * getZoom();
                    lastGap = Math.max(0.0f, getWidth() - lastPageWidth);
                } else {
                    // With no layout info the last page is assumed to leave the same gap as the
                    // first.
                    lastGap = firstGap;
                }
                // Half of the mean free space beside the first and the last page
                width += (firstGap + lastGap) / 2.0f / 2.0f;
            }
            return width;
        }
        return AppResources.addNewPageBoundSize.getWidth();
    }

    public final String getImageInSelection() {
        AnnotationEvent annotationEvent = this.selectedItem instanceof AnnotationEvent ? (AnnotationEvent) this.selectedItem : null;
        if (annotationEvent == null) {
            return null;
        }
        PageObject pageObject = annotationEvent.pageObject;
        // Only image pages carry an image key; any other page object gives null.
        AnnotationRecord annotationRecord = pageObject instanceof ImagePage ? (ImagePage) pageObject : null;
        if (annotationRecord == null) {
            return null;
        }
        return annotationRecord.getKey();
    }

    public final boolean getLongPressTextSelection() {
        // True exactly while a long-press text helper path is held.
        return this.annotationHelper != null;
    }

    public final Integer getLongPressedSelectionPageIndex() {
        LongPressEvent longPressEvent = this.selectedItem instanceof LongPressEvent ? (LongPressEvent) this.selectedItem : null;
        if (longPressEvent == null) {
            return null;
        }
        return Integer.valueOf(longPressEvent.pageIndex);
    }

    /**
     * Clamps to the valid page range; with zero pages min gives -1 and max lifts it to 0, so the
     * result is never negative. Horizontal scroll takes the page at the scroll offset (the first
     * page shown) instead of the current page.
     */
    public final int getMoveNextPageIndex() {
        return Math.max(0, Math.min(getPageCounts() - 1, (getLayoutOptions().horizontalScroll ? getFirstPageIndex() : getCurrentPage()) + getPageMoveUnit()));
    }

    /**
     * Same clamping as the next-page index, stepping back by the move unit.
     */
    public final int getMovePrevPageIndex() {
        return Math.max(0, Math.min(getPageCounts() - 1, (getLayoutOptions().horizontalScroll ? getFirstPageIndex() : getCurrentPage()) - getPageMoveUnit()));
    }

    public final MultipleObjectSelectionInfo getMultiSelectionObjectTypeInfo() {
        AnnotatedObjectGroup annotatedObjectGroup = this.selectedItem instanceof AnnotatedObjectGroup ? (AnnotatedObjectGroup) this.selectedItem : null;
        if (annotatedObjectGroup == null) {
            return null;
        }
        // The size counts every filtered annotation, but the colour comes only from the first one,
        // and only if it is a shape.
        int size = annotatedObjectGroup.getFilteredAnnotations().size();
        Object first = CollectionsKt.first(annotatedObjectGroup.getFilteredAnnotations());
        ShapeFigure shapeFigure = first instanceof ShapeFigure ? (ShapeFigure) first : null;
        return new MultipleObjectSelectionInfo(annotatedObjectGroup.hasChanges, annotatedObjectGroup.objectTypes, annotatedObjectGroup.allowedTypes, size, shapeFigure != null ? Integer.valueOf(shapeFigure.getStrokeColor()) : null);
    }

    @Override
    public int getPDFColorFilterMode() {
        return AppSettings.viewSettings.getColorFilterMode();
    }

    public final ScaleLockLayout getScaleLockLayout() {
        return this.scaleLockLayout;
    }

    public final Float getSelectedPenStrokeWidth() {
        AnnotatedObjectGroup annotatedObjectGroup = this.selectedItem instanceof AnnotatedObjectGroup ? (AnnotatedObjectGroup) this.selectedItem : null;
        if (annotatedObjectGroup == null) {
            return null;
        }
        int count = 0;
        float totalWidth = 0.0f;
        // Averages over the first shapes of the selection only
        for (PageObject pageObject : (ArrayList<PageObject>) annotatedObjectGroup.getFilteredAnnotations()) {
            ShapeFigure shapeFigure = pageObject instanceof ShapeFigure ? (ShapeFigure) pageObject : null;
            if (shapeFigure == null) {
                continue;
            }
            count++;
            totalWidth += shapeFigure.getStrokeWidth();
            // The check runs after adding, so up to 21 shapes are summed.
            if (count > 20) {
                break;
            }
        }
        // Example: two shapes of width 2 and density 2 give 4 * 768 / 2 / 2 = 768.
        return totalWidth * 768.0f / LayoutMetrics.density / count;
    }

    public final Bitmap getSelectionDragImage() {
        AnnotationBase annotationBase = this.selectedItem;
        Bitmap curImage = null;
        if (annotationBase == null) {
            return null;
        }
        PdfTextObject2 pdfTextObject2 = annotationBase instanceof PdfTextObject2 ? (PdfTextObject2) annotationBase : null;
        AnnotationTextBox annotationTextBox = this.measureTextView;
        if (pdfTextObject2 != null) {
            // The prepared text image from the measure view wins when it has a non-zero size;
            // otherwise a plain-text image is drawn here.
            Bitmap bitmapRenderTextImage = annotationTextBox.renderTextImage();
            if (bitmapRenderTextImage != null && bitmapRenderTextImage.getWidth() > 0 && bitmapRenderTextImage.getHeight() > 0) {
                return bitmapRenderTextImage;
            }
            Log.w("warning", "DragImage prepare not complete, do use temp image");
            // Fallback: draw the selected lines as plain text
            com.belvirix.androidpdfium.util.Size sizeX = getScaledPageSize(pdfTextObject2.pageIndex);
            int width = (int) (sizeX.getWidth() * LayoutMetrics.mSmoothingFactor);
            float pageWidth = sizeX.getWidth();
            // The text size is taken from the thumbnail max width, and the horizontal padding on
            // each side is the smoothed page width.
            float textSize = CacheUtils.thumbMaxWidth * 1.0f;
            float sidePadding = width * 1.0f;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            int maxTextWidth = pdfTextObject2.measureMaxWidth(pageWidth);
            int maxLineHeight = 0;
            // The line height is the tallest glyph bounds over all lines. It is scaled by 1.25
            // below as line spacing.
            for (String lineText : (ArrayList<String>) pdfTextObject2.getLineTexts()) {
                Rect rect = new Rect();
                paint.getTextBounds(lineText, 0, lineText.length(), rect);
                maxLineHeight = Math.max(maxLineHeight, rect.height());
            }
            float lineHeight = maxLineHeight * 1.25f;
            float padding = 2 * sidePadding;
            int imageWidth = (int) (maxTextWidth + padding);
            int size = (int) (pdfTextObject2.getLineTexts().size() * lineHeight + padding);
            // Padding alone is non-zero whenever the page width is, so these checks mainly guard a
            // zero-size page. Oversize only logs and still allocates.
            if (imageWidth != 0 && size != 0) {
                if (imageWidth >= 5000 || size >= 5000) {
                    Log.w("textSelectionImage", "Too Big Bitmap - Check");
                }
                PointF pointF = new PointF(pdfTextObject2.boundary.left, pdfTextObject2.boundary.top);
                float negativePadding = -sidePadding;
                pointF.offset(negativePadding, negativePadding);
                DrawingAnnotation range = pdfTextObject2.range;
                TextPosition fallbackState = range.getFallbackState();
                PageNode imageNode = fallbackState != null ? fallbackState.node : null;
                TextPosition defaultState = range.getDefaultState();
                PageNode imageNode2 = defaultState != null ? defaultState.node : null;
                // The image is built only when both range states resolve to a node; otherwise null
                // is returned.
                if (imageNode != null && imageNode2 != null) {
                    curImage = Bitmap.createBitmap(imageWidth, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(curImage);
                    // -1 is 0xFFFFFFFF, an opaque white background.
                    canvas.drawColor(-1);
                    float baseline = 0.0f;
                    for (String lineText : (ArrayList<String>) pdfTextObject2.getLineTexts()) {
                        // The baseline advances before drawing, so the first line sits one line
                        // height down, not at y = 0.
                        baseline += lineHeight;
                        canvas.drawText(lineText, 0, lineText.length(), sidePadding, baseline, paint);
                    }
                }
            }
            return curImage;
        }
        PdfTextGroup pdfTextGroup = annotationBase instanceof PdfTextGroup ? (PdfTextGroup) annotationBase : null;
        if (pdfTextGroup != null) {
            Bitmap bitmapRenderTextImage2 = annotationTextBox.renderTextImage();
            if (bitmapRenderTextImage2 != null && bitmapRenderTextImage2.getWidth() > 0 && bitmapRenderTextImage2.getHeight() > 0) {
                return bitmapRenderTextImage2;
            }
            return null;
        }
        PdfImageElement pdfImageElement = annotationBase instanceof PdfImageElement ? (PdfImageElement) annotationBase : null;
        if (pdfImageElement != null) {
            // Bounds are in page units; multiplying by the page scale converts them to view
            // pixels.
            float pageScale = getPageScale(pdfImageElement.pageIndex);
            PointF pageOffset = getPageOffset(pdfImageElement.pageIndex, getZoom());
            RectF bounds = pdfImageElement.getBounds();
            float left = bounds.left * pageScale;
            float top = bounds.top * pageScale;
            RectF scaledBounds = new RectF(left, top, (bounds.width() * pageScale) + left, (bounds.height() * pageScale) + top);
            Bitmap imageBitmap = Bitmap.createBitmap((int) scaledBounds.width(), (int) scaledBounds.height(), Bitmap.Config.ARGB_8888);
            if (imageBitmap != null) {
                Canvas imageCanvas = new Canvas(imageBitmap);
                // Shifts the canvas so the element's scaled top-left, after page offset and
                // scroll, lands at the bitmap origin. Only that area is captured.
                imageCanvas.translate(((-scaledBounds.left) - pageOffset.x) - getCurrentXOffset(), ((-scaledBounds.top) - pageOffset.y) - getCurrentYOffset());
                // The capture mode must be set before draw and reset to NONE after, or later
                // normal draws would keep rendering in capture mode.
                setCurCaptureMode(AppSettings.viewSettings.getCaptureWithAnnotations() ? PdfView.CaptureMode.WITH_ANNOTATION : PdfView.CaptureMode.PDF_ONLY);
                draw(imageCanvas);
                setCurCaptureMode(PdfView.CaptureMode.NONE);
                // The element keeps the captured bitmap as well as returning it.
                pdfImageElement.bitmap = imageBitmap;
            }
            return imageBitmap;
        }
        return null;
    }

    public final RectF getSelectionGlobalRectForPopupMenu() {
        AnnotationBase annotationBase = this.selectedItem;
        if (annotationBase == null) {
            return null;
        }
        PdfTextObject2 pdfTextObject2 = annotationBase instanceof PdfTextObject2 ? (PdfTextObject2) annotationBase : null;
        if (pdfTextObject2 == null) {
            PdfTextGroup pdfTextGroup = annotationBase instanceof PdfTextGroup ? (PdfTextGroup) annotationBase : null;
            if (pdfTextGroup != null) {
                // For a text group, the popup anchors to the group's first line.
                pdfTextObject2 = (PdfTextObject2) CollectionsKt.firstOrNull(pdfTextGroup.lines);
            }
        }
        if (pdfTextObject2 != null) {
            RectF pageRect = getPageGlobalRect(pdfTextObject2.pageIndex);
            com.belvirix.androidpdfium.util.Size size = getPdfDocumentItem().getPageSize(pdfTextObject2.pageIndex);
            // Scaled-to-original width ratio; a zero original width falls back to 1 to avoid
            // division by zero.
            float widthRatio = getScaledPageSize(pdfTextObject2.pageIndex).getWidth() / (size.getWidth() == 0.0f ? 1.0f : size.getWidth());
            RectF boundary = new RectF(pdfTextObject2.boundary);
            float left = boundary.left * widthRatio;
            float top = boundary.top * widthRatio;
            RectF textRect = new RectF(left, top, (boundary.width() * widthRatio) + left, (boundary.height() * widthRatio) + top);
            textRect.offset(pageRect.left, pageRect.top);
            return textRect;
        }
        AnnotationEvent annotationEvent = this.selectedItem instanceof AnnotationEvent ? (AnnotationEvent) this.selectedItem : null;
        if (annotationEvent != null) {
            RectF eventPageRect = getPageGlobalRect(annotationEvent.pageIndex);
            float eventScale = getPageScale(annotationEvent.pageIndex);
            RectF handleRect;
            if (annotationEvent.hasRightHandle()) {
                float density = LayoutMetrics.density;
                // The rotate-handle margin is in screen pixels: base margin plus 3dp plus twice a
                // 21dp size truncated to int.
                float rotateHandleRightMargin = AppResources.rotateHandleRightMargin + (density * 3.0f) + (((int) (density * 21.0f)) * 2);
                if (eventScale != 0.0f) {
                    // Dividing by the page scale moves the margin into page units, to match
                    // getHandleRect. A zero scale leaves it in pixels.
                    rotateHandleRightMargin /= eventScale;
                }
                handleRect = annotationEvent.getHandleRect(Float.valueOf(rotateHandleRightMargin));
                // The margin is taken back off the right edge so the menu anchor excludes the
                // rotate handle.
                handleRect.right -= rotateHandleRightMargin;
            } else {
                handleRect = annotationEvent.getHandleRect(null);
            }
            RectF handleBounds = new RectF(handleRect);
            float eventLeft = handleBounds.left * eventScale;
            float eventTop = handleBounds.top * eventScale;
            RectF eventRect = new RectF(eventLeft, eventTop, (handleBounds.width() * eventScale) + eventLeft, (handleBounds.height() * eventScale) + eventTop);
            eventRect.offset(eventPageRect.left, eventPageRect.top);
            return eventRect;
        }
        LongPressEvent longPressEvent = this.selectedItem instanceof LongPressEvent ? (LongPressEvent) this.selectedItem : null;
        if (longPressEvent != null) {
            RectF pressPageRect = getPageGlobalRect(longPressEvent.pageIndex);
            PointF pressPoint = longPressEvent.getPointCopy();
            float pressX = pressPageRect.left + pressPoint.x;
            float pressY = pressPageRect.top + pressPoint.y;
            // A long press anchors to a zero-size rect at the pressed point, in global
            // coordinates.
            return new RectF(pressX, pressY, pressX, pressY);
        }
        AnnotatedObjectGroup annotatedObjectGroup = this.selectedItem instanceof AnnotatedObjectGroup ? (AnnotatedObjectGroup) this.selectedItem : null;
        if (annotatedObjectGroup == null) {
            return null;
        }
        RectF groupPageRect = getPageGlobalRect(annotatedObjectGroup.pageIndex);
        float groupScale = getPageScale(annotatedObjectGroup.pageIndex);
        // The group scales its own bounds; only the page's global offset is added here.
        RectF groupRect = new RectF(annotatedObjectGroup.getScaledBounds(groupScale));
        groupRect.offset(groupPageRect.left, groupPageRect.top);
        return groupRect;
    }

    /**
     * Adds a bookmark titled title for the page and saves the document's bookmark file; null when
     * no document is open or the page has no key.
     */
    public final outline.DocumentEntry addBookmark(int pageIndex, String title) {
        PdfDocumentModel model = getPdfDocumentItem();
        if (model == null) {
            return null;
        }
        String pageKey = model.getPageKey(pageIndex);
        if (pageKey == null) {
            return null;
        }
        List<outline.DocumentEntry> bookmarks = model.bookmarks;
        if (bookmarks == null) {
            bookmarks = new ArrayList<>();
            model.bookmarks = bookmarks;
        }
        outline.DocumentEntry entry = new outline.DocumentEntry(pageKey, title);
        bookmarks.add(entry);
        DocumentModel document = model.document;
        if (document != null) {
            outline.DocumentEntry.save(document.getBookmarkPath(), bookmarks);
        }
        return entry;
    }

    public final AnnotationBase.ContentType getSelectionType() {
        AnnotationBase annotationBase = this.selectedItem;
        // A missing selection reports NONE instead of null.
        return annotationBase == null ? AnnotationBase.ContentType.NONE : annotationBase.getType();
    }

    public final boolean getShowAudioSyncDrawing() {
        // Both the global setting and this view's flag must be on.
        return AppSettings.globalConfig.isAudioSyncRendering() && this.audioSyncVisible;
    }

    public final String getTextInSelection() {
        AnnotationBase annotationBase = this.selectedItem;
        PdfTextObject2 pdfTextObject2 = annotationBase instanceof PdfTextObject2 ? (PdfTextObject2) annotationBase : null;
        if (pdfTextObject2 == null) {
            PdfTextGroup pdfTextGroup2 = annotationBase instanceof PdfTextGroup ? (PdfTextGroup) annotationBase : null;
            if (pdfTextGroup2 != null) {
                // A group gives only its first line's text, not all lines.
                pdfTextObject2 = (PdfTextObject2) CollectionsKt.first(pdfTextGroup2.lines);
            }
        }
        if (pdfTextObject2 != null) {
            return pdfTextObject2.getText();
        }
        AnnotationEvent annotationEvent = this.selectedItem instanceof AnnotationEvent ? (AnnotationEvent) this.selectedItem : null;
        if (annotationEvent == null) {
            return null;
        }
        PageObject pageObject = annotationEvent.pageObject;
        TextBox textBox = pageObject instanceof TextBox ? (TextBox) pageObject : null;
        if (textBox == null) {
            return null;
        }
        return textBox.getText();
    }

    public final List<ThumbnailSaveRunnable> getThumbnailUpdaterList() {
        return this.thumbnailUpdaterList;
    }

    @Override
    public float getVertEndBoundingSize() {
        return AppResources.addNewPageBoundSize.getHeight();
    }

    public final WeakReference<PdfDocumentModel> getWeakedRefDocumentItem() {
        // Null when no document is loaded. The reference does not keep the document alive.
        if (getPdfDocumentItem() != null) {
            PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
            return new WeakReference<>(pdfDocumentItem);
        }
        return null;
    }

    @Override
    public final void resetAnnotationsAt(float dx, float dy) {
        // Covers every page at the point, since several pages can overlap one position.
        for (int i10 : getPageIndicesAt(dx, dy)) {
            PageRenderer pageRenderer = getPageRenderer(i10);
            // Only renderers flagged for update are touched. Each applies its pending data before
            // the page's annotations are reloaded on top of it.
            if (pageRenderer != null && pageRenderer.drawingsPending) {
                pageRenderer.ensureDrawingsLoaded(pageRenderer.pageKey);
                loadPageAnnotations(i10);
            }
        }
    }

    /**
     * The on-screen size an inserted image starts with: its bitmap size, shrunk to fit within half
     * the page's width and height.
     */
    public final SizeF getImageFitSize(int pageIndex, Bitmap bitmap) {
        RectF pageRect = getPageRect(pageIndex);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float scale = Math.min(1.0f, Math.min(pageRect.width() / 2.0f / width, pageRect.height() / 2.0f / height));
        return new SizeF(width * scale, height * scale);
    }

    public final boolean hasSelection() {
        return this.selectedItem != null;
    }

   /**
    * Handles a single tap in a fixed priority order: audio sync points, the current selection,
    * add-object mode, document references and annotations, then PDF hyperlinks. Each earlier stage
    * that consumes the tap returns true, so later stages never see it. Returning false means no
    * stage claimed the tap.
    */
   @Override
   public final boolean onSingleTapUp(PointF point) {
      TextBox tappedTextBox = null;
      if (AppSettings.uiSettings.getMode() == PenMode.GESTURE) {
         if (!this.audioSyncVisible) {
            PdfViewListener pdfListener = this.getPdfViewListener();
            if (pdfListener != null) {
               pdfListener.onGestureTap();
            }
         } else if (!RecordingDefaults.isRecording()) {
            // widen the search radius step by step until an audio point is hit
            float tapRadius = LayoutMetrics.density * 4.0F;
            // The radius grows in three steps, 4, 12 and 24 times the display scale, so a near hit
            // wins over a farther one. With a display scale of 2 the radii are 8, 24 and 48.
            kotlin.Pair hitTestResult = this.findAudioPositionAt(tapRadius, point);
            if (hitTestResult == null) {
               hitTestResult = this.findAudioPositionAt(3.0F * tapRadius, point);
            }
            if (hitTestResult == null) {
               hitTestResult = this.findAudioPositionAt(tapRadius * 6.0F, point);
            }
            if (hitTestResult != null) {
               // While the flag is set, further taps on audio points are swallowed. It is set just
               // below and cleared by the delayed runnable, which keeps one tap from starting
               // playback twice.
               if (this.isLongPressed) {
                  return true;
               }

               // The selection is cleared and any running sync drawing task is cancelled before
               // the new audio position is selected, so the old sync state does not draw over the
               // new one.
               this.applySelection(null, true, true, "onSingleTap in audio sync");
               this.invalidate();
               AudioSyncDrawingTaskHandler handler = this.audioSyncHandler;
               if (handler != null) {
                  handler.cancelAll();
               }

               String audioId = (String) hitTestResult.getFirst();
               long startTime = ((Number) hitTestResult.getSecond()).longValue();
               AudioLibrary.play(startTime, audioId, true);
               this.renderAudioSyncPages(audioId, startTime, true, false);
               this.isLongPressed = true;
               // The 150 ms delay is the window during which repeated taps are ignored.
               this.postDelayed(new PdfViewRunnable(this, 1), 150L);
               return true;
            }
         }
      }

      AnnotationBase selected = this.selectedItem;
      if (selected != null) {
         AnnotationEvent objectItem = selected instanceof AnnotationEvent ? (AnnotationEvent) selected : null;
         if (objectItem != null) {
            // The item rect is in unscaled page units. It is scaled and then shifted by the page
            // offset and the current scroll offset, so it can be compared with the tap point in
            // view coordinates.
            float scale = this.getPageScale(objectItem.pageIndex);
            PointF pageOffset = this.getPageOffset(objectItem.pageIndex, this.getZoom());
            RectF itemRect = objectItem.getRect();
            float left = itemRect.left * scale;
            float top = itemRect.top * scale;
            float width = itemRect.width() * scale;
            float height = itemRect.height() * scale;
            RectF itemViewRect = new RectF(left, top, width + left, height + top);
            itemViewRect.offset(pageOffset.x, pageOffset.y);
            itemViewRect.offset(this.getCurrentXOffset(), this.getCurrentYOffset());
            // A tap inside the selected item is always consumed, even when the item is not a text
            // box and no editing starts.
            if (itemViewRect.contains(point.x, point.y)) {
               PageObject pageObject = objectItem.pageObject;
               if (pageObject instanceof TextBox) {
                  tappedTextBox = (TextBox) pageObject;
               }
               if (tappedTextBox != null) {
                  RectF pageRect = this.getPageRect(objectItem.pageIndex);
                  // The text box transform is normalized to the page width on both axes, so top
                  // and height are multiplied by the width too, not by the page height.
                  RectF boxRect = tappedTextBox.getFrame().toRectF();
                  float pageWidth = pageRect.width();
                  float boxLeft = boxRect.left * pageWidth;
                  float boxTop = boxRect.top * pageWidth;
                  float boxWidth = boxRect.width() * pageWidth;
                  float boxHeight = boxRect.height() * pageWidth;
                  RectF boxViewRect = new RectF(boxLeft, boxTop, boxWidth + boxLeft, boxHeight + boxTop);
                  boxViewRect.offset(pageOffset.x, pageOffset.y);
                  boxViewRect.offset(this.getCurrentXOffset(), this.getCurrentYOffset());
                  this.startEditingTextBox(objectItem.pageIndex, tappedTextBox, boxViewRect);
               }
               return true;
            }
         }
      }

      // In pen mode, or when the pen manager asks for it, the selection is released explicitly
      // before it is cleared below.
      if (this.selectedItem != null && (AppSettings.uiSettings.getMode() == PenMode.PEN || PenManager.isLasoMode())) {
         EditTextSelectionManager.release();
      }

      this.applySelection(null, true, true, "onSingleTapUpEvent");
      this.invalidate();
      if (PenManager.isAddingObject()) {
         int pageIndex = this.getPageIndexAt(point);
         RectF pageRect = this.getPageRect(pageIndex);
         PointF touchPoint = new PointF(point.x - pageRect.left, point.y - pageRect.top);
         if (PenManager.getCurrentMode() == PenType.addTextbox) {
            this.startNewTextBox(pageIndex, touchPoint);
         } else if (PenManager.getCurrentMode() == PenType.addImage) {
            Bitmap bitmap = PenManager.pendingImage;
            if (bitmap == null) {
               PenManager.restoreLastTool();
               return true;
            }

            // The image is centred on the tap point. Its frame is divided by the page width so it
            // is stored in the same width-normalized units as other page objects. For example,
            // with a page width of 800 and a tap at x 400, a 200-wide image gets left 0.375 and
            // right 0.625.
            SizeF imageSize = this.getImageFitSize(pageIndex, bitmap);
            float halfWidth = imageSize.getWidth() / 2;
            float halfHeight = imageSize.getHeight() / 2;
            float cx = touchPoint.x;
            float cy = touchPoint.y;
            RectF rawRect = new RectF(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
            float pageWidth = pageRect.width();
            // This guards against dividing by zero when the page rect has no width yet.
            if (pageWidth == 0.0F) {
               pageWidth = 1.0F;
            }

            // the frame is stored relative to the page width
            RectF normalizedRect = new RectF(
               rawRect.left / pageWidth, rawRect.top / pageWidth, rawRect.right / pageWidth, rawRect.bottom / pageWidth
            );
            ImagePage imagePage = new ImagePage(normalizedRect, null);
            imagePage.getFrame().clampTo(pageRect);
            imagePage.bitmap = bitmap;
            // The image is saved first and then becomes the new selection, so it can be moved or
            // resized right away.
            this.savePageInfo(pageIndex, imagePage, null, false);
            float cachePageWidth = this.getPageSize(pageIndex).getWidth();
            String curDocKey = this.getCurDocumentKey();
            this.applySelection(new AnnotationEvent(curDocKey, pageIndex, cachePageWidth, imagePage), true, true, "onLongPressedPointAddImage");
         }
         // Add-object mode always consumes the tap, even when the object type is neither a text
         // box nor an image.
         return true;
      }

      if (AppSettings.uiSettings.getMode() != PenMode.PEN && AppSettings.isPageFlipAllowed()) {
         int pageIndex = this.getPageIndexAt(point);
         PageRenderer pageRenderer = this.getPageRenderer(pageIndex);
         if (pageRenderer != null) {
            RectF pageRect = this.getPageRect(pageIndex);
            PointF localPoint = new PointF(point.x - pageRect.left, point.y - pageRect.top);
            float pageWidth = pageRect.width();
            // The tap is normalized by the page width on both axes, matching how object frames are
            // stored. A zero page width is not guarded here.
            PointF normalizedPoint = new PointF(localPoint.x / pageWidth, localPoint.y / pageWidth);
            // Outgoing references are keyed by the page of their source, and incoming references
            // by the page of their target. Both are matched against the tapped page below.
            ArrayList<kotlin.Pair> ownedLinks = new ArrayList<>();
            ArrayList<kotlin.Pair> externalLinks = new ArrayList<>();
            PdfDocumentModel pdfDocItem = this.getPdfDocumentItem();
            if ((pdfDocItem != null ? pdfDocItem.pageReferences : null) != null) {
               PdfDocumentModel ownerDocItem = this.getPdfDocumentItem();
               List references;
               if (ownerDocItem != null) {
                  references = ownerDocItem.pageReferences;
               } else {
                  references = null;
               }
               // This cannot fail, because the list was checked as non-null just above on the same
               // document item.
               Intrinsics.checkNotNull(references);
               for (ReferenceModel ref : (List<ReferenceModel>) references) {
                  String linkedPageKey = ref.getDestination().getPageKey();
                  if (linkedPageKey == null) {
                     continue;
                  }
                  ownedLinks.add(new kotlin.Pair(linkedPageKey, ref));
               }
            }

            PdfDocumentModel linkedDocItem = this.getPdfDocumentItem();
            if ((linkedDocItem != null ? linkedDocItem.noteReferences : null) != null) {
               PdfDocumentModel targetDocItem = this.getPdfDocumentItem();
               List linked;
               if (targetDocItem != null) {
                  linked = targetDocItem.noteReferences;
               } else {
                  linked = null;
               }
               Intrinsics.checkNotNull(linked);
               for (ReferenceModel ref : (List<ReferenceModel>) linked) {
                  String linkedPageKey = ref.getSource().getPageKey();
                  if (linkedPageKey == null) {
                     continue;
                  }
                  externalLinks.add(new kotlin.Pair(linkedPageKey, ref));
               }
            }

            float displayScale = LayoutMetrics.density;
            float marginFactor = 6;
            // The hit tolerance is in width-normalized page units. A margin of 6 scaled pixels is
            // taken against a reference width of 768, so a display scale of 2 gives about 0.0156.
            float tolerance = displayScale * marginFactor / 768.0F;
            String pageKey = pageRenderer.pageKey;
            RecordedPage matchedEndpoint;
            findReference: {
               if (!ownedLinks.isEmpty()) {
                  for (kotlin.Pair item : ownedLinks) {
                     if (Intrinsics.areEqual((String) item.getFirst(), pageKey)) {
                        ReferenceModel ref = (ReferenceModel) item.getSecond();
                        String uriPath = ref.getDestination().getUri();
                        // Only source URIs containing the marker string count. The first three
                        // slash-separated parts are dropped, and the third remaining part is taken
                        // as the key of the linking object on this page.
                        boolean isBelvirixLink = StringsKt.contains(uriPath, "belvirixRD", false);
                        List parts = StringsKt.split(uriPath, new String[]{"/"}, false, 0);
                        ArrayList trimmedPath = new ArrayList<>();
                        int partCount = ((Collection) parts).size();
                        for (int i = 3; i < partCount; i++) {
                           trimmedPath.add(parts.get(i));
                        }
                        Boolean isBelvirixLinkBoxed = isBelvirixLink;
                        Pair pathCheck = new Pair<>(isBelvirixLinkBoxed, trimmedPath);
                        Boolean first = (Boolean) pathCheck.first;
                        List pathSegments = (List) pathCheck.second;
                        if (!Intrinsics.areEqual(first, Boolean.FALSE)) {
                           Intrinsics.checkNotNull(pathSegments);
                           if (((Collection) pathSegments).size() >= 3) {
                              String objectKey = (String) pathSegments.get(2);
                              RectF hitRect;
                              // A text source is located through the text box's translation. Any
                              // other source is treated as an image, whose origin is its frame
                              // corner passed through scale and translation. A missing object
                              // skips that reference.
                              if (ref.getSource().getSourceType() == ReferenceSource.DocumentSourceType.text) {
                                 TextBox textBox = pageRenderer.getTextBoxObject(objectKey);
                                 if (textBox == null) {
                                    continue;
                                 }
                                 float originX = textBox.getFrame().getX();
                                 float originY = textBox.getFrame().getY();
                                 hitRect = LayoutMetrics.createHandleRect(new PointF(originX, originY), true);
                              } else {
                                 ImagePage image = pageRenderer.getImageObject(objectKey);
                                 if (image == null) {
                                    continue;
                                 }
                                 RectF frame = image.cropRect();
                                 float translateX = image.getFrame().getX();
                                 float left = frame.left;
                                 float originX = image.getFrame().getWidth() * left + translateX;
                                 float translateY = image.getFrame().getY();
                                 float top = frame.top;
                                 float originY = image.getFrame().getHeight() * top + translateY;
                                 hitRect = LayoutMetrics.createHandleRect(new PointF(originX, originY), true);
                              }
                              // A negative inset grows the rect by the tolerance on every side,
                              // which makes small objects easier to hit.
                              float inset = -tolerance;
                              hitRect.inset(inset, inset);
                              if (hitRect.contains(normalizedPoint.x, normalizedPoint.y)) {
                                 // A hit on an outgoing reference opens its target, and a hit on
                                 // an incoming reference opens its source. Outgoing references are
                                 // searched first, so they win when both match.
                                 matchedEndpoint = ref.getSource();
                                 break findReference;
                              }
                           }
                        }
                     }
                  }
               }
               if (!externalLinks.isEmpty()) {
                  for (kotlin.Pair item : externalLinks) {
                     if (Intrinsics.areEqual(((ReferenceModel) item.getSecond()).getSource().getPageKey(), pageKey)) {
                        ReferenceModel ref = (ReferenceModel) item.getSecond();
                        RectF hitRect = ref.getSource().getMarkerFrame().toRectF();
                        float inset = -tolerance;
                        hitRect.inset(inset, inset);
                        if (hitRect.contains(normalizedPoint.x, normalizedPoint.y)) {
                           matchedEndpoint = ref.getDestination();
                           break findReference;
                        }
                     }
                  }
               }
               // This is reached only when neither list produced a hit.
               matchedEndpoint = null;
            }

            if (matchedEndpoint != null) {
               // A matched reference consumes the annotation lookup even when link taps are
               // disabled, so the annotation branch does not run in that case.
               if (AppSettings.viewSettings.getShowReferenceLink()) {
                  Context ctx = this.getContext();
                  MiveViaActivity activity = ctx instanceof MiveViaActivity ? (MiveViaActivity) ctx : null;
                  if (activity != null) {
                     activity.openDocumentItem(matchedEndpoint, this.get_isPopupNote());
                  }
               }
            } else if (AppSettings.viewSettings.getShowAnnotationMarker()) {
               float hitRadius = LayoutMetrics.density * marginFactor / 768.0F;
               PageObject nearestObj = null;
               // The key set is acquired under a tag and must be released after the loop. The loop
               // uses continue but never returns early, so the release below is always reached.
               for (Iterator iterator = CollectionsKt.reversed((Iterable) pageRenderer.objects.snapshot("hittestMarkerableAnnotation")).iterator(); iterator.hasNext();) {
                  TypedKey typedKey = (TypedKey) iterator.next();
                  int type = typedKey.getType();
                  PageObject candidate;
                  // Types 10 and 11 are looked up in the annotation store under its lock. The lock
                  // is released right after the lookup, before the bounds are tested. Type 30 is
                  // handled as a text box and type 20 as an image. Every other type is ignored,
                  // and hidden objects are skipped.
                  if (type == 11 || type == 10) {
                     String key = typedKey.getKey();
                     TextFigure figure = pageRenderer.annotations.read("getAnnotationObject").get(key);
                     candidate = figure;
                     pageRenderer.annotations.release();
                     if (candidate == null) {
                        continue;
                     }
                     RectF figureRect = figure.getBounds(1.0f);
                     float inset = -hitRadius;
                     figureRect.inset(inset, inset);
                     if (!figureRect.contains(normalizedPoint.x, normalizedPoint.y)) {
                        continue;
                     }
                  } else if (type == 30) {
                     TextBox textBox = pageRenderer.getTextBoxObject(typedKey.getKey());
                     candidate = textBox;
                     if (candidate == null || candidate.selected) {
                        continue;
                     }
                     float originX = textBox.getFrame().getX();
                     float originY = textBox.getFrame().getY();
                     RectF boxRect = LayoutMetrics.createHandleRect(new PointF(originX, originY), true);
                     float inset = -hitRadius;
                     boxRect.inset(inset, inset);
                     if (!boxRect.contains(normalizedPoint.x, normalizedPoint.y)) {
                        continue;
                     }
                  } else {
                     if (type != 20) {
                        continue;
                     }
                     ImagePage image = pageRenderer.getImageObject(typedKey.getKey());
                     candidate = image;
                     if (candidate == null || candidate.selected) {
                        continue;
                     }
                     RectF frame = image.cropRect();
                     float translateX = image.getFrame().getX();
                     float left = frame.left;
                     float originX = image.getFrame().getWidth() * left + translateX;
                     float translateY = image.getFrame().getY();
                     float top = frame.top;
                     float originY = image.getFrame().getHeight() * top + translateY;
                     RectF imageRect = LayoutMetrics.createHandleRect(new PointF(originX, originY), true);
                     float inset = -hitRadius;
                     imageRect.inset(inset, inset);
                     if (!imageRect.contains(normalizedPoint.x, normalizedPoint.y)) {
                        continue;
                     }
                  }
                  // The last matching object in iteration order wins, not the closest one.
                  nearestObj = candidate;
               }
               pageRenderer.objects.release();
               if (nearestObj != null) {
                  // In a popup note the tap navigates to the annotation by document key and page
                  // index. Otherwise the main view scrolls to it.
                  if (this.get_isPopupNote()) {
                     Context ctx = this.getContext();
                     MiveViaActivity activity = ctx instanceof MiveViaActivity ? (MiveViaActivity) ctx : null;
                     if (activity != null) {
                        activity.navigateToAnnotation(true, this.getCurDocumentKey(), pageIndex, nearestObj.getKey());
                     }
                  } else {
                     Context ctx = this.getContext();
                     MiveViaActivity activity = ctx instanceof MiveViaActivity ? (MiveViaActivity) ctx : null;
                     if (activity != null) {
                        activity.scrollToAnnotation(nearestObj);
                     }
                  }
               }
            }
         }
      }

      // Hyperlinks are checked whenever the mode is not pen. This happens even after a reference
      // or annotation was handled above, so one tap can trigger both.
      if (AppSettings.uiSettings.getMode() != PenMode.PEN) {
         int targetPageIndex = this.getPageIndexAt(point);
         PdfDocumentModel pdfDocument = this.getPdfDocumentItem();
         Hyperlink foundLink;
         findLink: {
            searchLinks: {
               if (pdfDocument != null) {
                  String linkPageKey = pdfDocument.getPageKey(targetPageIndex);
                  if (linkPageKey != null) {
                     RectF targetPageBounds = this.getPageRect(targetPageIndex);
                     PointF localTapPoint = new PointF(point.x - targetPageBounds.left, point.y - targetPageBounds.top);
                     float boundsWidth = targetPageBounds.width();
                     PointF normalizedTapPoint = new PointF(localTapPoint.x / boundsWidth, localTapPoint.y / boundsWidth);
                     PdfDocumentModel linkDocument = this.getPdfDocumentItem();
                     if (linkDocument != null) {
                        DocumentHandle cache = linkDocument.getPageCache();
                        if (cache != null) {
                           Map linksByPage = cache.pageCache;
                           List links = (List) linksByPage.get(linkPageKey);
                           // If loading still yields null, the lookup is repeated on the next tap,
                           // because a null entry looks the same as one that was never loaded.
                           if (links == null) {
                              // hyperlinks of a page are loaded lazily from the document's objects folder
                              Object[] pathArgs = new Object[3];
                              String documentKey = cache.docKey;
                              pathArgs[0] = androidx.activity.h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2,
                                      "%s/%s", "format(...)");
                              pathArgs[1] = documentKey;
                              pathArgs[2] = "objects";
                              String objectsPath = String.format("%s/%s/%s", Arrays.copyOf(pathArgs, 3));
                              linksByPage.put(linkPageKey, Hyperlink.HyperlinkStore.load(objectsPath, linkPageKey));
                              links = (List) linksByPage.get(linkPageKey);
                           }
                           if (links != null) {
                              Iterator iterator = links.iterator();
                              do {
                                 if (!iterator.hasNext()) {
                                    break searchLinks;
                                 }
                                 foundLink = (Hyperlink) iterator.next();
                              } while (!foundLink.getFrame().toRectF().contains(normalizedTapPoint.x, normalizedTapPoint.y));
                              break findLink;
                           }
                        }
                     }
                  }
               }
            }
            foundLink = null;
         }

         if (foundLink != null) {
            // This cannot be true inside the non-pen branch above, so the release here never runs.
            if (AppSettings.uiSettings.getMode() == PenMode.PEN) {
               EditTextSelectionManager.release();
            }
            int linkType = foundLink.getActionType();
            // Type 1 is an internal page link. The destination is a page key, and the jump happens
            // only if the index resolved for it maps back to the same key, so an unknown key does
            // nothing. Type 3 is passed to the listener as an external link.
            if (linkType == 1) {
               String destination = foundLink.getLink();
               if (destination != null) {
                  PdfDocumentModel sourceDocument = this.getPdfDocumentItem();
                  if (sourceDocument != null) {
                     int targetIndex = sourceDocument.getPageIndex(destination);
                     PdfDocumentModel checkDocument = this.getPdfDocumentItem();
                     if (checkDocument != null) {
                        String targetPageKey = checkDocument.getPageKey(targetIndex);
                        if (targetPageKey != null && targetPageKey.contentEquals(destination)) {
                           this.goToPage(targetIndex, true);
                        }
                     }
                  }
               }
            } else if (linkType == 3) {
               String destination = foundLink.getLink();
               if (destination != null) {
                  PdfViewListener pdfListener = this.getPdfViewListener();
                  if (pdfListener != null) {
                     pdfListener.openExternalLink(destination);
                  }
               }
            }
         }
      }

      // Returns false even when a reference, annotation or hyperlink was opened above.
      return false;
   }

   /**
    * Reports whether a global screen point falls on the active selection. For a text group the hit
    * item also becomes the focused item, and the measuring text view is sized to its text width
    * plus padding, with wrap_content height. Plain selections hit only when they are a text object
    * or an image element.
    */
   public final boolean hitTestSelection(PointF point) {
      AnnotationBase selected = this.selectedItem;
      if (selected == null) {
         return false;
      }
      if (!selected.isRenderable()) {
         return false;
      }
      Rect pdfViewRect = LayoutMetrics.getAbsoluteRect(this);
      PointF pdfTappingPoint = new PointF(point.x, point.y);
      // The point arrives in global coordinates. It is made relative to this view, then to the
      // scroll position, then to the item's page, in that order.
      pdfTappingPoint.offset(-(float) pdfViewRect.left, -(float) pdfViewRect.top);
      pdfTappingPoint.offset(-this.getCurrentXOffset(), -this.getCurrentYOffset());
      AnnotationBase current = this.selectedItem;
      PdfTextGroup textGroup;
      if (current instanceof PdfTextGroup) {
         textGroup = (PdfTextGroup) current;
      } else {
         textGroup = null;
      }
      if (textGroup != null) {
         for (PdfTextObject2 textObj : (ArrayList<PdfTextObject2>) textGroup.lines) {
            PointF localPoint = new PointF(pdfTappingPoint.x, pdfTappingPoint.y);
            PointF pageOffset = this.getPageOffset(textObj.pageIndex, this.getZoom());
            float scale = this.getPageScale(textObj.pageIndex);
            localPoint.offset(-pageOffset.x, -pageOffset.y);
            RectF objRect = textObj.boundary;
            float left = objRect.left * scale;
            float top = objRect.top * scale;
            float width = objRect.width() * scale;
            float height = objRect.height() * scale;
            if (new RectF(left, top, width + left, height + top).contains(localPoint.x, localPoint.y)) {
               int textWidth = textObj.measureMaxWidth(this.getScaledPageSize(textObj.pageIndex).getWidth());
               AnnotationTextBox textView = this.measureTextView;
               int widthWithPadding = textView.getPaddingLeft() + textWidth;
               int totalWidth = textView.getPaddingRight() + widthWithPadding;
               // The value -2 is wrap_content for the height.
               textView.setLayoutParams(new FrameLayout.LayoutParams(totalWidth, -2));
               textView.setTextFromJColumn(textObj.lines);
               textGroup.selectedLine = textObj;
               return true;
            }
         }
         return false;
      }
      Intrinsics.checkNotNull(current);
      float scale = this.getPageScale(current.pageIndex);
      AnnotationBase offsetItem = this.selectedItem;
      Intrinsics.checkNotNull(offsetItem);
      PointF pageOffset = this.getPageOffset(offsetItem.pageIndex, this.getZoom());
      pdfTappingPoint.offset(-pageOffset.x, -pageOffset.y);
      AnnotationBase rectItem = this.selectedItem;
      Intrinsics.checkNotNull(rectItem);
      RectF rect = rectItem.boundary;
      float left = rect.left * scale;
      float top = rect.top * scale;
      float width = rect.width() * scale;
      float height = rect.height() * scale;
      if (new RectF(left, top, width + left, height + top).contains(pdfTappingPoint.x, pdfTappingPoint.y)) {
         AnnotationBase hitItem = this.selectedItem;
         if (hitItem instanceof PdfTextObject2) {
            return true;
         }
         if (hitItem instanceof PdfImageElement) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final void onPenEnd(PointF pt1, PointF pt2, PointF pt3) {
      // The page is chosen from the average of the three points. A point outside every page yields
      // a negative index and no scroll.
      int pageIndex = this.getPageIndexAt(new PointF((pt1.x + pt2.x + pt3.x) / 3.0F, (pt1.y + pt2.y + pt3.y) / 3.0F));
      if (pageIndex < 0) {
         return;
      }
      this.post(new PageChangeRunnable(pageIndex, 3, this));
   }

    public final void enqueueRender(int pageIndex, boolean clearCache, boolean useCache) {
        RectF screenBounds = getClientRect();
        Size screenSize = new Size((int)screenBounds.width(), (int)screenBounds.height());

        RectF drawPageRect = getPageRect(pageIndex);

        boolean calcZoom;
        PdfViewListener listener = getPdfViewListener();
        if (listener != null && listener.hasPageOverlay(pageIndex)) {
            AnnotationBase selectedAnn = this.selectedItem;
            // Zoom is calculated only for pages that have an overlay and do not hold the current
            // selection. With no selection, every overlay page gets it.
            calcZoom = selectedAnn == null || selectedAnn.pageIndex != pageIndex;
        } else {
            calcZoom = false;
        }

        ArrayMap sizeCache = this.pageSizeCache;
        // With clearCache, the page's cached tile renderer is dropped and the page is handed to
        // the background renderer. The method returns without building a screen cache.
        if (clearCache) {
            // On legacy SDKs the page is not invalidated here, only its cache entry is removed.
            if (ViewSizeUtils.isLegacySdk) {
                sizeCache.remove(pageIndex);
            } else {
                invalidatePage(pageIndex);
                sizeCache.remove(pageIndex);
            }
            AnnotationDrawingTaskHandler bitmapRenderer = this.audioSyncRenderer;
            if (bitmapRenderer != null) {
                bitmapRenderer.enqueue(pageIndex, this.getZoom(), drawPageRect, screenSize, calcZoom);
            }
            return;
        }

        PageRenderer pageRenderer = this.getPageRenderer(pageIndex);
        TileRenderer tileRenderer = null;
        if (pageRenderer != null) {
            tileRenderer =
                    pageRenderer.createScreenCache(getPageBitmap(pageIndex), this.getZoom(), drawPageRect, screenSize, calcZoom, useCache);
        }
        if (tileRenderer != null) {
            PdfDocumentModel pdfItem = this.getPdfDocumentItem();
            ArrayList drawRectList = pdfItem != null && pdfItem.noteReferences != null ? new ArrayList(pdfItem.noteReferences) : null;

            PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
            ArrayList linkList = pdfDocumentItem != null && pdfDocumentItem.pageReferences != null ? new ArrayList(pdfDocumentItem.pageReferences) : null;
            pageRenderer.updateMarkers(drawRectList, linkList);
            // The new tile renderer is cached under the page index only after markers for search
            // hits and links are applied, and the page is then redrawn.
            sizeCache.put(pageIndex, tileRenderer);
            this.invalidatePage(pageIndex);
        }
    }

    @Override
    public final void onTwoFingerTap(PointF startPoint, PointF endPoint) {
        int midPageIndex =
                this.getPageIndexAt(new PointF((startPoint.x + endPoint.x) / 2.0f, (startPoint.y + endPoint.y) / 2.0f));
        // A negative index means the midpoint between the two fingers is not on any page.
        if (midPageIndex < 0) {
            return;
        }
        this.post(new NavBarCheckListener(midPageIndex, 3, this));
    }

    public final void selectAnnotationById(int pageIndex, String annoId, boolean layoutView, AnnotationSelection data) {
        PdfDocumentModel currentDoc = this.getPdfDocumentItem();
        if (currentDoc == null) {
            return;
        } else {
            PageRenderer pageRenderer = this.getPageRenderer(pageIndex);
            if (pageRenderer != null) {
                // The renderer reloads its annotation data before the lookup, so the search runs
                // on that reloaded data.
                pageRenderer.ensureDrawingsLoaded(pageRenderer.pageKey);
            }
            PageObject itemAnno = null;
            if (pageRenderer != null) {
                itemAnno = pageRenderer.findAnnotation(annoId);
            }

            if (itemAnno != null) {
                // Annotation bounds are scaled by the scaled page width, matching the
                // width-normalized coordinate system.
                RectF rectArea = itemAnno.getBounds(this.getScaledPageSize(pageIndex).getWidth());
                this.scrollToPageRect(pageIndex, rectArea, layoutView, data);
            }
        }
    }

    @Override
    public final void refreshVisiblePages() {
        int startPage;
        int endPage;
        int curPageStart;
        int[] pages = getDisplayPageIndexes();
        // An empty set of displayed pages falls back to the current page for both ends, so at
        // least that one page is checked.
        Integer start = ArraysKt.firstOrNull(pages);
        if (start != null) {
            startPage = start;
        } else {
            startPage = getCurrentPage();
        }

        Integer end = ArraysKt.lastOrNull(pages);
        if (end != null) {
            endPage = end;
        } else {
            endPage = getCurrentPage();
        }

        ArrayList<String> pageIDArray =
                new ArrayList<>();
        if (getPdfDocumentItem() == null) {
            return;
        } else {
            Map nextPages = PageRegistry.getDocumentPages(getCurDocumentKey());
            if (nextPages == null) {
                return;
            } else {
                curPageStart = startPage;
                if (startPage <= endPage) {
                    do {
                        PdfDocumentModel pdfitem = this.getPdfDocumentItem();
                        String pageId = pdfitem != null ? pdfitem.getPageKey(curPageStart) : null;
                        // Pages without a key in the document model are skipped, and so are keys
                        // missing from the registry.
                        if (pageId != null) {
                            pageIDArray.add(pageId);
                            com.belvirix.androidpdfium.util.Size size = this.getPageSize(curPageStart);
                            SizeF pageSize = new SizeF(size.getWidth(), size.getHeight());
                            PageRenderer pageRenderer = (PageRenderer)nextPages.get(pageId);
                            // only pages without any cached or pending rendering are prepared again
                            if (pageRenderer != null && pageRenderer.screenCache == null && pageRenderer.thumbnail == null
                                    && !pageRenderer.isRenderingThumbnail) {
                                pageRenderer.updateThumbnail(this.getPageBitmap(curPageStart), pageSize);
                                PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
                                ArrayList rectList = pdfDocumentItem != null && pdfDocumentItem.noteReferences != null ? new ArrayList(pdfDocumentItem.noteReferences) : null;

                                ArrayList linkList = null;
                                PdfDocumentModel pdfDocumentItem1 = getPdfDocumentItem();
                                if (pdfDocumentItem1 != null) {
                                    linkList = pdfDocumentItem1.pageReferences != null ? new ArrayList(pdfDocumentItem1.pageReferences) : null;
                                }
                                pageRenderer.updateMarkers(rectList, linkList);
                            }
                        }

                        // The range is inclusive of endPage. If startPage is greater than endPage,
                        // the loop body never runs.
                        if (curPageStart == endPage) {
                            return;
                        }
                        ++curPageStart;
                    } while (true);
                } else {
                    return;
                }
            }
        }
    }

    public final void selectJsonAnnotation(com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentAnnotation anno, AnnotationSelection data
    ) {
        if(this.getPdfDocumentItem() == null) {
            return;
        } else {
            com.belvirix.androidpdfium.util.Size size = getScaledPageSize(anno.getPageIndex());
            RectF boundRect = anno.getBounds().toRectF();
            float scaleX = size.getWidth();
            float x = boundRect.left * scaleX;
            // Annotation bounds are normalized to page width, so y and height are also multiplied
            // by the width. For example, top 0.5 on an 800 px wide page gives y = 400.
            float y = boundRect.top * scaleX;
            float w = boundRect.width() * scaleX;
            float h = boundRect.height() * scaleX;
            RectF drawRect = new RectF(x, y, x + w, y + h);

            // An empty scaled rectangle falls back to the annotation's origin bounds, with the
            // same width-based scaling, so showPageRect always gets a rectangle derived from the
            // annotation.
            if (drawRect.isEmpty()) {
                RectF fallbackRect = anno.getOriginBounds().toRectF();
                x = fallbackRect.left * scaleX;
                y = fallbackRect.top * scaleX;
                w = fallbackRect.width() * scaleX;
                h = fallbackRect.height() * scaleX;
                drawRect = new RectF(x, y, x + w, y + h);
            }

            this.scrollToPageRect(anno.getPageIndex(), drawRect, true, data);
        }
    }

    public final boolean checkLassoSelection(int pageIdx, ArrayList<PointF> Points, boolean isCompleteContain
    ) {
        PageState state = null;
        PageRenderer pageRenderer = this.getPageRenderer(pageIdx);
        SizeF pageSizeF = this.getPageSizeF(pageIdx);

        if (pageRenderer != null) {
            state = pageRenderer.findObjectsInPath(Points, pageSizeF, isCompleteContain, false, true);
        }
        if (state != null) {
            RectF strokeBound;
            float zoomValue = pageSizeF.getWidth();
            RectF rect;
            ItemKind type;
            RectF resultRect;
            float lineWidth = 0.0F;
            // With state bounds, everything is scaled from width-normalized coordinates by the
            // display width. Without them, the raw lasso points' bounding box is scaled by the
            // page scale instead.
            if (state.rect != null) {
                rect = state.rect;
                float rx = rect.left * zoomValue;
                float ry = rect.top * zoomValue;
                float w = rect.width() * zoomValue;
                float h = rect.height() * zoomValue;
                strokeBound = new RectF(rx, ry, rx + w, ry + h);
                lineWidth = state.value * zoomValue;
            } else {
                float xRatio = this.getPageScale(pageIdx);
                resultRect = AppUtils.scaleRectSize(AppUtils.boundingRectOfPoints(Points), xRatio);
                strokeBound = resultRect;
                lineWidth = state.value * xRatio;
            }

            ArrayList<ItemKind> copyType = new ArrayList();

            if (state.firstFlag) {
                copyType.add(ItemKind.drawingBallPen);
            }
            if (state.secondFlag) {
                copyType.add(ItemKind.drawingHighlighter);
            }
            if (state.thirdFlag) {
                copyType.add(ItemKind.imageFile);
            }
            if (state.fourthFlag) {
                copyType.add(ItemKind.textbox);
            }

            // A single selected object is typed by priority: pen, then highlighter, then image,
            // then textbox. More than one object always gives a PathAnnotation group.
            if (state.items.size() == 1) {
                if (state.firstFlag) {
                    type = ItemKind.drawingBallPen;
                } else if (state.secondFlag) {
                    type = ItemKind.drawingHighlighter;
                } else if (state.thirdFlag) {
                    type = ItemKind.imageFile;
                } else {
                    type = state.fourthFlag ? ItemKind.textbox : null;
                }
            } else {
                type = null;
            }

            if (type != null && !state.items.isEmpty()) {
                switch (type) {
                    // Pen and highlighter strokes are selected as a group that keeps the lasso
                    // bounds and line width. Images and textboxes are selected as the single
                    // object itself.
                    case drawingBallPen:
                    case drawingHighlighter:
                        AnnotatedObjectGroup penGroup = new AnnotatedObjectGroup(this.getCurDocumentKey(), pageIdx, zoomValue, strokeBound, lineWidth, state.items, copyType
                        );
                        this.applySelection(penGroup, true, true, "onCheckLassoSelection");
                        return true;
                    case imageFile:
                    case textbox:
                        AnnotationEvent annotationEvent = new AnnotationEvent(this.getCurDocumentKey(), pageIdx, zoomValue,
                                (PageObject)CollectionsKt.first(state.items)
                        );
                        this.applySelection(annotationEvent, true, true, "onCheckLassoSelection");
                        return true;
                }

                Log.w("Lasso", "unsupported Selection Warning");
                return false;
            } else {
                PathAnnotation newSelection = new PathAnnotation(this.getCurDocumentKey(), pageIdx, zoomValue, Points, strokeBound, lineWidth, state.items, copyType
                );
                this.applySelection((AnnotationBase)newSelection, true, true, "onCheckLassoSelection");
                // The path selection is applied even when nothing was hit, but the result is true
                // only when at least one object was found.
                return state.items.size() > 0;
            }
        } else {
            return false;
        }
    }

    @Override
    public final void onPageTileLoaded(PageTile PageData) {
        int page = PageData.pageIndex;
        // The document cache is ensured before the page renderer is looked up, so the renderer for
        // this page can be found.
        ensureDocumentCache(page);
        PageRenderer pageItemRenderer = getPageRenderer(page);
        com.belvirix.androidpdfium.util.Size size = getPageSize(page);
        SizeF pageSizeF = new SizeF(size.getWidth(), size.getHeight());

        if (pageItemRenderer != null) {
            pageItemRenderer.updateThumbnail(PageData.bitmap, pageSizeF);
        }
        // The first loaded tile moves the view from LOADED to SHOWN once and reports the page
        // count. Later tiles skip this step.
        if (getState() == ViewState.LOADED) {
            setState(ViewState.SHOWN);
            PdfViewListener listener = this.getPdfViewListener();
            if (listener != null) {
                listener.onPageCountLoaded(this.getPageCounts());
            }
        }

        // Only cacheable tiles are added to the cache manager before the follow-up task is posted.
        if (PageData.isFullPage) {
            getPdfCacheManager().put(PageData);
            this.post(new PdfTaskRunnable(this, 2));
        }
    }

    public final boolean selectByPath(PointPath path) {
        // A null result means the path maps to no page, and no selection rectangle is set.
        Pair<Integer, PointPath> selectPath = this.convertToPageSelection(path);
        if (selectPath == null) {
            return false;
        } else {
            Integer pageIndex = selectPath.first;
            RectF boundRect = ((PointPath)selectPath.second).computeBounds();
            this.startSelectionAt(pageIndex, boundRect);
            return true;
        }
    }

    @Override
    public final void recycle() {
        try {
            AnnotationDrawingTaskHandler audioSyncRenderer = this.audioSyncRenderer;
            if (audioSyncRenderer != null) {
                // Drops queued messages of what 1 so that no new render starts while the loop
                // waits for the current one.
                audioSyncRenderer.removeMessages(1);
                int tryCount = 0;
                // Stops the renderer from posting results back to this view before waiting, so a
                // render that finishes during shutdown does not touch the view being torn down.
                audioSyncRenderer.setPostToView(false);
                // wait up to five seconds for a running render to finish
                do {
                    if (!audioSyncRenderer.isRendering()) {
                        break;
                    }
                    Thread.sleep(100L);
                    // tryCount counts milliseconds. The loop stops when rendering ends or once
                    // more than 5000 ms have been counted, so there are at most 51 sleeps of 100
                    // ms.
                    tryCount += 100;
                } while (5000 >= tryCount);
            }
            // Handlers and caches are released only after the wait, so a render still running
            // never sees them cleared underneath it.
            this.audioSyncRenderer = null;
            this.audioSyncHandler = null;
            this.pageSizeCache.clear();
            this.pageBitmapCache.clear();
            this.selectedItem = null;
            this.offscreenCanvas = null;
            this.offscreenBitmap = null;
            super.recycle();
        } catch (Throwable thrown) {
            // Thread.sleep throws the checked InterruptedException, and this is rethrown unchecked
            // because recycle declares no checked exceptions.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The page of the open document that the recording wrote on last by this moment (seconds into
     * the recording), read from its sync data as findAudioPositionAt reads it; null when none.
     */
    public final Integer findAudioSyncPage(String audioKey, double seconds) {
        RecordingSyncInfo recording = AudioLibrary.findAudio(audioKey);
        PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
        SyncData syncData = recording != null ? recording.syncData : null;
        if (syncData == null || pdfDocumentItem == null) {
            return null;
        }
        Integer page = null;
        double latest = Double.NEGATIVE_INFINITY;
        for (int pageIndex = 0; pageIndex < getPageCounts(); pageIndex++) {
            String pageKey = pdfDocumentItem.getPageKey(pageIndex);
            PageValues pageValues = pageKey != null ? syncData.getPageValues(getCurDocumentKey(), pageKey) : null;
            if (pageValues == null) {
                continue;
            }
            for (Object time : pageValues.values.values()) {
                double moment = ((Number) time).doubleValue() - recording.totalDuration;
                if (moment <= seconds && moment > latest) {
                    latest = moment;
                    page = pageIndex;
                }
            }
        }
        return page;
    }

    public final kotlin.Pair findAudioPositionAt(float radius, PointF point) {
        int pageIndex = getPageIndexAt(point);
        PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
        kotlin.Pair result = null;
        if (pdfDocumentItem != null) {
            String pageKey = pdfDocumentItem.getPageKey(pageIndex);
            if (pageKey != null) {
                PointF pageOffset = getPageOffset(pageIndex, getZoom());
                PointF pagePoint = new PointF(point.x, point.y);
                // Moves the view point into page-local pixels by removing the page's offset in the
                // layout and then the current scroll offset.
                pagePoint.offset(-pageOffset.x, -pageOffset.y);
                pagePoint.offset(-getCurrentXOffset(), -getCurrentYOffset());
                com.belvirix.androidpdfium.util.Size size = getScaledPageSize(pageIndex);
                // A zero scaled width would make the normalization below divide by zero, so no
                // position is reported.
                if (size.getWidth() == 0.0F) {
                    return null;
                }
                float width = size.getWidth();
                // square hit area around the point, normalized to the page width
                ArrayList searchPath = new ArrayList<>();
                // Builds a square of side 2 * radius around the touch point. Both x and y are
                // divided by the page width, because page objects use coordinates normalized to
                // width. For example, point (200, 300), radius 20 and width 1000 give the corners
                // (0.18, 0.28) and (0.22, 0.32).
                searchPath.add(new PointF((pagePoint.x - radius) / width, (pagePoint.y - radius) / width));
                searchPath.add(new PointF((pagePoint.x + radius) / width, (pagePoint.y - radius) / width));
                searchPath.add(new PointF((pagePoint.x + radius) / width, (pagePoint.y + radius) / width));
                searchPath.add(new PointF((pagePoint.x - radius) / width, (pagePoint.y + radius) / width));
                // findObjectsInPath builds the region with the lasso pen, which curves from midpoint
                // to midpoint and drops the last point: each corner twice gives straight sides, and
                // the first corner again, dropped, leaves the closing side to the path's close.
                for (int corner = 3; corner >= 0; corner--) {
                    searchPath.add(corner, searchPath.get(corner));
                }
                searchPath.add(searchPath.get(0));
                PageRenderer pageRenderer = getPageRenderer(pageIndex);
                SizeF pageSize = getPageSizeF(pageIndex);
                if (pageRenderer != null) {
                    PageState state = pageRenderer.findObjectsInPath(searchPath, pageSize, true, true, false);
                    if (state != null) {
                        ArrayList objects = state.items;
                        if (objects.size() <= 0) {
                            return null;
                        }
                        ArrayList objectIds = new ArrayList<>();
                        for (PageObject pageObject : (ArrayList<PageObject>) objects) {
                            // Collects the ids of the hit objects as new String instances, to be
                            // compared with the keys in each recording's page values.
                            char[] chars = pageObject.getKey().toCharArray();
                            objectIds.add(new String(chars));
                        }
                        String curDocumentKey = getCurDocumentKey();
                        ArrayList recordings = AudioLibrary.audioTracks;
                        if (recordings != null) {
                            for (RecordingSyncInfo recording : (ArrayList<RecordingSyncInfo>) recordings) {
                                SyncData syncData = recording.syncData;
                                if (syncData == null) {
                                    continue;
                                }
                                PageValues pageValues = syncData.getPageValues(curDocumentKey, pageKey);
                                if (pageValues == null) {
                                    continue;
                                }
                                // Returns on the first matching entry, so when several recordings
                                // or entries match, the earlier recording in the list and the
                                // first matching entry of its map win.
                                for (Object item : pageValues.values.entrySet()) {
                                    Map.Entry entry = (Map.Entry) item;
                                    double seconds = ((Number) entry.getValue()).doubleValue();
                                    if (objectIds.contains((String) entry.getKey())) {
                                        // Converts the synced time in seconds to a playback
                                        // position in milliseconds, relative to the recording's
                                        // start offset, and clamps it at zero. For example, 12.5 s
                                        // with a start offset of 2 s gives 10500 ms, and 1 s with
                                        // an offset of 2 s gives 0 rather than -1000.
                                        long positionMs = (long) Math.max(0.0, seconds * 1000.0 - recording.totalDuration * 1000.0);
                                        Long position = positionMs;
                                        return new kotlin.Pair<>(recording.key, position);
                                    }
                                }
                            }
                            return result;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (this.isInEditMode()) {
            return;
        } else {
            canvas.setDrawFilter(getAntialiasFilter());
            Drawable viewBackground = this.getBackground();
            if (viewBackground == null) {
                canvas.drawColor(getBackgroundColorForFilterMode());
            } else {
                viewBackground.draw(canvas);
            }

            CaptureMode curCaptureMode = getCurCaptureMode();
            // The PDF color filter is set only outside capture mode. After drawPages it is reset
            // to mode 0. The loading path returns before that reset.
            if (curCaptureMode == CaptureMode.NONE) {
                pagePaint.setColorFilter(ColorFilterFactory.createColorFilter(
                        getPDFColorFilterMode()));
            }
            // With skipDrawing, the background is still painted but no pages are drawn.
            if (this.skipDrawing) {
                return;
            } else {
                boolean isrotate = this.getLayoutOptions().isRotated();
                // Until the view is SHOWN, only placeholder pages are drawn, translated by the
                // current scroll offset.
                if (this.getState() != ViewState.SHOWN) {
                    canvas.translate(this.getCurrentXOffset(), this.getCurrentYOffset());
                    this.drawLoadingPages(canvas, isrotate);
                    return;
                } else {
                    this.drawPages(canvas);
                    pagePaint.setColorFilter(
                            ColorFilterFactory.createColorFilter(
                                    0));
                }
            }
        }
    }

    public final void showNoteMenu(ImageButton ibtnAction) {
        LongPressEvent longPressEvent = null;
        // Only a LongPressEvent selection opens the note menu. Any other selection leaves the menu
        // closed.
        if (this.selectedItem instanceof LongPressEvent) {
            longPressEvent = (LongPressEvent)this.selectedItem;
        }
        if (longPressEvent == null) {
            return;
        } else {
            // The page and point are stored so the long-press listener can act on them after the
            // popup closes.
            this.pendingPageIndex = longPressEvent.pageIndex;
            this.lastTouchPoint = longPressEvent.getPointCopy();
            PdfViewListener listener = this.getPdfViewListener();
            if (listener != null){
                listener.showPopupMenu(ibtnAction, new PdfLongPressListener(this));
            }
        }
    }

    public final void scrollToSelection() {
        LongPressEvent longPressEvent = null;
        if (this.selectedItem instanceof LongPressEvent) {
            longPressEvent = (LongPressEvent) this.selectedItem;
        }
        if (longPressEvent == null) {
            return;
        } else {
            int pageIdx = longPressEvent.pageIndex;
            PointF point = longPressEvent.getPointCopy();
            float margin = LayoutMetrics.density * 60;
            Rect clientRect = LayoutMetrics.getRectInContentLayout(this);
            RectF pageRect = this.getPageRect(pageIdx);

            RectF visibleRect = new RectF(clientRect);
            // Shifts the client rectangle into the page's own coordinates so it can be compared
            // with the page-local long-press point.
            visibleRect.offset(-pageRect.left, -pageRect.top);
            // Keeps a box of plus or minus margin around the long-press point, clipped to the part
            // of the page that lies inside the content layout's visible area.
            RectF re = new RectF(Math.max(point.x - margin, visibleRect.left), Math.max(point.y - margin, visibleRect.top), Math.min(point.x + margin, visibleRect.right), Math.min(point.y + margin, visibleRect.bottom));
            // Converts on-screen page pixels to display page size using the width ratio only.
            // Height is scaled by the same factor, which keeps the aspect ratio.
            float widthRatio = this.getPageSizeF(pageIdx).getWidth() / pageRect.width();
            float left = re.left * widthRatio;
            float top = re.top * widthRatio;
            float width = re.width() * widthRatio;
            float height = re.height() * widthRatio;
            this.startSelectionAt(pageIdx, new RectF(left, top, width + left, height + top));
        }
    }

    public final void toggleObjectFilter(ItemKind categoryToToggle) {
        AnnotationBase selectedAnnotation = this.selectedItem;
        if (selectedAnnotation == null) {
            return;
        } else {
            AnnotationBase itemToToggle = selectedAnnotation;
            if (selectedAnnotation instanceof AnnotatedObjectGroup) {
                AnnotatedObjectGroup selection = null;
                if (itemToToggle instanceof AnnotatedObjectGroup) {
                    selection = (AnnotatedObjectGroup)itemToToggle;
                }

                if (selection != null) {
                    int categoryIntValue = categoryToToggle.rawValue;
                    androidx.collection.ArraySet selectedCategories = selection.allowedTypes;
                    // the last remaining category cannot be switched off
                    if (selectedCategories.contains(categoryIntValue)) {
                        // The last remaining category cannot be removed, so a group filter always
                        // keeps at least one category.
                        if (selectedCategories.size() > 1) {
                            selectedCategories.remove(categoryIntValue);
                        }
                    } else {
                        selectedCategories.add(categoryIntValue);
                    }
                    // The group is refreshed after the filter changes so the selection reflects
                    // the new categories before it is re-applied.
                    selection.updateBounds();
                    this.applySelection(selection, true, true, "onMultipleObjectSelectionFiltering");
                    return;
                }
            } else {
                // A selection that is not a group is cleared instead of filtered.
                this.applySelection((AnnotationBase)null, true, true, "onMultipleObjectSelectionFiltering");
                this.invalidate();
            }
        }
    }

    /**
     * Pasting needs a long-press selection, which supplies the target page and point. Without one,
     * nothing happens.
     */
    public final void pasteFromClipboard() {
        LongPressEvent longPressEvent;
        AnnotationBase eventObject = this.selectedItem;
        if (eventObject instanceof LongPressEvent) {
            longPressEvent = (LongPressEvent) eventObject;
        } else {
            longPressEvent = null;
        }
        if (longPressEvent == null) {
            return;
        }
        PointF copyPoint = longPressEvent.getPointCopy();
        int pageIndex = longPressEvent.pageIndex;
        Context context = getContext();
        ClipboardManager clipboardManager = null;
        Object systemService = context != null ? context.getSystemService("clipboard") : null;
        if (systemService instanceof ClipboardManager) {
            clipboardManager = (ClipboardManager) systemService;
        }
        if (clipboardManager == null) {
            return;
        }
        if (!clipboardManager.hasPrimaryClip()) {
            Toast.makeText(getContext(), R.string.msg_clipboard_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String imageDir = null;
        boolean hasTextMime = false;
        ClipDescription primaryClipDescription = clipboardManager.getPrimaryClipDescription();
        if (primaryClipDescription != null) {
            int mimeTypeCount = primaryClipDescription.getMimeTypeCount();
            for (int i = 0; i < mimeTypeCount; i++) {
                String mimeType = primaryClipDescription.getMimeType(i);
                if ((mimeType != null && mimeType.compareTo("text/html") == 0) || (mimeType != null && mimeType.compareTo("text/plain") == 0)) {
                    hasTextMime = true;
                    break;
                }
            }
        }
        // When the clip carries text, in-app objects are tried first. The first non-empty text
        // item is used only if there is no in-app intent or pasting it placed nothing.
        if (hasTextMime) {
            ClipData primaryClip2 = clipboardManager.getPrimaryClip();
            String clipText = null;
            if (primaryClip2 != null) {
                int itemCount = primaryClip2.getItemCount();
                int textIndex = 0;
                while (textIndex < itemCount) {
                    CharSequence text = primaryClip2.getItemAt(textIndex).getText();
                    if (text != null && text.length() > 0) {
                        clipText = text.toString();
                        break;
                    }
                    textIndex++;
                }
            }
            // An intent of this type carries objects copied inside the app
            Intent clipIntent = null;
            if (primaryClip2 != null) {
                int itemCount2 = primaryClip2.getItemCount();
                int intentIndex = 0;
                while (true) {
                    if (intentIndex >= itemCount2) {
                        break;
                    }
                    ClipData.Item clipItem = primaryClip2.getItemAt(intentIndex);
                    if (clipItem.getIntent() != null && Intrinsics.areEqual(clipItem.getIntent().getType(), "belvirix/clipboardatas")) {
                        clipIntent = clipItem.getIntent();
                        break;
                    }
                    intentIndex++;
                }
            }
            if (clipIntent != null) {
                PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
                if (pdfDocumentItem != null) {
                    DocumentModel document = pdfDocumentItem.document;
                    if (document != null) {
                        // Pasted images are copied into this folder of the current document.
                        // Without a document, in-app objects cannot be pasted.
                        imageDir = document.getDocumentFolder() + "/attachment/image";
                    }
                }
                if (imageDir != null && pasteBelvirixClip(pageIndex, copyPoint, imageDir)) {
                    return;
                }
            }
            if (clipText != null) {
                pasteText(pageIndex, copyPoint, clipText, true);
            }
            return;
        }
        // This is reached only when no text MIME type is present. Only the first item's intent is
        // used, and its result is ignored.
        ClipDescription primaryClipDescription2 = clipboardManager.getPrimaryClipDescription();
        if (primaryClipDescription2 != null && primaryClipDescription2.hasMimeType("text/vnd.android.intent")) {
            ClipData primaryClip3 = clipboardManager.getPrimaryClip();
            ClipData.Item itemAt3;
            if (primaryClip3 != null) {
                itemAt3 = primaryClip3.getItemAt(0);
            } else {
                itemAt3 = null;
            }
            Intent clipIntent = itemAt3 != null ? itemAt3.getIntent() : null;
            PdfDocumentModel pdfDocumentItem2 = getPdfDocumentItem();
            if (pdfDocumentItem2 != null) {
                DocumentModel document = pdfDocumentItem2.document;
                if (document != null) {
                    imageDir = document.getDocumentFolder() + "/attachment/image";
                }
            }
            if (clipIntent != null && imageDir != null) {
                pasteBelvirixClip(pageIndex, copyPoint, imageDir);
            }
            return;
        }
        ClipDescription primaryClipDescription3 = clipboardManager.getPrimaryClipDescription();
        // Images are read through the content resolver first. Failures are logged and fall through
        // to the file path below.
        if (primaryClipDescription3 != null && primaryClipDescription3.hasMimeType("image/*")) {
            ClipData primaryClip4 = clipboardManager.getPrimaryClip();
            ClipData.Item itemAt;
            if (primaryClip4 == null || primaryClip4.getItemCount() <= 0 || (itemAt = primaryClip4.getItemAt(0)) == null || itemAt.getUri() == null) {
                return;
            }
            Bitmap bitmap = null;
            try {
                try {
                    InputStream openInputStream = getContext().getContentResolver().openInputStream(itemAt.getUri());
                    if (openInputStream != null) {
                        Uri clipUri = itemAt.getUri();
                        bitmap = ClipboardCache.UriClipHelper.decodeAndCache(clipUri, openInputStream);
                        openInputStream.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
            // Fall back to decoding the file the URI points to
            if (bitmap == null) {
                Bitmap fileBitmap = null;
                Uri clipUri2 = itemAt.getUri();
                String uriClipPath = ClipboardCache.UriClipHelper.getUriClipPath(clipUri2);
                File file = new File(uriClipPath);
                if (file.exists() && file.isFile()) {
                    try {
                        fileBitmap = BitmapFactory.decodeFile(uriClipPath);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                bitmap = fileBitmap;
            }
            if (bitmap != null) {
                pasteImage(pageIndex, copyPoint, bitmap, true);
            }
        }
    }

    public final void setAudioPlayingMode(boolean visible) {
        this.audioSyncVisible = visible;
        invalidate();
    }

    @Override
    public void setFixOffsetOnSizing(boolean fixOffset) {
        boolean changed;
        // The change is measured against the value before super updates it.
        if (fixOffset != fixOffsetOnSizing) {
            changed = true;
        } else {
            changed = false;
        }
        super.setFixOffsetOnSizing(fixOffset);
        // Leaving the fixed-offset mode clears the cached page sizes and bitmaps for displayed
        // pages that have a live thumbnail, so they are rebuilt on the posted pass. Legacy SDKs
        // and views that are not laid out yet are skipped.
        if (!ViewSizeUtils.isLegacySdk && isLayoutInitialized && changed && !fixOffsetOnSizing) {
            for (int pageIndex : getDisplayPageIndexes()) {
                PageRenderer pageRenderer = getPageRenderer(pageIndex);
                if (pageRenderer != null) {
                    Bitmap bitmap = pageRenderer.thumbnail;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        this.pageSizeCache.remove(Integer.valueOf(pageIndex));
                        this.pageBitmapCache.remove(Integer.valueOf(pageIndex));
                    }
                }
            }
            post(new PdfViewRunnable(this, 0));
        }
    }

    public final void setIsLayoutAnimating(boolean animating) {
        this.isPageDragging = animating;
    }

    /**
     * The zoom is reapplied after the popup flag changes, so the scale lock reflects the new mode.
     */
    public final void setIsPopupNote(boolean isPopupNote) {
        set_isPopupNote(isPopupNote);
        ScaleLockLayout scaleLockLayout = this.scaleLockLayout;
        if (scaleLockLayout != null) {
            scaleLockLayout.setIsInPopupNote(isPopupNote);
        }
        ScaleLockLayout scaleLockLayout2 = this.scaleLockLayout;
        if (scaleLockLayout2 != null) {
            scaleLockLayout2.updateScaleDisplay(getZoom(), false);
        }
        PageInfoView pageNumInfoHandle = getPageNumInfoHandle();
        if (pageNumInfoHandle != null) {
            pageNumInfoHandle.setIsInPopupNote(get_isPopupNote());
        }
    }

    /**
     * A preview colour only applies to a group selection. For any other selection, this is ignored
     * without a redraw.
     */
    public final void setPreviewPathColorInSelection(Integer num) {
        AnnotatedObjectGroup annotatedObjectGroup;
        AnnotationBase previewPenObject = this.selectedItem;
        if (previewPenObject instanceof AnnotatedObjectGroup) {
            annotatedObjectGroup = (AnnotatedObjectGroup) previewPenObject;
        } else {
            annotatedObjectGroup = null;
        }
        if (annotatedObjectGroup != null) {
            annotatedObjectGroup.pendingIndex = num;
            invalidate();
        }
    }

    /**
     * A preview stroke width only applies to a group selection. For any other selection, this is
     * ignored without a redraw.
     */
    public final void setPreviewPathStrokeWidth(Float f) {
        AnnotatedObjectGroup annotatedObjectGroup;
        AnnotationBase previewPenObject = this.selectedItem;
        if (previewPenObject instanceof AnnotatedObjectGroup) {
            annotatedObjectGroup = (AnnotatedObjectGroup) previewPenObject;
        } else {
            annotatedObjectGroup = null;
        }
        if (annotatedObjectGroup != null) {
            annotatedObjectGroup.pendingScale = f;
            invalidate();
        }
    }

    public final boolean pasteBelvirixClip(int pageIndex, PointF point, String resPath) {
        try {
            RectF mDocRect = getPageRect(pageIndex);
            SizeF mPageSize = getPageSizeF(pageIndex);
            float pageWidth = mPageSize.getWidth();
            ClipboardCache clipboardCache = new ClipboardCache(getCurDocumentKey(), mPageSize.getWidth());
            String folder = CacheUtils.cacheRoot + "/clipboard";
            File file = new File(folder);
            if (!file.exists()) {
                file.mkdirs();
            }
            String clipFilePath = folder + "/clip.data";
            File file2 = new File(clipFilePath);
            if (file2.isFile() && file2.exists()) {
                Gson gson = new Gson();
                FileReader fileReader = new FileReader(clipFilePath);
                try {
                    Object clipInfo = gson.fromJson(fileReader, PageClipInfo.class);
                    clipboardCache.pageInfo = (PageClipInfo) clipInfo;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            clipboardCache.loadPage(CacheUtils.cacheRoot + "/clipboard", "clipboard_cache", false);
            PageClipInfo pageClipInfo = clipboardCache.pageInfo;
            if ((pageClipInfo == null ? null : pageClipInfo.getBoundary()) == null) {
                applySelection(null, true, true, "onPasteBelvirixClipIntent_cancel");
                invalidate();
                return false;
            }
            float f = mDocRect.width();
            // A zero-width page rect would make the division infinite, so 1 is used instead.
            if (f == 0.0f) {
                f = 1.0f;
            }
            // Both coordinates are divided by the page width, so positions are in page-width
            // units. The page then spans 0..1 across and 0..height/width down.
            float f2 = point.x / f;
            float f3 = point.y / f;
            PointF pointF = new PointF(f2, f3);
            float width = clipboardCache.pageInfo.getBoundary().width() / 2.0f;
            float height = clipboardCache.pageInfo.getBoundary().height() / 2.0f;
            float f4 = pointF.x;
            float f5 = f4 - width;
            float f6 = f4 + width;
            float f7 = pointF.y;
            float f8 = f7 - height;
            float f9 = f7 + height;
            // Keep the pasted block inside the page
            if (f6 > 1.0f) {
                f5 -= f6 - 1.0f;
            }
            // This is the page's bottom edge in page-width units. For example, a 600x800 page
            // gives 1.333.
            float height2 = mPageSize.getHeight() / mPageSize.getWidth();
            if (Float.isInfinite(height2) || Float.isNaN(height2)) {
                height2 = 1.0f;
            }
            if (f9 > height2) {
                f8 -= f9 - height2;
            }
            // The block is shifted left or up first and only then clamped at 0. A block larger
            // than the page therefore starts at the top-left corner and overflows right or down.
            // For example, with a 0.4-wide block centred at x 0.9, the right edge is 1.1, so the
            // left edge moves from 0.7 to 0.5.
            float max = Math.max(0.0f, f5);
            float max2 = Math.max(0.0f, f8);
            PointF pointF2 = new PointF(max, max2);
            PointF pointF3 = new PointF(clipboardCache.pageInfo.getBoundary().width() + pointF2.x, clipboardCache.pageInfo.getBoundary().height() + pointF2.y);
            // This is the offset from the copied boundary's origin to the new top-left. It is
            // added to every stroke point and frame, so the copied layout is kept relative to
            // itself.
            PointF pointF4 = new PointF(pointF2.x - clipboardCache.pageInfo.getBoundary().left, pointF2.y - clipboardCache.pageInfo.getBoundary().top);
            ArrayList arrayList = new ArrayList();
            ArrayMap arrayMap = new ArrayMap();
            new ArrayList();
            RectF rectF = new RectF(pointF2.x, pointF2.y, pointF3.x, pointF3.y);
            ArraySet arraySet = new ArraySet();
            float se = 0.0f;
            Iterator<?> it = clipboardCache.objects.snapshot("clipboard").iterator();
            while (it.hasNext()) {
                TypedKey typedKey = (TypedKey) it.next();
                PageObject pageObject = clipboardCache.getObject(typedKey.getType(), typedKey.getKey());
                if (pageObject != null) {
                    switch (pageObject.getType()) {
                        case 1:
                        case 2:
                            // Each pasted object gets a new key, so it cannot collide with the
                            // object it was copied from if that object is still on the page.
                            pageObject.regenerateKey();
                            ShapeFigure shapeFigure = pageObject instanceof ShapeFigure ? (ShapeFigure) pageObject : null;
                            if (shapeFigure != null) {
                                float firstScale = shapeFigure.getFirstScale();
                                // This keeps the largest first scale among the pasted shapes. It
                                // later becomes the group's scale factor, multiplied by the page
                                // width.
                                if (se < firstScale) {
                                    se = firstScale;
                                }
                                Iterator it2 = shapeFigure.getPoints().iterator();
                                while (it2.hasNext()) {
                                    StrokePoint strokePoint = (StrokePoint) it2.next();
                                    strokePoint.setX(strokePoint.getX() + pointF4.x);
                                    strokePoint.setY(strokePoint.getY() + pointF4.y);
                                }
                                arrayList.add(pageObject);
                                break;
                            } else {
                                break;
                            }
                        case 3:
                        default:
                            break;
                        case 20:
                            // Images are pasted only when their cached file is present
                            String imagePath = ClipboardCache.getClipImagePath(pageObject.getKey());
                            // An image without its cached file is skipped entirely: it is not
                            // renewed or added. Its kind is still recorded below, because that
                            // step runs for every non-null object.
                            if (android.support.v4.media.session.b_2.E(imagePath)) {
                                pageObject.regenerateKey();
                                String drawItemId = pageObject.getKey();
                                char[] charArray = drawItemId.toCharArray();
                                arrayMap.put(new String(charArray), imagePath);
                                arrayList.add(pageObject);
                                ImagePage imagePage = pageObject instanceof ImagePage ? (ImagePage) pageObject : null;
                                if (imagePage == null) {
                                    break;
                                } else {
                                    RectF mtxFrame = imagePage.getFrame().toRectF();
                                    mtxFrame.offset(pointF4.x, pointF4.y);
                                    imagePage.setFrame(mtxFrame);
                                    break;
                                }
                            } else {
                                break;
                            }
                        case 30:
                            pageObject.regenerateKey();
                            arrayList.add(pageObject);
                            TextBox textBox = pageObject instanceof TextBox ? (TextBox) pageObject : null;
                            if (textBox == null) {
                                break;
                            } else {
                                RectF mtxFrame2 = textBox.getFrame().toRectF();
                                mtxFrame2.offset(pointF4.x, pointF4.y);
                                textBox.setFrame(mtxFrame2);
                                break;
                            }
                    }
                    ItemKind.Companion.getClass();
                    arraySet.add(ItemKind.Companion.fromValue(pageObject.getType()));
                }
            }
            ArrayList kinds = new ArrayList(arraySet);
            // The store is closed before any early return below, so it is closed on every path
            // past this point.
            clipboardCache.objects.release();
            // The first copyrighted image decides whether pasting is allowed and whether to show the notice
            boolean pasteAllowed;
            boolean showCopyrightToast;
            Iterator it3 = arrayList.iterator();
            while (true) {
                if (it3.hasNext()) {
                    PageObject next = (PageObject) it3.next();
                    if (next.getType() != 20) {
                        continue;
                    }
                    ImagePage imagePage2 = next instanceof ImagePage ? (ImagePage) next : null;
                    if (imagePage2 == null) {
                        continue;
                    }
                    String copyrightCode = imagePage2.getCopyright();
                    if (copyrightCode == null) {
                        continue;
                    }
                    if (CopyrightRegistry.isRegistered(copyrightCode)) {
                        int toastOrdinal = CopyrightRegistry.consumeToast(copyrightCode, CopyrightAction.COPYRIGHT_IMAGE_PASTE).ordinal();
                        if (toastOrdinal != 1 && toastOrdinal != 2) {
                            continue;
                        }
                        pasteAllowed = true;
                        showCopyrightToast = true;
                        break;
                    }
                    pasteAllowed = false;
                } else {
                    pasteAllowed = true;
                }
                showCopyrightToast = false;
                break;
            }
            if (!pasteAllowed) {
                Toast.makeText(getContext(), R.string.caustion_msg_copyright_cannot_feature_edit_action, Toast.LENGTH_SHORT).show();
                // This returns true even though nothing is added, so the caller does not paste the
                // clipboard text instead.
                return true;
            }
            if (showCopyrightToast) {
                Toast.makeText(getContext(), R.string.caustion_msg_copyright_image_paste_toast, Toast.LENGTH_SHORT).show();
            }
            // The page is prepared before image files are copied and the add action is recorded,
            // so the recorded action applies to a ready page.
            ensureDocumentCache(pageIndex);
            Iterator it4 = arrayMap.entrySet().iterator();
            while (it4.hasNext()) {
                Map.Entry entry = (Map.Entry) it4.next();
                AppUtils.copyFile((String) entry.getValue(), resPath + '/' + ((String) entry.getKey()), "addObjects", true);
            }
            PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
            if (pdfDocumentItem != null) {
                String pageKey = pdfDocumentItem.getPageKey(pageIndex);
                if (pageKey != null) {
                    String documentId = getCurDocumentKey();
                    // This is recorded only when the document and page key exist. Without them,
                    // the objects are still selected but nothing is recorded.
                    recordAction(new AddObjectsAction(documentId, pageKey, arrayList, null));
                }
            }
            // A single image or text box is selected directly. Any other content, or several
            // objects, is wrapped in a group.
            if (arrayList.size() == 1) {
                PageObject pageObject = (PageObject) CollectionsKt.first(arrayList);
                ItemKind.Companion.getClass();
                if (pageObject.getType() == 20) {
                    applySelection(new AnnotationEvent(getCurDocumentKey(), pageIndex, pageWidth, pageObject), true, true, "onPaste");
                    return true;
                }
                ItemKind.Companion.getClass();
                if (pageObject.getType() == 30) {
                    applySelection(new AnnotationEvent(getCurDocumentKey(), pageIndex, pageWidth, pageObject), true, true, "onPaste");
                    return true;
                }
            }
            if (arrayList.size() > 0) {
                float width2 = mPageSize.getWidth();
                // The group rect is converted from page-width units back to page coordinates by
                // scaling both axes by the page width.
                RectF pdfRect = new RectF(rectF.left * width2, rectF.top * width2, (rectF.width() * width2) + (rectF.left * width2), (rectF.height() * width2) + (rectF.top * width2));
                applySelection(new AnnotatedObjectGroup(getCurDocumentKey(), pageIndex, mPageSize.getWidth(), pdfRect, mPageSize.getWidth() * se, arrayList, kinds), true, true, "onPaste");
                return true;
            }
            // Every object was skipped here, for example images with missing files, so the
            // selection is cleared and false is returned.
            applySelection(null, true, true, "onPaste");
            invalidate();
            return false;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Reduces the current stroke to a straight line between its first and last points
    public final void snapToStraightLine(PointF point) {
        DrawingView drawingView = getPageView(this.activePageIndex);
        if (drawingView == null) {
            return;
        }
        // This only acts in straight-line mode, and with no points it only forces the pen active.
        // A single-point stroke becomes two identical points. Both points take the pen's current
        // width, replacing the per-point widths.
        if (drawingView.currentTool.straightLine) {
            BasePen pen = drawingView.currentTool;
            pen.forceActive = true;
            float width = pen.strokeWidth;
            StrokePoint first = (StrokePoint) CollectionsKt.firstOrNull(pen.layer.getPoints());
            StrokePoint last = (StrokePoint) CollectionsKt.lastOrNull(pen.layer.getPoints());
            if (first != null && last != null) {
                pen.layer.getPoints().clear();
                pen.layer.getPoints().add(new StrokePoint(first.getX(), first.getY(), width));
                pen.layer.getPoints().add(new StrokePoint(last.getX(), last.getY(), width));
            }
            Paint paint = drawingView.penPaint;
            paint.setAntiAlias(true);
            paint.setStrokeWidth(drawingView.currentTool.strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

    @Override
    public final void setViewMode(EraserEditorState viewMode, boolean prepareTool, boolean keepRepeatMode, boolean moveToCenter, Integer pageIndex) {
        super.setViewMode(viewMode, prepareTool, keepRepeatMode, moveToCenter, pageIndex);
        // The page-mode update is posted so it runs after super has applied the new mode.
        post(new PdfPageModeRunnable(this, 0));
    }

    public final boolean isMultiWindowPopup() {
        // A popup note only counts as a multi-window popup while more than one window is open.
        int windowCount = ActivityTracker.count;
        return windowCount > 1 && get_isPopupNote();
    }

    public final void saveViewState() {
        int width = getWidth();
        // The state is saved only once the view has been laid out; a zero width or height means
        // there is nothing to restore.
        if (width != 0) {
            int height = getHeight();
            if (height != 0) {
                PdfDocumentModel document = getPdfDocumentItem();
                if (document != null) {
                    String documentPath = document.getPageKey(getCurrentPage());
                    if (documentPath != null) {
                        boolean _isPopup = get_isPopupNote();
                        String curKey = getCurDocumentKey();
                        PageViewMode currentViewMode = getCurPageViewMode();
                        Size viewSize = new Size(width, height);
                        int index = getCurrentPage();
                        float zoom = getZoom();
                        PointF pointF = new PointF(getCurrentXOffset(), getCurrentYOffset());
                        int pageCount = getPageCounts();

                        // An entry for this document key and popup flag is updated in place.
                        // Otherwise a new entry goes to the popup list or the document list, so
                        // popup and regular states never share an entry.
                        viewstate.ViewState info = ViewStateStore.find(curKey, _isPopup);
                        if (info != null) {
                            info.viewMode = currentViewMode;
                            info.viewSize = new Size(viewSize.getWidth(), viewSize.getHeight());
                            info.currentPage = index;
                            // The page path is copied into a new String rather than shared with
                            // the document.
                            char[] dst = documentPath.toCharArray();
                            info.pagePath = new String(dst);
                            info.zoom = zoom;
                            info.offset = new PointF(pointF.x, pointF.y);
                            info.pageCount = pageCount;
                            // Any cached data in the entry belongs to the old position and zoom,
                            // so it is dropped.
                            info.cachedData = null;
                        } else {
                            ArrayList infoList;
                            if (_isPopup)
                                infoList = ViewStateStore.popupStates;
                            else
                                infoList = ViewStateStore.documentStates;
                            infoList.add(
                                    new viewstate.ViewState(
                                            curKey,
                                            currentViewMode,
                                            viewSize,
                                            documentPath,
                                            index,
                                            zoom,
                                            pointF,
                                            pageCount)
                            );
                        }
                    }
                }

            }
        }

    }

    public final void pasteImage(int pageIndex,
                                 PointF screenPoint,
                                 Bitmap pasteImage,
                                 boolean pushUndoAction) {

        RectF aspectRect = getPageRect(pageIndex);

        SizeF sizeF = computeThumbnailSize(pageIndex, pasteImage);

        // Half the image size on each side centres the image on the touch point. For example, a
        // 200x100 image at (300,300) gives the rect (200,250,400,350).
        float size = sizeF.getWidth() / 2f;
        float size2 = sizeF.getHeight() / 2f;
        float screenWidth = screenPoint.x;
        float screenHeight = screenPoint.y;

        RectF pageRect = new RectF((screenWidth - size), (screenHeight - size2), (screenWidth + size), (screenHeight + size2));

        float pageWidth = aspectRect.width();
        // This guards the divisions below against a zero-width page. With width 1, the
        // "normalized" rect equals the screen rect.
        if (pageWidth == 0.0f) {
            pageWidth = 1.0f;
        }

        // Bounding box relative to the page width
        float l = pageRect.left / pageWidth;
        // Top and bottom are divided by the width too, not the height, so both axes share one
        // unit. For example, on an 800-wide page a top of 400 becomes 0.5.
        float t = pageRect.top / pageWidth;
        float r = pageRect.right / pageWidth;
        float b = pageRect.bottom / pageWidth;

        RectF normalizedRect = new RectF(l, t, r, b);

        ImagePage imageAnnotation = new ImagePage(normalizedRect, null);
        imageAnnotation.getFrame().clampTo(aspectRect);
        imageAnnotation.bitmap = pasteImage;

        // With undo, the annotation is added with the last flag false and a PasteImageAction is
        // recorded. Without undo, it is added with the flag true and nothing is recorded.
        if (pushUndoAction) {
            savePageInfo(pageIndex, imageAnnotation, null, false);
            float pdfFileWidth = getPdfPageSize(pageIndex).getWidth();
            String curKey = getCurDocumentKey();
            applySelection(new AnnotationEvent(curKey, pageIndex, pdfFileWidth, imageAnnotation), true, true, "pasteImageAnnotation");
        } else {
            this.savePageInfo(pageIndex, imageAnnotation, null, true);
        }
    }


    public final void pasteText(int pageIndex,
                                PointF screenPoint,
                                String string,
                                boolean pushUndoAction) {

        RectF aspectRect = getPageRect(pageIndex);

        SizeF sizeF = getPdfPageSize(pageIndex);
        float docWidth = sizeF.getWidth();
        AnnotationTextBox measureView = this.measureTextView;
        measureView.setText((CharSequence) string);
        measureView.requestLayout();
        // The cast truncates before the +1. For example, a 1000.9-wide page rect gives (int)700.63
        // + 1 = 701.
        int measureWidth = (int) (aspectRect.width() * 0.7f) + 1;
        measureView.setWidth(measureWidth);
        measureView.getLayoutParams().width = measureWidth;

        // Placement is posted so it runs after the layout requested above has measured the text.
        this.post(new PdfPasteTextRunnable(aspectRect, this, docWidth, sizeF, screenPoint, pushUndoAction, pageIndex));
    }

    public final outline.DocumentEntry addPageNote(int pageIndex, String string) {
        String notesFilePath = null;
        outline.DocumentEntry annotation = null;
        // An empty string creates nothing and returns null.
        if (string.length() > 0) {
            PdfDocumentModel document = getPdfDocumentItem();
            if (document != null) {
                String pdfPath = document.getPageKey(pageIndex);
                if (pdfPath != null) {
                    // The list is created on first use so the add below always has a target.
                    if (document.bookmarks == null) {
                        document.bookmarks = new ArrayList<>();
                    }

                    annotation = new outline.DocumentEntry(pdfPath, string);
                    List notes = document.bookmarks;
                    if (notes != null) {
                        notes.add(annotation);
                    }

                    List currentNotes = document.bookmarks;
                    List sortedNotes;
                    if (currentNotes != null) {
                        // The list is re-sorted after every add with the document-aware comparator
                        // and replaced by a new mutable list.
                        sortedNotes = CollectionsKt.sortedWith(currentNotes, new DocumentOrderComparator<>(document));
                    } else {
                        sortedNotes = null;
                    }

                    if (sortedNotes != null) {
                        document.bookmarks = CollectionsKt.toMutableList((Collection) sortedNotes);
                    }

                    DocumentModel docData = document.document;
                    if (docData != null) {
                        notesFilePath = docData.getBookmarkPath();
                    }

                    // The whole list is rewritten to the notes file on every add. A write failure
                    // is only printed; the note still stays in memory and is returned.
                    List savedNotes = document.bookmarks;
                    if (savedNotes != null && notesFilePath != null) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.excludeFieldsWithoutExposeAnnotation();
                        Gson gson = builder.create();
                        try {
                            Writer writer = new FileWriter(notesFilePath);
                            gson.toJson(savedNotes, writer);
                            writer.flush();
                            writer.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

        return annotation;
    }

    public final void onPenDown(float touchPressure, PointF screenPoint) {
        // An undo checkpoint is taken only when drawing is not locked. The locked stylus-only path
        // below takes its own checkpoint.
        if (!AppSettings.viewSettings.getHideAllAnnotations()) {
            applySelection(null, true, true, "penBegin");
            invalidate();
        }

        int touchedPageIndex = -1;
        // The first drawing view whose bounds contain the point wins. Edges are inclusive, so a
        // point on a border shared by two pages goes to whichever entry iterates first.
        for (Iterator iterator = this.pageViews.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry it = (Map.Entry) iterator.next();
            View selectionView = (DrawingView) it.getValue();
            if (selectionView != null
                    && screenPoint.x >= selectionView.getX()
                    && screenPoint.x <= selectionView.getX() + selectionView.getWidth()
                    && screenPoint.y >= selectionView.getY()
                    && screenPoint.y <= selectionView.getY() + selectionView.getHeight()) {
                touchedPageIndex = ((Number) it.getKey()).intValue();
                break;
            }
        }

        // This is stored even when it is -1, so a later pen up finds no drawing view and commits
        // nothing.
        this.activePageIndex = touchedPageIndex;
        if (touchedPageIndex < 0) {
            return;
        }

        final DrawingView view = getPageView(touchedPageIndex);
        if (view == null) {
            return;
        }

        float pressureSensitivity;
        if (AppSettings.viewSettings.getUseFinerPenThickness()) {
            pressureSensitivity = PenManager.currentStrokeWidth;
        } else {
            pressureSensitivity = PenManager.currentStrokeWidth * LayoutMetrics.density;
        }

        int color = PenManager.currentColor;
        com.belvirix.androidpdfium.util.Size pageSize = getPageSize(this.activePageIndex);
        // The stroke width scales with the page width. For example, a page 1536 wide with a pen
        // width of 3 gives 1536 * 3 / 768 = 6.
        float strokeWidth = pageSize.getWidth() * (pressureSensitivity / 768.0f);
        final PenType type = PenManager.getCurrentMode();
        PenType currentMode = PenManager.getCurrentMode();
        PenType penMode = PenType.ballPen;
        int penStyle;
        // A pen style applies only to the ball pen; every other mode gets style 0.
        if (currentMode == penMode) {
            penStyle = PenManager.currentDashType;
        } else {
            penStyle = 0;
        }

        boolean vectorAsBallPen = false;
        boolean pressureEnabled = AppSettings.viewSettings.getUseStylusPressure();

        // The eraser clears the live layer and draws in shape mode (its path erases what it
        // crosses); every other pen is set up on the view for this stroke.
        if (type == PenType.eraser) {
            view.shapeMode = true;
            view.pageSurface.reset();
        }
        else {
            view.shapeMode = false;
            // A vector pen with vectorAsBallPen set keeps penMode as ballPen. Every other mode
            // uses its own type.
            if (type != PenType.vectorPen || !vectorAsBallPen) {
                penMode = type;
            }
            view.setPen(penMode, penStyle, PenManager.penFlag, false, color, strokeWidth);
        }

        PointF pointF = view.toLocalPoint(screenPoint);
        // When drawing is locked, a stroke starts only in stylus-only mode.
        if (!AppSettings.viewSettings.getHideAllAnnotations()) {
            view.beginStroke(touchPressure, pointF);
        } else if (AppSettings.viewSettings.getUseStylus()) {
            applySelection(null, true, true, "penBegin");
            invalidate();
            view.beginStroke(touchPressure, pointF);
        }
    }

    public final void onPenUp(float touchPressure, PointF screenPoint) {
        // The lock returns early without clearing activePageIndex.
        if (AppSettings.viewSettings.getHideAllAnnotations()) {
            return;
        }

        final DrawingView view = getPageView(this.activePageIndex);
        // If endStroke reports nothing to commit, the only effect is resetting activePageIndex at
        // the end.
        if (view != null && view.endStroke(touchPressure, view.toLocalPoint(screenPoint))) {
            final int pageIndex = view.getPageIndex();
            final com.belvirix.androidpdfium.util.Size pSize = getPageSize(pageIndex);

            float width = pSize.getWidth();
            float height = pSize.getHeight();

            SizeF size = new SizeF(width, height);

            PageRenderer pageView = getPageRenderer(pageIndex);
            ShapeFigure savedDrawAnnotation = null;

            // Drawings still pending for the page are loaded and rendered first, so the new stroke
            // is added on top of them rather than replacing them.
            if (pageView != null && pageView.drawingsPending) {
                String pdfPath = null;

                PdfDocumentModel document = getPdfDocumentItem();
                if (document != null) {
                    pdfPath = document.getPageKey(pageIndex);
                }

                if (pdfPath != null) {
                    pageView.ensureDrawingsLoaded(pdfPath);

                    enqueueRender(pageIndex, false, true);
                    pageView.updateThumbnail(getPageBitmap(pageIndex), size);
                } else {
                    String tag = "Drawing Annotation";
                    String param = "Pending Drawing Annotation is not Loaded";
                    Log.w(tag, param);
                }

            }

            if (view.shapeMode) {
                // The eraser refresh is posted so it runs after the current touch handling
                // finishes.
                post(new ViewAnimationRunnable(pageIndex, 6, this));
            } else {
                // A shape-snapping pen's stroke comes back from the view already turned into its
                // shape (getCurrentDrawingPathInfomation), so every stroke is committed the same way.
                {

                    int viewIndex = this.activePageIndex;

                    float width2 = view.getWidth();
                    float height2 = view.getHeight();

                    SizeF viewSize = new SizeF(width2, height2);
                    ShapeFigure curDrawPath = view.getCurrentDrawingPathInfomation();

                    // The page document is prepared before its path is read and the annotation
                    // change is applied.
                    ensureDocumentCache(viewIndex);

                    PdfDocumentModel document = getPdfDocumentItem();
                    if (document != null) {
                        String pdfPath = document.getPageKey(viewIndex);
                        if (pdfPath != null) {
                            savedDrawAnnotation = new ShapeFigure(curDrawPath, viewSize, true);

                            String docKey = getCurDocumentKey();
                            // The stroke is stored scaled from view coordinates, so its size does
                            // not depend on the current zoom.
                            List annotations = CollectionsKt.listOf(savedDrawAnnotation);
                            recordAction(new AddObjectsAction(docKey, pdfPath, annotations, null));
                        }
                    }

                    Bitmap bitmap = getPageBitmap(pageIndex);
                    // Without a surface bitmap for this page, the page is fully re-rendered.
                    // Otherwise only the new stroke is drawn onto the existing bitmaps.
                    if (!view.getHasSurfaceBitmap() || (!this.pageBitmapCache.containsKey(Integer.valueOf(pageIndex)))) {
                        enqueueRender(pageIndex, false, true);
                        PageRenderer pageViewByIndex = getPageRenderer(pageIndex);

                        if (pageViewByIndex != null) {
                            pageViewByIndex.updateThumbnail(bitmap, size);
                        }
                    } else {
                        TileRenderer bitmapMode = (TileRenderer) this.pageBitmapCache.get(pageIndex);
                        if (bitmapMode != null && !view.shapeMode) {
                            ShapeFigure drawAnnotation = view.currentTool.finishLayer();
                            int t = drawAnnotation.getMode();

                            // The pen type picks the renderer used to paint onto the surface.
                            // Types 20 and any unlisted type draw through obtainCanvas instead of
                            // the cached canvas.
                            if (t == 5) {
                                PenStrokeRenderer drawStroke = new PenStrokeRenderer();
                                Canvas surfaceCanvas = bitmapMode.tileCanvas;
                                if (surfaceCanvas != null) {
                                    drawStroke.drawOn(drawAnnotation, surfaceCanvas);
                                }
                            } else if (t == 1) {
                                SmoothPen drawStroke = new SmoothPen();
                                Canvas surfaceCanvas = bitmapMode.tileCanvas;
                                if (surfaceCanvas != null) {
                                    drawStroke.drawOn(drawAnnotation, surfaceCanvas);
                                }
                            } else if (t == 8) {
                                SmoothPen drawStroke = new SmoothPen();
                                Canvas surfaceCanvas = bitmapMode.tileCanvas;
                                if (surfaceCanvas != null) {
                                    drawStroke.drawOn(drawAnnotation, surfaceCanvas);
                                }
                            } else if (t == 20) {
                                Canvas drawStrokeCanvas = bitmapMode.getTileCanvas();
                                if (drawStrokeCanvas != null) {
                                    new StrokePath().drawOn(drawAnnotation, drawStrokeCanvas);
                                }
                            } else {
                                Canvas drawStrokeCanvas = bitmapMode.getTileCanvas();
                                if (drawStrokeCanvas != null) {
                                    new SmoothPen().drawOn(drawAnnotation, drawStrokeCanvas);
                                }
                            }
                        }

                        // If no annotation was saved (no page path), the cached bitmaps cannot be
                        // patched, so the page view is refreshed instead.
                        if (savedDrawAnnotation != null) {
                            if (pageView != null) {
                                if (savedDrawAnnotation.isTextual()) {
                                    // With the highlight layer enabled, highlights are painted
                                    // into their own bitmap. Otherwise they go into the drawing
                                    // bitmap.
                                    if (!ViewSizeUtils.isLegacySdk) {
                                        if (pageView.imageBitmap != null) {
                                            Bitmap highlightBitmap = pageView.imageBitmap;
                                            Canvas drawEraseCanvas = new Canvas(highlightBitmap);
                                            float dstWidth = pageView.imageBitmap.getWidth();
                                            float dstHeight = pageView.imageBitmap.getHeight();
                                            SizeF dstSize = new SizeF(dstWidth, dstHeight);
                                            // The annotation is rescaled to the target bitmap's
                                            // pixel size before painting.
                                            PageRenderer.ObjectDrawer.drawObject(new ShapeFigure(savedDrawAnnotation, dstSize, false), drawEraseCanvas);
                                        } else {
                                            pageView.updateThumbnail(bitmap, size);
                                        }
                                    } else if (pageView.drawingBitmap != null) {
                                        Bitmap drawingBitmap = pageView.drawingBitmap;
                                        Canvas drawEraseCanvas = new Canvas(drawingBitmap);
                                        float dstWidth = pageView.drawingBitmap.getWidth();
                                        float dstHeight = pageView.drawingBitmap.getHeight();
                                        SizeF dstSize = new SizeF(dstWidth, dstHeight);
                                        ShapeFigure scaledAnnotation = new ShapeFigure(savedDrawAnnotation, dstSize, false);

                                        Paint paint = new Paint();
                                        // DARKEN keeps the darker channel of the source and
                                        // destination, so overlapping highlight strokes do not
                                        // build up darker and darker.
                                        PorterDuff.Mode mode = PorterDuff.Mode.DARKEN;
                                        paint.setXfermode(new PorterDuffXfermode(mode));
                                        PageRenderer.ObjectDrawer.drawObjectWithPaint(scaledAnnotation, drawEraseCanvas, paint, null);
                                    } else {
                                        pageView.updateThumbnail(bitmap, size);
                                    }
                                } else if (pageView.drawingBitmap != null) {
                                    Bitmap drawingBitmap = pageView.drawingBitmap;
                                    Canvas drawErasePath = new Canvas(drawingBitmap);
                                    float dstWidth = pageView.drawingBitmap.getWidth();
                                    float dstHeight = pageView.drawingBitmap.getHeight();
                                    SizeF dstSize = new SizeF(dstWidth, dstHeight);
                                    PageRenderer.ObjectDrawer.drawObject(new ShapeFigure(savedDrawAnnotation, dstSize, false), drawErasePath);
                                } else {
                                    pageView.updateThumbnail(bitmap, size);
                                }
                            }
                        } else if (pageView != null) {
                            pageView.updateThumbnail(bitmap, size);
                        }
                    }
                }
            }

            // The live layer is cleared only after the stroke is committed to the page bitmaps, so
            // it never shows twice or vanishes for a frame.
            invalidate();
            view.pageSurface.reset();
            showPopupNoteForPage(pageIndex);
        }

        // This is reset after every unlocked pen up, so the next pen down must hit-test again.
        this.activePageIndex = -1;
    }
}
