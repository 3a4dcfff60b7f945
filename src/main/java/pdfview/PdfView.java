/*
 * Shows a multi-file PDF document as a scrollable, zoomable Android view, one, two or four pages
 * to a row. openFileItem builds the document model and opens its files on an IO coroutine;
 * loadDocuments then starts the render handler, lays the pages out at zoom 1 into pageRects and
 * moves to the target page. After every move the view recomputes which pages intersect it
 * (displayPageIndexes) and which page is current, and loadPages queues renders for displayed pages
 * not yet cached. Rendered tiles come back through partQueue or addTile into cacheManager, and
 * onDraw scales those bitmaps into each page's screen rectangle. Many methods are empty hooks that
 * subclasses override to draw or react per page.
 */
package pdfview;

import app.pdf.layout.PdfPageParser;
import android.content.Context;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.util.ArrayMap;
import android.widget.ImageButton;
import app.pdf.render.BitmapRenderCallback;
import android.util.Log;
import android.util.SizeF;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;
import android.widget.FrameLayout;
import android.animation.ValueAnimator;

import androidx.fragment.app.Fragment;

import app.fileitem.FileItem;
import app.pdf.PdfDocumentModel;
import render.PdfRenderException;
import app.pdf.TextSearchTask;
import app.writing.annotation.AnnotationSelection;
import app.pdf.render.PdfSearchCallback;
import app.pdf.render2.PageTile;
import java.lang.ref.WeakReference;
import app.pdf.render2.TileRenderer;
import app.pdf.view.PartQueue;
import app.viewer.EraserEditorState;
import app.viewsettings.ViewSettings;

import com.belvirix.androidpdfium.util.Size;

import java.util.ArrayList;

import kotlin.Pair;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import pdf.decode.DecodingAsyncTask;
import pdf.decode.PdfTaskHandler;
import app.pdf.layout.ShapeInfo;
import pdf.decode.RunTaskCoroutine;
import pageinfo.PageInfoView;
import scroll.ScrollHandle;
import viewmode.PageViewMode;

/**
 * The page view of the editor: it opens a document's PDF files in the background, lays its pages
 * out one, two or four side by side, scrolled vertically or horizontally, renders the visible
 * pages through a PdfTaskHandler on its own thread, and draws them at the current zoom and scroll
 * offset. Offsets follow the usual convention: a page's screen position is its document position
 * times the zoom plus the (non-positive) current offset.
 */
public class PdfView extends FrameLayout {
    public static boolean isPdfLibraryInitialized;

    /**
     * Zoom stays within these bounds (setZoom clamps, so 7 becomes 5). Zoom 1 is the layout
     * computeLayout makes to fit the view, so the view never zooms out past that fit.
     */
    public static final float MIN_ZOOM = 1.0f;
    public static final float MAX_ZOOM = 5.0f;

    /**
     * onDraw draws page bitmaps only in SHOWN; every other state draws blank page sheets.
     * clearState returns to DEFAULT, loadDocuments sets LOADED, and a file item without a document
     * sets ERROR.
     */
    public enum ViewState { DEFAULT, LOADED, SHOWN, ERROR }

    /**
     * Kept for callers through get/setCurCaptureMode; the drawing in this view does not read it.
     */
    public enum CaptureMode { NONE, PDF_ONLY, WITH_ANNOTATION }

    /**
     * Events of the page view for its host (the writing fragment or the popup note).
     */
    public interface PdfViewListener {
        /**
         * Sent from loadDocuments after the layout is computed, with the model's page count.
         */
        void onPageCountLoaded(int pageCount);

        void onPagesShown(int pageCount);

        void onPasswordRequired(String name, String subPath);

        /**
         * Sent when the file item's model has no document, and on render errors through
         * showRenderError.
         */
        void onLoadError();

        /**
         * Sent from onPageChanged after currentPage changes, whether by scrolling or by goToPage.
         */
        void onPageChanged(PdfView view, int pageIndex);

        boolean onPageBoundaryReached(int pageIndex);

        void onPageReloadRequested();

        void onDocumentModified(String documentKey);

        void onPageModified(String documentKey, String pageKey);

        void onHistoryChanged(String documentKey, String pageKey);

        void onHistoryActionApplied(boolean redo, Object action);

        void onCommandChanged(boolean undoable, Object command);

        void onSelectionChanged(PdfView view, boolean selected);

        void onDragStateChanged(PdfView view, boolean dragging);

        void onGestureTap();

        void onEditingBlocked();

        void onViewUpdated();

        void onScrollHandlePageRange(int firstPage, int lastPage, int pageCount);

        void onScrollHandleTouchEnd();

        void onScrollHandleClicked(Object scrollHandle);

        boolean isPopupNoteVisible();

        /** Whether the page that just lost the selection is redrawn. */
        boolean shouldRefreshPage(Integer pageIndex);

        void showToast(int messageId);

        void showMessage(int messageId);

        /** True while a pinch or drag gesture owns the touch, so pen moves are ignored. */
        boolean isEnabled();

        void openExternalLink(String url);

        /** Whether a page shows something of the host over it, which its screen cache leaves out. */
        boolean hasPageOverlay(int pageIndex);

        /** Shows the add-image menu at the anchor; the picked image comes back as a bitmap. */
        void showPopupMenu(ImageButton anchor, BitmapRenderCallback callback);
    }

    /**
     * How pages are laid out: the scroll direction and the page layout mode.
     */
    public static final class LayoutOptions {
        /**
         * Selects the scroll axis for computeLayout, goToPage, getZoomedDocLen and the
         * scroll-handle position.
         */
        public boolean horizontalScroll;
        /**
         * Builder.build and setViewMode overwrite this from the view settings.
         */
        public EraserEditorState layoutMode = EraserEditorState.ONE_PAGE;
        /**
         * Only applies when scrolling vertically: pages are then scaled to the cell width alone
         * and may be taller than the view.
         */
        public boolean fitWidth;

        public final boolean isMultiPage() {
            return layoutMode != EraserEditorState.ONE_PAGE;
        }

        public final boolean isPairMode() {
            return layoutMode == EraserEditorState.TWO_PAGE;
        }

        /**
         * Always false here, so drawLoadingPages is always passed false.
         */
        public final boolean isRotated() {
            return false;
        }

        /**
         * Gives the number of columns used by computeLayout and the page step used by
         * updateDisplayPageIndexes; any mode other than TWO_PAGE or FOUR_PAGE lays out one page
         * per row.
         */
        public final int pagesPerRow() {
            switch (layoutMode) {
                case TWO_PAGE:
                    return 2;
                case FOUR_PAGE:
                    return 4;
                default:
                    return 1;
            }
        }
    }

    public static final class ScrollOptions {
        /**
         * When true, moveTo centres a document smaller than the view on that axis; when false it
         * pins that axis to offset 0.
         */
        public boolean centerWhenShort = true;
    }

    /**
     * Fling and animated moves of the document offset.
     */
    public static final class AnimationManager {
        public final PdfView view;
        public final OverScroller scroller;
        /**
         * Non-null only while startMove's animation exists; stopAll cancels it and clears the
         * reference.
         */
        public ValueAnimator animator;
        /**
         * While true, updateDisplayPageIndexes leaves currentPage alone, so the page goToPage
         * chose survives the frames of the move.
         */
        public boolean isAnimating;
        /**
         * Read by computeFling each frame and by PdfView.isDragging.
         */
        public boolean flinging;

        public AnimationManager(PdfView view) {
            this.view = view;
            this.scroller = new OverScroller(view.getContext());
        }

        /**
         * Stops any running move first so two animations never drive the offsets at once. The
         * posted invalidation makes the framework call computeScroll, which advances the fling
         * through computeFling frame by frame; moveTo also clamps each position to the document.
         */
        public final void startFling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
            stopAll();
            flinging = true;
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            view.postInvalidateOnAnimation();
        }

        /**
         * Runs a 300 ms decelerating move between two offset pairs. Each frame interpolates
         * linearly with the eased fraction, for example from y 0 to -1000 at t 0.5 it moves to
         * -500. Only the final frame (t reaching 1) ends scrolling and loads pages; a move
         * cancelled by stopAll never reaches that frame, so those end steps are skipped.
         */
        public final void startMove(float fromX, float fromY, float toX, float toY) {
            stopAll();
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(300L);
            animator.addUpdateListener(a -> {
                float t = (float) a.getAnimatedValue();
                view.moveTo(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t, true);
                if (t >= 1f) {
                    isAnimating = false;
                    view.onScrollEnd();
                    view.loadPages();
                }
            });
            isAnimating = true;
            animator.start();
        }

        /**
         * Called once per frame from computeScroll. While the scroller still runs it moves to the
         * scroller's position and posts the next frame; once it finishes, the end steps run a
         * single time because flinging is cleared first, and loadPages requests renders for where
         * the fling stopped.
         */
        public final void computeFling() {
            if (flinging) {
                if (scroller.computeScrollOffset()) {
                    view.moveTo(scroller.getCurrX(), scroller.getCurrY(), true);
                    view.postInvalidateOnAnimation();
                } else {
                    flinging = false;
                    view.onScrollEnd();
                    view.loadPages();
                }
            }
        }

        /**
         * Clearing the flag before forcing the scroller to finish means computeFling will not run
         * the end-of-scroll steps for a stopped fling.
         */
        public final void stopFling() {
            flinging = false;
            scroller.forceFinished(true);
        }

        /**
         * Called before every new fling or move, and on detach, so no animation keeps moving the
         * view.
         */
        public final void stopAll() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            isAnimating = false;
            stopFling();
        }
    }

    /**
     * Settings for the next document opened in a view.
     */
    public static final class Builder {
        public final PdfView view;
        public Fragment fragment;
        public PdfViewListener listener;
        public ViewSettings viewSettings;
        public boolean restoreState;
        /**
         * Passed to the view's setEnabled in build; defaults to enabled.
         */
        public boolean enabled = true;
        public String pageKey;

        public Builder(PdfView view) {
            this.view = view;
        }

        /**
         * Copies the settings onto the view without relayout: layoutMode and fitWidth take effect
         * at the next computeLayout, and pageKey becomes the target page that loadDocuments looks
         * up. If no listener was set, a fragment implementing PdfViewListener is used; with
         * neither, the view has no listener and every notification is skipped.
         */
        public final void build() {
            PdfViewListener l = listener;
            if (l == null && fragment instanceof PdfViewListener) {
                l = (PdfViewListener) fragment;
            }
            view.listener = l;
            view.restoreState = restoreState;
            view.setEnabled(enabled);
            view.targetPageKey = pageKey;
            ViewSettings settings = viewSettings != null ? viewSettings : new ViewSettings();
            view.viewSettings = settings;
            view.layoutOptions.layoutMode = settings.layoutMode;
            view.layoutOptions.fitWidth = settings.pageSide == app.layout.PageSide.WIDTH;
        }
    }

    public ViewState state = ViewState.DEFAULT;
    public PdfViewListener listener;
    /**
     * Kept so recycle can set its cancelled flag when a new document replaces this one.
     */
    public DecodingAsyncTask decodingTask;
    public PdfDocumentModel documentModel;
    public ViewSettings viewSettings = new ViewSettings();
    public final LayoutOptions layoutOptions = new LayoutOptions();
    public final ScrollOptions scrollOptions = new ScrollOptions();
    public final AnimationManager animationManager;
    /**
     * Tiles handed over for the UI thread; draw drains it into cacheManager before each frame.
     */
    public final PartQueue partQueue = new PartQueue();
    public final PdfCacheManager cacheManager = new PdfCacheManager();
    /**
     * A new handler is made for each loaded document on the render thread's looper; it is null
     * before loading and after recycle, and the render and search paths return early while it is
     * null.
     */
    public PdfTaskHandler pdfTaskHandler;
    public TextSearchTask searchTask;
    /**
     * Set by scrollToPageRect with what should be marked at the scrolled-to rectangle.
     */
    public AnnotationSelection pageRectSelection;
    /**
     * Created once and reused across documents; only release quits it.
     */
    public HandlerThread renderingHandlerThread;
    public HandlerThread annotationRenderHandlerThread;
    public PageInfoView pageNumInfoHandle;
    public ScrollHandle scrollHandle;
    public CaptureMode curCaptureMode = CaptureMode.NONE;
    /**
     * In PAGE mode performPageSnap settles on the nearest page; SCROLL leaves the view where the
     * gesture stopped.
     */
    public PageViewMode curPageViewMode = PageViewMode.SCROLL;
    public final Paint pagePaint = new Paint();
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint backgroundPaint = new Paint();
    /**
     * Installed on the canvas in onDraw so every bitmap and shape drawn in the frame is
     * antialiased and filtered.
     */
    public final PaintFlagsDrawFilter antialiasFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public String curFileItemKey;
    /**
     * Looked up in loadDocuments only when initialPageIndex is null.
     */
    public String targetPageKey;
    /**
     * Takes priority over targetPageKey and restoreState, and is cleared in loadDocuments after
     * one use.
     */
    public Integer initialPageIndex;
    public boolean restoreState;
    /**
     * Set by release and cleared by openFileItem; while set, loadDocuments ignores a finished
     * open.
     */
    public boolean isReleased;
    public boolean isRecycled = true;
    public boolean isZooming;
    public boolean isScrolling;
    public boolean isTouchActive;
    public boolean isRendering;
    public boolean isLayoutInitialized;
    /**
     * When true, a size change only re-clamps the current offsets instead of jumping back to the
     * current page's start.
     */
    public boolean fixOffsetOnSizing;
    /**
     * Suppresses only the scroll-driven page notification in updateDisplayPageIndexes; goToPage
     * still notifies.
     */
    public boolean pageChangeSuppressed;
    /**
     * onDraw still paints the background colour but skips all pages.
     */
    public boolean skipDrawing;
    public boolean noteMode;
    public boolean isOnlyDisplayedPages;
    public boolean _isPopupNote;
    public boolean scrollHandleHidden;
    public boolean showPageNumbers = true;
    public float pageBgShadowSize;
    public float scrollThreshold;
    public int currentPage;

    /**
     * Kept within MIN_ZOOM and MAX_ZOOM by setZoom; zoom 1 shows the layout in pageRects unscaled.
     */
    public float zoom = 1.0f;
    /**
     * Screen x of document x 0: non-positive when the document is wider than the view, or a
     * positive centring margin when it is narrower.
     */
    public float currentXOffset;
    public float currentYOffset;
    /**
     * Gap in pixels set to 8 dp in the constructor; computeLayout leaves it around every page and
     * between rows or groups.
     */
    public float pageSpacing;

    /** Page rectangles at zoom 1, in document pixels. */
    public final ArrayList<RectF> pageRects = new ArrayList<>();
    /**
     * Keyed by page index; filled by onPageAnalyzed, and loadPages enqueues an analysis only for
     * pages missing here.
     */
    public final ArrayMap<Integer, ShapeInfo> pageLayouts = new ArrayMap<>();
    /**
     * Extent of the laid-out pages at zoom 1, including the trailing spacing after the last page;
     * multiplied by zoom wherever scrolling limits are computed.
     */
    public float documentWidth;
    public float documentHeight;
    /**
     * Ascending indexes of the pages whose screen rectangles intersect the view, recomputed after
     * every move or layout.
     */
    public int[] displayPageIndexes = new int[0];

    public PdfView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // FrameLayout skips onDraw by default; without this the pages would never be drawn.
        setWillNotDraw(false);
        animationManager = new AnimationManager(this);
        // The 8 dp gap converted to pixels, for example 22 px at a density of 2.75.
        pageSpacing = 8.0f * context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    // ---- document loading -------------------------------------------------------------------

    /**
     * Opens the document of a file item: its PDF files are opened on a background thread and the
     * pages are laid out and shown once they are ready (loadDocuments).
     */
    public void openFileItem(FileItem fileItem) {
        // Clearing first drops the previous document, its renders and the old handler, and resets
        // zoom and offsets before the new model is built. A model without a document ends in ERROR
        // with onLoadError and no background work; otherwise the decoding task runs on the IO
        // dispatcher through RunTaskCoroutine and is kept in decodingTask so a later recycle can
        // cancel it.
        clearState();
        isReleased = false;
        curFileItemKey = fileItem.getKey();
        PdfDocumentModel model = new PdfDocumentModel(fileItem);
        documentModel = model;
        if (model.document == null) {
            state = ViewState.ERROR;
            if (listener != null) {
                listener.onLoadError();
            }
            return;
        }
        DecodingAsyncTask task = new DecodingAsyncTask(model.document, this);
        decodingTask = task;
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RunTaskCoroutine(task, null));
    }

    /**
     * Called on the main thread when the document's files are open: starts rendering and shows
     * the pages.
     */
    public void loadDocuments(ArrayList<String> loadedPaths) {
        // Ignores an open that finishes after release or after the model was cleared, so a late
        // result cannot revive a discarded document.
        if (isReleased || documentModel == null) {
            return;
        }
        isRecycled = false;
        state = ViewState.LOADED;
        if (renderingHandlerThread == null) {
            renderingHandlerThread = new HandlerThread("PDF renderer");
            renderingHandlerThread.start();
        }
        if (annotationRenderHandlerThread == null) {
            annotationRenderHandlerThread = new HandlerThread("Annotation renderer");
            annotationRenderHandlerThread.start();
        }
        // Each document gets a fresh handler on the shared render looper; recycle has set the
        // previous one to quit.
        pdfTaskHandler = new PdfTaskHandler(renderingHandlerThread.getLooper(), this);
        pdfTaskHandler.setRunning(true);
        // If the view has no size yet, layout fails and pageRects stays empty: goToPage and
        // loadPages then return early, and onSizeChanged redoes the layout once the view is
        // measured.
        computeLayout();
        if (listener != null) {
            listener.onPageCountLoaded(getPageCounts());
        }
        onPagesLoaded(new ArrayList<>(pageRects));
        loadAnnotations();
        // Target page order: an explicit initial index, then the page matching targetPageKey, then
        // the model's saved page when restoring state. With none of them, restoreViewState
        // decides; the base version also goes to the saved page or page 0.
        Integer target = initialPageIndex;
        if (target == null && targetPageKey != null) {
            target = documentModel.findPageIndex(targetPageKey);
        }
        if (target == null && restoreState) {
            target = documentModel.getCurrentPageIndex();
        }
        initialPageIndex = null;
        if (target != null) {
            goToPage(target, false);
        } else {
            restoreViewState();
        }
        onDocumentOpened(getCurDocumentKey());
        loadPages();
        invalidate();
    }

    /**
     * Drops the open document, its rendered pages and the render thread; the view stays usable
     * for the next document.
     */
    public void recycle() {
        // Keeps the render threads alive for the next document and only throws away per-document
        // work: the animation, the decoding task, the handler, cached bitmaps, queued tiles and
        // the layout. Afterwards the geometry methods see no pages and return zero sizes and empty
        // rectangles until the next layout.
        animationManager.stopAll();
        if (decodingTask != null) {
            decodingTask.cancelled = true;
            decodingTask = null;
        }
        if (pdfTaskHandler != null) {
            pdfTaskHandler.setRunning(false);
            // The next document gets its own handler: what this one still has queued is dropped.
            pdfTaskHandler.setQuitting(true);
            pdfTaskHandler.removeMessages(PdfTaskHandler.TYPE_PAGE);
            pdfTaskHandler.removeMessages(PdfTaskHandler.TYPE_THUMB);
            pdfTaskHandler = null;
        }
        cacheManager.recycle();
        partQueue.clear();
        pageRects.clear();
        pageLayouts.clear();
        displayPageIndexes = new int[0];
        isRecycled = true;
    }

    /**
     * Also closes the model and resets zoom, offsets and current page, so the next document starts
     * at the top and at zoom 1. openFileItem and release both start with this.
     */
    public void clearState() {
        recycle();
        if (documentModel != null) {
            documentModel.close();
        }
        documentModel = null;
        curFileItemKey = null;
        state = ViewState.DEFAULT;
        zoom = 1.0f;
        currentXOffset = 0f;
        currentYOffset = 0f;
        currentPage = 0;
    }

    /**
     * Stops the render threads; called when the view is thrown away.
     */
    public void release() {
        // quitSafely lets messages already due finish before the loopers end; the threads are
        // recreated by the next loadDocuments.
        clearState();
        isReleased = true;
        if (renderingHandlerThread != null) {
            renderingHandlerThread.quitSafely();
            renderingHandlerThread = null;
        }
        if (annotationRenderHandlerThread != null) {
            annotationRenderHandlerThread.quitSafely();
            annotationRenderHandlerThread = null;
        }
    }

    /**
     * Reports a render failure to the host as a load error; the view state itself is left
     * unchanged.
     */
    public void showRenderError(PdfRenderException e) {
        Log.e("PDFView", "render error", e);
        if (listener != null) {
            listener.onLoadError();
        }
    }

    public final PdfDocumentModel getPdfDocumentItem() {
        return documentModel;
    }

    public final String getCurDocumentKey() {
        PdfDocumentModel model = documentModel;
        return model != null ? model.getDocumentKey() : null;
    }

    public final String getCurFileItemKey() {
        return curFileItemKey;
    }

    /**
     * The key of currentPage, or null with no document open.
     */
    public final String getCurPageKey() {
        PdfDocumentModel model = documentModel;
        return model != null ? model.getPageKey(currentPage) : null;
    }

    public final PdfTaskHandler getPdfTaskHandler() {
        return pdfTaskHandler;
    }

    public final HandlerThread getAnnotationRenderHandlerThread() {
        return annotationRenderHandlerThread;
    }

    public final PdfCacheManager getPdfCacheManager() {
        return cacheManager;
    }

    public final AnimationManager getAnimationManager() {
        return animationManager;
    }

    public final PdfViewListener getPdfViewListener() {
        return listener;
    }

    public final void setPdfViewListener(PdfViewListener listener) {
        this.listener = listener;
    }

    public final ViewState getState() {
        return state;
    }

    public final void setState(ViewState state) {
        this.state = state;
    }

    /**
     * Searches the text of the document's pages one page pass at a time on the render thread; the
     * hits of each page go to the callback. A search still running is cancelled first.
     */
    public final void search(String text, PdfSearchCallback callback) {
        // Cancels a running search before anything else, so calling this with null text or before
        // the document is loaded stops the old search and starts none.
        TextSearchTask running = searchTask;
        if (running != null && running.running) {
            running.listener.cancel();
        }
        PdfTaskHandler handler = pdfTaskHandler;
        if (handler == null || text == null) {
            return;
        }
        // The task counts its passes up to the last page index, inclusive.
        TextSearchTask task = new TextSearchTask(getPageCounts() - 1, text, callback, new WeakReference<>(handler));
        searchTask = task;
        task.running = true;
        handler.enqueueSearchText(0, text, callback, task.listener);
    }

    /**
     * Zero with no model, which makes computeLayout bail out and leaves the view without pages.
     */
    public final int getPageCounts() {
        PdfDocumentModel model = documentModel;
        return model != null ? model.getPageCount() : 0;
    }

    public final boolean get_isPopupNote() {
        return _isPopupNote;
    }

    public final void set_isPopupNote(boolean popupNote) {
        _isPopupNote = popupNote;
    }

    // ---- hooks for subclasses -----------------------------------------------------------------

    public void onPagesLoaded(ArrayList pages) {
    }

    public void onDocumentOpened(String documentUri) {
        // Only moves DEFAULT to LOADED; SHOWN and ERROR are kept.
        state = state == ViewState.DEFAULT ? ViewState.LOADED : state;
    }

    public void onPageChanged(String reason) {
        PageInfoView info = pageNumInfoHandle;
        if (info != null && showPageNumbers) {
            // The page info shows a 1-based number, so currentPage 0 appears as page 1 of the
            // count.
            info.setPageNumber(currentPage + 1, getPageCounts(), _isPopupNote, true);
            info.show();
            info.scheduleHide();
        }
        if (listener != null) {
            listener.onPageChanged(this, currentPage);
        }
    }

    public void onZoomChanged() {
    }

    public void onZoomEnd() {
    }

    public void onScrollEnd() {
        // Called when a fling or animated move ends; isDragging then reports false unless a new
        // fling starts.
        isScrolling = false;
    }

    public void onViewLayoutChanged() {
    }

    public void onScrollHandleHide() {
    }

    public void onPageTileLoaded(PageTile tile) {
    }

    /** A page's text layout, analysed on the rendering thread; text selection reads it. */
    public void onPageAnalyzed(ShapeInfo page) {
        // A second analysis of the same page replaces the first; the redraw lets selection drawing
        // use the new layout.
        pageLayouts.put(page.index, page);
        invalidate();
    }

    public final ShapeInfo getPageLayout(int pageIndex) {
        return pageLayouts.get(pageIndex);
    }

    public void refreshVisiblePages() {
        // loadPages only requests pages without a cached bitmap of the current size, so this
        // redraws nothing already rendered.
        loadPages();
    }

    public void loadAnnotations() {
    }

    public void restoreViewState() {
        // goToPage returns at once when no layout exists, so this does nothing before the view is
        // sized.
        goToPage(documentModel != null ? documentModel.getCurrentPageIndex() : 0, false);
    }

    public boolean handleLongPress(PointF point) {
        return false;
    }

    public boolean onSingleTapUp(PointF point) {
        return false;
    }

    public void onTwoFingerTap(PointF startPoint, PointF endPoint) {
    }

    public void onPenEnd(PointF pt1, PointF pt2, PointF pt3) {
    }

    public void resetAnnotationsAt(float dx, float dy) {
    }

    public void setScreenCache(int pageIndex, TileRenderer screenCache) {
    }

    public boolean isOverDraggingBeyondEdge() {
        return false;
    }

    public int getPDFColorFilterMode() {
        return 0;
    }

    /**
     * The view's width and height by default; subclasses may report other end sizes.
     */
    public float getHorzEndBoundingSize() {
        return getWidth();
    }

    public float getVertEndBoundingSize() {
        return getHeight();
    }

    // ---- layout -------------------------------------------------------------------------------

    public final LayoutOptions getLayoutOptions() {
        return layoutOptions;
    }

    public final PageViewMode getCurPageViewMode() {
        return curPageViewMode;
    }

    /**
     * Changes the page layout (one, two or four pages side by side) and keeps the given page, or
     * the current one, in view.
     */
    public void setViewMode(EraserEditorState viewMode, boolean prepareTool, boolean keepRepeatMode, boolean moveToCenter, Integer pageIndex) {
        // The page is captured before relayout because the new columns move every page, and
        // goToPage then scrolls it back into view. Without an open document only the mode is
        // stored, and the next computeLayout uses it.
        int keepPage = pageIndex != null ? pageIndex : currentPage;
        layoutOptions.layoutMode = viewMode;
        viewSettings.layoutMode = viewMode;
        if (documentModel != null && state != ViewState.DEFAULT) {
            computeLayout();
            goToPage(keepPage, false);
            onViewLayoutChanged();
            loadPages();
        }
        invalidate();
    }

    /**
     * Switches between vertical and horizontal scrolling, keeping the current page in view.
     */
    public void setHorizontalScroll(boolean horizontal) {
        // No relayout when the axis is unchanged.
        if (layoutOptions.horizontalScroll == horizontal) {
            return;
        }
        int keepPage = currentPage;
        layoutOptions.horizontalScroll = horizontal;
        if (documentModel != null && state != ViewState.DEFAULT) {
            computeLayout();
            goToPage(keepPage, false);
            onViewLayoutChanged();
            loadPages();
        }
        invalidate();
    }

    public final boolean isLayoutReady() {
        return isLayoutInitialized && !pageRects.isEmpty();
    }

    /**
     * Places every page at zoom 1. Pages go in rows of pagesPerRow; rows stack downwards when
     * scrolling vertically, and groups sit side by side when scrolling horizontally. Each page is
     * scaled to fit its share of the view's width (and height, unless fitting the width only).
     */
    public void computeLayout() {
        // Works out each page's rectangle at zoom 1 from its PDF size, the view size and
        // pagesPerRow, then refreshes the displayed pages. Example: a 1080 by 1920 view with 22 px
        // spacing in two-page mode gives cells 507 wide and 1876 high; a 612 by 792 page scales by
        // 507/612 to 507 by 656. Page 0 sits at (22, 22), page 1 at x 551, and page 2 starts the
        // next row at y 22 + 656 + 22 = 700.
        pageRects.clear();
        documentWidth = 0f;
        documentHeight = 0f;
        int count = getPageCounts();
        float viewW = getWidth();
        float viewH = getHeight();
        // No pages, or a view not yet measured, leaves pageRects empty and the layout marked
        // uninitialised, which every geometry and render method treats as nothing to show.
        if (count == 0 || viewW <= 0f || viewH <= 0f) {
            isLayoutInitialized = false;
            return;
        }
        int perRow = layoutOptions.pagesPerRow();
        float cellW = (viewW - pageSpacing * (perRow + 1)) / perRow;
        float cellH = viewH - pageSpacing * 2;
        boolean horizontal = layoutOptions.horizontalScroll;
        float x = pageSpacing;
        float y = pageSpacing;
        float rowExtent = 0f;
        for (int i = 0; i < count; i++) {
            SizeF pdfSize = getPdfPageSize(i);
            // A page reported with zero size counts as 1 point so the scale never divides by zero.
            float w = Math.max(1f, pdfSize.getWidth());
            float h = Math.max(1f, pdfSize.getHeight());
            float scale = cellW / w;
            // Outside vertical fit-width mode the page must also fit the cell height, so the whole
            // page is visible at zoom 1.
            if (!layoutOptions.fitWidth || horizontal) {
                scale = Math.min(scale, cellH / h);
            }
            float pw = w * scale;
            float ph = h * scale;
            int column = i % perRow;
            // The first page of each later row or group: vertically the next row starts below the
            // row's tallest page, horizontally an extra gap separates groups.
            if (column == 0 && i > 0) {
                if (horizontal) {
                    x += pageSpacing;
                } else {
                    y += rowExtent + pageSpacing;
                    rowExtent = 0f;
                    x = pageSpacing;
                }
            }
            // Vertically each page is centred in its column's cell; horizontally pages follow one
            // another at the running x and are centred in the cell height.
            float left = horizontal ? x : pageSpacing + column * (cellW + pageSpacing) + (cellW - pw) / 2f;
            float top = horizontal ? pageSpacing + (cellH - ph) / 2f : y;
            RectF r = new RectF(left, top, left + pw, top + ph);
            pageRects.add(r);
            if (horizontal) {
                x = r.right + pageSpacing;
            }
            // The tallest page decides where the next row starts, so mixed page sizes never
            // overlap.
            rowExtent = Math.max(rowExtent, ph);
            documentWidth = Math.max(documentWidth, r.right + pageSpacing);
            documentHeight = Math.max(documentHeight, r.bottom + pageSpacing);
        }
        isLayoutInitialized = true;
        updateDisplayPageIndexes();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cell sizes depend on the view size, so every size change recomputes the layout. Skipped
        // in the layout editor preview and before a document is loaded.
        super.onSizeChanged(w, h, oldw, oldh);
        if (documentModel == null || state == ViewState.DEFAULT || isInEditMode()) {
            return;
        }
        int keepPage = currentPage;
        computeLayout();
        if (!fixOffsetOnSizing) {
            goToPage(keepPage, false);
        } else {
            moveTo(currentXOffset, currentYOffset, true);
        }
        onViewLayoutChanged();
        loadPages();
    }

    public void setFixOffsetOnSizing(boolean fix) {
        fixOffsetOnSizing = fix;
    }

    public final void setPageBgShadowSize(float size) {
        pageBgShadowSize = size;
    }

    public final void setScrollThreadHold(float threshold) {
        scrollThreshold = threshold;
    }

    public final void setPageNumInfoHandle(PageInfoView handle) {
        pageNumInfoHandle = handle;
    }

    public final PageInfoView getPageNumInfoHandle() {
        return pageNumInfoHandle;
    }

    public final ScrollHandle getScrollHandle() {
        return scrollHandle;
    }

    /** Puts a scroll handle on the view, replacing the one it had. */
    public final void setScrollHandle(ScrollHandle handle) {
        // The old handle's layout is destroyed before the new one attaches, so only one handle is
        // set up on the view.
        if (scrollHandle != null) {
            scrollHandle.destroyLayout();
        }
        scrollHandle = handle;
        if (handle != null) {
            handle.setupLayout(this);
        }
    }

    // ---- geometry -----------------------------------------------------------------------------

    public final float getZoom() {
        return zoom;
    }

    /** The zoom at which the document fits the view; pages are laid out for it. */
    public final float getAdjustZoom() {
        // Always MIN_ZOOM, since computeLayout already fits pages to the view at zoom 1.
        return MIN_ZOOM;
    }

    public final float getCurrentXOffset() {
        return currentXOffset;
    }

    public final float getCurrentYOffset() {
        return currentYOffset;
    }

    /**
     * In the view's own coordinates, the rectangle that updateDisplayPageIndexes intersects pages
     * with.
     */
    public final RectF getClientRect() {
        return new RectF(0f, 0f, getWidth(), getHeight());
    }

    /** The PDF size of a page in points. */
    public final SizeF getPdfPageSize(int pageIndex) {
        PdfDocumentModel model = documentModel;
        if (model == null) {
            return new SizeF(0f, 0f);
        }
        // Without a model every page is 0 by 0; computeLayout turns that into 1 by 1.
        Size size = model.getPageSize(pageIndex);
        return new SizeF(size.getWidth(), size.getHeight());
    }

    /** A page's size on screen at the current zoom. */
    public final Size getPageSize(int pageIndex) {
        // Out-of-range indexes give 0 by 0. Example: a 507 by 656 layout rectangle at zoom 2 is
        // 1014 by 1312 on screen.
        RectF r = pageIndex >= 0 && pageIndex < pageRects.size() ? pageRects.get(pageIndex) : null;
        if (r == null) {
            return new Size(0f, 0f);
        }
        return new Size(r.width() * zoom, r.height() * zoom);
    }

    /** A page's size on screen at the current zoom. */
    public final SizeF getPageSizeF(int pageIndex) {
        Size size = getPageSize(pageIndex);
        return new SizeF(size.getWidth(), size.getHeight());
    }

    /** A page's size at zoom 1. */
    public final Size getScaledPageSize(int pageIndex) {
        RectF r = pageIndex >= 0 && pageIndex < pageRects.size() ? pageRects.get(pageIndex) : null;
        return r == null ? new Size(0f, 0f) : new Size(r.width(), r.height());
    }

    /** Screen pixels per PDF point for a page at the current zoom. */
    public final float getPageScale(int pageIndex) {
        // Example: a 612-point-wide page shown 1014 pixels wide gives about 1.657 pixels per
        // point. A page with no width falls back to the zoom.
        SizeF pdf = getPdfPageSize(pageIndex);
        if (pdf.getWidth() <= 0f) {
            return zoom;
        }
        return getPageSize(pageIndex).getWidth() / pdf.getWidth();
    }

    /** A page's top-left corner in document coordinates at the given zoom. */
    public final PointF getPageOffset(int pageIndex, float atZoom) {
        RectF r = pageIndex >= 0 && pageIndex < pageRects.size() ? pageRects.get(pageIndex) : null;
        if (r == null) {
            return new PointF(0f, 0f);
        }
        return new PointF(r.left * atZoom, r.top * atZoom);
    }

    /** A page's rectangle in document coordinates at the current zoom. */
    public final RectF getZoomedPageRect(int pageIndex) {
        RectF r = pageIndex >= 0 && pageIndex < pageRects.size() ? pageRects.get(pageIndex) : null;
        if (r == null) {
            return new RectF();
        }
        // Returns a new rectangle each time, so callers such as getPageRect may offset it freely.
        return new RectF(r.left * zoom, r.top * zoom, r.right * zoom, r.bottom * zoom);
    }

    /** A page's rectangle on screen. */
    public final RectF getPageRect(int pageIndex) {
        RectF r = getZoomedPageRect(pageIndex);
        // Screen position is the zoomed document position plus the offset; a page left of 22 at
        // zoom 2 with x offset -30 appears at 14.
        r.offset(currentXOffset, currentYOffset);
        return r;
    }

    /** A page's rectangle in screen coordinates. */
    public final RectF getPageGlobalRect(int pageIndex) {
        int[] location = new int[2];
        // Adds the view's position on the screen, turning view coordinates into screen
        // coordinates.
        getLocationOnScreen(location);
        RectF r = getPageRect(pageIndex);
        r.offset(location[0], location[1]);
        return r;
    }

    /** A page's rectangle on screen (the same as getPageRect). */
    public final RectF getPageBounds(int pageIndex) {
        return getPageRect(pageIndex);
    }

    /**
     * Extent along the scroll axis only, at the current zoom.
     */
    public final float getZoomedDocLen() {
        return (layoutOptions.horizontalScroll ? documentWidth : documentHeight) * zoom;
    }

    /** The smallest (most negative) offset along the scroll axis. */
    public final float getMaxDocumentScrollOffset() {
        // Example: a document 5000 high at zoom 1 in a 1920-high view gives -3080; a document that
        // fits gives 0.
        float viewLen = layoutOptions.horizontalScroll ? getWidth() : getHeight();
        return Math.min(0f, viewLen - getZoomedDocLen());
    }

    /** The smallest (most negative) offsets on both axes, each 0 when the document fits that way. */
    public final PointF getMaxScrollOffset() {
        // Unlike getMaxDocumentScrollOffset, covers both axes regardless of the scroll direction.
        return new PointF(Math.min(0f, getWidth() - documentWidth * zoom), Math.min(0f, getHeight() - documentHeight * zoom));
    }

    /**
     * Sets the offset without clamping, centring or updating the scroll handle, unlike moveTo.
     */
    public final void setCurrentXOffset(float offset) {
        currentXOffset = offset;
        updateDisplayPageIndexes();
        invalidate();
    }

    public final void setCurrentYOffset(float offset) {
        currentYOffset = offset;
        updateDisplayPageIndexes();
        invalidate();
    }

    /**
     * True when the whole zoomed document fits along the scroll axis; moveTo then leaves the
     * scroll handle alone.
     */
    public final boolean documentFitsView() {
        float viewLen = layoutOptions.horizontalScroll ? getWidth() : getHeight();
        return getZoomedDocLen() <= viewLen;
    }

    /** The page under a point on screen, or -1. */
    public final int getPageIndexAt(PointF point) {
        return findPageIndexAt(point.x, point.y);
    }

    /**
     * Checks pages in index order and returns the first hit; laid-out pages do not overlap, and
     * points in the gaps between pages give -1.
     */
    public final int findPageIndexAt(float x, float y) {
        for (int i = 0; i < pageRects.size(); i++) {
            if (getPageRect(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /** The pages under a point on screen. */
    public final int[] getPageIndicesAt(float x, float y) {
        // At most one page, because the layout never overlaps pages; empty when the point is
        // between pages.
        int page = findPageIndexAt(x, y);
        return page < 0 ? new int[0] : new int[]{page};
    }

    /**
     * The page nearest the middle of the view for the given offsets.
     */
    public final int computeVisiblePageIndex(float dx, float dy) {
        // Converts the view's centre into zoom-1 document coordinates, then picks the page with
        // the smallest horizontal plus vertical distance from it, 0 for a page containing it; ties
        // keep the lower index. Example: at zoom 1 with y offset -700 in a 1920-high view, the
        // centre is at document y 1660. With no layout it answers page 0.
        if (pageRects.isEmpty()) {
            return 0;
        }
        float cx = (getWidth() / 2f - dx) / zoom;
        float cy = (getHeight() / 2f - dy) / zoom;
        int best = 0;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < pageRects.size(); i++) {
            RectF r = pageRects.get(i);
            float ddx = Math.max(0f, Math.max(r.left - cx, cx - r.right));
            float ddy = Math.max(0f, Math.max(r.top - cy, cy - r.bottom));
            float dist = ddx + ddy;
            if (dist < bestDist) {
                bestDist = dist;
                best = i;
            }
        }
        return best;
    }

    /**
     * How much a page shows (1 = fully; the page view covers the rest with its background) and its
     * extra offset relative to the visible page: every page fully shown and in its place in this
     * layout.
     */
    public final Pair<Float, Float> computePageOffset(int visiblePage, int pageIndex) {
        return new Pair<>(1f, 0f);
    }

    public final int[] getDisplayPageIndexes() {
        return displayPageIndexes;
    }

    /**
     * With no displayed page both ends report 0, the same as when page 0 is shown.
     */
    public final int getFirstPageIndex() {
        return displayPageIndexes.length > 0 ? displayPageIndexes[0] : 0;
    }

    public final int getLastPageIndex() {
        return displayPageIndexes.length > 0 ? displayPageIndexes[displayPageIndexes.length - 1] : 0;
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    /** The number of pages shown side by side, moved by one page step. */
    public final int getPageMoveUnit() {
        // Also the unit updateDisplayPageIndexes compares pages in, so moving between columns of
        // one row is not a page change.
        return layoutOptions.pagesPerRow();
    }

    /** Recomputes which pages intersect the view and which one is current. */
    public final void updateDisplayPageIndexes() {
        // Rebuilds the list of displayed pages from scratch in ascending index order, then derives
        // the current page from the page nearest the view's centre.
        ArrayList<Integer> shown = new ArrayList<>();
        RectF client = getClientRect();
        for (int i = 0; i < pageRects.size(); i++) {
            if (RectF.intersects(getPageRect(i), client)) {
                shown.add(i);
            }
        }
        int[] out = new int[shown.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = shown.get(i);
        }
        displayPageIndexes = out;
        // The current page only changes when the nearest page lies in another row: in two-page
        // mode pages 2 and 3 are both row 1 (2/2 and 3/2), so moving between them leaves
        // currentPage as it was.
        int page = computeVisiblePageIndex(currentXOffset, currentYOffset);
        // goToPage's animated move keeps the page it set
        if (page / getPageMoveUnit() != currentPage / getPageMoveUnit() && !pageRects.isEmpty() && !animationManager.isAnimating) {
            currentPage = page;
            if (!pageChangeSuppressed) {
                onPageChanged("scroll");
            }
        }
    }

    // ---- moving and zooming -------------------------------------------------------------------

    /**
     * Moves the document to the given offsets, kept within the document; a document shorter than
     * the view is centred across the scroll axis.
     */
    public void moveTo(float offsetX, float offsetY, boolean moveHandle) {
        // Along each axis the offset is clamped to between view minus document and 0. Example:
        // document 5000 high, view 1920: a request of -4000 becomes -3080 and 50 becomes 0; a
        // document 1000 high is centred at 460. The handle shows the fraction offset over maximum,
        // so -1540 over -3080 puts it halfway, and the page range it shows is 1-based.
        float docW = documentWidth * zoom;
        float docH = documentHeight * zoom;
        float viewW = getWidth();
        float viewH = getHeight();
        if (docW <= viewW) {
            offsetX = scrollOptions.centerWhenShort ? (viewW - docW) / 2f : 0f;
        } else {
            offsetX = Math.max(viewW - docW, Math.min(0f, offsetX));
        }
        if (docH <= viewH) {
            offsetY = scrollOptions.centerWhenShort ? (viewH - docH) / 2f : 0f;
        } else {
            offsetY = Math.max(viewH - docH, Math.min(0f, offsetY));
        }
        currentXOffset = offsetX;
        currentYOffset = offsetY;
        updateDisplayPageIndexes();
        ScrollHandle handle = scrollHandle;
        if (handle != null && moveHandle && !documentFitsView()) {
            float max = getMaxDocumentScrollOffset();
            handle.setScroll(max == 0f ? 0f : (layoutOptions.horizontalScroll ? offsetX : offsetY) / max);
            if (displayPageIndexes.length > 0) {
                handle.setPageNum(getFirstPageIndex() + 1, getLastPageIndex() + 1);
            }
            handle.show();
            handle.hideDelayed();
        }
        invalidate();
    }

    /**
     * Relative to the current offsets, still clamped by moveTo.
     */
    public final void moveRelativeTo(float dx, float dy) {
        moveTo(currentXOffset + dx, currentYOffset + dy, true);
    }

    /**
     * Only clamps and stores the zoom; callers move the offsets and redraw.
     */
    public final void setZoom(float newZoom) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
    }

    /** Zooms by a factor about a point on screen. */
    public final void zoomCenteredRelativeTo(float factor, PointF pivot) {
        // Uses the factor actually applied after clamping, so the document point under the pivot
        // stays under it even at a zoom limit. Example: zoom 4 times 2 clamps to 5, an effective
        // 1.25; with pivot x 500 and offset -100 the new offset is 500 - 600 × 1.25 = -250.
        float old = zoom;
        setZoom(zoom * factor);
        float real = zoom / old;
        float x = pivot.x - (pivot.x - currentXOffset) * real;
        float y = pivot.y - (pivot.y - currentYOffset) * real;
        moveTo(x, y, true);
        onZoomChanged();
    }

    /** Shows a page at the start of the view. */
    public final void goToPage(Integer pageIndex, boolean animate) {
        // Clamps the index into range, then puts the page's leading edge one spacing from the
        // view's start along the scroll axis and leaves the other axis as it is. Example: a page
        // top of 700 at zoom 1 gives y offset -678, which moveTo still clamps.
        if (pageIndex == null || pageRects.isEmpty()) {
            return;
        }
        int page = Math.max(0, Math.min(pageRects.size() - 1, pageIndex));
        RectF r = pageRects.get(page);
        float x = layoutOptions.horizontalScroll ? -(r.left - pageSpacing) * zoom : currentXOffset;
        float y = layoutOptions.horizontalScroll ? currentYOffset : -(r.top - pageSpacing) * zoom;
        if (animate) {
            animationManager.startMove(currentXOffset, currentYOffset, x, y);
        } else {
            moveTo(x, y, true);
        }
        // Requests renders for the pages shown now; an animated move requests again when it
        // finishes.
        loadPages();
        // currentPage is set even during an animated move, and the animation flag keeps scrolling
        // frames from overwriting it.
        if (currentPage != page) {
            currentPage = page;
            onPageChanged("goToPage");
        }
    }

    public final void moveToPage(int pageIndex, boolean animate) {
        goToPage(pageIndex, animate);
    }

    public final void moveToPage(int pageIndex) {
        goToPage(pageIndex, true);
    }

    /**
     * Centres a rect of a page (page coordinates at the current zoom) in the view, and keeps what
     * to mark there (search hits, an annotation) in pageRectSelection.
     */
    public final void scrollToPageRect(int pageIndex, RectF rect, boolean animate, AnnotationSelection selection) {
        // The rectangle is relative to the page's top-left at the current zoom. moveTo's clamping
        // means rectangles near a document edge end up short of the centre.
        if (rect == null || pageIndex < 0 || pageIndex >= pageRects.size()) {
            return;
        }
        PointF pageOffset = getPageOffset(pageIndex, zoom);
        float centerX = pageOffset.x + rect.centerX();
        float centerY = pageOffset.y + rect.centerY();
        pageRectSelection = selection;
        moveTo(getWidth() / 2f - centerX, getHeight() / 2f - centerY, true);
        loadPages();
    }

    public final void scrollToPage(int pageIndex, boolean animate) {
        goToPage(pageIndex, animate);
    }

    /** Moves to a relative position (0 to 1) along the scroll axis, as the scroll handle does. */
    public final void setPositionOffset(float progress) {
        // Progress 0 is the start of the document and 1 the end; for example 0.25 with a maximum
        // of -3080 moves to -770. The handle itself is not updated because it is the one driving
        // the move.
        float len = getMaxDocumentScrollOffset() * progress;
        if (layoutOptions.horizontalScroll) {
            moveTo(len, currentYOffset, false);
        } else {
            moveTo(currentXOffset, len, false);
        }
        loadPages();
    }

    /** Settles the view on the page nearest to its middle. */
    public final void performPageSnap() {
        // Only snaps in PAGE view mode; in SCROLL mode the view stays where it stopped.
        if (curPageViewMode == PageViewMode.PAGE && !pageRects.isEmpty()) {
            goToPage(computeVisiblePageIndex(currentXOffset, currentYOffset), true);
        }
    }

    public final void notifyTouchEnd(String reason) {
        // Clears the touch and scroll flags and requests renders for the pages now displayed.
        isTouchActive = false;
        isScrolling = false;
        loadPages();
    }

    public final void onScrollHandleMoved() {
        isScrolling = true;
    }

    public final boolean isScrollHandleHidden() {
        return scrollHandleHidden;
    }

    public final boolean isDragging() {
        // True during a handle drag or a fling; an animated page move counts as neither.
        return isScrolling || animationManager.flinging;
    }

    @Override
    public void computeScroll() {
        // Called by the framework each frame after postInvalidateOnAnimation, which keeps a fling
        // moving.
        super.computeScroll();
        if (!isInEditMode()) {
            animationManager.computeFling();
        }
    }

    // ---- rendering ----------------------------------------------------------------------------

    /**
     * Asks the render thread for every displayed page that has no bitmap at the current zoom.
     */
    public final void loadPages() {
        // Refreshes the displayed pages first so renders follow the latest offsets. A page's text
        // is analysed only if it has no stored layout and is not already queued for analysis.
        if (pdfTaskHandler == null || pageRects.isEmpty()) {
            return;
        }
        updateDisplayPageIndexes();
        for (int page : displayPageIndexes) {
            requestPageRender(page, false, true);
            // A shown page's text is analysed once, for text selection (onPageAnalyzed).
            if (!pageLayouts.containsKey(page) && !pdfTaskHandler.getAnalysisPages().contains(page)) {
                pdfTaskHandler.enqueueAnalysis(new PdfPageParser(), page, 0, getPdfPageSize(page));
            }
        }
    }

    /**
     * Queues a full-page render of a page at the current zoom, limited to twice the view size.
     */
    public final void requestPageRender(int pageIndex, boolean force, boolean useCache) {
        // The render size is capped at twice the larger view side, keeping the page's aspect
        // ratio. Example: a 1080 by 1920 view gives a 3840 limit, so a page shown 5180 by 6705 at
        // zoom 5 is rendered at about 2967 by 3840, and drawPages stretches it back over the page.
        PdfTaskHandler handler = pdfTaskHandler;
        if (handler == null || pageIndex < 0 || pageIndex >= pageRects.size()) {
            return;
        }
        Size size = getPageSize(pageIndex);
        float limit = 2f * Math.max(getWidth(), getHeight());
        float scale = Math.min(1f, limit / Math.max(size.getWidth(), size.getHeight()));
        float w = size.getWidth() * scale;
        float h = size.getHeight() * scale;
        // Unless forced, a page already cached at this pixel size, or one markRequested turns
        // down, is not queued again.
        if (!force && cacheManager.hasPage(pageIndex, Math.round(w), Math.round(h))) {
            return;
        }
        if (!cacheManager.markRequested(pageIndex, Math.round(w), Math.round(h)) && !force) {
            return;
        }
        // The rectangle 0 to 1 on both axes asks for the whole page.
        handler.enqueuePage(w, h, new RectF(0f, 0f, 1f, 1f), pageIndex, 0, useCache);
    }

    /** Takes a rendered page from the render thread. */
    public final void addTile(PageTile tile) {
        cacheManager.put(tile);
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }

    public final void invalidatePage(int pageIndex) {
        invalidatePage(pageIndex, true, false);
    }

    /**
     * With rerender the page is queued even if a bitmap of this size is cached.
     */
    public final void invalidatePage(int pageIndex, boolean rerender, boolean useCache) {
        if (rerender) {
            requestPageRender(pageIndex, true, useCache);
        }
        invalidate();
    }

    public final void redraw() {
        invalidate();
    }

    public final void redrawPages() {
        // Forces new renders of every displayed page, bypassing the cached-size check.
        for (int page : displayPageIndexes) {
            requestPageRender(page, true, true);
        }
        invalidate();
    }

    public final void refreshPages() {
        // Relayout keeping the current offsets, which moveTo re-clamps to the new document size.
        computeLayout();
        moveTo(currentXOffset, currentYOffset, true);
        loadPages();
    }

    public final Bitmap getPageBitmap(int pageIndex) {
        return cacheManager.getPageBitmap(pageIndex);
    }

    // ---- drawing ------------------------------------------------------------------------------

    public final Paint getPaint() {
        return paint;
    }

    public final PaintFlagsDrawFilter getAntialiasFilter() {
        return antialiasFilter;
    }

    public final int getBackgroundColorForFilterMode() {
        // Filter mode 0 gets a light gray background; any other mode a dark gray one.
        return getPDFColorFilterMode() == 0 ? Color.LTGRAY : Color.DKGRAY;
    }

    public final CaptureMode getCurCaptureMode() {
        return curCaptureMode;
    }

    public final void setCurCaptureMode(CaptureMode mode) {
        curCaptureMode = mode;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The gray fill is used only when the view has no background drawable of its own. Before
        // SHOWN only blank sheets are drawn; they are in document coordinates, so the canvas is
        // shifted by the offsets and shifted back afterwards.
        if (isInEditMode()) {
            return;
        }
        canvas.setDrawFilter(antialiasFilter);
        if (getBackground() == null) {
            canvas.drawColor(getBackgroundColorForFilterMode());
        }
        if (skipDrawing) {
            return;
        }
        if (state != ViewState.SHOWN) {
            canvas.translate(currentXOffset, currentYOffset);
            drawLoadingPages(canvas, layoutOptions.isRotated());
            canvas.translate(-currentXOffset, -currentYOffset);
            return;
        }
        drawPages(canvas);
    }

    /** Blank pages where the document's pages will appear. */
    public void drawLoadingPages(Canvas canvas, boolean rotated) {
        drawBackground(canvas, layoutOptions.isMultiPage());
    }

    /** The white page sheets of the displayed pages, in document coordinates. */
    public void drawBackground(Canvas canvas, boolean multiPage) {
        // Document coordinates at the current zoom: callers translate the canvas by the offsets
        // first.
        for (int page : displayPageIndexes) {
            canvas.drawRect(getZoomedPageRect(page), backgroundPaint);
        }
    }

    /** Draws the displayed pages: sheet, then the rendered page bitmap, then the page layer. */
    public void drawPages(Canvas canvas) {
        // Sheets are drawn in translated document coordinates, but bitmaps use screen rectangles
        // from getPageRect, so the translation is undone before the loop. Each cached bitmap is
        // stretched over the whole page rectangle whatever size it was rendered at, and a
        // subclass's layer goes on top.
        canvas.translate(currentXOffset, currentYOffset);
        drawBackground(canvas, layoutOptions.isMultiPage());
        canvas.translate(-currentXOffset, -currentYOffset);
        for (int page : displayPageIndexes) {
            RectF dst = getPageRect(page);
            Bitmap bitmap = cacheManager.getPageBitmap(page);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, pagePaint);
            }
            drawPageBitmap(canvas, page, new PointF(dst.left, dst.top), getPageSize(page));
        }
    }

    /** Draws a rendered tile in document coordinates. */
    public final void drawTile(Canvas canvas, PageTile tile, boolean multiPage) {
        // Tile bounds are fractions of the page: b.left 0.5 on a page 1000 wide with left 22
        // starts at 522. The result is in document coordinates, so the caller translates the
        // canvas.
        Bitmap bitmap = tile.bitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF page = getZoomedPageRect(tile.pageIndex);
        RectF b = tile.pageRelativeBounds;
        RectF dst = new RectF(page.left + b.left * page.width(), page.top + b.top * page.height(),
                page.left + b.right * page.width(), page.top + b.bottom * page.height());
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, paint);
    }

    /**
     * Draws what a subclass keeps per page on top of the PDF page; returns whether anything was
     * drawn.
     */
    public boolean drawPageBitmap(Canvas canvas, int pageIndex, PointF pos, Size clientSize) {
        // Nothing drawn by default; subclasses return true when they drew.
        return false;
    }

    /**
     * Takes the tiles the render thread handed over before the view draws.
     */
    @Override
    public void draw(Canvas canvas) {
        // Runs on the UI thread before onDraw, so tiles handed over since the last frame are
        // cached and visible in this one.
        PageTile tile;
        while ((tile = partQueue.poll()) != null) {
            cacheManager.put(tile);
            onPageTileLoaded(tile);
        }
        super.draw(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the fling and any move so no animation keeps driving a view that has left the
        // window.
        animationManager.stopAll();
        super.onDetachedFromWindow();
    }
}
