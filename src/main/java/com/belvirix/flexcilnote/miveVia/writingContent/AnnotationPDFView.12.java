package com.belvirix.flexcilnote.miveVia.writingContent;

import app.analytics.CacheUtils;
import app.annotation.AnnotatedObjectGroup;
import app.annotation.AnnotationEvent;
import app.annotation.LongPressEvent;
import app.cache.page.ClipboardCache;
import app.cache.page.PageClipInfo;
import app.cache.page.PageRenderer;
import app.copyright.CopyrightRegistry;
import app.copyright.ItemKind;
import app.copyright.ToastType;
import app.drawing2.DrawingView;
import app.drawing2.PenCallback;
import app.edit.AddObjectsAction;
import app.editor.text.AnnotationViewListener;
import app.eraser.EraserEditorState;
import app.files.ViewSizeUtils;
import app.files2.AppUtils;
import app.ink.BasePen;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;
import app.pagemodel.TypedKey;
import app.pagenum.PageNumInfoHandle;
import app.pdf.PdfDocumentModel;
import app.pdfview.PdfView;
import app.pdfview.tasks.PdfPageModeRunnable;
import app.pdfview.tasks.PdfViewRunnable;
import app.pdftext.AnnotationBase;
import app.richtext.StrokePoint;
import app.util.ListUtils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.ArrayMap;
import android.util.ArraySet;
import android.util.SizeF;
import android.widget.Toast;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.ScaleLockLayout;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AnnotationPDFView extends PdfView implements AnnotationViewListener, PenCallback {

    public AnnotationBase selectedItem;
    public boolean audioSyncVisible;
    public boolean isPageDragging;
    public final ArrayMap pageSizeCache;
    public final ArrayMap pageBitmapCache;
    public int activePageIndex;
    public ScaleLockLayout scaleLockLayout;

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
        PointF copyPoint = longPressEvent.copyPoint();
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
                int i2 = 0;
                while (i2 < itemCount) {
                    CharSequence text = primaryClip2.getItemAt(i2).getText();
                    if (text != null && text.length() > 0) {
                        clipText = text.toString();
                        break;
                    }
                    i2++;
                }
            }
            // An intent of this type carries objects copied inside the app
            Intent clipIntent = null;
            if (primaryClip2 != null) {
                int itemCount2 = primaryClip2.getItemCount();
                int i3 = 0;
                while (true) {
                    if (i3 >= itemCount2) {
                        break;
                    }
                    ClipData.Item itemAt2 = primaryClip2.getItemAt(i3);
                    if (itemAt2.getIntent() != null && Intrinsics.areEqual(itemAt2.getIntent().getType(), "belvirix/clipboardatas")) {
                        clipIntent = itemAt2.getIntent();
                        break;
                    }
                    i3++;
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
                placeTextAnnotation(pageIndex, copyPoint, clipText, true);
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
                pasteImageAnnotation(pageIndex, copyPoint, bitmap, true);
            }
        }
    }

    public final void setAudioPlayingMode(boolean z) {
        this.audioSyncVisible = z;
        invalidate();
    }

    @Override
    public void setFixOffsetOnSizing(boolean z) {
        boolean z2;
        // The change is measured against the value before super updates it.
        if (z != fixOffsetOnSizing) {
            z2 = true;
        } else {
            z2 = false;
        }
        super.setFixOffsetOnSizing(z);
        // Leaving the fixed-offset mode clears the cached page sizes and bitmaps for displayed
        // pages that have a live thumbnail, so they are rebuilt on the posted pass. Legacy SDKs
        // and views that are not laid out yet are skipped.
        if (!ViewSizeUtils.isLegacySdk && isLayoutInitialized && z2 && !fixOffsetOnSizing) {
            for (int pageIndex : getDisplayPageIndexes()) {
                PageRenderer plainKey = getPageRenderer(pageIndex);
                if (plainKey != null) {
                    Bitmap bitmap = plainKey.thumbnail;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        this.pageSizeCache.remove(Integer.valueOf(pageIndex));
                        this.pageBitmapCache.remove(Integer.valueOf(pageIndex));
                    }
                }
            }
            post(new PdfViewRunnable(this, 0));
        }
    }

    public final void setIsLayoutAnimating(boolean z) {
        this.isPageDragging = z;
    }

    /**
     * The zoom is reapplied after the popup flag changes, so the scale lock reflects the new mode.
     */
    public final void setIsPopupNote(boolean z) {
        set_isPopupNote(z);
        ScaleLockLayout scaleLockLayout = this.scaleLockLayout;
        if (scaleLockLayout != null) {
            scaleLockLayout.setIsInPopupNote(z);
        }
        ScaleLockLayout scaleLockLayout2 = this.scaleLockLayout;
        if (scaleLockLayout2 != null) {
            scaleLockLayout2.updateZoom(getZoom(), false);
        }
        PageNumInfoHandle pageNumInfoHandle = getPageNumInfoHandle();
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
            annotatedObjectGroup.previewPathColor = num;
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
            annotatedObjectGroup.previewPathStrokeWidth = f;
            invalidate();
        }
    }

    public final boolean pasteBelvirixClip(int pageIndex, PointF point, String resPath) {
        try {
            RectF mDocRect = getPageRect(pageIndex);
            SizeF mPageSize = getPageSize(pageIndex);
            float pageWidth = mPageSize.getWidth();
            ClipboardCache clipboardCache = new ClipboardCache(getCurDocumentKey(), mPageSize.getWidth());
            String folder = CacheUtils.cacheDirPath + "/clipboard";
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
                    clipboardCache.pageData = (PageClipInfo) clipInfo;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            clipboardCache.loadCache(CacheUtils.cacheDirPath + "/clipboard", "clipboard_cache", false);
            PageClipInfo pageClipInfo = clipboardCache.pageData;
            if ((pageClipInfo == null ? null : pageClipInfo.getBoundary()) == null) {
                updateSelectedItem(null, true, true, "onPasteBelvirixClipIntent_cancel");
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
            float width = clipboardCache.pageData.getBoundary().width() / 2.0f;
            float height = clipboardCache.pageData.getBoundary().height() / 2.0f;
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
            PointF pointF3 = new PointF(clipboardCache.pageData.getBoundary().width() + pointF2.x, clipboardCache.pageData.getBoundary().height() + pointF2.y);
            // This is the offset from the copied boundary's origin to the new top-left. It is
            // added to every stroke point and frame, so the copied layout is kept relative to
            // itself.
            PointF pointF4 = new PointF(pointF2.x - clipboardCache.pageData.getBoundary().left, pointF2.y - clipboardCache.pageData.getBoundary().top);
            ArrayList arrayList = new ArrayList();
            ArrayMap arrayMap = new ArrayMap();
            new ArrayList();
            RectF rectF = new RectF(pointF2.x, pointF2.y, pointF3.x, pointF3.y);
            ArraySet arraySet = new ArraySet();
            float se = 0.0f;
            Iterator<?> it = clipboardCache.store.listKeys("clipboard").iterator();
            while (it.hasNext()) {
                TypedKey typedKey = (TypedKey) it.next();
                PageObject pageObject = clipboardCache.getObject(typedKey.getType(), typedKey.getKey());
                if (pageObject != null) {
                    switch (pageObject.getType()) {
                        case 1:
                        case 2:
                            // Each pasted object gets a new key, so it cannot collide with the
                            // object it was copied from if that object is still on the page.
                            pageObject.renewKey();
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
                                pageObject.renewKey();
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
                            pageObject.renewKey();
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
                    ItemKind.INSTANCE.getClass();
                    arraySet.add(ItemKind.Kind.codeOf(pageObject.getType()));
                }
            }
            ArrayList kinds = ListUtils.toArrayList(arraySet);
            // The store is closed before any early return below, so it is closed on every path
            // past this point.
            clipboardCache.store.close();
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
                        int toastOrdinal = CopyrightRegistry.consumeToast(copyrightCode, ToastType.COPYRIGHT_IMAGE_PASTE).ordinal();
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
            preparePageForEdit(pageIndex);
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
                PageObject pageObject = (PageObject) ListUtils.first(arrayList);
                ItemKind.INSTANCE.getClass();
                if (pageObject.getType() == 20) {
                    updateSelectedItem(new AnnotationEvent(getCurDocumentKey(), pageIndex, pageWidth, pageObject), true, true, "onPaste");
                    return true;
                }
                ItemKind.INSTANCE.getClass();
                if (pageObject.getType() == 30) {
                    updateSelectedItem(new AnnotationEvent(getCurDocumentKey(), pageIndex, pageWidth, pageObject), true, true, "onPaste");
                    return true;
                }
            }
            if (arrayList.size() > 0) {
                float width2 = mPageSize.getWidth();
                // The group rect is converted from page-width units back to page coordinates by
                // scaling both axes by the page width.
                RectF pdfRect = new RectF(rectF.left * width2, rectF.top * width2, (rectF.width() * width2) + (rectF.left * width2), (rectF.height() * width2) + (rectF.top * width2));
                updateSelectedItem(new AnnotatedObjectGroup(getCurDocumentKey(), pageIndex, mPageSize.getWidth(), pdfRect, mPageSize.getWidth() * se, arrayList, kinds), true, true, "onPaste");
                return true;
            }
            // Every object was skipped here, for example images with missing files, so the
            // selection is cleared and false is returned.
            updateSelectedItem(null, true, true, "onPaste");
            invalidate();
            return false;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Reduces the current stroke to a straight line between its first and last points
    public final void snapToStraightLine(PointF point) {
        DrawingView drawingView = getDrawingView(this.activePageIndex);
        if (drawingView == null) {
            return;
        }
        // This only acts in straight-line mode, and with no points it only forces the pen active.
        // A single-point stroke becomes two identical points. Both points take the pen's current
        // width, replacing the per-point widths.
        if (drawingView.straightLineMode) {
            BasePen pen = drawingView.currentTool;
            pen.forceActive = true;
            float width = pen.strokeWidth;
            StrokePoint first = (StrokePoint) ListUtils.firstOrNull(pen.layer.getPoints());
            StrokePoint last = (StrokePoint) ListUtils.lastOrNull(pen.layer.getPoints());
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
}
