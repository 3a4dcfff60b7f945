package com.belvirix.flexcilnote.miveVia.writingContent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentInfo;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImageAnnotation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import annotationchanges.AddDrawingChange;
import collections.CollectionOps;
import collections.ListOps;
import config.AppConfig;
import controller.WritingController;
import document.PageNoteComparator;
import document.PdfDocumentItem;
import drawing.DrawingHost;
import drawing.PageDrawingView;
import drawing.PenSettings;
import geometry.GeometryUtils;
import notes.PageNote;
import pagecontent.PageContentView;
import pathmodel.PathAnnotation;
import pdfview.BasePDFView;
import pen.PenMode;
import points.PointValue;
import app.richtext.StrokePoint;
import render.RenderFlags;
import runnables.EraseRefreshRunnable;
import runnables.PlaceTextRunnable;
import stroke.BasicPenRenderer;
import stroke.ImagePenRenderer;
import stroke.ShapePenRenderer;
import stroke.StrokeRenderer;
import stroke.VectorPenRenderer;
import surface.SurfaceBitmap;
import textbox.TextBoxHost;
import textbox.TextMeasureView;
import undoactions.PasteImageAction;
import viewmode.PageViewMode;
import viewstate.ViewState;
import viewstate.ViewStateStore;

public final class AnnotationPDFView extends BasePDFView implements TextBoxHost, DrawingHost {
    public WritingController controller;
    public final ArrayMap drawingViews;
    public final ArrayMap surfaceBitmaps;
    public final ArrayMap pageContentViews;
    public final TextMeasureView textMeasureView;

    public int activePageIndex;

    @Override
    public final boolean isMultiWindowPopup() {
        // A popup note only counts as a multi-window popup while more than one window is open.
        int windowCount = AppConfig.openWindowCount;
        return windowCount > 1 && get_isPopupNote();
    }

    public final void saveViewState() {
        int width = getWidth();
        // The state is saved only once the view has been laid out; a zero width or height means
        // there is nothing to restore.
        if (width != 0) {
            int height = getHeight();
            if (height != 0) {
                PdfDocumentItem document = getPdfDocumentItem();
                if (document != null) {
                    String documentPath = document.getPagePath(getCurrentPage());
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
                        ViewState info = ViewStateStore.find(curKey, _isPopup);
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
                                    new ViewState(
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

        SizeF sizeF = getImageSizeOnPage(pageIndex, pasteImage);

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

        ImageAnnotation imageAnnotation = new ImageAnnotation(normalizedRect, null);
        imageAnnotation.getBoundsInfo().setPageRect(aspectRect);
        imageAnnotation.bitmap = pasteImage;

        // With undo, the annotation is added with the last flag false and a PasteImageAction is
        // recorded. Without undo, it is added with the flag true and nothing is recorded.
        if (pushUndoAction) {
            addImageAnnotation(pageIndex, imageAnnotation, null, false);
            float pdfFileWidth = getPdfPageSize(pageIndex).getWidth();
            String curKey = getCurDocumentKey();
            recordUndoAction(new PasteImageAction(curKey, pageIndex, pdfFileWidth, imageAnnotation), true, true, "pasteImageAnnotation");
        } else {
            this.addImageAnnotation(pageIndex, imageAnnotation, null, true);
        }
    }


    public final void pasteText(int pageIndex,
                                PointF screenPoint,
                                String string,
                                boolean pushUndoAction) {

        RectF aspectRect = getPageRect(pageIndex);

        SizeF sizeF = getPdfPageSize(pageIndex);
        float docWidth = sizeF.getWidth();
        TextMeasureView measureView = this.textMeasureView;
        measureView.setText((CharSequence) string);
        measureView.requestLayout();
        // The cast truncates before the +1. For example, a 1000.9-wide page rect gives (int)700.63
        // + 1 = 701.
        int measureWidth = (int) (aspectRect.width() * 0.7f) + 1;
        measureView.setWidth(measureWidth);
        measureView.getLayoutParams().width = measureWidth;

        // Placement is posted so it runs after the layout requested above has measured the text.
        this.post(new PlaceTextRunnable(aspectRect, this, docWidth, sizeF, screenPoint, pushUndoAction, pageIndex));
    }

    public final PageNote addPageNote(int pageIndex, String string) {
        String notesFilePath = null;
        PageNote annotation = null;
        // An empty string creates nothing and returns null.
        if (string.length() > 0) {
            PdfDocumentItem document = getPdfDocumentItem();
            if (document != null) {
                String pdfPath = document.getPagePath(pageIndex);
                if (pdfPath != null) {
                    // The list is created on first use so the add below always has a target.
                    if (document.pageNotes == null) {
                        document.pageNotes = new ArrayList<>();
                    }

                    annotation = new PageNote(string, pdfPath);
                    List notes = document.pageNotes;
                    if (notes != null) {
                        notes.add(annotation);
                    }

                    ArrayList currentNotes = document.pageNotes;
                    List sortedNotes;
                    if (currentNotes != null) {
                        // The list is re-sorted after every add with the document-aware comparator
                        // and replaced by a new mutable list.
                        sortedNotes = CollectionOps.sortedWith(currentNotes, new PageNoteComparator<>(document));
                    } else {
                        sortedNotes = null;
                    }

                    if (sortedNotes != null) {
                        document.pageNotes = CollectionOps.toMutableList((Collection) sortedNotes);
                    }

                    DocumentInfo docData = document.documentInfo;
                    if (docData != null) {
                        notesFilePath = docData.getNotesFilePath();
                    }

                    // The whole list is rewritten to the notes file on every add. A write failure
                    // is only printed; the note still stays in memory and is returned.
                    ArrayList savedNotes = document.pageNotes;
                    if (savedNotes != null && notesFilePath != null) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.b();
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
        if (!isDrawingLocked()) {
            recordUndoAction(null, true, true, "penBegin");
            invalidate();
        }

        int touchedPageIndex = -1;
        // The first drawing view whose bounds contain the point wins. Edges are inclusive, so a
        // point on a border shared by two pages goes to whichever entry iterates first.
        for (Iterator iterator = this.drawingViews.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry it = (Map.Entry) iterator.next();
            View selectionView = (PageDrawingView) it.getValue();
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

        final PageDrawingView view = getDrawingView(touchedPageIndex);
        if (view == null) {
            return;
        }

        float pressureSensitivity;
        if (PenSettings.isFixedWidthMode()) {
            pressureSensitivity = PenSettings.getFixedWidth();
        } else {
            pressureSensitivity = PenSettings.penWidth * AppConfig.displayScale;
        }

        int color = PenSettings.penColor;
        com.belvirix.androidpdfium.util.Size pageSize = getPageSize(this.activePageIndex);
        // The stroke width scales with the page width. For example, a page 1536 wide with a pen
        // width of 3 gives 1536 * 3 / 768 = 6.
        float strokeWidth = pageSize.getWidth() * (pressureSensitivity / 768.0f);
        final PenMode type = PenSettings.getPenMode();
        PenMode currentMode = PenSettings.getPenMode();
        PenMode penMode = PenMode.ballPen;
        int penStyle;
        // A pen style applies only to the ball pen; every other mode gets style 0.
        if (currentMode == penMode) {
            penStyle = PenSettings.ballPenStyle;
        } else {
            penStyle = 0;
        }

        boolean vectorAsBallPen = PenSettings.vectorAsBallPen;
        boolean pressureEnabled = PenSettings.pressureEnabled;

        view.cancelled = false;
        // The eraser clears the live layer and skips renderer setup, so the view keeps whatever
        // renderer it had before.
        if (type == PenMode.eraser) {
            view.eraserMode = true;
            view.drawingLayer.clear();
        }
        else {
            view.eraserMode = false;
            // A vector pen with vectorAsBallPen set keeps penMode as ballPen. Every other mode
            // uses its own type.
            if (type != PenMode.vectorPen || !vectorAsBallPen) {
                penMode = type;
            }

            // Renderer chosen by the pen mode's position in PenMode
            int ordinal = penMode.ordinal();
            // Any ordinal not listed falls back to the basic renderer.
            if (ordinal == 0) {
                view.renderer = new BasicPenRenderer();
            } else if (ordinal == 4) {
                view.renderer = new VectorPenRenderer();
            } else if (ordinal == 7) {
                view.renderer = new ShapePenRenderer();
            } else if (ordinal == 9) {
                view.renderer = new ImagePenRenderer();
            } else {
                view.renderer = new BasicPenRenderer();
            }
            view.renderer.configure(penMode, penStyle, vectorAsBallPen, pressureEnabled, color, strokeWidth);
        }

        PointF pointF = view.toLocalPoint(screenPoint);
        // When drawing is locked, a stroke starts only in stylus-only mode.
        if (!isDrawingLocked()) {
            view.beginStroke(touchPressure, pointF);
        } else if (PenSettings.isStylusOnly()) {
            recordUndoAction(null, true, true, "penBegin");
            invalidate();
            view.beginStroke(touchPressure, pointF);
        }
    }

    public final void onPenUp(float touchPressure, PointF screenPoint) {
        // The lock returns early without clearing activePageIndex.
        if (isDrawingLocked()) {
            return;
        }

        final PageDrawingView view = getDrawingView(this.activePageIndex);
        // If endStroke reports nothing to commit, the only effect is resetting activePageIndex at
        // the end.
        if (view != null && view.endStroke(touchPressure, view.toLocalPoint(screenPoint))) {
            final int pageIndex = view.getPageIndex();
            final com.belvirix.androidpdfium.util.Size pSize = getRenderPageSize(pageIndex);

            float width = pSize.getWidth();
            float height = pSize.getHeight();

            SizeF size = new SizeF(width, height);

            PageContentView pageView = getPageContentView(pageIndex);
            PathAnnotation savedDrawAnnotation = null;

            // Drawings still pending for the page are loaded and rendered first, so the new stroke
            // is added on top of them rather than replacing them.
            if (pageView != null && pageView.drawingsPending) {
                String pdfPath = null;

                PdfDocumentItem document = getPdfDocumentItem();
                if (document != null) {
                    pdfPath = document.getPagePath(pageIndex);
                }

                if (pdfPath != null) {
                    pageView.loadDrawings(pdfPath);

                    updatePageDrawing(pageIndex, false, true);
                    pageView.refresh(getPageBitmap(pageIndex), size);
                } else {
                    String tag = "Drawing Annotation";
                    String param = "Pending Drawing Annotation is not Loaded";
                    Log.w(tag, param);
                }

            }

            if (view.eraserMode) {
                // The eraser refresh is posted so it runs after the current touch handling
                // finishes.
                post(new EraseRefreshRunnable(pageView, this, pageIndex, size));
            } else {
                StrokeRenderer strokeObject = view.renderer;
                if (strokeObject instanceof ShapePenRenderer) {
                    PathAnnotation tmpPathAnnotation = view.getCurrentDrawingPathInfomation();

                    float width2 = view.getWidth();
                    float height2 = view.getHeight();

                    SizeF viewSize = new SizeF(width2, height2);
                    List<StrokePoint> pointCollection = new PathAnnotation(tmpPathAnnotation, viewSize, true).getPoints();
                    ArrayList newPointCollection = new ArrayList<>();

                    Iterator<StrokePoint> iterator = pointCollection.iterator();
                    while (iterator.hasNext()) {
                        PointValue point = iterator.next();
                        float xVal = point.getX();
                        float yVal = point.getY();

                        newPointCollection.add(new PointF(xVal, yVal));
                    }

                    // Shape recognition needs more than 10 points and a bounding box, in
                    // page-width units, wider or taller than 10 * displayScale. For example, with
                    // displayScale 2 the threshold is 20. Shorter strokes are dropped without
                    // being recognized.
                    if (newPointCollection.size() > 10) {
                        float minimumStrokeLength = AppConfig.displayScale * 10.0f;

                        RectF pageRect = getPageRect(pageIndex);
                        float pageWidth = pageRect.width();

                        RectF boundingRect = GeometryUtils.scaleRect(GeometryUtils.boundingRect(newPointCollection), pageWidth);

                        if (boundingRect.width() > minimumStrokeLength || boundingRect.height() > minimumStrokeLength) {
                            recognizeShape(pageIndex, newPointCollection, false);
                        }
                    }

                } else {

                    int viewIndex = this.activePageIndex;

                    float width2 = view.getWidth();
                    float height2 = view.getHeight();

                    SizeF viewSize = new SizeF(width2, height2);
                    PathAnnotation curDrawPath = view.getCurrentDrawingPathInfomation();

                    // The page document is prepared before its path is read and the annotation
                    // change is applied.
                    preparePageDocument(viewIndex);

                    PdfDocumentItem document = getPdfDocumentItem();
                    if (document != null) {
                        String pdfPath = document.getPagePath(viewIndex);
                        if (pdfPath != null) {
                            savedDrawAnnotation = new PathAnnotation(curDrawPath, viewSize, true);

                            String docKey = getCurDocumentKey();
                            // The stroke is stored scaled from view coordinates, so its size does
                            // not depend on the current zoom.
                            List annotations = ListOps.listOf(savedDrawAnnotation);
                            applyAnnotationChange(new AddDrawingChange(docKey, pdfPath, annotations, null));
                        }
                    }

                    Bitmap bitmap = getPageBitmap(pageIndex);
                    // Without a surface bitmap for this page, the page is fully re-rendered.
                    // Otherwise only the new stroke is drawn onto the existing bitmaps.
                    if (!view.getHasSurfaceBitmap() || (!this.surfaceBitmaps.containsKey(Integer.valueOf(pageIndex)))) {
                        updatePageDrawing(pageIndex, false, true);
                        PageContentView pageViewByIndex = getPageContentView(pageIndex);

                        if (pageViewByIndex != null) {
                            pageViewByIndex.refresh(bitmap, size);
                        }
                    } else {
                        SurfaceBitmap bitmapMode = (SurfaceBitmap) this.surfaceBitmaps.get(pageIndex);
                        if (bitmapMode != null && !view.eraserMode) {
                            PathAnnotation drawAnnotation = view.renderer.getPathAnnotation();
                            int t = drawAnnotation.getPenType();

                            // The pen type picks the renderer used to paint onto the surface.
                            // Types 20 and any unlisted type draw through obtainCanvas instead of
                            // the cached canvas.
                            if (t == 5) {
                                VectorPenRenderer drawStroke = new VectorPenRenderer();
                                Canvas surfaceCanvas = bitmapMode.canvas;
                                if (surfaceCanvas != null) {
                                    drawStroke.drawOnCanvas(drawAnnotation, surfaceCanvas);
                                }
                            } else if (t == 1) {
                                BasicPenRenderer drawStroke = new BasicPenRenderer();
                                Canvas surfaceCanvas = bitmapMode.canvas;
                                if (surfaceCanvas != null) {
                                    drawStroke.drawOnCanvas(drawAnnotation, surfaceCanvas);
                                }
                            } else if (t == 8) {
                                ShapePenRenderer drawStroke = new ShapePenRenderer();
                                Canvas surfaceCanvas = bitmapMode.canvas;
                                if (surfaceCanvas != null) {
                                    drawStroke.drawOnCanvas(drawAnnotation, surfaceCanvas);
                                }
                            } else if (t == 20) {
                                Canvas drawStrokeCanvas = bitmapMode.obtainCanvas();
                                if (drawStrokeCanvas != null) {
                                    new ImagePenRenderer().drawPath(drawAnnotation, drawStrokeCanvas);
                                }
                            } else {
                                Canvas drawStrokeCanvas = bitmapMode.obtainCanvas();
                                if (drawStrokeCanvas != null) {
                                    new BasicPenRenderer().drawPath(drawAnnotation, drawStrokeCanvas);
                                }
                            }
                        }

                        // If no annotation was saved (no page path), the cached bitmaps cannot be
                        // patched, so the page view is refreshed instead.
                        if (savedDrawAnnotation != null) {
                            if (pageView != null) {
                                if (savedDrawAnnotation.isHighlight()) {
                                    // With the highlight layer enabled, highlights are painted
                                    // into their own bitmap. Otherwise they go into the drawing
                                    // bitmap.
                                    if (RenderFlags.useHighlightLayer) {
                                        if (pageView.highlightBitmap != null) {
                                            Bitmap highlightBitmap = pageView.highlightBitmap;
                                            Canvas drawEraseCanvas = new Canvas(highlightBitmap);
                                            float dstWidth = pageView.highlightBitmap.getWidth();
                                            float dstHeight = pageView.highlightBitmap.getHeight();
                                            SizeF dstSize = new SizeF(dstWidth, dstHeight);
                                            // The annotation is rescaled to the target bitmap's
                                            // pixel size before painting.
                                            PageContentView.PathPainter.drawPath(new PathAnnotation(savedDrawAnnotation, dstSize, false), drawEraseCanvas);
                                        } else {
                                            pageView.refresh(bitmap, size);
                                        }
                                    } else if (pageView.drawingBitmap != null) {
                                        Bitmap drawingBitmap = pageView.drawingBitmap;
                                        Canvas drawEraseCanvas = new Canvas(drawingBitmap);
                                        float dstWidth = pageView.drawingBitmap.getWidth();
                                        float dstHeight = pageView.drawingBitmap.getHeight();
                                        SizeF dstSize = new SizeF(dstWidth, dstHeight);
                                        PathAnnotation scaledAnnotation = new PathAnnotation(savedDrawAnnotation, dstSize, false);

                                        Paint paint = new Paint();
                                        // DARKEN keeps the darker channel of the source and
                                        // destination, so overlapping highlight strokes do not
                                        // build up darker and darker.
                                        PorterDuff.Mode mode = PorterDuff.Mode.DARKEN;
                                        paint.setXfermode(new PorterDuffXfermode(mode));
                                        PageContentView.PathPainter.drawPathWithPaint(scaledAnnotation, drawEraseCanvas, paint, scaledAnnotation.getSegments());
                                    } else {
                                        pageView.refresh(bitmap, size);
                                    }
                                } else if (pageView.drawingBitmap != null) {
                                    Bitmap drawingBitmap = pageView.drawingBitmap;
                                    Canvas drawErasePath = new Canvas(drawingBitmap);
                                    float dstWidth = pageView.drawingBitmap.getWidth();
                                    float dstHeight = pageView.drawingBitmap.getHeight();
                                    SizeF dstSize = new SizeF(dstWidth, dstHeight);
                                    PageContentView.PathPainter.drawPath(new PathAnnotation(savedDrawAnnotation, dstSize, false), drawErasePath);
                                } else {
                                    pageView.refresh(bitmap, size);
                                }
                            }
                        } else if (pageView != null) {
                            pageView.refresh(bitmap, size);
                        }
                    }
                }
            }

            // The live layer is cleared only after the stroke is committed to the page bitmaps, so
            // it never shows twice or vanishes for a frame.
            invalidate();
            view.drawingLayer.clear();
            onDrawingCommitted(pageIndex);
        }

        // This is reset after every unlocked pen up, so the next pen down must hit-test again.
        this.activePageIndex = -1;
    }
}
