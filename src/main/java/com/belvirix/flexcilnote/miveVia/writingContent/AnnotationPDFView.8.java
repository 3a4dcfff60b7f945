package com.belvirix.flexcilnote.miveVia.writingContent;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import app.pdftext.AnnotationBase;
import app.pdftext.PdfTextObject2;
import app.editor.text.AnnotationViewListener;
import app.audio.data.PageId;
import app.files2.AppUtils;
import colorfilter.ColorFilterFactory;

import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.PdfSearchResult;
import com.belvirix.androidpdfium.TransformationHelper;

import app.render.tasks.AnnotationDrawingTaskHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import nd.g_2;

import app.cache.page.PageRenderer;
import app.pdf.PdfDocumentModel;
import app.pdfview.tasks.PdfTaskRunnable;
import pdfview.PdfCacheManager;
import pdfview.PdfView;
import app.drawing2.PenCallback;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import search.SearchEntry;
import search.SearchState;
import search.ShapeResult;
import app.settings.AppSettings;
import tile.PageSnapshot;
import app.pdf.render2.PageTile;
import app.files.ViewSizeUtils;

/**
 * Page view that draws PDF pages, their cached drawing layers, search highlights, audio-sync
 * icons, page fades in multi-page layout, the active annotation and the drag-to-add-page
 * indicator, in that order.
 */
public final class AnnotationPDFView extends PdfView implements AnnotationViewListener, PenCallback {
    public AnnotationBase activeAnnotation;
    public AnnotationDrawingTaskHandler drawingTaskHandler;
    public Bitmap annotationBitmap;
    public Canvas annotationCanvas;
    public boolean showSearchHighlights;
    public boolean isPageDragging;
    // page index -> PageSnapshot
    public final ArrayMap pageSnapshots;
    public final TextView textView;
    public final float autoScrollThreshold;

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
            // The lock only guards reading the field; the list itself is iterated after the lock
            // is released.
            synchronized (pdfCacheManager.tiles) {
                tiles = pdfCacheManager.tiles;
            }
            for (PageTile tile : (ArrayList<PageTile>) tiles) {
                drawTile(canvas, tile, isMultiPage);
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
        if (getCurCaptureMode() != PdfView.CaptureMode.PDF_ONLY && !AppSettings.viewSettings.isPdfCacheEnabled()) {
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
                        if (cachedItem != null && cachedItem.needsReload) {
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
                            if (pageSnapshots.containsKey(pageIndex)) {
                                break checkSnapshot;
                            }
                            if (!isAnimating) {
                                AnnotationDrawingTaskHandler taskHandler = drawingTaskHandler;
                                if (taskHandler != null) {
                                    synchronized (taskHandler.pendingTasks) {
                                        // A page with a render task already pending is not
                                        // requested again, so repeated frames do not queue
                                        // duplicate work.
                                        if (taskHandler.pendingTasks.containsKey(pageIndex)) {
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
            PointF pagePosition = getPagePosition(pageIndex, getZoom());
            pagePosition.x += dx;
            pagePosition.y += dy;
            if (isMultiPage) {
                // computePageOffset returns a pair; its second value is the horizontal shift of
                // this page relative to the visible page.
                float pageOffset = ((Number) computePageOffset(visiblePage, pageIndex).b).floatValue();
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
                if (cachedItem != null && cachedItem.needsReload
                        || cachedItem != null && cachedItem.thumbnail == null && cachedItem.drawingBitmap == null
                        && cachedItem.imageBitmap == null && !cachedItem.contentStore.images.isEmpty()) {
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
                PageSnapshot snapshot = (PageSnapshot) pageSnapshots.get(pageIndex);
                if (snapshot != null) {
                    if (ViewSizeUtils.isLegacySdk) {
                        Bitmap drawingBmp = snapshot.drawingBitmap;
                        if (drawingBmp != null) {
                            AppUtils.drawBitmapAt(canvas, drawingBmp, pagePosition.x + snapshot.offset.x, pagePosition.y + snapshot.offset.y, paint);
                        }
                        Bitmap snapshotBmp = snapshot.bitmap;
                        if (snapshotBmp != null) {
                            canvas.drawBitmap(snapshotBmp, pagePosition.x + snapshot.offset.x, pagePosition.y + snapshot.offset.y, getPaint());
                        }
                        Bitmap imageBmp = snapshot.imageBitmap;
                        if (imageBmp != null) {
                            AppUtils.drawBitmapAt(canvas, imageBmp, pagePosition.x + snapshot.offset.x, pagePosition.y + snapshot.offset.y, paint);
                        }
                    } else {
                        Bitmap snapshotBmp;
                        if (drawPdfOnly != 0) {
                            // With drawPdfOnly, the renderer's snapshot bitmap is used instead,
                            // but only when its offset and size equal this snapshot's; otherwise
                            // the cached page bitmap is drawn.
                            PageSnapshot rendererSnapshot = cachedItem != null ? cachedItem.snapshot : null;
                            if (rendererSnapshot != null) {
                                PointF offset = snapshot.offset;
                                PointF rendererOffset = rendererSnapshot.offset;
                                // only reuse the renderer's bitmap when it matches this snapshot's placement
                                if (offset.x == rendererOffset.x && offset.y == rendererOffset.y
                                        && snapshot.size.getWidth() == rendererSnapshot.size.getWidth()
                                        && snapshot.size.getHeight() == rendererSnapshot.size.getHeight()) {
                                    snapshotBmp = rendererSnapshot.bitmap;
                                } else {
                                    snapshotBmp = null;
                                }
                            } else {
                                snapshotBmp = null;
                            }
                        } else {
                            snapshotBmp = snapshot.bitmap;
                        }
                        boolean includesDrawings = snapshot.includesDrawings;
                        // A recycled bitmap cannot be drawn, so it falls through to the cached
                        // page bitmap.
                        if (snapshotBmp != null && !snapshotBmp.isRecycled()) {
                            canvas.drawBitmap(snapshotBmp, pagePosition.x + snapshot.offset.x, pagePosition.y + snapshot.offset.y, getPaint());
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

            if (this.showSearchHighlights) {
                ArrayMap highlightBitmaps = SearchState.highlightBitmaps;
                Bitmap highlightBitmap;
                // Highlight bitmaps are built once per page and cached in
                // SearchState.highlightBitmaps; later frames reuse the cached bitmap.
                if (!highlightBitmaps.containsKey(pageIndex)) {
                    Paint strokePaint = new Paint();
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setStrokeWidth(1.0f);
                    strokePaint.setColor(AppResources.searchResultStrokeColor);

                    Paint fillPaint = new Paint();
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setColor(AppResources.searchResultFillColor);

                    Iterator entryIterator = SearchState.searchEntries.iterator();
                    while (true) {
                        if (entryIterator.hasNext()) {
                            SearchEntry entry = (SearchEntry) entryIterator.next();
                            PdfDocumentModel indexDocument = SearchState.pdfDocument;
                            Integer entryPageIndex = indexDocument != null
                                    ? indexDocument.getPageIndex(entry.pageKey)
                                    : null;
                            // Entries are skipped when the document is missing, the entry's page
                            // key maps to another page or no page, or the entry has no results.
                            if (entryPageIndex == null || entryPageIndex.intValue() != pageIndex
                                    || ((Collection) entry.results).isEmpty()) {
                                continue;
                            }
                            PdfDocumentModel pageDocument = SearchState.pdfDocument;
                            if (pageDocument != null) {
                                PdfPage pdfPage = pageDocument.openPdfPage(pageIndex);
                                if (pdfPage != null) {
                                    PdfPageInfo pageInfo = pdfPage.getPageInfo();
                                    if (pageInfo != null) {
                                        PdfDocumentModel sizeDocument = SearchState.pdfDocument;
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
                } else if (SearchState.selectedIndex >= 0) {
                    Paint highlightStroke = new Paint();
                    highlightStroke.setStyle(Paint.Style.STROKE);
                    highlightStroke.setStrokeWidth(1.0f);
                    highlightStroke.setColor(AppResources.emphasisSearchResultStrokeColor);

                    Paint highlightFill = new Paint();
                    highlightFill.setStyle(Paint.Style.FILL);
                    highlightFill.setColor(AppResources.emphasisSearchResultFillColor);
                    g_2 selected = SearchState.getSelectedResult(SearchState.selectedIndex);
                    Integer selectedPage = selected != null ? (Integer) selected.a : null;
                    ShapeResult shape = selected != null ? (ShapeResult) selected.b : null;
                    // The emphasis is applied only when the selected result belongs to this page;
                    // otherwise the cached bitmap is drawn as is.
                    if (shape != null && selectedPage != null && selectedPage.intValue() == pageIndex) {
                        Bitmap copyBitmap = Bitmap.createBitmap(highlightBitmap);
                        Canvas copyCanvas = android.support.v4.media.session.b_2.m(copyBitmap, "createBitmap(...)", copyBitmap);
                        PdfDocumentModel docModel = SearchState.pdfDocument;
                        if (docModel != null) {
                            PdfPage pdfPage = docModel.openPdfPage(pageIndex);
                            if (pdfPage != null) {
                                PdfPageInfo info = pdfPage.getPageInfo();
                                if (info != null) {
                                    PdfDocumentModel sizeDocument = SearchState.pdfDocument;
                                    if (sizeDocument != null) {
                                        com.belvirix.androidpdfium.util.Size pageSizeInner = sizeDocument.getPageSize(pageIndex);
                                        if (pageSizeInner.getWidth() == 0.0f || pageSizeInner.getHeight() == 0.0f) {
                                            highlightBitmap = copyBitmap;
                                        } else {
                                            float scaleFactor = pageSizeInner.getWidth() / 768.0f;
                                            // Only the first shape kind adds emphasis rectangles;
                                            // the second leaves the copy unchanged, and any other
                                            // kind throws.
                                            int ordinal = shape.kind.ordinal();
                                            if (ordinal != 0) {
                                                if (ordinal != 1) {
                                                    throw new com.google.android.gms.common.data.c_2();
                                                }
                                            } else {
                                                PdfSearchResult result = shape.searchResult;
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
                        audioBitmap = pageId.iconBitmap;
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
                    PointF position = getPagePosition(displayIndex, getZoom());
                    position.x = getCurrentXOffset() + position.x;
                    position.y = getCurrentYOffset() + position.y;

                    com.belvirix.androidpdfium.util.Size displaySize = getPageSize(displayIndex);
                    Paint fadePaint = new Paint();
                    // Pages whose right edge is left of the view are skipped.
                    if (!(displaySize.getWidth() + position.x < 0.0f)) {
                        g_2 pageOffset = computePageOffset(centerPage, displayIndex);
                        // pages further from the center are covered with a more opaque background
                        int alpha = 255 - Math.max(0, Math.min(255, (int) (255 * ((Number) pageOffset.a).floatValue())));
                        position.x += ((Number) pageOffset.b).floatValue();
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
        }
        // The active annotation is drawn only in normal display, over all page content.
        if (getCurCaptureMode() == PdfView.CaptureMode.NONE && this.activeAnnotation != null) {
            if (ViewSizeUtils.isLegacySdk) {
                Bitmap layerBitmap = this.annotationBitmap;
                Bitmap currentLayer;
                // The offscreen layer is recreated whenever it is missing or its size no longer
                // matches the view.
                if (layerBitmap == null || this.annotationCanvas == null || layerBitmap.getWidth() != getWidth()
                        || (currentLayer = this.annotationBitmap) == null || currentLayer.getHeight() != getHeight()) {
                    this.annotationBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    Bitmap createdLayer = this.annotationBitmap;
                    this.annotationCanvas = new Canvas(createdLayer);
                }

                if (this.annotationBitmap != null) {
                    Canvas layerCanvas = this.annotationCanvas;
                    if (layerCanvas != null) {
                        // The layer is cleared each frame so the previous annotation state does
                        // not remain.
                        layerCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        drawAnnotations(this.annotationCanvas);
                        // Text objects are drawn through the shared paint with its blend mode and
                        // color filter; other annotations use the view's default paint.
                        if (this.activeAnnotation instanceof PdfTextObject2) {
                            AppUtils.drawBitmapAt(canvas, this.annotationBitmap, 0.0f, 0.0f, paint);
                        } else {
                            canvas.drawBitmap(this.annotationBitmap, 0.0f, 0.0f, getPaint());
                        }
                    }
                }
            } else {
                drawAnnotations(canvas);
            }
        }

        // The message switches to the confirm text once the drag progress passes
        // autoScrollThreshold.
        String dragTextCheck = AppResources.addNewPageMessage;
        String finishDrag = AppResources.addNewPageConfirmMessage;

        float documentRight = getMaxDocumentScrollOffset();
        float documentBottom2 = getMinDocumentScrollOffset();
        float dragExtra = getOverDraggingAmount();
        boolean isHorizontal = getLayoutOptions().isHorizontal;
        float threshold = this.autoScrollThreshold;
        TextView view = this.textView;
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
}
