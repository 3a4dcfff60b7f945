package com.belvirix.flexcilnote.miveVia.writingContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;
import android.util.SizeF;
import android.widget.FrameLayout;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentReferenceModel;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;
import com.belvirix.flexcilnote.activities.MiveViaActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import audio.AudioLibrary;
import app.render.tasks.AudioSyncDrawingTaskHandler;
import cache.PageCache;
import app.pdf.PdfDocumentModel;
import he.n_2;
import app.constants.LayoutMetrics;
import mode.PenMode;
import n.a_2;
import nd.g_2;
import app.annotation.AnnotationEvent;
import od.q_2;
import app.pagemodel.Hyperlink;
import app.pagemodel.PageObject;
import app.pagemodel.TextBox;
import app.pagemodel.TextFigure;
import app.pagemodel.TypedKey;
import pdfview.PdfView;
import app.drawing2.PenCallback;
import app.drawing2.PenManager;
import reference.ReferenceEndpoint;
import app.cache.page.PageRenderer;
import runnables.ScrollRunnable;
import app.pdftext.AnnotationBase;
import app.pdftext.PdfImageElement;
import app.pdftext.PdfTextGroup;
import app.pdftext.PdfTextObject2;
import app.settings.AppSettings;
import app.analytics.CacheUtils;
import app.pdfview.tasks.PdfViewRunnable;
import app.editor.text.AnnotationTextBox;
import app.editor.text.AnnotationViewListener;
import app.copyright.PenCategory;
import viewdelegate.ViewDelegate;

/**
 * Pdf view that layers annotation behaviour on top of page rendering: tap handling for audio sync,
 * selections, document references, annotations and hyperlinks, plus hit testing of the current
 * selection.
 */
public final class AnnotationPDFView extends PdfView implements AnnotationViewListener, PenCallback {
   public AnnotationBase selectedItem;
   public ViewDelegate viewDelegate;
   public AudioSyncDrawingTaskHandler audioSyncHandler;
   public boolean stateFlag;
   public boolean audioSyncVisible;
   public boolean isLongPressed;
   public final AnnotationTextBox measureTextView;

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
         } else if (!this.isAudioSyncBusy()) {
            // widen the search radius step by step until an audio point is hit
            float tapRadius = LayoutMetrics.displayScale * 4.0F;
            // The radius grows in three steps, 4, 12 and 24 times the display scale, so a near hit
            // wins over a farther one. With a display scale of 2 the radii are 8, 24 and 48.
            g_2 hitTestResult = this.findAudioPointNear(tapRadius, point);
            if (hitTestResult == null) {
               hitTestResult = this.findAudioPointNear(3.0F * tapRadius, point);
            }
            if (hitTestResult == null) {
               hitTestResult = this.findAudioPointNear(tapRadius * 6.0F, point);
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
               this.updateSelection(null, true, true, "onSingleTap in audio sync");
               this.invalidate();
               AudioSyncDrawingTaskHandler handler = this.audioSyncHandler;
               if (handler != null) {
                  handler.cancel();
               }

               String audioId = (String) hitTestResult.a;
               long startTime = ((Number) hitTestResult.b).longValue();
               AudioLibrary.select(startTime, audioId, true);
               this.syncToAudio(audioId, startTime, true, false);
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
               PageObject pageObject = objectItem.annotationObject;
               if (pageObject instanceof TextBox) {
                  tappedTextBox = (TextBox) pageObject;
               }
               if (tappedTextBox != null) {
                  RectF pageRect = this.getPageRect(objectItem.pageIndex);
                  // The text box transform is normalized to the page width on both axes, so top
                  // and height are multiplied by the width too, not by the page height.
                  RectF boxRect = tappedTextBox.getTransform().toRect();
                  float pageWidth = pageRect.width();
                  float boxLeft = boxRect.left * pageWidth;
                  float boxTop = boxRect.top * pageWidth;
                  float boxWidth = boxRect.width() * pageWidth;
                  float boxHeight = boxRect.height() * pageWidth;
                  RectF boxViewRect = new RectF(boxLeft, boxTop, boxWidth + boxLeft, boxHeight + boxTop);
                  boxViewRect.offset(pageOffset.x, pageOffset.y);
                  boxViewRect.offset(this.getCurrentXOffset(), this.getCurrentYOffset());
                  this.startTextBoxEditing(objectItem.pageIndex, tappedTextBox, boxViewRect);
               }
               return true;
            }
         }
      }

      // In pen mode, or when the pen manager asks for it, the selection is released explicitly
      // before it is cleared below.
      if (this.selectedItem != null && (AppSettings.uiSettings.getMode() == PenMode.PEN || PenManager.shouldReleaseSelection())) {
         this.releaseSelection();
      }

      this.updateSelection(null, true, true, "onSingleTapUpEvent");
      this.invalidate();
      if (PenManager.isAddObjectMode()) {
         int pageIndex = this.getPageIndexAt(point);
         RectF pageRect = this.getPageRect(pageIndex);
         PointF touchPoint = new PointF(point.x - pageRect.left, point.y - pageRect.top);
         if (PenManager.getAddObjectType() == PenCategory.addTextbox) {
            this.addTextBoxAt(pageIndex, touchPoint);
         } else if (PenManager.getAddObjectType() == PenCategory.addImage) {
            Bitmap bitmap = PenManager.pendingImage;
            if (bitmap == null) {
               PenManager.cancelAddImage();
               return true;
            }

            // The image is centred on the tap point. Its frame is divided by the page width so it
            // is stored in the same width-normalized units as other page objects. For example,
            // with a page width of 800 and a tap at x 400, a 200-wide image gets left 0.375 and
            // right 0.625.
            SizeF imageSize = this.getImageInsertSize(pageIndex, bitmap);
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
            imagePage.getTransform().setPageRect(pageRect);
            imagePage.bitmap = bitmap;
            // The image is saved first and then becomes the new selection, so it can be moved or
            // resized right away.
            this.savePageInfo(pageIndex, imagePage, null, false);
            float cachePageWidth = this.getPageSize(pageIndex).getWidth();
            String curDocKey = this.getCurDocumentKey();
            this.updateSelection(new AnnotationEvent(curDocKey, pageIndex, cachePageWidth, imagePage), true, true, "onLongPressedPointAddImage");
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
            ArrayList<g_2> ownedLinks = new ArrayList<>();
            ArrayList<g_2> externalLinks = new ArrayList<>();
            PdfDocumentModel pdfDocItem = this.getPdfDocumentItem();
            if ((pdfDocItem != null ? pdfDocItem.outgoingReferences : null) != null) {
               PdfDocumentModel ownerDocItem = this.getPdfDocumentItem();
               List references;
               if (ownerDocItem != null) {
                  references = ownerDocItem.outgoingReferences;
               } else {
                  references = null;
               }
               // This cannot fail, because the list was checked as non-null just above on the same
               // document item.
               Intrinsics.checkNotNull(references);
               for (ReferenceModel ref : (List<ReferenceModel>) references) {
                  String linkedPageKey = ref.getSource().getPageKey();
                  if (linkedPageKey == null) {
                     continue;
                  }
                  ownedLinks.add(new g_2(linkedPageKey, ref));
               }
            }

            PdfDocumentModel linkedDocItem = this.getPdfDocumentItem();
            if ((linkedDocItem != null ? linkedDocItem.incomingReferences : null) != null) {
               PdfDocumentModel targetDocItem = this.getPdfDocumentItem();
               List linked;
               if (targetDocItem != null) {
                  linked = targetDocItem.incomingReferences;
               } else {
                  linked = null;
               }
               Intrinsics.checkNotNull(linked);
               for (ReferenceModel ref : (List<ReferenceModel>) linked) {
                  String linkedPageKey = ref.getTarget().getPageKey();
                  if (linkedPageKey == null) {
                     continue;
                  }
                  externalLinks.add(new g_2(linkedPageKey, ref));
               }
            }

            float displayScale = LayoutMetrics.displayScale;
            float marginFactor = 6;
            // The hit tolerance is in width-normalized page units. A margin of 6 scaled pixels is
            // taken against a reference width of 768, so a display scale of 2 gives about 0.0156.
            float tolerance = displayScale * marginFactor / 768.0F;
            String pageKey = pageRenderer.pageKey;
            ReferenceEndpoint matchedEndpoint;
            findReference: {
               if (!ownedLinks.isEmpty()) {
                  for (g_2 item : ownedLinks) {
                     if (Intrinsics.areEqual((String) item.a, pageKey)) {
                        ReferenceModel ref = (ReferenceModel) item.b;
                        String uriPath = ref.getSource().getUri();
                        // Only source URIs containing the marker string count. The first three
                        // slash-separated parts are dropped, and the third remaining part is taken
                        // as the key of the linking object on this page.
                        boolean isBelvirixLink = n_2.B(uriPath, "belvirixRD", false);
                        List parts = n_2.W(uriPath, new String[]{"/"});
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
                              if (ref.getTarget().getSourceType() == DocumentReferenceModel.DocumentSourceType.text) {
                                 TextBox textBox = pageRenderer.findTextBox(objectKey);
                                 if (textBox == null) {
                                    continue;
                                 }
                                 float originX = textBox.getTransform().getTranslateX();
                                 float originY = textBox.getTransform().getTranslateY();
                                 hitRect = LayoutMetrics.getObjectRect(new PointF(originX, originY), true);
                              } else {
                                 ImagePage image = pageRenderer.findImage(objectKey);
                                 if (image == null) {
                                    continue;
                                 }
                                 RectF frame = image.getFrameRect();
                                 float translateX = image.getTransform().getTranslateX();
                                 float left = frame.left;
                                 float originX = image.getTransform().getScaleX() * left + translateX;
                                 float translateY = image.getTransform().getTranslateY();
                                 float top = frame.top;
                                 float originY = image.getTransform().getScaleY() * top + translateY;
                                 hitRect = LayoutMetrics.getObjectRect(new PointF(originX, originY), true);
                              }
                              // A negative inset grows the rect by the tolerance on every side,
                              // which makes small objects easier to hit.
                              float inset = -tolerance;
                              hitRect.inset(inset, inset);
                              if (hitRect.contains(normalizedPoint.x, normalizedPoint.y)) {
                                 // A hit on an outgoing reference opens its target, and a hit on
                                 // an incoming reference opens its source. Outgoing references are
                                 // searched first, so they win when both match.
                                 matchedEndpoint = ref.getTarget();
                                 break findReference;
                              }
                           }
                        }
                     }
                  }
               }
               if (!externalLinks.isEmpty()) {
                  for (g_2 item : externalLinks) {
                     if (Intrinsics.areEqual(((ReferenceModel) item.b).getTarget().getPageKey(), pageKey)) {
                        ReferenceModel ref = (ReferenceModel) item.b;
                        RectF hitRect = ref.getTarget().getFrame().toRect();
                        float inset = -tolerance;
                        hitRect.inset(inset, inset);
                        if (hitRect.contains(normalizedPoint.x, normalizedPoint.y)) {
                           matchedEndpoint = ref.getSource();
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
               if (AppSettings.viewSettings.isDocumentLinkTapEnabled()) {
                  Context ctx = this.getContext();
                  MiveViaActivity activity = ctx instanceof MiveViaActivity ? (MiveViaActivity) ctx : null;
                  if (activity != null) {
                     activity.openDocumentItem(matchedEndpoint, this.get_isPopupNote());
                  }
               }
            } else if (AppSettings.viewSettings.isAnnotationTapEnabled()) {
               float hitRadius = LayoutMetrics.displayScale * marginFactor / 768.0F;
               PageObject nearestObj = null;
               // The key set is acquired under a tag and must be released after the loop. The loop
               // uses continue but never returns early, so the release below is always reached.
               for (Iterator iterator = q_2.K((Iterable) pageRenderer.objectKeys.acquire("hittestMarkerableAnnotation")).iterator(); iterator.hasNext();) {
                  TypedKey typedKey = (TypedKey) iterator.next();
                  int type = typedKey.getType();
                  PageObject candidate;
                  // Types 10 and 11 are looked up in the annotation store under its lock. The lock
                  // is released right after the lookup, before the bounds are tested. Type 30 is
                  // handled as a text box and type 20 as an image. Every other type is ignored,
                  // and hidden objects are skipped.
                  if (type == 11 || type == 10) {
                     String key = typedKey.getKey();
                     pageRenderer.annotationStore.lock("getAnnotationObject");
                     TextFigure figure = pageRenderer.annotationStore.annotations.get(key);
                     candidate = figure;
                     pageRenderer.annotationStore.unlock();
                     if (candidate == null) {
                        continue;
                     }
                     RectF figureRect = figure.getBounds();
                     float inset = -hitRadius;
                     figureRect.inset(inset, inset);
                     if (!figureRect.contains(normalizedPoint.x, normalizedPoint.y)) {
                        continue;
                     }
                  } else if (type == 30) {
                     TextBox textBox = pageRenderer.findTextBox(typedKey.getKey());
                     candidate = textBox;
                     if (candidate == null || candidate.hidden) {
                        continue;
                     }
                     float originX = textBox.getTransform().getTranslateX();
                     float originY = textBox.getTransform().getTranslateY();
                     RectF boxRect = LayoutMetrics.getObjectRect(new PointF(originX, originY), true);
                     float inset = -hitRadius;
                     boxRect.inset(inset, inset);
                     if (!boxRect.contains(normalizedPoint.x, normalizedPoint.y)) {
                        continue;
                     }
                  } else {
                     if (type != 20) {
                        continue;
                     }
                     ImagePage image = pageRenderer.findImage(typedKey.getKey());
                     candidate = image;
                     if (candidate == null || candidate.hidden) {
                        continue;
                     }
                     RectF frame = image.getFrameRect();
                     float translateX = image.getTransform().getTranslateX();
                     float left = frame.left;
                     float originX = image.getTransform().getScaleX() * left + translateX;
                     float translateY = image.getTransform().getTranslateY();
                     float top = frame.top;
                     float originY = image.getTransform().getScaleY() * top + translateY;
                     RectF imageRect = LayoutMetrics.getObjectRect(new PointF(originX, originY), true);
                     float inset = -hitRadius;
                     imageRect.inset(inset, inset);
                     if (!imageRect.contains(normalizedPoint.x, normalizedPoint.y)) {
                        continue;
                     }
                  }
                  // The last matching object in iteration order wins, not the closest one.
                  nearestObj = candidate;
               }
               pageRenderer.objectKeys.release();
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
                        PageCache cache = linkDocument.hyperlinkCache;
                        if (cache != null) {
                           a_2 linksByPage = cache.hyperlinksByPage;
                           List links = (List) linksByPage.get(linkPageKey);
                           // If loading still yields null, the lookup is repeated on the next tap,
                           // because a null entry looks the same as one that was never loaded.
                           if (links == null) {
                              // hyperlinks of a page are loaded lazily from the document's objects folder
                              Object[] pathArgs = new Object[3];
                              String documentKey = cache.documentKey;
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
                              } while (!foundLink.getFrame().toRect().contains(normalizedTapPoint.x, normalizedTapPoint.y));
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
               this.releaseSelection();
            }
            int linkType = foundLink.getLinkType();
            // Type 1 is an internal page link. The destination is a page key, and the jump happens
            // only if the index resolved for it maps back to the same key, so an unknown key does
            // nothing. Type 3 is passed to the listener as an external link.
            if (linkType == 1) {
               String destination = foundLink.getDestination();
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
               String destination = foundLink.getDestination();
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
      if (!selected.isActive()) {
         return false;
      }
      Rect pdfViewRect = LayoutMetrics.getGlobalRect(this);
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
         for (PdfTextObject2 textObj : (ArrayList<PdfTextObject2>) textGroup.items) {
            PointF localPoint = new PointF(pdfTappingPoint.x, pdfTappingPoint.y);
            PointF pageOffset = this.getPageOffset(textObj.pageIndex, this.getZoom());
            float scale = this.getPageDrawScale(textObj.pageIndex);
            localPoint.offset(-pageOffset.x, -pageOffset.y);
            RectF objRect = textObj.getRect();
            float left = objRect.left * scale;
            float top = objRect.top * scale;
            float width = objRect.width() * scale;
            float height = objRect.height() * scale;
            if (new RectF(left, top, width + left, height + top).contains(localPoint.x, localPoint.y)) {
               int textWidth = textObj.measureWidth(this.getPageDrawSize(textObj.pageIndex).getWidth());
               AnnotationTextBox textView = this.measureTextView;
               int widthWithPadding = textView.getPaddingLeft() + textWidth;
               int totalWidth = textView.getPaddingRight() + widthWithPadding;
               // The value -2 is wrap_content for the height.
               textView.setLayoutParams(new FrameLayout.LayoutParams(totalWidth, -2));
               textView.setTextFromJColumn(textObj.columnText);
               textGroup.focusedItem = textObj;
               return true;
            }
         }
         return false;
      }
      Intrinsics.checkNotNull(current);
      float scale = this.getPageDrawScale(current.pageIndex);
      AnnotationBase offsetItem = this.selectedItem;
      Intrinsics.checkNotNull(offsetItem);
      PointF pageOffset = this.getPageOffset(offsetItem.pageIndex, this.getZoom());
      pdfTappingPoint.offset(-pageOffset.x, -pageOffset.y);
      AnnotationBase rectItem = this.selectedItem;
      Intrinsics.checkNotNull(rectItem);
      RectF rect = rectItem.getRect();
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
      this.post(new ScrollRunnable(pageIndex, 3, this));
   }
}
