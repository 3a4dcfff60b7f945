package com.belvirix.flexcilnote.miveVia.writingContent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.util.SizeF;
import android.widget.ImageButton;

import app.editor.text.AnnotationViewListener;
import audio.AudioRecordings;
import app.audio.data.PageValues;
import app.audio.data.RecordingSyncInfo;
import app.audio.data.SyncData;
import collections.ArrayAccess;
import collections.ListUtils;
import colorfilter.ColorFilterFactory;
import app.pdf.PdfDocumentModel;
import app.drawing.PointPath;
import filter.ObjectFilter;
import app.files2.AppUtils;
import app.constants.LayoutMetrics;
import app.copyright.ItemKind;
import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.pagemodel.PageObject;
import app.drawing2.PenCallback;
import app.render.tasks.AnnotationDrawingTaskHandler;
import app.render.tasks.AudioSyncDrawingTaskHandler;
import app.pdftext.AnnotationBase;
import app.annotation.AnnotatedObjectGroup;
import app.annotation.AnnotationEvent;
import app.annotation.LongPressEvent;
import app.annotation.PageState;
import app.annotation.PathAnnotation;
import app.audio.more.PostedAction;
import app.pdf.render2.PageTile;
import app.pdf.render2.TileRenderer;
import tuples.Tuple;
import app.files.ViewSizeUtils;
import viewstate.AnnotationSelection;
import app.pdfview.tasks.PdfLongPressListener;
import app.pdfview.tasks.PdfTaskRunnable;

import java.util.ArrayList;
import java.util.Map;

import pdfview.PdfView;

public final class AnnotationPDFView extends PdfView implements AnnotationViewListener, PenCallback {
    public AnnotationBase selectedItem;
    public AnnotationDrawingTaskHandler audioSyncRenderer;
    public AudioSyncDrawingTaskHandler audioSyncHandler;
    public Bitmap bitmap;
    public Canvas canvas;
    public int pendingPageIndex;
    public final ArrayMap pageSizeCache;
    public final ArrayMap pageBitmapCache;
    public PointF lastTouchPoint;

    public final void enqueueRender(int pageIndex, boolean clearCache, boolean useCache) {
        RectF screenBounds = getClientRect();
        Size screenSize = new Size((int)screenBounds.width(), (int)screenBounds.height());

        RectF drawPageRect = getPageDrawRect(pageIndex);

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
                    pageRenderer.createScreenCache(getPageData(pageIndex), this.getZoom(), drawPageRect, screenSize, calcZoom, useCache);
        }
        if (tileRenderer != null) {
            PdfDocumentModel pdfItem = this.getPdfDocumentItem();
            ArrayList drawRectList = pdfItem != null ? pdfItem.searchList : null;

            PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
            ArrayList linkList = pdfDocumentItem != null ? pdfDocumentItem.links : null;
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
        this.post(new PostedAction(midPageIndex, 3, this));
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
                pageRenderer.reload(pageRenderer.annotationData);
            }
            PageObject itemAnno = null;
            if (pageRenderer != null) {
                itemAnno = pageRenderer.findAnnotation(annoId);
            }

            if (itemAnno != null) {
                // Annotation bounds are scaled by the scaled page width, matching the
                // width-normalized coordinate system.
                RectF rectArea = itemAnno.getScaledBounds(this.getScaledPageSize(pageIndex).getWidth());
                this.showPageRect(pageIndex, rectArea, layoutView, data);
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
        Integer start = ArrayAccess.firstOrNull(pages);
        if (start != null) {
            startPage = start;
        } else {
            startPage = getCurrentPage();
        }

        Integer end = ArrayAccess.lastOrNull(pages);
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
                            if (pageRenderer != null && pageRenderer.screenCache == null && pageRenderer.tileCache == null
                                    && pageRenderer.renderTask == null) {
                                pageRenderer.prepare(this.getPageData(curPageStart), pageSize);
                                PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
                                ArrayList rectList = pdfDocumentItem != null ? pdfDocumentItem.searchList : null;

                                ArrayList linkList = null;
                                PdfDocumentModel pdfDocumentItem1 = getPdfDocumentItem();
                                if (pdfDocumentItem1 != null) {
                                    linkList = pdfDocumentItem1.links;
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

            this.showPageRect(anno.getPageIndex(), drawRect, true, data);
        }
    }

    public final boolean checkLassoSelection(int pageIdx, ArrayList<PointF> Points, boolean isCompleteContain
    ) {
        PageState state = null;
        PageRenderer pageRenderer = this.getPageRenderer(pageIdx);
        SizeF pageSizeF = this.getDisplayPageSize(pageIdx);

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
            if (state.bounds != null) {
                rect = state.bounds;
                float rx = rect.left * zoomValue;
                float ry = rect.top * zoomValue;
                float w = rect.width() * zoomValue;
                float h = rect.height() * zoomValue;
                strokeBound = new RectF(rx, ry, rx + w, ry + h);
                lineWidth = state.lineWidth * zoomValue;
            } else {
                float xRatio = this.getPageScale(pageIdx);
                resultRect = AppUtils.scaleRectSize(AppUtils.boundingRectOfPoints(Points), xRatio);
                strokeBound = resultRect;
                lineWidth = state.lineWidth * xRatio;
            }

            ArrayList<ItemKind> copyType = new ArrayList();

            if (state.hasPen) {
                copyType.add(ItemKind.drawingBallPen);
            }
            if (state.hasHighlighter) {
                copyType.add(ItemKind.drawingHighlighter);
            }
            if (state.hasImage) {
                copyType.add(ItemKind.imageFile);
            }
            if (state.hasTextbox) {
                copyType.add(ItemKind.textbox);
            }

            // A single selected object is typed by priority: pen, then highlighter, then image,
            // then textbox. More than one object always gives a PathAnnotation group.
            if (state.objects.size() == 1) {
                if (state.hasPen) {
                    type = ItemKind.drawingBallPen;
                } else if (state.hasHighlighter) {
                    type = ItemKind.drawingHighlighter;
                } else if (state.hasImage) {
                    type = ItemKind.imageFile;
                } else {
                    type = state.hasTextbox ? ItemKind.textbox : null;
                }
            } else {
                type = null;
            }

            if (type != null && !state.objects.isEmpty()) {
                switch (type) {
                    // Pen and highlighter strokes are selected as a group that keeps the lasso
                    // bounds and line width. Images and textboxes are selected as the single
                    // object itself.
                    case drawingBallPen:
                    case drawingHighlighter:
                        AnnotatedObjectGroup penGroup = new AnnotatedObjectGroup(this.getCurDocumentKey(), pageIdx, zoomValue, strokeBound, lineWidth, state.objects, copyType
                        );
                        penGroup.isCompleteContain = isCompleteContain;
                        this.applySelection(penGroup, true, true, "onCheckLassoSelection");
                        return true;
                    case imageFile:
                    case textbox:
                        AnnotationEvent annotationEvent = new AnnotationEvent(this.getCurDocumentKey(), pageIdx, zoomValue,
                                (PageObject)ListUtils.first(state.objects)
                        );
                        this.applySelection(annotationEvent, true, true, "onCheckLassoSelection");
                        return true;
                }

                Log.w("Lasso", "unsupported Selection Warning");
                return false;
            } else {
                PathAnnotation newSelection = new PathAnnotation(this.getCurDocumentKey(), pageIdx, zoomValue, Points, strokeBound, lineWidth, state.objects, copyType
                );
                ((AnnotatedObjectGroup)newSelection).isCompleteContain = isCompleteContain;
                this.applySelection((AnnotationBase)newSelection, true, true, "onCheckLassoSelection");
                // The path selection is applied even when nothing was hit, but the result is true
                // only when at least one object was found.
                return state.objects.size() > 0;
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
            pageItemRenderer.prepare(PageData.pageData, pageSizeF);
        }
        // The first loaded tile moves the view from LOADED to SHOWN once and reports the page
        // count. Later tiles skip this step.
        if (getState() == State.LOADED) {
            setState(State.SHOWN);
            PdfViewListener listener = this.getPdfViewListener();
            if (listener != null) {
                listener.onPageCountLoaded(this.getPageCounts());
            }
        }

        // Only cacheable tiles are added to the cache manager before the follow-up task is posted.
        if (PageData.isCacheable) {
            getPdfCacheManager().addPage(PageData);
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
            RectF boundRect = ((PointPath)selectPath.second).boundingRect();
            this.setSelectionRect(pageIndex, boundRect);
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
                audioSyncRenderer.postToView = false;
                // wait up to five seconds for a running render to finish
                do {
                    if (!audioSyncRenderer.isRendering) {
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
            this.canvas = null;
            this.bitmap = null;
            super.recycle();
        } catch (Throwable thrown) {
            // Thread.sleep throws the checked InterruptedException, and this is rethrown unchecked
            // because recycle declares no checked exceptions.
            throw rethrowUnchecked(thrown);
        }
    }

    public final Tuple findAudioPositionAt(float radius, PointF point) {
        int pageIndex = getPageIndexAt(point);
        PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
        Tuple result = null;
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
                PageRenderer pageRenderer = getPageRenderer(pageIndex);
                SizeF pageSize = getDisplayPageSize(pageIndex);
                if (pageRenderer != null) {
                    PageState state = pageRenderer.findObjectsInPath(searchPath, pageSize, true, true, false);
                    if (state != null) {
                        ArrayList objects = state.objects;
                        if (objects.size() <= 0) {
                            return null;
                        }
                        ArrayList objectIds = new ArrayList<>();
                        for (PageObject pageObject : (ArrayList<PageObject>) objects) {
                            // Collects the ids of the hit objects as new String instances, to be
                            // compared with the keys in each recording's page values.
                            char[] chars = pageObject.getId().toCharArray();
                            objectIds.add(new String(chars));
                        }
                        String curDocumentKey = getCurDocumentKey();
                        ArrayList recordings = AudioRecordings.recordings;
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
                                        long positionMs = (long) Math.max(0.0, seconds * 1000.0 - recording.startOffset * 1000.0);
                                        Long position = positionMs;
                                        return new Tuple<>(recording.recordingKey, position);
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
            getDrawingOptions().getClass();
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
                pagePaint.setColorFilter(ColorFilterFactory.create(
                        getPDFColorFilterMode()));
            }
            // With skipDrawing, the background is still painted but no pages are drawn.
            if (this.skipDrawing) {
                return;
            } else {
                boolean isrotate = this.getLayoutOptions().isRotated();
                // Until the view is SHOWN, only placeholder pages are drawn, translated by the
                // current scroll offset.
                if (this.getState() != State.SHOWN) {
                    canvas.translate(this.getCurrentXOffset(), this.getCurrentYOffset());
                    this.drawLoadingPages(canvas, isrotate);
                    return;
                } else {
                    this.drawPages(canvas);
                    pagePaint.setColorFilter(
                            ColorFilterFactory.create(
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
            this.lastTouchPoint = longPressEvent.getPoint();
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
            PointF point = longPressEvent.getPoint();
            float margin = LayoutMetrics.density * 60;
            Rect clientRect = LayoutMetrics.getRectInContentLayout(this);
            RectF pageRect = this.getPageDrawRect(pageIdx);

            RectF visibleRect = new RectF(clientRect);
            // Shifts the client rectangle into the page's own coordinates so it can be compared
            // with the page-local long-press point.
            visibleRect.offset(-pageRect.left, -pageRect.top);
            // Keeps a box of plus or minus margin around the long-press point, clipped to the part
            // of the page that lies inside the content layout's visible area.
            RectF re = new RectF(Math.max(point.x - margin, visibleRect.left), Math.max(point.y - margin, visibleRect.top), Math.min(point.x + margin, visibleRect.right), Math.min(point.y + margin, visibleRect.bottom));
            // Converts on-screen page pixels to display page size using the width ratio only.
            // Height is scaled by the same factor, which keeps the aspect ratio.
            float widthRatio = this.getDisplayPageSize(pageIdx).getWidth() / pageRect.width();
            float left = re.left * widthRatio;
            float top = re.top * widthRatio;
            float width = re.width() * widthRatio;
            float height = re.height() * widthRatio;
            this.setSelectionRect(pageIdx, new RectF(left, top, width + left, height + top));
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
                    int categoryIntValue = categoryToToggle.code;
                    ObjectFilter selectedCategories = selection.filter;
                    // the last remaining category cannot be switched off
                    if (selectedCategories.contains(categoryIntValue)) {
                        // The last remaining category cannot be removed, so a group filter always
                        // keeps at least one category.
                        if (selectedCategories.count > 1) {
                            selectedCategories.remove(categoryIntValue);
                        }
                    } else {
                        selectedCategories.add(categoryIntValue);
                    }
                    // The group is refreshed after the filter changes so the selection reflects
                    // the new categories before it is re-applied.
                    selection.refresh();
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
}
