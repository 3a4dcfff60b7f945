/*
 * Handles dragging a document tab out of the tab bar and also receives the tab bar's close and
 * select callbacks. onDragStart draws the dragged tab into a bitmap and shows it in the fragment's
 * floating drag image. onDragMove moves that image and highlights one of two drop guides: the
 * guide inside a visible popup note, or the bottom drop area. onDrop uses the image's center to
 * decide whether the tab landed on the popup, then loads it there, refuses it, or slides the image
 * back. onDrop and onDragCancel both save the tab order when the tab changed position. All state
 * is kept in the fragment's views.
 */
package app.writing.callbacks;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.ui.java.DragItemRecyclerView;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.toolbar.doctabbar.DocTabListViewLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.DropHereBottomPopupContainer;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.DropHerePopupNoteGuideLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.PopupNoteContainerLayout;

import app.constants.LayoutMetrics;
import doctab.DraggingItem;
import app.document.OpenedDocumentStore;
import dragdrop.DocTabDragListener;
import app.fileitem.FileItem;
import kotlin.text.StringsKt;
import app.pdf.TemplateCache;

import java.util.List;

/**
 * Holds no state of its own; each method reads the wrapped fragment's view fields afresh and
 * null-checks a view before calling a method on it.
 */
public final class DragListener implements DocTabDragListener {
    public final WritingFragment fragment;

    public DragListener(WritingFragment writingFragment) {
        this.fragment = writingFragment;
    }

    /**
     * A snapshot is made only when the tab layout has a dragging item whose view has non-zero
     * width and height; otherwise no image is shown, but the bottom guide is still deactivated at
     * the end.
     */
    @Override
    public final void onDragStart() {
        WritingFragment writingFragment = this.fragment;
        DocTabListViewLayout docTabListViewLayout = writingFragment.docTabListLayout;
        PointF draggingViewPos = null;
        Bitmap bitmap;
        if (docTabListViewLayout != null) {
            DraggingItem draggingItem = docTabListViewLayout.draggingItem;
            if (draggingItem != null) {
                View view = draggingItem.view;
                if (view != null) {
                    int width = view.getWidth();
                    DraggingItem draggingItem2 = docTabListViewLayout.draggingItem;
                    if (draggingItem2 != null) {
                        View view2 = draggingItem2.view;
                        if (view2 != null) {
                            int height = view2.getHeight();
                            // Bitmap.createBitmap throws for a zero dimension, so a tab that has
                            // not been laid out yet yields no snapshot instead of an exception.
                            if (width != 0 && height != 0) {
                                // ARGB_8888 takes four bytes per pixel; for example, a 200 by 48
                                // tab needs 38,400 bytes.
                                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                DraggingItem draggingItem3 = docTabListViewLayout.draggingItem;
                                if (draggingItem3 != null) {
                                    View view3 = draggingItem3.view;
                                    if (view3 != null) {
                                        // Renders the tab's current look into the bitmap through
                                        // the canvas; the tab view itself is not changed.
                                        view3.draw(canvas);
                                    }
                                }
                            } else {
                                bitmap = null;
                            }
                        } else {
                            bitmap = null;
                        }
                    } else {
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
            } else {
                bitmap = null;
            }
        } else {
            bitmap = null;
        }
        // When there is no bitmap, the previous content and visibility of the drag image are left
        // untouched.
        if (bitmap != null) {
            ImageView imageView = writingFragment.dragImageView;
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            DocTabListViewLayout docTabListViewLayout2 = writingFragment.docTabListLayout;
            if (docTabListViewLayout2 != null) {
                draggingViewPos = docTabListViewLayout2.getDraggingViewPos();
            }
            // If the layout reports no position, the bitmap is already set but the image is
            // neither moved nor made visible.
            if (draggingViewPos != null) {
                // The position object is shifted in place by the fragment's content offset before
                // it becomes the image's x and y; for example, a reported x of 300 with an offset
                // of 40 places the image at x 260.
                draggingViewPos.x -= writingFragment.getContentOffsetX();
                draggingViewPos.y -= writingFragment.getContentOffsetY();
                View view1 = writingFragment.dragImageView;
                if (view1 != null) {
                    view1.setX(draggingViewPos.x);
                }
                View view2 = writingFragment.dragImageView;
                if (view2 != null) {
                    view2.setY(draggingViewPos.y);
                }
                ImageView imageView3 = writingFragment.dragImageView;
                if (imageView3 != null) {
                    imageView3.setVisibility(View.VISIBLE);
                }
                View view4 = writingFragment.dragImageView;
                if (view4 != null) {
                    view4.invalidate();
                }
            }
        }
        // Starting a drag always clears the bottom guide's highlight, even when no snapshot was
        // made.
        DropHereBottomPopupContainer dropHereBottomPopupContainer = writingFragment.dropHereBottomContainer;
        if (dropHereBottomPopupContainer != null) {
            dropHereBottomPopupContainer.setActivateUI(false);
        }
    }

    @Override
    public final void onDragCancel(int fromPosition, int toPosition) {
        WritingFragment writingFragment = this.fragment;
        // When the start and end positions differ, the layout's current key order is written to
        // OpenedDocumentStore, so a reorder made during the drag survives the cancel; equal
        // positions skip the write.
        if (fromPosition != toPosition) {
            DocTabListViewLayout docTabListViewLayout = writingFragment.docTabListLayout;
            List<String> documentKeyList;
            if (docTabListViewLayout != null) {
                documentKeyList = docTabListViewLayout.getDocumentKeyList();
            } else {
                documentKeyList = null;
            }
            if (documentKeyList != null) {
                OpenedDocumentStore.replaceAll(documentKeyList);
            }
        }
        // Unlike onDrop, no slide-back animation runs here; the snapshot is released and the image
        // simply disappears.
        ImageView imageView = writingFragment.dragImageView;
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        ImageView imageView2 = writingFragment.dragImageView;
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE);
        }
    }

    /**
     * x and y are used only for the slide-back target; whether the tab landed on the popup is
     * judged by the center of the floating image, not by these values.
     */
    @Override
    public final void onDrop(float x, float y, int fromPosition, int toPosition) {
        WritingFragment writingFragment = this.fragment;
        DocTabListViewLayout docTabListViewLayout = writingFragment.docTabListLayout;
        List<String> documentKeyList = null;
        String draggingDocKey;
        if (docTabListViewLayout != null) {
            // With no dragged key, both flags stay false. A drop on the popup then clears the drag
            // image without loading anything, unless the popup's current key is also null, in
            // which case the image slides back.
            draggingDocKey = docTabListViewLayout.getDraggingDocKey();
        } else {
            draggingDocKey = null;
        }
        boolean isLockedItem;
        boolean isProtected;
        if (draggingDocKey != null) {
            FileItem fileItem = TemplateCache.findSource(draggingDocKey);
            // A PDF that opens only with its password is kept as item type 99 (DocumentManager);
            // an unknown key counts as unlocked.
            isLockedItem = fileItem != null && fileItem.getType() == 99;
            DocumentModel documentModel;
            String protectionKey;
            if (fileItem != null && (documentModel = fileItem.getDocumentObject()) != null) {
                protectionKey = documentModel.getCopyright();
            } else {
                protectionKey = null;
            }
            isProtected = protectionKey != null && !StringsKt.isBlank(protectionKey);
        } else {
            isProtected = false;
            isLockedItem = false;
        }
        boolean droppedOnPopup;
        // When the popup is already open, the popup's own visible area is the target, and its
        // guide is hidden whatever the result.
        if (writingFragment.isPopupNoteVisible()) {
            PopupNoteContainerLayout popupNoteContainerLayout = writingFragment.popupNoteContainer;
            if (popupNoteContainerLayout != null) {
                View guideView = popupNoteContainerLayout.dropHereGuideLayout;
                if (guideView != null) {
                    guideView.setVisibility(View.GONE);
                }
            }
            Rect rect = new Rect();
            View popupView = writingFragment.popupNoteContainer;
            if (popupView != null) {
                popupView.getGlobalVisibleRect(rect);
            }
            Rect rect2 = new Rect();
            View imageView = writingFragment.dragImageView;
            if (imageView != null) {
                imageView.getGlobalVisibleRect(rect2);
            }
            // Both rectangles are in screen coordinates. A missing popup leaves its rectangle
            // empty, and an empty Rect contains no point, so the drop then never counts.
            droppedOnPopup = rect.contains(rect2.centerX(), rect2.centerY());
        } else {
            Rect rect = new Rect();
            View tabListView = writingFragment.docTabListLayout;
            if (tabListView != null) {
                // getHitRect gives the tab bar's bounds in its parent's coordinates, while the
                // image rectangle below is in screen coordinates.
                tabListView.getHitRect(rect);
            }
            Rect rect2 = new Rect();
            View imageView = writingFragment.dragImageView;
            if (imageView != null) {
                imageView.getGlobalVisibleRect(rect2);
            }
            // Centers are integers; for example, an image rectangle from (100, 500) to (181, 548)
            // has center (140, 524).
            Point point = new Point(rect2.centerX(), rect2.centerY());
            // Without the popup, the image center must be more than the drop margin below the tab
            // bar and inside the bottom guide. Locked items never open the popup when the
            // restriction flag is set.
            if (!(rect.bottom + LayoutMetrics.cMarginMedium < point.y)) {
                // Only a center strictly below the tab bar's bottom plus cMarginMedium can reach
                // the bottom guide check.
                droppedOnPopup = false;
            } else {
                DropHereBottomPopupContainer dropHereBottomPopupContainer = writingFragment.dropHereBottomContainer;
                Rect guideDisplayRect;
                if (dropHereBottomPopupContainer != null) {
                    guideDisplayRect = dropHereBottomPopupContainer.getGuideDisplayRect();
                } else {
                    guideDisplayRect = null;
                }
                // A missing guide rectangle, or a center outside it, means the drop missed the
                // popup.
                if (guideDisplayRect == null || !guideDisplayRect.contains(point.x, point.y)) {
                    droppedOnPopup = false;
                } else {
                    PopupNoteContainerLayout popupNoteContainerLayout = writingFragment.popupNoteContainer;
                    // A locked item does not make the popup appear, but droppedOnPopup is still
                    // set to true so the restricted notice below is shown.
                    if (popupNoteContainerLayout != null && !isLockedItem) {
                        popupNoteContainerLayout.setVisibleWithAnimation(true);
                    }
                    droppedOnPopup = true;
                }
            }
        }
        // The bottom drop area is hidden on every drop, whichever branch was taken.
        View bottomContainerView = writingFragment.dropHereBottomContainer;
        if (bottomContainerView != null) {
            bottomContainerView.setVisibility(View.GONE);
        }
        // Animates the drag image back unless the tab was opened in the popup note
        animateBack: {
            // A protected document dropped on the popup is not loaded. Instead, action code 4 is
            // posted to the fragment through the root view, and the image still slides back.
            if (isProtected && droppedOnPopup) {
                View rootView = writingFragment.rootView;
                if (rootView != null) {
                    rootView.post(new FragmentActionRunnable(writingFragment, 4));
                }
            } else if (isLockedItem && droppedOnPopup) {
                // A locked document dropped on the popup shows the restricted-document notice and
                // also slides back.
                writingFragment.showRestrictedDocumentNotice(null);
            } else if (droppedOnPopup) {
                PopupNoteContainerLayout popupNoteContainerLayout = writingFragment.popupNoteContainer;
                // Case-sensitive comparison with the popup's current key; dropping the document
                // the popup already shows is handled like a miss and only slides back.
                if (!StringsKt.equals(draggingDocKey, popupNoteContainerLayout != null ? popupNoteContainerLayout.getCurrentDocKey() : null, false)) {
                    DocTabListViewLayout docTabListViewLayout2 = writingFragment.docTabListLayout;
                    if (docTabListViewLayout2 != null) {
                        DragItemRecyclerView recyclerView = docTabListViewLayout2.recyclerView;
                        if (recyclerView != null) {
                            // Restores the tab and clears the drag state directly, because no
                            // animation runs on this path to let DragAnimatorListener do it.
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(recyclerView.dragStartPosition);
                            if (viewHolder != null) {
                                viewHolder.itemView.setAlpha(1.0f);
                                recyclerView.clearDragState();
                            }
                        }
                    }
                    ImageView imageView = writingFragment.dragImageView;
                    if (imageView != null) {
                        imageView.setImageBitmap(null);
                    }
                    ImageView imageView2 = writingFragment.dragImageView;
                    if (imageView2 != null) {
                        imageView2.setVisibility(View.GONE);
                    }
                    if (draggingDocKey != null) {
                        PopupNoteContainerLayout popupNoteContainerLayout2 = writingFragment.popupNoteContainer;
                        if (popupNoteContainerLayout2 != null) {
                            popupNoteContainerLayout2.loadDocument(null, draggingDocKey);
                        }
                    }
                    // Leaves the labelled block and skips the slide-back; the tab order update
                    // below still runs.
                    break animateBack;
                }
            }
            ImageView imageView2 = writingFragment.dragImageView;
            if (imageView2 != null) {
                // The target centers the image on the drop point. x and y are taken relative to
                // the tab layout, moved into content-layout coordinates, reduced by half the image
                // size, and then shifted by the content offset. For example, a layout left of 100,
                // x of 50, image width of 81 (integer half 40) and offset of 20 give a target x of
                // 90.
                Rect rectInContentLayout = LayoutMetrics.getRectInContentLayout(writingFragment.docTabListLayout);
                float width = (rectInContentLayout.left + x) - (imageView2.getWidth() / 2);
                float height = (rectInContentLayout.top + y) - (imageView2.getHeight() / 2);
                float targetX = width - writingFragment.getContentOffsetX();
                float targetY = height - writingFragment.getContentOffsetY();
                PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat("x", imageView2.getX(), targetX);
                PropertyValuesHolder ofFloat2 = PropertyValuesHolder.ofFloat("y", imageView2.getY(), targetY);
                ObjectAnimator ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(imageView2, ofFloat, ofFloat2);
                ofPropertyValuesHolder.setInterpolator(new DecelerateInterpolator());
                // The slide lasts 250 ms and decelerates; DragAnimatorListener restores the tab
                // and hides the image when it ends.
                ofPropertyValuesHolder.setDuration(250L);
                ofPropertyValuesHolder.addListener(new DragAnimatorListener(writingFragment));
                ofPropertyValuesHolder.start();
            }
        }
        // The order is saved after every drop where the tab moved, including drops that loaded the
        // tab into the popup.
        if (fromPosition != toPosition) {
            DocTabListViewLayout docTabListViewLayout3 = writingFragment.docTabListLayout;
            if (docTabListViewLayout3 != null) {
                documentKeyList = docTabListViewLayout3.getDocumentKeyList();
            }
            if (documentKeyList != null) {
                OpenedDocumentStore.replaceAll(documentKeyList);
            }
        }
    }

    /**
     * A null key is ignored; otherwise closing the tab is left entirely to the fragment.
     */
    @Override
    public final void onTabClose(String documentKey) {
        if (documentKey == null) {
            return;
        }
        this.fragment.closeDocumentTab(documentKey);
    }

    /**
     * The open is posted to the root view, so it runs after this callback returns; with no root
     * view nothing opens. The (key, fragment) argument order selects OutlineOpenTask's main-view
     * mode.
     */
    @Override
    public final void onTabSelect(String documentKey) {
        WritingFragment writingFragment = this.fragment;
        View view = writingFragment.rootView;
        if (view != null) {
            view.post(new OutlineOpenTask(documentKey, writingFragment));
        }
    }

    /**
     * Runs on each move: it repositions the image and then updates whichever guide applies.
     * Nothing happens unless both a dragged position and the drag image exist.
     */
    @Override
    public final void onDragMove() {
        WritingFragment writingFragment = this.fragment;
        DocTabListViewLayout docTabListViewLayout = writingFragment.docTabListLayout;
        Rect guideDisplayRect = null;
        PointF draggingViewPos = docTabListViewLayout != null ? docTabListViewLayout.getDraggingViewPos() : null;
        if (draggingViewPos != null && writingFragment.dragImageView != null) {
            // Uses the same in-place offset shift as onDragStart, applied to the position object
            // the layout returned.
            draggingViewPos.x -= writingFragment.getContentOffsetX();
            draggingViewPos.y -= writingFragment.getContentOffsetY();
            ImageView imageView = writingFragment.dragImageView;
            if (imageView != null) {
                imageView.setX(draggingViewPos.x);
            }
            ImageView imageView2 = writingFragment.dragImageView;
            if (imageView2 != null) {
                imageView2.setY(draggingViewPos.y);
            }
            ImageView imageView3 = writingFragment.dragImageView;
            if (imageView3 != null) {
                imageView3.invalidate();
            }
            // The image's screen rectangle is taken after the move, so its center below reflects
            // the new position.
            Rect imageRect = new Rect();
            ImageView imageView4 = writingFragment.dragImageView;
            if (imageView4 != null) {
                imageView4.getGlobalVisibleRect(imageRect);
            }
            Rect tabBarRect = new Rect();
            View tabListView = writingFragment.docTabListLayout;
            if (tabListView != null) {
                tabListView.getHitRect(tabBarRect);
            }
            if (writingFragment.isPopupNoteVisible()) {
                // This threshold compares the image's top edge, in content coordinates, with the
                // tab bar's bottom plus cMarginMedium, whereas onDrop uses the image center. For
                // example, with a bar bottom of 60, the guide appears once y exceeds 60 plus
                // cMarginMedium.
                if (tabBarRect.bottom + LayoutMetrics.cMarginMedium < draggingViewPos.y) {
                    Rect popupRect = new Rect();
                    View popupView = writingFragment.popupNoteContainer;
                    if (popupView != null) {
                        popupView.getGlobalVisibleRect(popupRect);
                    }
                    // The guide is shown whenever the image is past the threshold, but it is
                    // highlighted only while the image center is over the popup's visible area.
                    boolean overPopup = popupRect.contains(imageRect.centerX(), imageRect.centerY());
                    PopupNoteContainerLayout popupNoteContainerLayout = writingFragment.popupNoteContainer;
                    if (popupNoteContainerLayout != null) {
                        DropHerePopupNoteGuideLayout dropHerePopupNoteGuideLayout = popupNoteContainerLayout.dropHereGuideLayout;
                        if (dropHerePopupNoteGuideLayout != null) {
                            dropHerePopupNoteGuideLayout.setActivateUI(overPopup);
                        }
                        View guideView = popupNoteContainerLayout.dropHereGuideLayout;
                        if (guideView != null) {
                            guideView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Returns early so the hiding step below is skipped.
                    return;
                }
                // Above the threshold, the popup's guide is hidden again.
                PopupNoteContainerLayout popupNoteContainerLayout2 = writingFragment.popupNoteContainer;
                if (popupNoteContainerLayout2 != null) {
                    View guideView = popupNoteContainerLayout2.dropHereGuideLayout;
                    if (guideView != null) {
                        guideView.setVisibility(View.GONE);
                    }
                }
            } else if (tabBarRect.bottom + LayoutMetrics.cMarginMedium < draggingViewPos.y) {
                View bottomContainerView = writingFragment.dropHereBottomContainer;
                if (bottomContainerView != null) {
                    bottomContainerView.setVisibility(View.VISIBLE);
                }
                DropHereBottomPopupContainer dropHereBottomPopupContainer = writingFragment.dropHereBottomContainer;
                if (dropHereBottomPopupContainer != null) {
                    guideDisplayRect = dropHereBottomPopupContainer.getGuideDisplayRect();
                }
                if (guideDisplayRect != null && guideDisplayRect.contains(imageRect.centerX(), imageRect.centerY())) {
                    DropHereBottomPopupContainer dropHereBottomPopupContainer2 = writingFragment.dropHereBottomContainer;
                    if (dropHereBottomPopupContainer2 != null) {
                        dropHereBottomPopupContainer2.setActivateUI(true);
                    }
                } else {
                    DropHereBottomPopupContainer dropHereBottomPopupContainer2 = writingFragment.dropHereBottomContainer;
                    if (dropHereBottomPopupContainer2 != null) {
                        dropHereBottomPopupContainer2.setActivateUI(false);
                    }
                }
            } else {
                // Back above the threshold, the bottom area is only deactivated and keeps its
                // visibility; onDrop hides it.
                DropHereBottomPopupContainer dropHereBottomPopupContainer = writingFragment.dropHereBottomContainer;
                if (dropHereBottomPopupContainer != null) {
                    dropHereBottomPopupContainer.setActivateUI(false);
                }
            }
        }
    }
}
