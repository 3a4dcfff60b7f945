/*
 * Keeps one page's objects (drawings, annotations, images and text boxes) in the locked list and
 * maps it inherits, and turns them into pixels and files. createScreenCache draws them into a
 * TileRenderer tile, updateThumbnail draws them into a thumbnail, drawMarkers paints small icons
 * over the page from the list that updateMarkers builds, and findObjectsInPath picks the objects a
 * lasso path touches. Each reader takes a snapshot or read of the `objects` list or a map and
 * releases it when done, and removeObjects raises the list's `writing` flag so running readers
 * give up before it edits the list. The flags cacheInUse and isRenderingThumbnail keep
 * recycleBitmaps from freeing a bitmap while a render is still drawing from it or into it.
 * ObjectDrawer picks a pen from a shape's mode for every shape drawn here.
 */
package app.cache.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.ArrayMap;
import android.util.ArraySet;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.util.SizeF;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.analytics.CacheUtils;
import app.audio.data.PageId;
import app.billing2.DateInfo;
import kotlin.jvm.internal.Intrinsics;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.constants.LockedList;
import app.constants.LockedMap;
import app.copyright.CopyrightRegistry;
import app.copyright.ItemKind;
import app.copyright.PenType;
import kotlin.Unit;
import app.document.DocumentManager;
import app.edit.HistoryStacks;
import app.fileitem.FileItem;
import app.files.ViewSizeUtils;
import app.files2.AppUtils;
import app.ink.BasePen;
import app.ink.PenStrokeRenderer;
import app.ink.QuadraticCurveBuilder;
import app.ink.SmoothPen;
import app.ink.StrokePath;
import app.ink.StrokePen;
import app.annotation.PageState;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;
import app.pagemodel.TextFigure;
import app.pagemodel.TypedKey;
import app.pdf.TemplateCache;
import app.pdf.render2.TileRenderer;
import app.render.ShapePathUtils;
import app.render.TextRenderer;
import app.render.tasks.FileTaskHandler;
import app.render.tasks.SaveJsonFileTaskItem;
import app.render.tasks.ThumbnailState;
import app.settings.AppSettings;
import kotlin.text.StringsKt;
import crop.cache.BitmapCache;
import crop.cache.CroppedImage;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceSource.DocumentSourceType;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PageRenderer extends PageContentStore {
   /**
    * Built once in the constructor from the document key and the page key passed to it.
    */
   public final PageId pageId;
   public final String pageKey;
   /**
    * hasPendingDrawings reads its redo stack and hasPendingMarkers reads its undo stack; no other
    * method in this class touches it.
    */
   public final HistoryStacks pendingState = new HistoryStacks();
   /**
    * Written by updateThumbnail and recycled by recycleBitmaps, which leaves it alone while
    * isRenderingThumbnail is set. It is null when the legacy path finds no objects or when the
    * other path gets no page bitmap.
    */
   public Bitmap thumbnail;
   /**
    * True while updateThumbnail is drawing. A second updateThumbnail call made while it is true
    * returns without drawing, and recycleBitmaps does not touch the thumbnail.
    */
   public boolean isRenderingThumbnail;
   /**
    * The previous screen tile. createScreenCache copies its bitmap into a new tile when both tiles
    * cover the same area, and recycleBitmaps resets it and sets it to null.
    */
   public TileRenderer screenCache;
   /**
    * Legacy thumbnail layer for textual TextFigure objects. It is created on first use at the
    * thumbnail's pixel size and cleared at the start of each legacy update.
    */
   public Bitmap drawingBitmap;
   /**
    * Legacy thumbnail layer for textual ShapeFigure objects, created on first use at the
    * thumbnail's pixel size.
    */
   public Bitmap imageBitmap;
   /**
    * Set by createScreenCache while it may copy from screenCache's bitmap. recycleBitmaps skips
    * resetting screenCache while it is set, so the bitmap being copied stays live.
    */
   public boolean cacheInUse;
   /**
    * Holds MarkerInfo entries. updateMarkers replaces it with a new list and drawMarkers iterates
    * it.
    */
   public ArrayList markers = new ArrayList<>();
   /**
    * Raised by updateMarkers for the whole rebuild and lowered at the end, even when a rebuild
    * loop stops early.
    */
   public boolean isUpdatingMarkers;

   public PageRenderer(String documentKey, String pageKey) {
      super(documentKey);
      // Both keys must be non-null; checkNotNullParameter throws a NullPointerException naming the
      // parameter otherwise.
      Intrinsics.checkNotNullParameter(documentKey, "documentKey");
      Intrinsics.checkNotNullParameter(pageKey, "pageKey");
      // Copying the characters into a new String gives pageKey its own instance with the same
      // content, while pageId is built from the argument itself.
      char[] chars = pageKey.toCharArray();
      Intrinsics.checkNotNullExpressionValue(chars, "toCharArray(...)");
      this.pageKey = new String(chars);
      this.pageId = new PageId(documentKey, pageKey);
   }

   /**
    * Removes the given objects from this page in two stages. Each object is first dropped from the
    * map that its type code selects, then every TypedKey in the objects list whose key matches is
    * removed under the lock. An object with a type code outside the handled ones stays out of
    * every map step, but its key still removes matching list entries.
    */
   public final void removeObjects(List<? extends PageObject> objectList, boolean needsSave) {
      Intrinsics.checkNotNullParameter(objectList, "objectList");
      // Being a set, it holds each type code once. saveObjects uses it to decide which per-kind
      // files to queue.
      ArraySet types = new ArraySet<>();
      ArrayList keys = new ArrayList<>();

      for (PageObject object : objectList) {
         types.add(object.getType());
         keys.add(object.getKey());
         int type = object.getType();
         // Type codes 1 and 2 live in the drawings map, 10 and 11 in annotations, 30 in textboxes
         // and 20 in images.
         if (type == 1 || type == 2) {
            this.drawings.remove(object.getKey());
            continue;
         }

         if (type == 10 || type == 11) {
            this.annotations.remove(object.getKey());
            continue;
         }

         if (type == 30) {
            this.textboxes.remove(object.getKey());
            continue;
         }

         // Besides the images map entry, an image also loses its cached bitmap, so the memory is
         // freed at once and not kept until cache eviction.
         if (type == 20) {
            ArrayMap bitmaps = BitmapCache.bitmaps;
            String docKey = this.documentKey;
            String imageKey = object.getKey();
            Intrinsics.checkNotNullParameter(docKey, "docKey");
            Intrinsics.checkNotNullParameter(imageKey, "imageKey");
            // Holding the bitmaps map's monitor makes the lookup, the memory count update and the
            // removal one step for any other code that synchronises on the same map.
            synchronized (bitmaps) {
               Bitmap bitmap = BitmapCache.getBitmap(imageKey);
               if (bitmap != null) {
                  // The size is subtracted before recycle, so the count drops by the bitmap's size
                  // while the bitmap is still live.
                  BitmapCache.memoryUsage -= BitmapCache.bitmapSizeKb(bitmap);
                  bitmap.recycle();
               }

               // The key is removed whether or not a bitmap was found for it.
               bitmaps.remove(imageKey);
               Unit unit = Unit.INSTANCE;
            }

            this.images.remove(object.getKey());
         }
      }

      // Entries are matched by key alone, so list entries of any type that share a removed
      // object's key are deleted as well.
      ArrayList deleteList = new ArrayList<>();
      // The snapshot takes a read lock that must be released before writing; the release follows
      // the loop.
      for (TypedKey typedKey : this.objects.snapshot("___removeObjects")) {
         if (keys.contains(typedKey.getKey())) {
            deleteList.add(typedKey);
         }
      }

      // The read lock from snapshot must be released before waiting, or awaitReadingEnd would
      // wait on this thread's own read.
      this.objects.release();
      LockedList lockedObjects = this.objects;
      // When no entry matched, the list is left alone and writing is not raised, so no running
      // render is cut short.
      if (!deleteList.isEmpty()) {
         // Raising writing makes in-progress renders and thumbnail builds abort early, so they
         // stop iterating before the list is changed under the lock.
         lockedObjects.writing = true;
         lockedObjects.awaitReadingEnd();
         synchronized (lockedObjects.lock) {
            // The removal runs inside the list's lock, after all reads have ended.
            lockedObjects.list.removeAll(deleteList);
         }

         // Lowering the flag lets later renders run to completion again.
         lockedObjects.writing = false;
      }

      // saveObjects is called with async true and isForce false, so the object list is queued
      // together with files for the kinds found in types.
      if (needsSave) {
         this.saveObjects(types, true, false);
      }

   }

   /**
    * Draws one image object onto the canvas. A cropped image is drawn from the cropped bitmap
    * using the rectangles computed here, an uncropped one is handed to image.draw with the full
    * bitmap. When the bitmap is missing or already recycled, nothing is drawn.
    */
   public final void drawPageObject(Canvas canvas, Paint paint, ImagePage image, float maxWidth) {
      boolean cropped = image.isCropped();
      String docKey = this.documentKey;
      if (cropped) {
         CroppedImage croppedImage = BitmapCache.getOrCreateCroppedBitmap(docKey, image);
         if (croppedImage == null) {
            return;
         }

         Bitmap bitmap = croppedImage.bitmap;
         if (bitmap.isRecycled()) {
            return;
         }

         // The source rectangle covers the whole cropped bitmap, so its pixels are scaled into the
         // destination rectangle that computeRects returns as the pair's second value.
         Size originalSize = new Size(bitmap.getWidth(), bitmap.getHeight());
         kotlin.Pair rects = image.computeRects(maxWidth, originalSize);
         // Rotation is stored in radians and Canvas wants degrees: a rotation of π/2 gives 90.
         float degrees = (float) (image.getRotation() / Math.PI * 180.0F);
         Object dstRect = rects.getSecond();
         // With no rotation the bitmap is drawn directly, with no canvas save and restore.
         if (degrees == 0.0F) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, originalSize.getWidth(), originalSize.getHeight()), (RectF) dstRect, paint);
         } else {
            canvas.save();
            RectF dst = (RectF) dstRect;
            // Rotating about the destination's centre turns the image in place. The restore
            // afterwards keeps the rotation from affecting later draws on the same canvas.
            canvas.rotate(degrees, dst.centerX(), dst.centerY());
            canvas.drawBitmap(bitmap, new Rect(0, 0, originalSize.getWidth(), originalSize.getHeight()), dst, paint);
            canvas.restore();
         }
      } else {
         Bitmap bitmap = BitmapCache.loadBitmap(docKey, image.getKey());
         if (bitmap == null) {
            return;
         }

         if (bitmap.isRecycled()) {
            return;
         }

         // Placement and scaling for uncropped images is left to image.draw, given the bitmap's
         // pixel size and maxWidth.
         image.draw(canvas, paint, bitmap, new Size(bitmap.getWidth(), bitmap.getHeight()), maxWidth);
      }

   }

   /**
    * Returns false whenever all annotations are hidden; otherwise reports whether pendingState's
    * redo stack has entries.
    */
   public final boolean hasPendingDrawings() {
      Bitmap.Config defaultConfig = AppSettings.defaultBitmapConfig;
      if (AppSettings.viewSettings.getHideAllAnnotations()) {
         return false;
      } else {
         return !this.pendingState.redoStack.isEmpty();
      }
   }

   /**
    * Returns false whenever all annotations are hidden; otherwise reports whether pendingState's
    * undo stack has entries.
    */
   public final boolean hasPendingMarkers() {
      Bitmap.Config defaultConfig = AppSettings.defaultBitmapConfig;
      if (AppSettings.viewSettings.getHideAllAnnotations()) {
         return false;
      } else {
         return !this.pendingState.undoStack.isEmpty();
      }
   }

   /**
    * Frees the screen tile and the thumbnail, each skipped when a render is using it: the tile
    * while cacheInUse is set and the thumbnail while isRenderingThumbnail is set.
    */
   public final void recycleBitmaps() {
      if (!this.cacheInUse) {
         TileRenderer cache = this.screenCache;
         if (cache != null) {
            cache.reset();
            this.screenCache = null;
         }
      }

      // Recycling here while updateThumbnail draws would leave its canvas drawing into a recycled
      // bitmap.
      if (this.isRenderingThumbnail) {
         return;
      }

      Bitmap thumb = this.thumbnail;
      if (thumb != null) {
         thumb.recycle();
         this.thumbnail = null;
      }

   }

   /**
    * Touches the document's modified date, makes sure the page's objects folder exists, then
    * either queues JSON save tasks on the worker (async) or writes at once through saveAll.
    */
   public final void saveObjects(Set typeSet, boolean async, boolean isForce) {
      int docModifiedMode = DateInfo.DEFAULT_VALUE;
      List trashedItems = DocumentManager.trashedItems;
      String docKey = this.documentKey;
      Intrinsics.checkNotNullParameter(docKey, "documentKey");
      // When no source item is found for the document, the date touch is skipped and saving
      // carries on.
      FileItem sourceItem = TemplateCache.findSource(docKey);
      if (sourceItem != null) {
         sourceItem.touchModifiedDate();
      }

      // The folder is the document key's objects folder under a fixed path in the app files
      // directory. For document "d1" and page "p1" the list file becomes
      // ".../d1/objects/p1.objects".
      String docPath = String.format("%s/%s/%s", String.format("%s/%s", CacheUtils.filesDirPath, "Belvirix/Documents"), docKey, "objects");
      File docDir = new File(docPath);
      // Created when missing, so the save tasks have a folder to write into.
      if (!docDir.exists()) {
         docDir.mkdirs();
      }

      String targetPageKey = this.pageKey;
      if (async) {
         Intrinsics.checkNotNullParameter(targetPageKey, "pageKey");
         GsonBuilder builder = new GsonBuilder();
         // Gson then serialises only fields marked with @Expose.
         builder.excludeFieldsWithoutExposeAnnotation();
         Gson gson = builder.create();
         String objectsPath = String.format("%s/%s", docPath, String.format("%s.%s", targetPageKey, "objects"));
         LockedList lockedObjects = this.objects;
         ArrayList objectList = new ArrayList<>();
         // The entries are copied out of the snapshot, so the queued task has its own list once
         // the read lock is released.
         for (Object typedKey : lockedObjects.snapshot("ToSaveList")) {
            objectList.add(typedKey);
         }

         lockedObjects.release();
         ArrayList taskItemArray = new ArrayList<>();
         // The task for the page's object list is queued every time an async save runs, whatever
         // types holds.
         taskItemArray.add(new SaveJsonFileTaskItem(objectsPath, gson, false, objectList));
         ItemKind drawingBallPen = ItemKind.drawingBallPen;
         // Codes 1 and 2 select the drawing kind, 10 and 11 the annotation kind, 20 images and 30
         // text boxes. isForce queues all four. A null task from buildSaveTask is left out.
         if (typeSet.contains(1) || typeSet.contains(2) || isForce) {
            SaveJsonFileTaskItem item = this.buildSaveTask(docPath, targetPageKey, drawingBallPen);
            if (item != null) {
               taskItemArray.add(item);
            }
         }

         ItemKind annotationBallPen = ItemKind.annotationBallPen;
         if (typeSet.contains(10) || typeSet.contains(11) || isForce) {
            SaveJsonFileTaskItem item = this.buildSaveTask(docPath, targetPageKey, annotationBallPen);
            if (item != null) {
               taskItemArray.add(item);
            }
         }

         ItemKind imageFile = ItemKind.imageFile;
         if (typeSet.contains(20) || isForce) {
            SaveJsonFileTaskItem item = this.buildSaveTask(docPath, targetPageKey, imageFile);
            if (item != null) {
               taskItemArray.add(item);
            }
         }

         ItemKind textbox = ItemKind.textbox;
         if (typeSet.contains(30) || isForce) {
            SaveJsonFileTaskItem item = this.buildSaveTask(docPath, targetPageKey, textbox);
            if (item != null) {
               taskItemArray.add(item);
            }
         }

         // When there is no worker, the tasks are built but not queued, and the method still
         // returns without a synchronous write.
         FileTaskHandler worker = ThumbnailState.worker;
         if (worker != null) {
            worker.queueJsonSaves(taskItemArray);
         }

         return;
      }

      // The synchronous path passes the same folder, page key, type set and force flag to saveAll.
      this.saveAll(docPath, targetPageKey, typeSet, isForce);
   }

   /**
    * Draws marker icons over the page for every entry of markers. Reference items use the
    * reference bitmap, and weakly held objects get a highlight or underline icon (annotations), an
    * image icon or a text icon. Frames are stored in page-width units, so every rectangle is
    * scaled by the page width and then moved by toPageOrigin.
    */
   public final void drawMarkers(Canvas canvas, PointF toPageOrigin, com.belvirix.androidpdfium.util.Size pageSize, Paint paint) {
      Intrinsics.checkNotNullParameter(paint, "paint");
      // paint must be non-null; with a null canvas the method draws nothing.
      if (canvas == null) {
         return;
      }

      Bitmap ballpenMarker = AppResources.toolbarBallpenMask;
      Bitmap refMarker = AppResources.getMarkerBitmap(MarkerType.REF);
      Bitmap imageMarker = AppResources.getMarkerBitmap(MarkerType.IMAGE);
      Bitmap textMarker = AppResources.getMarkerBitmap(MarkerType.TEXT);
      List emptyList = new ArrayList<>();
      // while the marker list is being rebuilt nothing is drawn
      for (MarkerInfo markerInfo : (List<MarkerInfo>) (!this.isUpdatingMarkers ? this.markers : emptyList)) {
         // Entries holding a reference item are drawn only when reference links are shown. They
         // continue before the annotation-marker setting is checked, so that setting does not hide
         // them.
         ClipImageItem refItem = markerInfo.refMarker;
         if (refItem != null) {
            if (AppSettings.viewSettings.getShowReferenceLink()) {
               // Both axes are multiplied by the page width. A boundary of (0.1, 0.2, 0.15, 0.25)
               // on an 800-wide page becomes (80, 160, 120, 200) before the offset.
               float wpu = pageSize.getWidth();
               RectF boundary = refItem.boundary;
               Intrinsics.checkNotNullParameter(boundary, "rect");
               float left = boundary.left * wpu;
               float top = boundary.top * wpu;
               float width = boundary.width() * wpu;
               float height = boundary.height() * wpu;
               RectF rect = new RectF(left, top, width + left, height + top);
               rect.offset(toPageOrigin.x, toPageOrigin.y);
               if (refMarker != null) {
                  int markerWidth = refMarker.getWidth();
                  int markerHeight = refMarker.getHeight();
                  canvas.drawBitmap(refMarker, new Rect(0, 0, markerWidth, markerHeight), rect, paint);
               }
            }
            continue;
         }

         // With annotation markers turned off, no object marker of any kind is drawn.
         if (!AppSettings.viewSettings.getShowAnnotationMarker()) {
            continue;
         }

         // When the weak reference has been cleared, the object is gone and its marker is skipped.
         Reference annotationRef = markerInfo.annotation;
         PageObject object;
         if (annotationRef != null) {
            object = (PageObject) annotationRef.get();
         } else {
            object = null;
         }

         if (object == null) {
            continue;
         }

         TextFigure textFigure;
         if (object instanceof TextFigure) {
            textFigure = (TextFigure) object;
         } else {
            textFigure = null;
         }

         if (textFigure != null) {
            RectF markerFrame = textFigure.getMarkerFrame().toRectF();
            float mpu = pageSize.getWidth();
            float left = markerFrame.left * mpu;
            float top = markerFrame.top * mpu;
            float width = markerFrame.width() * mpu;
            float height = markerFrame.height() * mpu;
            RectF markerRect = new RectF(left, top, left + width, height + top);
            markerRect.offset(toPageOrigin.x, toPageOrigin.y);
            // Type 10 gets the underline mask and icon combined by applyColorMaskWithOverlay;
            // every other annotation type gets the highlight icon built below.
            int markerType = textFigure.getType();
            int strokeColor = textFigure.getStrokeColor();
            Paint overlayPaint = new Paint();
            boolean isUnderline = markerType == 10;
            Bitmap toolbarMask = AppResources.toolbarBallpenMask;
            Bitmap markerBitmap;
            if (isUnderline) {
               Bitmap underlineMask = AppResources.markerUnderlineMask;
               if (underlineMask != null) {
                  Bitmap underlineIcon = AppResources.markerUnderlineIcon;
                  if (underlineIcon != null) {
                     markerBitmap = AppResources.applyColorMaskWithOverlay(strokeColor, underlineMask, underlineIcon);
                  } else {
                     markerBitmap = null;
                  }
               } else {
                  markerBitmap = null;
               }
            } else {
               Bitmap highlightMask = AppResources.markerHighlightMask;
               if (highlightMask != null) {
                  int maskWidth = highlightMask.getWidth();
                  int maskHeight = highlightMask.getHeight();
                  Bitmap.Config config = Bitmap.Config.ARGB_8888;
                  // A mask-sized layer filled with the stroke colour is the colour source for the
                  // tinted marker.
                  Bitmap colorBitmap = Bitmap.createBitmap(maskWidth, maskHeight, config);
                  Intrinsics.checkNotNullExpressionValue(colorBitmap, "createBitmap(...)");
                  Canvas colorCanvas = new Canvas(colorBitmap);
                  Paint maskPaint = new Paint();
                  colorCanvas.drawColor(strokeColor);
                  markerBitmap = Bitmap.createBitmap(highlightMask.getWidth(), highlightMask.getHeight(), config);
                  Intrinsics.checkNotNullExpressionValue(markerBitmap, "createBitmap(...)");
                  Canvas maskCanvas = new Canvas(markerBitmap);
                  maskPaint.setAntiAlias(true);
                  maskCanvas.drawBitmap(colorBitmap, 0.0F, 0.0F, maskPaint);
                  // With DST_IN the colour already drawn stays only where the mask is opaque,
                  // scaled by the mask's alpha, so markerBitmap becomes the mask shape in the
                  // stroke colour.
                  maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                  maskCanvas.drawBitmap(highlightMask, 0.0F, 0.0F, maskPaint);
                  // Clearing the transfer mode draws the icon normally on top of the tinted shape.
                  maskPaint.setXfermode(null);
                  Bitmap maskIcon = AppResources.markerHighlightIcon;
                  if (maskIcon != null) {
                     maskCanvas.drawBitmap(maskIcon, 0.0F, 0.0F, maskPaint);
                  }
               } else {
                  markerBitmap = null;
               }
            }

            // A missing or zero-sized marker bitmap falls through to the plain rectangle below.
            if (markerBitmap != null && markerBitmap.getWidth() > 0 && markerBitmap.getHeight() > 0) {
               overlayPaint.setAlpha(255);
               int bitmapWidth = markerBitmap.getWidth();
               int bitmapHeight = markerBitmap.getHeight();
               canvas.drawBitmap(markerBitmap, new Rect(0, 0, bitmapWidth, bitmapHeight), markerRect, overlayPaint);
               continue;
            }

            // no marker icon available: fill the marker area with the stroke color
            overlayPaint.setStyle(Paint.Style.FILL);
            overlayPaint.setColor(strokeColor);
            canvas.drawRect(markerRect, overlayPaint);
            continue;
         }

         ImagePage imagePage;
         if (object instanceof ImagePage) {
            imagePage = (ImagePage) object;
         } else {
            imagePage = null;
         }

         // An image's marker sits at the top-left corner of its visible, cropped area. A frame x
         // of 0.2, a frame width of 0.4 and a crop left of 0.25 put the corner at 0.2 + 0.4 × 0.25
         // = 0.3.
         if (imagePage != null && imageMarker != null) {
            if (!imagePage.selected) {
               RectF cropBoxRect = imagePage.cropRect();
               float offsetX = imagePage.getFrame().getX();
               float pageOriginX = imagePage.getFrame().getWidth() * cropBoxRect.left + offsetX;
               float offsetY = imagePage.getFrame().getY();
               float pageOriginY = imagePage.getFrame().getHeight() * cropBoxRect.top + offsetY;
               // createHandleRect gives the marker rectangle for that corner in page-width units,
               // and it is then scaled by wpu like the other frames.
               RectF handleRect = LayoutMetrics.createHandleRect(new PointF(pageOriginX, pageOriginY), true);
               float wpu = pageSize.getWidth();
               float left = handleRect.left * wpu;
               float top = handleRect.top * wpu;
               float width = handleRect.width() * wpu;
               float height = handleRect.height() * wpu;
               RectF imgRect = new RectF(left, top, width + left, height + top);
               imgRect.offset(toPageOrigin.x, toPageOrigin.y);
               int markerWidth = imageMarker.getWidth();
               int markerHeight = imageMarker.getHeight();
               canvas.drawBitmap(imageMarker, new Rect(0, 0, markerWidth, markerHeight), imgRect, new Paint());
            }
            // Images continue here even when selected or when imageMarker is missing, so they
            // never reach the text box branch.
            continue;
         }

         TextBox textBox;
         if (object instanceof TextBox) {
            textBox = (TextBox) object;
         } else {
            textBox = null;
         }

         // Text boxes get their marker from the frame's top-left corner and get none while
         // selected or when textMarker is missing.
         if (textBox != null && textMarker != null && !textBox.selected) {
            float offsetX = textBox.getFrame().getX();
            float offsetY = textBox.getFrame().getY();
            RectF handleRect = LayoutMetrics.createHandleRect(new PointF(offsetX, offsetY), true);
            float wpu = pageSize.getWidth();
            float left = handleRect.left * wpu;
            float top = handleRect.top * wpu;
            float width = handleRect.width() * wpu;
            float height = handleRect.height() * wpu;
            RectF textRect = new RectF(left, top, width + left, height + top);
            textRect.offset(toPageOrigin.x, toPageOrigin.y);
            int markerWidth = textMarker.getWidth();
            int markerHeight = textMarker.getHeight();
            canvas.drawBitmap(textMarker, new Rect(0, 0, markerWidth, markerHeight), textRect, new Paint());
         }
      }

   }

   /**
    * Draws one object into a tile. The shown callers use it for selected objects that are
    * highlighted, passing the overlay paint. The page width serves as the scale for text and
    * images, and shapes are redrawn through a new ShapeFigure built for originalSize.
    */
   public final void drawObjectOnCache(TileRenderer tileRenderer, PageObject pageObject, SizeF originalSize, Paint paint) {
      float windowScale = originalSize.getWidth();
      boolean textual = pageObject.isTextual();
      TextFigure textFigure = null;
      // For textual objects, a ShapeFigure is drawn with the given paint, a TextFigure in its own
      // stroke colour, and any other textual type draws nothing.
      if (textual) {
         ShapeFigure shape;
         if (pageObject instanceof ShapeFigure) {
            shape = (ShapeFigure) pageObject;
         } else {
            shape = null;
         }

         if (shape != null) {
            // The shape drawn is a new ShapeFigure built from the object and originalSize, not the
            // stored object.
            ShapeFigure newShape = new ShapeFigure(shape, originalSize, false);
            Canvas canvas = tileRenderer.getTileCanvas();
            if (canvas != null) {
               ObjectDrawer.drawObjectWithPaint(newShape, canvas, paint, null);
            }
            return;
         }

         if (pageObject instanceof TextFigure) {
            textFigure = (TextFigure) pageObject;
         }

         if (textFigure != null) {
            Canvas canvas = tileRenderer.getTileCanvas();
            if (canvas != null) {
               ShapePathUtils.drawColored(textFigure, canvas, windowScale, textFigure.getStrokeColor());
            }
         }
         return;
      }

      ShapeFigure item;
      if (pageObject instanceof ShapeFigure) {
         item = (ShapeFigure) pageObject;
      } else {
         item = null;
      }

      if (item != null) {
         ShapeFigure newShape = new ShapeFigure(item, originalSize, false);
         Canvas canvas = tileRenderer.tileCanvas;
         if (canvas == null) {
            return;
         }

         ObjectDrawer.drawObjectWithPaint(newShape, canvas, paint, null);
         return;
      }

      TextBox textb;
      if (pageObject instanceof TextBox) {
         textb = (TextBox) pageObject;
      } else {
         textb = null;
      }

      // A text box being edited is not drawn into the tile.
      if (textb != null && !textb.editing) {
         Paint textPaint = TextRenderer.textPaint;
         Canvas canvas = tileRenderer.tileCanvas;
         if (canvas != null) {
            TextRenderer.drawText(textb, canvas, windowScale);
         }
         return;
      }

      TextFigure ballpenTextObj;
      if (pageObject instanceof TextFigure) {
         ballpenTextObj = (TextFigure) pageObject;
      } else {
         ballpenTextObj = null;
      }

      if (ballpenTextObj != null) {
         Canvas canvas = tileRenderer.tileCanvas;
         if (canvas != null) {
            ShapePathUtils.drawColored(ballpenTextObj, canvas, windowScale, ballpenTextObj.getStrokeColor());
         }
         return;
      }

      ImagePage image;
      if (pageObject instanceof ImagePage) {
         image = (ImagePage) pageObject;
      } else {
         image = null;
      }

      if (image != null) {
         // The bitmap comes from BitmapCache.loadBitmap by document and image key; a null or
         // recycled result skips the image.
         ArrayMap bitmaps = BitmapCache.bitmaps;
         String imageKey = image.getKey();
         Bitmap imgBitmap = BitmapCache.loadBitmap(this.documentKey, imageKey);
         if (imgBitmap == null) {
            return;
         }

         if (imgBitmap.isRecycled()) {
            return;
         }

         Size imgSize = new Size(imgBitmap.getWidth(), imgBitmap.getHeight());
         Canvas canvas = tileRenderer.tileCanvas;
         if (canvas != null) {
            // Images drawn here use HighlightPaints.dimPaint and not the paint argument.
            image.draw(canvas, HighlightPaints.dimPaint, imgBitmap, imgSize, windowScale);
         }
      }

   }

   /**
    * Returns a PageState with the objects touched by the lasso points, the union of their bounds,
    * the largest first scale among hit drawings, and flags for the kinds hit. Returns null when no
    * stroke path can be built from the points. Drawings are tested against the path's filled
    * region; images, text boxes and annotations only by bounding-box overlap.
    */
   public final PageState findObjectsInPath(ArrayList pointsList, SizeF sizeForPoints, boolean includeAll, boolean exceptThis, boolean onlyCopyright) {
      // includeAll turns every kind on whatever the lasso settings say. Drawings of either pen
      // type are considered when at least one of the two is enabled.
      boolean ballpenEnabled = includeAll || AppSettings.lassoConfig.isEnableSelectingPen();
      boolean highlightEnabled = includeAll || AppSettings.lassoConfig.isEnableSelectingHighlighter();
      boolean allowMarker = ballpenEnabled || highlightEnabled;
      boolean imageEnabled = includeAll || AppSettings.lassoConfig.isEnableSelectingImage();
      boolean textboxEnabled = includeAll || AppSettings.lassoConfig.isEnableSelectingTextBox();
      // This box comes from the unscaled points and is used for the rectangle tests of images,
      // text boxes and annotations.
      RectF intersectRect = AppUtils.boundingRectOfPoints(pointsList);
      SizeF strokeSize = AppUtils.quadrupleSize(sizeForPoints);
      // Drawings are tested in a scaled space: the points are scaled by strokeSize's width, and
      // the path, its bounds and the region are all built from them.
      ArrayList strokePoints = AppUtils.scalePoints(strokeSize.getWidth(), pointsList);
      Path strokePath = new StrokePen().buildPathFromPoints(strokePoints);
      // This return comes before any snapshot is taken, so no lock is left held.
      if (strokePath == null) {
         return null;
      }

      RectF strokeRect = AppUtils.boundingRectOfPoints(strokePoints);
      Region clipRegion = new Region();
      // The clip covers the scaled page, rounded to whole pixels: a width of 1023.6 gives 1024.
      clipRegion.set(new Rect(0, 0, (int) (strokeSize.getWidth() + 0.5F), (int) (strokeSize.getHeight() + 0.5F)));
      Region region = new Region();
      // The region is the filled area of the path inside the clip rectangle, which is what the
      // drawing hit test checks.
      region.setPath(strokePath, clipRegion);
      PageState intersectObj = new PageState();
      intersectObj.items = new ArrayList<>();
      ArrayList nameList = new ArrayList<>();

      // Each branch continues within the loop, so the single release after it matches this
      // snapshot.
      for (TypedKey key : this.objects.snapshot("getAnnotationsInNormalizedPath")) {
         ArrayList items = intersectObj.items;
         if (allowMarker) {
            int type = key.getType();
            if (type == 1 || key.getType() == 2) {
               LockedMap drawingMap = this.drawings;
               ShapeFigure item = (ShapeFigure) drawingMap.map.get(key.getKey());
               // A drawing is skipped when it is missing from the map or when its pen type is
               // turned off.
               if (item == null || item.getType() == 1 && !ballpenEnabled || item.getType() == 2 && !highlightEnabled) {
                  continue;
               }

               // A hit grows the result rectangle by the drawing's point bounds; the first hit
               // starts it.
               if (item.hitTest(new QuadraticCurveBuilder(), strokeRect, region, clipRegion, strokeSize.getWidth())) {
                  RectF itemRect = AppUtils.boundingRectOfMeasures(item.getPoints());
                  RectF bounds = intersectObj.rect;
                  if (bounds != null) {
                     intersectObj.rect = AppUtils.unionRect(bounds, itemRect);
                  } else {
                     intersectObj.rect = itemRect;
                  }

                  // value ends as the largest getFirstScale among the drawings hit.
                  intersectObj.value = Math.max(intersectObj.value, item.getFirstScale());
                  // nameList keeps a key from being added twice; a repeated key is logged and
                  // dropped.
                  if (!nameList.contains(item.getKey())) {
                     items.add(item);
                     nameList.add(item.getKey());
                  } else {
                     Log.w("Intersect", "complict annotation key");
                  }

                  if (item.getType() == 1) {
                     // The four flags record which kinds of item were hit: ballpen, highlight,
                     // image and text box.
                     intersectObj.firstFlag = true;
                     continue;
                  }

                  if (item.getType() == 2) {
                     intersectObj.secondFlag = true;
                  }
               }
               // With allowMarker off, codes 1 and 2 fall through to the checks below, but none of
               // them matches these codes.
               continue;
            }
         }

         if (imageEnabled) {
            int type = key.getType();
            if (type == 20) {
               LockedMap imageMap = this.images;
               ImagePage image = (ImagePage) imageMap.map.get(key.getKey());
               if (image == null || onlyCopyright && !CopyrightRegistry.isRegistered(image.getCopyright())) {
                  continue;
               }

               RectF imgRect = image.getBoundsRect();
               // Images and text boxes are picked by bounding-box overlap with the lasso box, not
               // by the path's shape.
               if (RectF.intersects(intersectRect, imgRect)) {
                  RectF bounds = intersectObj.rect;
                  if (bounds != null) {
                     intersectObj.rect = AppUtils.unionRect(bounds, imgRect);
                  } else {
                     intersectObj.rect = imgRect;
                  }

                  if (!nameList.contains(image.getKey())) {
                     items.add(image);
                     nameList.add(image.getKey());
                  } else {
                     Log.w("Intersect", "complict annotation key");
                  }

                  intersectObj.thirdFlag = true;
               }
               continue;
            }
         }

         if (textboxEnabled) {
            int type = key.getType();
            if (type == 30) {
               LockedMap textboxMap = this.textboxes;
               TextBox textb = (TextBox) textboxMap.map.get(key.getKey());
               if (textb == null) {
                  continue;
               }

               RectF textRect = textb.getFrame().toRectF();
               if (RectF.intersects(intersectRect, textRect)) {
                  RectF bounds = intersectObj.rect;
                  if (bounds != null) {
                     intersectObj.rect = AppUtils.unionRect(bounds, textRect);
                  } else {
                     intersectObj.rect = textRect;
                  }

                  if (!nameList.contains(textb.getKey())) {
                     items.add(textb);
                     nameList.add(textb.getKey());
                  } else {
                     Log.w("Intersect", "complict annotation key");
                  }

                  intersectObj.fourthFlag = true;
               }
               continue;
            }
         }

         // When exceptThis is set, annotations (codes 10 and 11) that overlap the lasso box are
         // added to items, but they change neither rect nor the flags.
         if (exceptThis) {
            int type = key.getType();
            if (type == 10 || key.getType() == 11) {
               LockedMap annotationMap = this.annotations;
               TextFigure otherText = (TextFigure) annotationMap.map.get(key.getKey());
               if (otherText != null && RectF.intersects(intersectRect, otherText.getFrame().toRectF())) {
                  if (!nameList.contains(otherText.getKey())) {
                     items.add(otherText);
                     nameList.add(otherText.getKey());
                  } else {
                     Log.w("Intersect", "complict annotation key");
                  }
               }
            }
         }
      }

      this.objects.release();
      return intersectObj;
   }

   /**
    * Builds a new tile for the page's on-screen rectangle and draws the page objects into it. It
    * returns null when the size is not finite, when the tile cannot be created, when a removal
    * starts while drawing, or (on the non-legacy path) when there is nothing to build from or the
    * previous tile covers a different area.
    */
   public final TileRenderer createScreenCache(Bitmap srcBitmap, float allowAnyScale, RectF pageScreenRect, Size displayableMaxSize, boolean allowLockedObj, boolean forceMerge) {
      Intrinsics.checkNotNullParameter(pageScreenRect, "pageScreenRect");
      Intrinsics.checkNotNullParameter(displayableMaxSize, "displayableMaxSize");
      // The legacy path builds the tile from objects alone; it ignores srcBitmap, screenCache,
      // allowLockedObj and forceMerge.
      if (ViewSizeUtils.isLegacySdk) {
         float windowScale = pageScreenRect.width();
         float windowHeight = pageScreenRect.height();
         // A NaN or infinite page size gives no tile.
         if (!Float.isNaN(windowScale) && !Float.isInfinite(windowScale) && !Float.isNaN(windowHeight) && !Float.isInfinite(windowHeight)) {
            SizeF pageSize = new SizeF(windowScale, windowHeight);
            TileRenderer newRenderer = new TileRenderer(pageSize);
            if (newRenderer.createTile(pageScreenRect, displayableMaxSize, Bitmap.Config.ARGB_8888)) {
               PointF origin = newRenderer.origin;
               float originX = origin.x;
               // tileRect is the area the tile covers. Shapes whose points miss it are not drawn.
               RectF tileRect = new RectF(originX, origin.y, newRenderer.size.getWidth() + originX, newRenderer.origin.y + newRenderer.size.getHeight());
               for (TypedKey drawObj : this.objects.snapshot("makeScreenCache")) {
                  LockedList lockedObjects = this.objects;
                  // A raised writing flag means removeObjects is waiting. The snapshot is released
                  // and the part-drawn tile is dropped.
                  if (lockedObjects.writing) {
                     lockedObjects.release();
                     return null;
                  }

                  PageObject pageObject = this.getObject(drawObj.getType(), drawObj.getKey());
                  if (pageObject == null) {
                     continue;
                  }

                  // A selected object is drawn only when highlighted, through drawObjectOnCache
                  // with the overlay paint; otherwise it is left out of the tile.
                  if (pageObject.selected) {
                     if (pageObject.highlighted) {
                        this.drawObjectOnCache(newRenderer, pageObject, pageSize, HighlightPaints.overlayPaint);
                     }
                     continue;
                  }

                  if (pageObject.isTextual()) {
                     ShapeFigure item;
                     if (pageObject instanceof ShapeFigure) {
                        item = (ShapeFigure) pageObject;
                     } else {
                        item = null;
                     }

                     if (item != null) {
                        ShapeFigure shape = new ShapeFigure(item, pageSize, false);
                        Canvas canvas = newRenderer.getTileCanvas();
                        if (canvas != null) {
                           ObjectDrawer.drawObject(shape, canvas);
                        }
                        continue;
                     }

                     TextFigure ballpenTextObj;
                     if (pageObject instanceof TextFigure) {
                        ballpenTextObj = (TextFigure) pageObject;
                     } else {
                        ballpenTextObj = null;
                     }

                     if (ballpenTextObj != null) {
                        // On this path a textual TextFigure goes to the renderer's cached canvas,
                        // not the tile canvas.
                        Canvas canvas = newRenderer.getCachedCanvas();
                        if (canvas != null) {
                           ShapePathUtils.drawColored(ballpenTextObj, canvas, windowScale, ballpenTextObj.getStrokeColor());
                        }
                     }
                     continue;
                  }

                  ShapeFigure item;
                  if (pageObject instanceof ShapeFigure) {
                     item = (ShapeFigure) pageObject;
                  } else {
                     item = null;
                  }

                  if (item != null) {
                     ShapeFigure newObj = new ShapeFigure(item, pageSize, false);
                     // Non-textual shapes are drawn only when their points hit the tile area.
                     if (AppUtils.hitTestPoints(tileRect, newObj.getPoints())) {
                        ObjectDrawer.drawObjectToCache(newObj, newRenderer);
                     }
                     continue;
                  }

                  TextBox textb;
                  if (pageObject instanceof TextBox) {
                     textb = (TextBox) pageObject;
                  } else {
                     textb = null;
                  }

                  if (textb != null && !textb.editing) {
                     Paint textPaint = TextRenderer.textPaint;
                     Canvas canvas = newRenderer.tileCanvas;
                     if (canvas != null) {
                        TextRenderer.drawText(textb, canvas, windowScale);
                     }
                     continue;
                  }

                  TextFigure ballpenTextObj;
                  if (pageObject instanceof TextFigure) {
                     ballpenTextObj = (TextFigure) pageObject;
                  } else {
                     ballpenTextObj = null;
                  }

                  if (ballpenTextObj != null) {
                     Canvas canvas = newRenderer.tileCanvas;
                     if (canvas != null) {
                        ShapePathUtils.drawColored(ballpenTextObj, canvas, windowScale, ballpenTextObj.getStrokeColor());
                     }
                     continue;
                  }

                  ImagePage image;
                  if (pageObject instanceof ImagePage) {
                     image = (ImagePage) pageObject;
                  } else {
                     image = null;
                  }

                  if (image != null) {
                     Canvas canvas = newRenderer.tileCanvas;
                     if (canvas == null) {
                        continue;
                     }

                     // Images are drawn with a fresh default Paint at the page width.
                     this.drawPageObject(canvas, new Paint(), image, windowScale);
                  }
               }

               this.objects.release();
               return newRenderer;
            }
         }

         return null;
      }

      float pageWidth = pageScreenRect.width();
      float pageHeight = pageScreenRect.height();
      if (!Float.isNaN(pageWidth) && !Float.isInfinite(pageWidth) && !Float.isNaN(pageHeight) && !Float.isInfinite(pageHeight)) {
         // A tile is built only from a source bitmap, an existing screenCache, or when forceMerge
         // asks for one; otherwise a warning is logged and null is returned.
         if (srcBitmap == null && this.screenCache == null && !forceMerge) {
            Log.w("screenCache", "don't makeScreenCache");
         } else {
            SizeF pageSize = new SizeF(pageWidth, pageHeight);
            TileRenderer newRenderer = new TileRenderer(pageSize);
            if (newRenderer.createTile(pageScreenRect, displayableMaxSize, Bitmap.Config.ARGB_8888)) {
               PointF origin = newRenderer.origin;
               float originX = origin.x;
               RectF tileRect = new RectF(originX, origin.y, newRenderer.size.getWidth() + originX, newRenderer.origin.y + newRenderer.size.getHeight());
               Paint bitmapPaint = new Paint();
               Paint darkenPaint = new Paint();
               // DARKEN keeps the darker colour of the drawn pixel and the pixel below, so
               // overlapping marks do not lighten what is underneath.
               darkenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
               // Raised before screenCache is read so that recycleBitmaps leaves that tile alone
               // while its bitmap is copied.
               this.cacheInUse = true;
               TileRenderer tr = this.screenCache;
               if ((tr != null ? tr.tileBitmap : null) != null && tr != null) {
                  Bitmap previousBitmap = tr.tileBitmap;
                  if (previousBitmap != null && !previousBitmap.isRecycled()) {
                     // the previous tile is reused only when it covers exactly the same area
                     PointF newOrigin = newRenderer.origin;
                     int newOriginX = (int) newOrigin.x;
                     PointF previousOrigin = tr.origin;
                     // Origins are compared after truncating to int and sizes exactly. Origins of
                     // 100.7 and 100.2 both become 100 and match. Any mismatch clears cacheInUse
                     // and gives no tile.
                     if (newOriginX != (int) previousOrigin.x || (int) newOrigin.y != (int) previousOrigin.y || newRenderer.size.getWidth() != tr.size.getWidth()
                             || newRenderer.size.getHeight() != tr.size.getHeight()) {
                        this.cacheInUse = false;
                        return null;
                     }

                     Canvas tileCanvas = newRenderer.tileCanvas;
                     if (tileCanvas != null) {
                        Bitmap cachedBitmap = tr.tileBitmap;
                        Intrinsics.checkNotNull(cachedBitmap);
                        PointF drawOrigin = newRenderer.origin;
                        tileCanvas.drawBitmap(cachedBitmap, drawOrigin.x, drawOrigin.y, bitmapPaint);
                     }

                     // useCache stops srcBitmap from being drawn over the copied tile.
                     newRenderer.useCache = true;
                  }
               }

               if (!newRenderer.useCache && srcBitmap != null && !srcBitmap.isRecycled()) {
                  // The page bitmap is placed relative to the tile origin. With origin.x 20 and a
                  // page left of -50, left is -20 + 50 = 30; with a page left of 30, min gives 0
                  // and left is -20.
                  float left = -newRenderer.origin.x - Math.min(0.0F, pageScreenRect.left);
                  float top = -newRenderer.origin.y - Math.min(0.0F, pageScreenRect.top);
                  RectF dstRect = new RectF(left, top, left + pageWidth, pageHeight + top);
                  Rect srcRect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
                  Canvas tileCanvas = newRenderer.tileCanvas;
                  if (tileCanvas != null) {
                     tileCanvas.drawBitmap(srcBitmap, srcRect, dstRect, bitmapPaint);
                  }
               }

               this.cacheInUse = false;
               // Annotations are drawn first, straight from the map. Vertical ones use the darken
               // paint in their stroke colour and the rest use drawColored.
               for (Map.Entry<String, TextFigure> entry : this.annotations.read("makeScreenCache").entrySet()) {
                  // The abort check reads the objects list's writing flag, not the annotation
                  // map's, because a removal in removeObjects raises that flag. The annotation map
                  // is released before returning so its lock is not left held.
                  if (this.objects.writing) {
                     this.annotations.release();
                     return null;
                  }

                  Object value = entry.getValue();
                  TextFigure ballpenTextObj;
                  if (value instanceof TextFigure) {
                     ballpenTextObj = (TextFigure) value;
                  } else {
                     ballpenTextObj = null;
                  }

                  if (ballpenTextObj == null) {
                     continue;
                  }

                  Canvas cachedCanvas = newRenderer.getCachedCanvas();
                  if (cachedCanvas != null) {
                     if (ballpenTextObj.isVertical()) {
                        darkenPaint.setColor(ballpenTextObj.getStrokeColor());
                        ShapePathUtils.drawShape(ballpenTextObj, cachedCanvas, pageWidth, darkenPaint);
                        continue;
                     }

                     ShapePathUtils.drawColored(ballpenTextObj, cachedCanvas, pageWidth, ballpenTextObj.getStrokeColor());
                  }
               }

               this.annotations.release();
               for (TypedKey drawObj : this.objects.snapshot("makeScreenCache")) {
                  LockedList lockedObjects = this.objects;
                  if (lockedObjects.writing) {
                     lockedObjects.release();
                     return null;
                  }

                  PageObject pageObject = this.getObject(drawObj.getType(), drawObj.getKey());
                  if (pageObject == null) {
                     continue;
                  }

                  // With allowLockedObj set, selected objects are drawn like the rest and not
                  // through the highlight overlay.
                  if (!allowLockedObj && pageObject.selected) {
                     if (pageObject.highlighted) {
                        this.drawObjectOnCache(newRenderer, pageObject, pageSize, HighlightPaints.overlayPaint);
                     }
                     continue;
                  }

                  if (pageObject.isTextual()) {
                     ShapeFigure item;
                     if (pageObject instanceof ShapeFigure) {
                        item = (ShapeFigure) pageObject;
                     } else {
                        item = null;
                     }

                     if (item != null) {
                        ShapeFigure shapex = new ShapeFigure(item, pageSize, false);
                        Canvas canvas = newRenderer.getTileCanvas();
                        if (canvas != null) {
                           // Textual shapes are drawn with the darken paint in their own stroke
                           // colour.
                           ObjectDrawer.drawObjectWithPaint(shapex, canvas, darkenPaint, shapex.getStrokeColor());
                        }
                     }
                     continue;
                  }

                  ShapeFigure item;
                  if (pageObject instanceof ShapeFigure) {
                     item = (ShapeFigure) pageObject;
                  } else {
                     item = null;
                  }

                  if (item != null) {
                     ShapeFigure shapex = new ShapeFigure(item, pageSize, false);
                     if (AppUtils.hitTestPoints(tileRect, shapex.getPoints())) {
                        ObjectDrawer.drawObjectToCache(shapex, newRenderer);
                     }
                     continue;
                  }

                  TextBox textb;
                  if (pageObject instanceof TextBox) {
                     textb = (TextBox) pageObject;
                  } else {
                     textb = null;
                  }

                  if (textb != null && !textb.editing) {
                     Paint textPaint = TextRenderer.textPaint;
                     Canvas canvas = newRenderer.tileCanvas;
                     if (canvas != null) {
                        TextRenderer.drawText(textb, canvas, pageWidth);
                     }
                     continue;
                  }

                  // annotations were already drawn from the annotation map above
                  if ((pageObject instanceof TextFigure ? (TextFigure) pageObject : null) != null) {
                     continue;
                  }

                  ImagePage image;
                  if (pageObject instanceof ImagePage) {
                     image = (ImagePage) pageObject;
                  } else {
                     image = null;
                  }

                  if (image != null) {
                     Canvas canvas = newRenderer.tileCanvas;
                     if (canvas == null) {
                        continue;
                     }

                     // Images here use the plain bitmapPaint at the page width.
                     this.drawPageObject(canvas, bitmapPaint, image, pageWidth);
                  }
               }

               this.objects.release();
               return newRenderer;
            }
         }
      }

      return null;
   }

   /**
    * Rebuilds markers in this order: reference items whose source is this page, destination items
    * for images and text boxes that references point to, then weak references to every annotation,
    * and to every image and text box not already given a destination marker. A null list skips its
    * part.
    */
   public final void updateMarkers(ArrayList srcRefList, ArrayList destRefList) {
      String destkey = this.pageKey;
      ArrayList refRectArray;
      if (srcRefList == null) {
         refRectArray = null;
      } else {
         refRectArray = new ArrayList<>();
         for (ReferenceModel reference : (ArrayList<ReferenceModel>) srcRefList) {
            // A reference counts only when its source page key equals this page's key and
            // DocumentManager.isReferenceValid accepts it.
            if (Intrinsics.areEqual(reference.getSource().getPageKey(), destkey) && DocumentManager.isReferenceValid(reference)) {
               RectF refRectp = reference.getSource().getMarkerFrame().toRectF();
               float x = refRectp.left;
               // Negative coordinates are moved to zero and the size is kept: a left of -0.02 and
               // a right of 0.08 become 0 and 0.1.
               if (x < 0.0F) {
                  refRectp.offset(-x, 0.0F);
               }

               float y = refRectp.top;
               if (y < 0.0F) {
                  refRectp.offset(0.0F, -y);
               }

               String refPageKey = reference.getSource().getUri();
               DocumentSourceType refType = reference.getSource().getSourceType();
               refRectArray.add(new ClipImageItem(refPageKey, refType, refRectp));
            }
         }
      }

      ArrayMap textDestRefList;
      if (destRefList == null) {
         textDestRefList = null;
      } else {
         ArrayList itemList = new ArrayList<>();
         for (ReferenceModel reference : (ArrayList<ReferenceModel>) destRefList) {
            // Destination references count only when their destination page key equals this page's
            // key.
            if (Intrinsics.areEqual(reference.getDestination().getPageKey(), destkey)) {
               String uri = reference.getDestination().getUri();
               Intrinsics.checkNotNullParameter(uri, "uri");
               boolean isBelvirix = StringsKt.startsWith(uri, "belvirixRD", false);
               List dest = StringsKt.split(uri, new String[]{"/"}, false, 0);
               ArrayList keyPath = new ArrayList<>();
               int count = ((Collection) dest).size();
               for (int i = 3; i < count; i++) {
                  keyPath.add(dest.get(i));
               }

               Boolean belvirixFlag = isBelvirix;
               Pair urlPair = new Pair<>(belvirixFlag, keyPath);
               Object second = urlPair.second;
               Intrinsics.checkNotNullExpressionValue(second, "second");
               // At least three path parts are needed, and the third is the object key: "k" in the
               // example above.
               if (((Collection) second).size() > 2 && DocumentManager.isReferenceValid(reference)) {
                  itemList.add(((List) urlPair.second).get(2));
               }
            }
         }

         // Keyed by object key, so the image and text box loops below can skip objects that
         // already have a destination marker.
         textDestRefList = new ArrayMap<>();
         for (Map.Entry<String, ImagePage> entry : this.images.read("getDestMarkerRects").entrySet()) {
            ImagePage image = entry.getValue();
            // A destination marker for an image sits at its cropped top-left corner, as in
            // drawMarkers, and is made only for unselected images.
            if (!image.selected && itemList.contains(image.getKey())) {
               RectF cropRect = image.cropRect();
               float offsetX = image.getFrame().getX();
               float pageOriginX = image.getFrame().getWidth() * cropRect.left + offsetX;
               float offsetY = image.getFrame().getY();
               float pageOriginY = image.getFrame().getHeight() * cropRect.top + offsetY;
               RectF handleRect = LayoutMetrics.createHandleRect(new PointF(pageOriginX, pageOriginY), true);
               Object mapKey = entry.getKey();
               String itemKey = entry.getKey();
               DocumentSourceType imageType = DocumentSourceType.image;
               textDestRefList.put(mapKey, new ClipImageItem(itemKey, imageType, handleRect));
            }
         }

         this.images.release();
         for (Map.Entry<String, TextBox> entry : this.textboxes.read("getDestMarkerRects").entrySet()) {
            TextBox textbox = entry.getValue();
            if (!textbox.selected && itemList.contains(textbox.getKey())) {
               float offsetX = textbox.getFrame().getX();
               float offsetY = textbox.getFrame().getY();
               RectF handleRect = LayoutMetrics.createHandleRect(new PointF(offsetX, offsetY), true);
               Object mapKey = entry.getKey();
               String itemKey = entry.getKey();
               DocumentSourceType textType = DocumentSourceType.text;
               textDestRefList.put(mapKey, new ClipImageItem(itemKey, textType, handleRect));
            }
         }

         this.textboxes.release();
      }

      this.isUpdatingMarkers = true;
      // A new list is assigned, not cleared, so code still iterating the old list keeps a list
      // that does not change under it.
      this.markers = new ArrayList<>();
      if (refRectArray != null) {
         for (ClipImageItem item : (ArrayList<ClipImageItem>) refRectArray) {
            // Destination items are stored in the refMarker slot too, so drawMarkers draws them
            // with the reference bitmap, and only while reference links are shown.
            this.markers.add(new MarkerInfo(item, null));
         }
      }

      if (textDestRefList != null) {
         for (Map.Entry entry : (Set<Map.Entry>) textDestRefList.entrySet()) {
            ClipImageItem item = (ClipImageItem) entry.getValue();
            this.markers.add(new MarkerInfo(item, null));
         }
      }

      for (Map.Entry<String, TextFigure> entry : this.annotations.read("updateThumbnail").entrySet()) {
         TextFigure item = entry.getValue();
         LockedMap annotationMap = this.annotations;
         // If a removal begins partway through, the loop stops and is left with only part of the
         // markers. The break leads to the single release after the loop, so the map is released
         // once.
         if (annotationMap.writing) {
            // A removal in progress stops this loop early, and the markers then hold only the
            // annotations reached so far.
            break;
         }

         ArrayList markerList = this.markers;
         // Weak references keep removed objects from staying alive through the marker list.
         WeakReference<PageObject> reference = new WeakReference<>(item);
         markerList.add(new MarkerInfo(null, reference));
      }

      this.annotations.release();
      for (Map.Entry<String, ImagePage> entry : this.images.read("makeScreenCache").entrySet()) {
         ImagePage item = entry.getValue();
         LockedMap imageMap = this.images;
         if (imageMap.writing) {
            break;
         }

         // Objects that already have a destination marker get no second one.
         if (textDestRefList != null && textDestRefList.containsKey(entry.getKey())) {
            continue;
         }

         ArrayList markerList = this.markers;
         WeakReference<PageObject> reference = new WeakReference<>(item);
         markerList.add(new MarkerInfo(null, reference));
      }

      this.images.release();
      for (Map.Entry<String, TextBox> entry : this.textboxes.read("makeScreenCache").entrySet()) {
         TextBox textbox = entry.getValue();
         LockedMap textboxMap = this.textboxes;
         if (textboxMap.writing) {
            break;
         }

         if (textDestRefList != null && textDestRefList.containsKey(entry.getKey())) {
            continue;
         }

         ArrayList markerList = this.markers;
         WeakReference<PageObject> reference = new WeakReference<>(textbox);
         markerList.add(new MarkerInfo(null, reference));
      }

      this.textboxes.release();
      // Lowered after all three maps are released, including when a loop broke early.
      this.isUpdatingMarkers = false;
   }

   /**
    * Rebuilds the thumbnail. The legacy path draws objects into a new bitmap scaled to fit the
    * page limits. The other path copies pageBitmap and draws over it. Both skip a zero size or a
    * render already in progress, and both drop the whole thumbnail when a removal starts while
    * drawing.
    */
   public final void updateThumbnail(Bitmap pageBitmap, SizeF rendererSize) {
      boolean legacy = ViewSizeUtils.isLegacySdk;
      String targetpageKey = this.pageKey;
      if (legacy) {
         // Sizes are truncated before the zero test, so a width of 0.7 counts as zero and nothing
         // is drawn.
         if ((int) rendererSize.getWidth() != 0 && (int) rendererSize.getHeight() != 0 && !this.isRenderingThumbnail) {
            // Drawings still waiting to load are loaded before they are drawn.
            if (this.drawingsPending) {
               this.ensureDrawingsLoaded(targetpageKey);
            }

            this.isRenderingThumbnail = true;
            float width = rendererSize.getWidth();
            float height = rendererSize.getHeight();
            // Aspect is kept while fitting. 2000×3000 with limits 1000×1200 first becomes
            // 1000×1500, then height 1200 and width 1200 / 3000 × 2000 = 800.
            float maxWidth = LayoutMetrics.cPageWidthPixels;
            if (width > maxWidth) {
               float ratio = maxWidth / rendererSize.getWidth();
               height = rendererSize.getHeight() * ratio;
               width = maxWidth;
            }

            float maxHeight = LayoutMetrics.cPageHeightPixels;
            if (height > maxHeight) {
               width = maxHeight / rendererSize.getHeight() * rendererSize.getWidth();
               height = maxHeight;
            }

            SizeF scaledSize = new SizeF(width, height);
            float thumbWidth = scaledSize.getWidth();
            float thumbHeight = scaledSize.getHeight();
            // Adding 0.5 before truncating rounds to the nearest pixel: 799.6 becomes 800.
            int bitWidth = (int) (thumbWidth + 0.5F);
            int bitHeight = (int) (0.5F + thumbHeight);
            this.drawingBitmap = null;
            this.imageBitmap = null;
            // A page with no objects gets no thumbnail at all.
            if (this.objects.list.isEmpty()) {
               this.thumbnail = null;
            } else {
               this.thumbnail = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);
            }

            if (this.thumbnail != null) {
               Bitmap thumb = this.thumbnail;
               Intrinsics.checkNotNull(thumb);
               Canvas canvas = new Canvas(thumb);
               Canvas shapeCanvas = null;
               Canvas annotationCanvas = null;
               for (TypedKey drawObj : this.objects.snapshot("updateThumbnail")) {
                  LockedList lockedObjects = this.objects;
                  // An abort clears all three bitmaps and the rendering flag, so no part-drawn
                  // thumbnail is kept.
                  if (lockedObjects.writing) {
                     lockedObjects.release();
                     this.drawingBitmap = null;
                     this.imageBitmap = null;
                     this.thumbnail = null;
                     this.isRenderingThumbnail = false;
                     return;
                  }

                  PageObject pageObject = this.getObject(drawObj.getType(), drawObj.getKey());
                  if (pageObject == null) {
                     continue;
                  }

                  if (pageObject.isTextual()) {
                     ShapeFigure shape;
                     if (pageObject instanceof ShapeFigure) {
                        shape = (ShapeFigure) pageObject;
                     } else {
                        shape = null;
                     }

                     if (shape != null) {
                        // The layer is created on the first textual shape. Later textual shapes
                        // reuse shapeCanvas.
                        if (this.imageBitmap == null
                                && (this.imageBitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888)) != null) {
                           Bitmap shapeBitmap = this.imageBitmap;
                           Intrinsics.checkNotNull(shapeBitmap);
                           shapeCanvas = new Canvas(shapeBitmap);
                        }

                        if (shapeCanvas != null) {
                           SizeF size = new SizeF(thumbWidth, thumbHeight);
                           ObjectDrawer.drawObject(new ShapeFigure(shape, size, false), shapeCanvas);
                        }
                        continue;
                     }

                     TextFigure textFigure;
                     if (pageObject instanceof TextFigure) {
                        textFigure = (TextFigure) pageObject;
                     } else {
                        textFigure = null;
                     }

                     if (textFigure != null) {
                        // The annotation layer is likewise created on the first textual TextFigure
                        // and reused afterwards.
                        if (this.drawingBitmap == null
                                && (this.drawingBitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888)) != null) {
                           Bitmap annotationBitmap = this.drawingBitmap;
                           Intrinsics.checkNotNull(annotationBitmap);
                           annotationCanvas = new Canvas(annotationBitmap);
                        }

                        if (annotationCanvas != null) {
                           ShapePathUtils.drawColored(textFigure, annotationCanvas, thumbWidth, textFigure.getStrokeColor());
                        }
                     }
                     continue;
                  }

                  ShapeFigure shape;
                  if (pageObject instanceof ShapeFigure) {
                     shape = (ShapeFigure) pageObject;
                  } else {
                     shape = null;
                  }

                  // Non-textual shapes, text boxes, TextFigure objects and images are drawn
                  // straight onto the thumbnail canvas.
                  if (shape != null) {
                     SizeF size = new SizeF(thumbWidth, thumbHeight);
                     ObjectDrawer.drawObject(new ShapeFigure(shape, size, false), canvas);
                     continue;
                  }

                  TextBox textBox;
                  if (pageObject instanceof TextBox) {
                     textBox = (TextBox) pageObject;
                  } else {
                     textBox = null;
                  }

                  // On this path a text box is drawn even while being edited.
                  if (textBox != null) {
                     TextRenderer.drawText(textBox, canvas, thumbWidth);
                     continue;
                  }

                  TextFigure textFigure;
                  if (pageObject instanceof TextFigure) {
                     textFigure = (TextFigure) pageObject;
                  } else {
                     textFigure = null;
                  }

                  if (textFigure != null) {
                     ShapePathUtils.drawColored(textFigure, canvas, thumbWidth, textFigure.getStrokeColor());
                     continue;
                  }

                  ImagePage image;
                  if (pageObject instanceof ImagePage) {
                     image = (ImagePage) pageObject;
                  } else {
                     image = null;
                  }

                  if (image != null) {
                     this.drawPageObject(canvas, new Paint(), image, thumbWidth);
                  }
               }

               this.objects.release();
            }

            // Cleared here whether or not a thumbnail was made.
            this.isRenderingThumbnail = false;
         }
      } else if ((int) rendererSize.getWidth() != 0 && (int) rendererSize.getHeight() != 0 && !this.isRenderingThumbnail) {
         if (this.drawingsPending) {
            this.ensureDrawingsLoaded(targetpageKey);
         }

         this.isRenderingThumbnail = true;
         // Without a page bitmap the old thumbnail is recycled and cleared.
         if (pageBitmap == null) {
            Bitmap oldThumbnail = this.thumbnail;
            if (oldThumbnail != null) {
               oldThumbnail.recycle();
            }

            this.thumbnail = null;
            this.isRenderingThumbnail = false;
         } else {
            // A mutable copy lets objects be drawn on the thumbnail without changing pageBitmap.
            this.thumbnail = pageBitmap.copy(pageBitmap.getConfig(), true);
            // With no objects, the thumbnail is the bare page copy.
            if (this.objects.list.isEmpty()) {
               this.isRenderingThumbnail = false;
            } else {
               Paint darkenPaint = new Paint();
               darkenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
               Bitmap thumb = this.thumbnail;
               if (thumb != null) {
                  float thumbWidth = thumb.getWidth();
                  float thumbHeight = thumb.getHeight();
                  Canvas canvas = new Canvas(thumb);
                  // Annotations are drawn first from the map, as in createScreenCache, with
                  // vertical ones darkened in their stroke colour.
                  for (Map.Entry<String, TextFigure> entry : this.annotations.read("updateThumbnail").entrySet()) {
                     // The objects list's flag is checked because removeObjects raises that flag;
                     // the annotation map is released before returning.
                     if (this.objects.writing) {
                        this.annotations.release();
                        this.drawingBitmap = null;
                        this.imageBitmap = null;
                        this.thumbnail = null;
                        this.isRenderingThumbnail = false;
                        return;
                     }

                     Object value = entry.getValue();
                     TextFigure textFigure;
                     if (value instanceof TextFigure) {
                        textFigure = (TextFigure) value;
                     } else {
                        textFigure = null;
                     }

                     if (textFigure == null) {
                        continue;
                     }

                     if (textFigure.isVertical()) {
                        darkenPaint.setColor(textFigure.getStrokeColor());
                        ShapePathUtils.drawShape(textFigure, canvas, thumbWidth, darkenPaint);
                        continue;
                     }

                     ShapePathUtils.drawColored(textFigure, canvas, thumbWidth, textFigure.getStrokeColor());
                  }

                  this.annotations.release();
                  for (TypedKey it : this.objects.snapshot("updateThumbnail")) {
                     LockedList lockedObjects = this.objects;
                     if (lockedObjects.writing) {
                        lockedObjects.release();
                        this.drawingBitmap = null;
                        this.imageBitmap = null;
                        this.thumbnail = null;
                        this.isRenderingThumbnail = false;
                        return;
                     }

                     PageObject pageObject = this.getObject(it.getType(), it.getKey());
                     if (pageObject == null) {
                        continue;
                     }

                     if (pageObject.isTextual()) {
                        ShapeFigure shape;
                        if (pageObject instanceof ShapeFigure) {
                           shape = (ShapeFigure) pageObject;
                        } else {
                           shape = null;
                        }

                        if (shape != null) {
                           SizeF size = new SizeF(thumbWidth, thumbHeight);
                           // Textual shapes are darkened in their own stroke colour, so light
                           // marks do not cover the page beneath.
                           ObjectDrawer.drawObjectWithPaint(new ShapeFigure(shape, size, false), canvas, darkenPaint, shape.getStrokeColor());
                        }
                        continue;
                     }

                     ShapeFigure shape;
                     if (pageObject instanceof ShapeFigure) {
                        shape = (ShapeFigure) pageObject;
                     } else {
                        shape = null;
                     }

                     if (shape != null) {
                        SizeF size = new SizeF(thumbWidth, thumbHeight);
                        ObjectDrawer.drawObject(new ShapeFigure(shape, size, false), canvas);
                        continue;
                     }

                     TextBox textBox;
                     if (pageObject instanceof TextBox) {
                        textBox = (TextBox) pageObject;
                     } else {
                        textBox = null;
                     }

                     if (textBox != null) {
                        TextRenderer.drawText(textBox, canvas, thumbWidth);
                        continue;
                     }

                     // annotations were already drawn from the annotation map above
                     if ((pageObject instanceof TextFigure ? (TextFigure) pageObject : null) != null) {
                        continue;
                     }

                     ImagePage image;
                     if (pageObject instanceof ImagePage) {
                        image = (ImagePage) pageObject;
                     } else {
                        image = null;
                     }

                     if (image != null) {
                        this.drawPageObject(canvas, new Paint(), image, thumbWidth);
                     }
                  }

                  this.objects.release();
                  this.isRenderingThumbnail = false;
               }
            }
         }
      }

   }

   /**
    * One marker entry. updateMarkers fills either refMarker or annotation and leaves the other
    * null, and drawMarkers checks refMarker first.
    */
   public static final class MarkerInfo {
      public final ClipImageItem refMarker;
      /**
       * Held weakly so a marker does not keep its page object alive; drawMarkers skips the entry
       * once it is cleared.
       */
      public final WeakReference<PageObject> annotation;

      public MarkerInfo(ClipImageItem refMarker, WeakReference<PageObject> annotation) {
         this.refMarker = refMarker;
         this.annotation = annotation;
      }

      @Override
      public final String toString() {
         // The text shows both fields; the weak reference is shown as the reference itself, not
         // its object.
         return "MarkersInfo(refMarker=" + this.refMarker + ", annotation=" + this.annotation + ")";
      }

      @Override
      public final int hashCode() {
         // Combines the two fields as 31 × hash(refMarker) + hash(annotation), with 0 for a null
         // field.
         ClipImageItem marker = this.refMarker;
         int result = (marker == null ? 0 : marker.hashCode()) * 31;
         WeakReference<PageObject> reference = this.annotation;
         return result + (reference != null ? reference.hashCode() : 0);
      }

      @Override
      public final boolean equals(Object other) {
         // refMarker is compared with its equals. WeakReference does not override equals, so two
         // entries are equal only when they share the same reference instance.
         if (this == other) {
            return true;
         } else if (!(other instanceof MarkerInfo)) {
            return false;
         } else {
            MarkerInfo markerInfo = (MarkerInfo) other;
            if (!Intrinsics.areEqual(this.refMarker, markerInfo.refMarker)) {
               return false;
            } else if (!Intrinsics.areEqual(this.annotation, markerInfo.annotation)) {
               return false;
            } else {
               return true;
            }
         }
      }
   }

   /**
    * Shared drawing helpers that choose a pen from the shape's mode: 5 gives PenStrokeRenderer, 20
    * gives StrokePath and any other mode gives SmoothPen. A new pen is made for each call.
    */
   public static final class ObjectDrawer {
      public static void drawObjectWithPaint(ShapeFigure shape, Canvas canvas, Paint paint, Integer forcedStroke) {
         Intrinsics.checkNotNullParameter(paint, "paint");
         int mode = shape.getMode();
         BasePen pen;
         if (mode == 5) {
            pen = new PenStrokeRenderer();
         } else if (shape.getMode() == 20) {
            pen = new StrokePath();
         } else {
            pen = new SmoothPen();
         }

         // A non-null forcedStroke replaces the shape's stroke colour; null keeps the shape's own.
         pen.drawWithPaint(shape, canvas, paint, forcedStroke != null ? forcedStroke.intValue() : shape.getStrokeColor());
      }

      public static void drawObject(ShapeFigure shape, Canvas canvas) {
         int mode = shape.getMode();
         BasePen pen;
         if (mode == 5) {
            pen = new PenStrokeRenderer();
         } else if (shape.getMode() == 20) {
            pen = new StrokePath();
         } else {
            pen = new SmoothPen();
         }

         // Draws with the pen's own drawing and no caller paint.
         pen.drawOn(shape, canvas);
      }

      public static void drawObjectToCache(ShapeFigure shape, TileRenderer tileRenderer) {
         int mode = shape.getMode();
         BasePen pen;
         if (mode == 5) {
            pen = new PenStrokeRenderer();
         } else if (shape.getMode() == 20) {
            pen = new StrokePath();
         } else {
            pen = new SmoothPen();
         }

         // With no tile canvas nothing is drawn, though the pen has already been created.
         Canvas canvas = tileRenderer.tileCanvas;
         if (canvas != null) {
            pen.drawOn(shape, canvas);
         }

      }
   }
}
