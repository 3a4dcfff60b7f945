package com.belvirix.flexcilnote.miveVia.writingContent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.Size;
import android.util.SizeF;
import android.widget.Toast;

import app.annotation.AnnotationEvent;
import annotation.DrawingAnnotation;
import app.annotation.LongPressEvent;
import collection.TypeSet;
import colorfilter.ColorFilterFactory;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;
import app.copyright.CopyrightRegistry;
import app.copyright.PenType;
import app.analytics.CacheUtils;
import debug.DebugFlags;
import app.pdf.PdfDocumentModel;
import app.drawing.PointPath;
import app.editor.text.AnnotationTextBox;
import app.editor.text.AnnotationViewListener;
import crop.cache.BitmapCache;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import app.cache.page.PageContentStore;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;
import app.pagemodel.TypedKey;
import pdfview.PdfView;
import app.drawing2.PenCallback;
import app.drawing2.PenManager;
import app.pdftext.AnnotationBase;
import app.pdftext.PdfImageElement;
import app.pdftext.PdfTextGroup;
import selection.PdfTextObject;
import app.settings.AppSettings;
import app.settings.DocumentCache;
import settings.SharedInfo;
import app.ink.PenStrokeRenderer;
import app.ink.SmoothPen;
import app.ink.StrokePath;
import app.render.TextRenderer;
import app.pdf.render2.TileRenderer;
import app.constants.LayoutMetrics;
import util.ListUtils;

/**
 * Android view that paints the selection overlay for the selected annotation, routes long presses
 * to annotation events, draws cached page tiles and restores a saved viewport.
 */
public final class AnnotationPDFView extends PdfView implements AnnotationViewListener, PenCallback {
   public AnnotationBase selectedItem;
   public PointPath annotationHelper;
   public boolean isEditingAnnotation;
   public boolean isPageDragging;
   public final ArrayMap pageBitmapCache;
   public final AnnotationTextBox annotationEditorView;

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
      PdfTextObject textObject;
      if (selected instanceof PdfTextObject) {
         textObject = (PdfTextObject) selected;
      } else {
         textObject = null;
      }
      if (textObject != null) {
         paint.setColor(LayoutMetrics.selectionTextColor);
         drawTextObject(canvas, textObject, paint);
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
         for (PdfTextObject lineSeg : (ArrayList<PdfTextObject>) textGroup.lines) {
            drawTextObject(canvas, lineSeg, paint);
         }
         return;
      }
      AnnotationBase imageElement;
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
         PointF offset = getPageOrigin(pageIndex, getZoom());
         offset.x = getCurrentXOffset() + offset.x;
         offset.y = getCurrentYOffset() + offset.y;
         float scale = getPageScale(pageIndex);
         RectF frame = imageElement.getFrame();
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
         float stickerSize = LayoutMetrics.marginSmall * two;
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
         PointF offset = getPageOrigin(pageIndex, getZoom());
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
               Bitmap bitmap = BitmapCache.loadBitmap(getCurDocumentKey(), imageObject.getImageKey());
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
                     BitmapCache.drawPage(canvas, paint, bitmap, size, LayoutMetrics.shadowColor, pageWidth, getCurDocumentKey(), imageObject);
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
      DrawingAnnotation drawing;
      if (selected instanceof DrawingAnnotation) {
         drawing = (DrawingAnnotation) selected;
      } else {
         drawing = null;
      }
      if (drawing != null) {
         // Strokes are recolored only if the ball pen type is present. That is checked in
         // allowedTypes (type 1) when the drawing has changes, otherwise in objectTypes.
         boolean recolorStrokes;
         if (drawing.hasChanges) {
            TypeSet allowedTypes = drawing.allowedTypes;
            recolorStrokes = allowedTypes.contains(1);
         } else {
            PenType drawingBallPen = PenType.drawingBallPen;
            recolorStrokes = drawing.objectTypes.contains(drawingBallPen);
         }
         // With an empty filtered list, nothing is drawn, including the dashed bounds.
         if (!drawing.getFilteredAnnotations().isEmpty()) {
            int pageIndex = drawing.pageIndex;
            PointF pageOffset = getPageOrigin(pageIndex, getZoom());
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
            Float rotation = drawing.rotation;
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
                     scaledShape.setStrokeWidth(pageSize.getWidth() * value * LayoutMetrics.density / 768.0F / scaledShape.getStrokeWidth());
                  }
                  Integer color = drawing.color;
                  if (color != null && recolorStrokes) {
                     int alpha;
                     // Modes 1 and 5 force full opacity. Other modes keep the shape's own alpha,
                     // clamped, so only the RGB comes from the drawing color.
                     if (shape.getMode() != 1 && shape.getMode() != 5) {
                        alpha = LayoutMetrics.clampAlpha(shape.getStrokeColor());
                     } else {
                        alpha = 255;
                     }
                     int red = Color.red(drawing.color.intValue());
                     int green = Color.green(drawing.color.intValue());
                     color = Color.argb(alpha, red, green, Color.blue(drawing.color.intValue()));
                  }
                  // The renderer is chosen by mode: 5 uses the pen stroke renderer, 20 the stroke
                  // path, and anything else the smooth pen.
                  int mode = scaledShape.getMode();
                  (mode == 5 ? new PenStrokeRenderer() : scaledShape.getMode() == 20 ? new StrokePath() : new SmoothPen())
                        .draw(scaledShape, canvas, objectPaint, color != null ? color.intValue() : scaledShape.getStrokeColor());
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
                        Bitmap bitmap = BitmapCache.loadBitmap(getCurDocumentKey(), imageObject.getImageKey());
                        if (bitmap != null) {
                           int bitmapWidth = bitmap.getWidth();
                           int bitmapHeight = bitmap.getHeight();
                           Size bitmapSize = new Size(bitmapWidth, bitmapHeight);
                           // The alpha is reset because an earlier shape may have left a different
                           // alpha on the shared objectPaint.
                           objectPaint.setAlpha(255);
                           BitmapCache.drawPage(canvas, objectPaint, bitmap, bitmapSize, LayoutMetrics.shadowColor, pageW, getCurDocumentKey(), imageObject);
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
            if (drawing.isEditable()) {
               paint.setPathEffect(null);
               drawSelectionFrame(canvas, rectF, paint, 0.0F, AnnotationEvent.EventAction.NONE);
            }
            canvas.translate(-pageOffset.x, -pageOffset.y);
         }
      }
   }

   @Override
   public final boolean handleLongPress(PointF point) {
      if (CacheUtils.enabled && AppSettings.viewSettings.isSingleFingerPanAllowed()) {
         return true;
      }
      // Laser mode, or pen mode without drawing allowed, swallows the press with no side effects.
      if (AppSettings.isPenMode() && !AppSettings.viewSettings.isDrawAllowed() || PenManager.isLaserMode()) {
         return true;
      }
      if (AppSettings.isPenMode() || PenManager.isLassoMode()) {
         cancelEditing();
      }
      int pageIndex = getPageIndexAt(point);
      int hitPageIndex = getPageIndexAt(point);
      Pair pair;
      if (hitPageIndex < 0) {
         pair = new Pair<>(null, new RectF());
      } else {
         PageContentStore contentStore = getPageAnnotationStore(hitPageIndex);
         if (contentStore != null) {
            RectF pageBounds = getPageBounds(hitPageIndex);
            PointF localPoint = new PointF(point.x - pageBounds.left, point.y - pageBounds.top);
            float width = pageBounds.width();
            // Both axes are divided by the page width, because page objects store coordinates
            // normalized to width, y included.
            PointF normalizedPoint = new PointF(localPoint.x / width, localPoint.y / width);
            // The key list is acquired under a tag and must be released on every exit path. Both
            // loop exits call release, whether or not an object was hit.
            Iterator iterator = ListUtils.toList((Iterable) contentStore.objectKeys.acquire("hittestSelectableAnnotation")).iterator();
            PageObject hitObject;
            while (true) {
               if (!iterator.hasNext()) {
                  contentStore.objectKeys.release();
                  hitObject = null;
                  break;
               }
               TypedKey key = (TypedKey) iterator.next();
               hitObject = contentStore.findObject(key.getType(), key.getKey());
               // The first selectable object whose hit test passes wins, in key-list order.
               if (hitObject != null && hitObject.isSelectable() && hitObject.hitTest(normalizedPoint)) {
                  contentStore.objectKeys.release();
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
         SizeF pageSize = getPageSizeInfo(pageIndex);
         postAnnotationEvent(new AnnotationEvent(getCurDocumentKey(), pageIndex, pageSize.getWidth(), textBox), true, true, "onLongPressEvent");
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
         SizeF pageSize = getPageSizeInfo(pageIndex);
         if (CopyrightRegistry.isRegistered(imagePage.getCopyright())) {
            postAnnotationEvent(new AnnotationEvent(getCurDocumentKey(), pageIndex, pageSize.getWidth(), imagePage), true, true, "onLongPressEvent");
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
               com.belvirix.flexcilnote.dmc.R.string.nopermission_selection_edit_copyright_object, 0).show();
         // Posting a null event clears the current selection before the view is redrawn.
         postAnnotationEvent(null, true, true, "nopermission_copyrightobj");
         invalidate();
         return false;
      }
      RectF pageRect = getPageRect(pageIndex);
      // The press point is stored relative to the page rect so the receiver can place it on the
      // page.
      PointF pressPoint = new PointF(screenPoint.x - pageRect.left, screenPoint.y - pageRect.top);
      LongPressEvent localEvent = new LongPressEvent();
      localEvent.pageIndex = pageIndex;
      localEvent.pressPoint = new PointF(pressPoint.x, pressPoint.y);
      postAnnotationEvent(localEvent, true, false, "onLongPressEvent");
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
      if (AppSettings.viewSettings.isSingleFingerPanAllowed()) {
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
      SharedInfo sharedInfo = DocumentCache.findDocument(getCurDocumentKey(), isPopupNote);
      if (sharedInfo != null) {
         PdfDocumentModel pdfDocumentItem = getPdfDocumentItem();
         if (Objects.equals(pdfDocumentItem != null ? pdfDocumentItem.getPageKey(sharedInfo.pageIndex) : null, sharedInfo.pageKey)
               && getCurPageViewMode() == sharedInfo.viewMode
               && getWidth() == sharedInfo.viewSize.getWidth() && getHeight() == sharedInfo.viewSize.getHeight()
               && getPageCounts() == sharedInfo.pageCount) {
            setZoom(sharedInfo.zoom);
            setCurrentXOffset(sharedInfo.offset.x);
            setCurrentYOffset(sharedInfo.offset.y);
            scrollToPage(sharedInfo.pageIndex);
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
                  sharedInfo.setTargetPageKey(null);
                  return;
               }
            }
            super.restoreViewState();
         }
      } else {
         super.restoreViewState();
      }
   }
}
