package com.belvirix.flexcilnote.miveVia.writingContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.belvirix.flexcilnote.activities.MiveViaActivity;

import app.pdftext.AnnotationBase;
import app.writing.callbacks.AnnotationPageIndex;
import cache.BitmapCache;
import app.pdf.PdfDocumentModel;
import app.graphics.DrawableUtils;
import app.drawing2.DrawingView;
import app.drawing2.PenCallback;
import app.editor.text.AnnotationViewListener;
import app.files.FileUtilsKt;

import he.n_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import je.a1_2;
import je.e_2;

import kotlin.jvm.internal.Intrinsics;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.pagemodel.TextBox;
import app.cache.page.PageContentStore;
import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import pdfview.PdfView;
import records.AnnotationRecord;
import render.PdfRenderMode;
import app.annotation.AnnotationEvent;
import app.pdfview.tasks.PdfPageModeRunnable;
import app.render.TextRenderer;
import app.analytics.CacheUtils;

/**
 * PDF view that keeps one DrawingView per visible page and loads page objects, text boxes and page
 * images for the current document.
 */
public final class AnnotationPDFView extends PdfView implements AnnotationViewListener, PenCallback {

    public AnnotationBase selectedItem;

    public final ArrayMap<Integer, DrawingView> pageViews;

    public final ArrayMap pageSizeCache;

    public final ArrayMap pageBitmapCache;

    public final ArrayList<String> loadingKeys;

    /**
     * Rebuilds the set of page views after a layout or position change; does nothing until layout
     * is ready.
     */
    public final void updateDisplayedPages(String key) {
        if (!isLayoutReady()) {
            return;
        }

        boolean isPairMode = getLayoutOptions().isPairMode();

        int pairBaseIndex = resolvePairBaseIndex(pageOrder, currentPosition);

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

                PdfRenderMode renderMode = PdfRenderMode.ALL;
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

                                    String extension = n_2.b0(fileName, ".");
                                    // Only files with the objects extension are read; the part
                                    // before the dot is used as the page key.
                                    if (Intrinsics.areEqual(extension, "objects")) {
                                        String fileName2 = n_2.c0(fileName, ".");
                                        PageRenderer pageRenderer = new PageRenderer(pdfDocumentItem.getDocumentKey(), fileName2);

                                        // 데이터 로드
                                        pageRenderer.load(documentPath, pageRenderer.pageKey, true);
                                        // Pages that load with no items are left out of the map.
                                        if (!pageRenderer.objects.items.isEmpty()) {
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
                                int density = (int) (pageSize.getWidth() * LayoutMetrics.smoothingFactor);
                                Rect maxSizeRect = new Rect(density, 0, density, 0);

                                // The text box map is acquired under a tag and must be released
                                // after the loop so other users are not blocked.
                                for (Map.Entry<String, TextBox> entryT : pageRenderer.textboxes.acquire("calculateEmptySizeTextBoxFrame").entrySet()) {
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
                            && Intrinsics.areEqual(annotationPageIndex.getDocumentKey(), pdfDocumentItem.getDocumentKey())) {
                        annotationPageIndex.reload();
                    }
                }
            }
        }

        PdfDocumentModel currentItem = getPdfDocumentItem();
        if ((currentItem != null ? currentItem.references : null) != null) {
            PdfDocumentModel referenceItem = getPdfDocumentItem();
            Intrinsics.checkNotNull(referenceItem);
            List<com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel> references = referenceItem.references;
            Intrinsics.checkNotNull(references);

            Iterator<com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel> it = references.iterator();

            while (it.hasNext()) {
                com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel referenceModel = it.next();

                String pageKey = CacheUtils.resolvePageKey(referenceModel.getTarget().getPageKey());

                int pageIndex;

                // A resolved page key is preferred because it still points to the right page when
                // indexes change; the stored index is used only when no key resolves.
                if (pageKey != null) {
                    PdfDocumentModel lookupItem = getPdfDocumentItem();
                    Intrinsics.checkNotNull(lookupItem);
                    pageIndex = lookupItem.getPageIndex(pageKey);
                } else {
                    pageIndex = referenceModel.getTarget().getPageIndex();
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
        float handleSize = LayoutMetrics.marginMedium;
        float handleHalf = LayoutMetrics.marginTiny;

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
            e_2.a(a1_2.a, new UpdateThumbnailCoroutine(this, pageIndex, renderer, null));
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

        String imageUuid = pdfItem.getPageImageKey(pageIndex);
        if (imageUuid == null) return false;

        ArrayMap<String, BitmapCache.Entry> cacheEntries = BitmapCache.entries;
        String docKey = getCurDocumentKey();
        Intrinsics.checkNotNullParameter(docKey, "documentKey");

        Bitmap bitmap = BitmapCache.getBitmap(docKey, imageUuid);
        // On a cache miss the image is read from the document folder, resized and then cached for
        // later calls.
        if (bitmap == null) {
            Object[] objArr = {CacheUtils.rootPath, "Belvirix/Documents"};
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
                BitmapCache.putBitmap(fallbackBitmap, docKey, imageUuid);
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
}
