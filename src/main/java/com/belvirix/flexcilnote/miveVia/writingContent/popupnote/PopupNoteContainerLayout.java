/*
 * Hosts the floating popup note, whose title bar, note content view, loading overlay and drop-here
 * guide are looked up by id in onFinishInflate. Position and size come from the offsets stored in
 * AppSettings, and updateLayout turns them into x, y and layout params, either as a free-floating
 * page-sized panel or, in compact layout, as a full-width sheet clamped to the parent. Title bar
 * touches arrive through the StrokeListener callbacks, which either click a title bar child or,
 * once a drag origin is set, move the panel by writing new offsets and laying out again. Button
 * actions and show or hide events go to the PopupNoteContainerListener, and showing or hiding also
 * saves the popup flag in the UI settings.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupnote;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.fileitem.FileItem;
import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.constants.LayoutMetrics;
import gesture.StrokeListener;
import app.pdf.PdfDocumentModel;
import app.pdf.TemplateCache;
import app.document.DocumentManager;
import pdfview.PdfView;
import popup.PopupNoteContainerListener;
import app.settings.AppSettings;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.belvirix.flexcilnote.miveVia.writingContent.annotation.PDFLoadingProgressLayout;

public final class PopupNoteContainerLayout extends ConstraintLayout implements PopupNoteTitleBar.ButtonActionListener, StrokeListener {

    public PopupNoteView popupNoteView;

    public PDFLoadingProgressLayout loadingProgressLayout;

    public PopupNoteTitleBar titleBar;

    public DropHerePopupNoteGuideLayout dropHereGuideLayout;

    /**
     * Origin of a drag. The move and end handlers measure offsets from it and do nothing while it
     * is null, and stroke end clears it.
     */
    public PointF dragStartPoint;

    public PopupNoteContainerListener containerListener;

    public PointF prevTouchPoint;

    public PointF curTouchPoint;

    /**
     * Tool type recorded at stroke start and returned by getTouchStartToolType.
     */
    public int touchStartToolType;

    public PopupNoteContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Centers the popup horizontally between left and right and lifts it above baseY by the
     * smaller of 150 dp and a quarter of the page height. For example, with left 100, right 900, a
     * 600 by 800 page and density 2, x = (800 - 600) / 2 + 100 = 200 and y = baseY - min(300, 200)
     * = baseY - 200.
     */
    public static PointF calcPopupNotePosition(float baseY, float left, float right) {
        float width = Math.abs(right - left);
        SizeF popupNoteSize = AppSettings.getPageSize();
        float x = (width - popupNoteSize.getWidth()) / 2 + left;
        float y = baseY - Math.min(LayoutMetrics.density * 150.0f, popupNoteSize.getHeight() / 4);
        return new PointF(x, y);
    }

    @Override
    public final void onTitleClick(Rect guideRect) {
        PopupNoteContainerListener popupNoteContainerListener = this.containerListener;
        if (popupNoteContainerListener != null) {
            AnnotationPDFView popupNotePDFView = getPopupNotePDFView();
            popupNoteContainerListener.onTitleClick(guideRect, popupNotePDFView != null ? popupNotePDFView.getCurDocumentKey() : null);
        }
    }

    /**
     * At stroke start, records which title bar child, if any, lies under the point so that stroke
     * end can decide whether this was a tap on it. The PDF view's fixed-offset flag is set here,
     * and stroke end or cancel clears it again.
     */
    @Override
    public final void onStrokePoint(int toolType, PointF curPosition, PointF startPosition) {
        this.touchStartToolType = toolType;
        PopupNoteTitleBar popupNoteTitleBar = this.titleBar;
        if (popupNoteTitleBar != null) {
            View touchedView = popupNoteTitleBar.findChildAt(curPosition);
            if (touchedView != null) {
                popupNoteTitleBar.touchedView = touchedView;
                popupNoteTitleBar.touchStartPoint = new PointF(curPosition.x, curPosition.y);
                popupNoteTitleBar.isButtonTouched = touchedView instanceof Button;
            }
        }
        AnnotationPDFView popupNotePDFView = getPopupNotePDFView();
        if (popupNotePDFView != null) {
            popupNotePDFView.setFixOffsetOnSizing(true);
        }
    }

    /**
     * Hands off to full screen first, then hides the popup and saves its hidden state.
     */
    @Override
    public final void onFullScreenClick() {
        PopupNoteContainerListener popupNoteContainerListener = this.containerListener;
        if (popupNoteContainerListener != null) {
            popupNoteContainerListener.onFullScreen();
        }
        hide();
    }

    @Override
    public final void onNavigationClick() {
        PopupNoteContainerListener popupNoteContainerListener = this.containerListener;
        if (popupNoteContainerListener != null) {
            AnnotationPDFView popupNotePDFView = getPopupNotePDFView();
            // Both keys come from the PDF view and are null when there is no PDF view; the
            // listener receives them unchanged.
            String fileItemKey = popupNotePDFView != null ? popupNotePDFView.getCurFileItemKey() : null;
            AnnotationPDFView popupNotePDFView2 = getPopupNotePDFView();
            popupNoteContainerListener.onNavigate(fileItemKey, popupNotePDFView2 != null ? popupNotePDFView2.getCurPageKey() : null);
        }
    }

    @Override
    public final void onPinClick() {
    }

    /**
     * Ends a stroke in three stages. It clears the PDF view's fixed-offset flag and finishes any
     * zoom in progress, then resolves a possible title bar tap, and only when no tap was being
     * tracked does it commit a final drag offset.
     */
    @Override
    public final void onStrokeSegment(PointF curPos, PointF startPos) {
        AnnotationPDFView popupNotePDFView = getPopupNotePDFView();
        if (popupNotePDFView != null) {
            popupNotePDFView.setFixOffsetOnSizing(false);
            if (popupNotePDFView.isZooming) {
                popupNotePDFView.isZooming = false;
                popupNotePDFView.onZoomEnd();
            }
        }
        PopupNoteTitleBar popupNoteTitleBar = this.titleBar;
        if (popupNoteTitleBar != null) {
            boolean handled;
            // A tap is being tracked when a Button was hit, or when both touchedView and
            // touchStartPoint were recorded; in any other case the stroke falls through to drag
            // handling.
            if (!popupNoteTitleBar.isButtonTouched && (popupNoteTitleBar.touchedView == null || popupNoteTitleBar.touchStartPoint == null)) {
                handled = false;
            } else {
                View view = popupNoteTitleBar.findChildAt(curPos);
                // A click fires only if the stroke ends on the same child it began on. Buttons
                // click at once, while other children also need the end point to stay near the
                // start point.
                if (view != null && view.equals(popupNoteTitleBar.touchedView)) {
                    if (popupNoteTitleBar.isButtonTouched) {
                        View touchedView = popupNoteTitleBar.touchedView;
                        if (touchedView != null) {
                            touchedView.performClick();
                        }
                    } else {
                        // a tap counts as a click only if the finger stayed close to where it went down
                        float slop = LayoutMetrics.density * 2.0f;
                        PointF startPoint = popupNoteTitleBar.touchStartPoint;
                        float startX = startPoint != null ? startPoint.x : 0.0f;
                        float startY = startPoint != null ? startPoint.y : 0.0f;
                        // The test square reaches 2 dp from the start point on each side. With
                        // density 3 that is 6 px, so from a start at (100, 40) an end at (105, 44)
                        // clicks and an end at (107, 40) does not.
                        if (new RectF(startX - slop, startY - slop, startX + slop, startY + slop).contains(curPos.x, curPos.y)) {
                            View touchedView = popupNoteTitleBar.touchedView;
                            if (touchedView != null) {
                                touchedView.performClick();
                            }
                        }
                    }
                }
                handled = true;
            }
            // The tracking fields are cleared whether or not a click fired, so the next stroke
            // starts fresh. A tracked tap returns here without moving the panel.
            popupNoteTitleBar.isButtonTouched = false;
            popupNoteTitleBar.touchStartPoint = null;
            popupNoteTitleBar.touchedView = null;
            if (handled) {
                return;
            }
        }
        PointF pointF = this.dragStartPoint;
        if (pointF == null) {
            return;
        }
        // The final offset is saved before the layout runs, and clearing dragStartPoint afterwards
        // keeps later strokes from reusing the old origin.
        AppSettings.setOffsetPosition(curPos.x - pointF.x, curPos.y - pointF.y);
        updateLayout();
        this.dragStartPoint = null;
    }

    /**
     * Moves the panel live while a drag origin exists, saving the offset from dragStartPoint and
     * laying out again on every move. Moves are ignored while a Button is held, so pressing a
     * button cannot drag the panel.
     */
    @Override
    public final void onStrokeMove(PointF curPos, PointF startPos) {
        PopupNoteTitleBar popupNoteTitleBar = this.titleBar;
        if (popupNoteTitleBar != null && popupNoteTitleBar.isButtonTouched) {
            return;
        }
        PointF pointF = this.dragStartPoint;
        if (pointF == null) {
            return;
        }
        float offsetX = curPos.x - pointF.x;
        float offsetY = curPos.y - pointF.y;
        AnnotationPDFView popupNotePDFView = getPopupNotePDFView();
        if (popupNotePDFView != null) {
            popupNotePDFView.setFixOffsetOnSizing(true);
        }
        AppSettings.setOffsetPosition(offsetX, offsetY);
        updateLayout();
    }

    /**
     * Leaves the fixed-offset flag set while the PDF view reports an active touch.
     */
    @Override
    public final void onStrokeCancel() {
        AnnotationPDFView popupNotePDFView = getPopupNotePDFView();
        if (popupNotePDFView != null && !popupNotePDFView.isTouchActive) {
            popupNotePDFView.setFixOffsetOnSizing(false);
        }
    }

    @Override
    public int getTouchStartToolType() {
        return this.touchStartToolType;
    }

    /**
     * Falls back to the usable screen height when no listener is attached. updateLayout caps the
     * panel height with this value.
     */
    public final int getContainerHeight() {
        PopupNoteContainerListener popupNoteContainerListener = this.containerListener;
        return popupNoteContainerListener != null ? popupNoteContainerListener.getContainerHeight() : LayoutMetrics.getUsableScreenHeight();
    }

    public final String getCurrentDocKey() {
        AnnotationPDFView popupNotePDFView = getPopupNotePDFView();
        if (popupNotePDFView != null) {
            return popupNotePDFView.getCurDocumentKey();
        }
        return null;
    }

    /**
     * Adds this container's x and y to the note view's position, which gives the note view's
     * bounds in this container's parent coordinates. Returns an empty rectangle at the origin when
     * there is no note view.
     */
    public final RectF getPopupNoteViewRect() {
        PopupNoteView popupNoteView = this.popupNoteView;
        if (popupNoteView == null) {
            return new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        }
        float left = popupNoteView.getX() + getX();
        float top = popupNoteView.getY() + getY();
        float right = popupNoteView.getWidth() + left;
        float bottom = popupNoteView.getHeight() + top;
        return new RectF(left, top, right, bottom);
    }

    @Override
    public final void onUndoClick() {
        AnnotationPDFView popupNotePDFView = getPopupNotePDFView();
        if (popupNotePDFView == null) {
            return;
        }
        // Undo and redo act on the page returned by getTargetPageIndex(true).
        popupNotePDFView.undo(popupNotePDFView.getTargetPageIndex(true));
    }

    /**
     * When a PDF view exists, it first shows the loading overlay with a capture of that view and
     * clears the view's state. The title and content change only if TemplateCache finds a record
     * for docKey.
     */
    public final void loadDocument(Integer pageIndex, String docKey) {
        AnnotationPDFView popupNotePDFView = getPopupNotePDFView();
        if (popupNotePDFView != null) {
            PDFLoadingProgressLayout pDFLoadingProgressLayout = this.loadingProgressLayout;
            if (pDFLoadingProgressLayout != null) {
                pDFLoadingProgressLayout.showCaptureBitmap(popupNotePDFView);
            }
            View view = this.loadingProgressLayout;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            popupNotePDFView.clearState();
        }
        FileItem annotationRecord = TemplateCache.findSource(docKey);
        if (annotationRecord != null) {
            setTitle(annotationRecord.getName());
            PopupNoteView popupNoteView = this.popupNoteView;
            if (popupNoteView != null) {
                popupNoteView.loadNote(pageIndex, annotationRecord.getKey());
            }
        }
    }

    @Override
    public final void onCloseClick() {
        hide();
    }

    @Override
    public final void onRedoClick() {
        AnnotationPDFView popupNotePDFView = getPopupNotePDFView();
        if (popupNotePDFView == null) {
            return;
        }
        popupNotePDFView.redo(popupNotePDFView.getTargetPageIndex(true));
    }

    @Override
    public final void onConfigurationChanged(android.content.res.Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Posted instead of run at once, so the layout runs on a later turn of the message loop
        // after the configuration change has been dispatched.
        post(() -> updateLayout());
    }

    /**
     * This container registers as the title bar's action listener, so title bar clicks arrive in
     * the onXxxClick methods here.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View viewFindViewById = findViewById(R.id.id_popupnote_titlebar);
        this.titleBar = viewFindViewById instanceof PopupNoteTitleBar ? (PopupNoteTitleBar) viewFindViewById : null;
        PopupNoteTitleBar popupNoteTitleBar = this.titleBar;
        if (popupNoteTitleBar != null) {
            popupNoteTitleBar.setButtonActionListener(this);
        }
        View viewFindViewById2 = findViewById(R.id.id_popupnote_content_container);
        this.popupNoteView = viewFindViewById2 instanceof PopupNoteView ? (PopupNoteView) viewFindViewById2 : null;
        View viewFindViewById3 = findViewById(R.id.id_popup_pdfloading_waiting_layout);
        this.loadingProgressLayout = viewFindViewById3 instanceof PDFLoadingProgressLayout ? (PDFLoadingProgressLayout) viewFindViewById3 : null;
        View viewFindViewById4 = findViewById(R.id.id_drophere_textview);
        this.dropHereGuideLayout = viewFindViewById4 instanceof DropHerePopupNoteGuideLayout ? (DropHerePopupNoteGuideLayout) viewFindViewById4 : null;
        // Lays out while temporarily INVISIBLE and then restores the inflated visibility, so the
        // panel already has its size and position before it is first drawn.
        int visibility = getVisibility();
        setVisibility(View.INVISIBLE);
        updateLayout();
        setVisibility(visibility);
    }

    /**
     * Any visibility other than VISIBLE, including INVISIBLE, counts as hidden for the listener.
     * The platform also calls this when an ancestor's visibility changes, and the listener is
     * notified before super runs.
     */
    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            PopupNoteContainerListener popupNoteContainerListener = this.containerListener;
            if (popupNoteContainerListener != null) {
                popupNoteContainerListener.onShown();
            }
        } else {
            PopupNoteContainerListener popupNoteContainerListener2 = this.containerListener;
            if (popupNoteContainerListener2 != null) {
                popupNoteContainerListener2.onHidden();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Starts the slide-down animation, sets GONE at once, and then saves the popup as not shown.
     */
    public final void hide() {
        Animation animationLoadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_hideview_slidedown);
        startAnimation(animationLoadAnimation);
        setVisibility(View.GONE);
        AppSettings.uiSettings.setShowPopupNote(false);
                AppSettings.uiSettings.saveConfig();
    }

    /**
     * Looks up the page renderer for the current document key and the key of the target page. Undo
     * is shown when the page has pending markers and redo when it has pending drawings. Both
     * buttons become INVISIBLE when either key or the page item is missing, and INVISIBLE keeps
     * their space in the title bar.
     */
    public final void updateUndoRedoButtons() {
        AnnotationPDFView popupNotePDFView = getPopupNotePDFView();
        String curPageKey = null;
        String curDocumentKey = popupNotePDFView != null ? popupNotePDFView.getCurDocumentKey() : null;
        AnnotationPDFView popupNotePDFView2 = getPopupNotePDFView();
        if (popupNotePDFView2 != null) {
            int pageIndex = popupNotePDFView2.getTargetPageIndex(true);
            PdfDocumentModel pdfDocumentItem = popupNotePDFView2.getPdfDocumentItem();
            if (pdfDocumentItem != null) {
                curPageKey = pdfDocumentItem.getPageKey(pageIndex);
            }
        }
        boolean zHasPendingMarkers = false;
        boolean zHasPendingDrawings = false;
        if (curDocumentKey != null && curPageKey != null) {
            PageRenderer pageItem = PageRegistry.getPageItem(curDocumentKey, curPageKey);
            zHasPendingMarkers = pageItem != null ? pageItem.hasPendingMarkers() : false;
            zHasPendingDrawings = pageItem != null ? pageItem.hasPendingDrawings() : false;
        }
        PopupNoteTitleBar popupNoteTitleBar = this.titleBar;
        if (popupNoteTitleBar != null) {
            View view = popupNoteTitleBar.undoButton;
            if (view != null) {
                view.setVisibility(zHasPendingMarkers ? View.VISIBLE : View.INVISIBLE);
            }
            View view2 = popupNoteTitleBar.redoButton;
            if (view2 != null) {
                view2.setVisibility(zHasPendingDrawings ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * The listener is passed on only when a note view exists; otherwise it is dropped.
     */
    public final void setPDFViewListener(PdfView.PdfViewListener listener) {
        PopupNoteView popupNoteView = this.popupNoteView;
        if (popupNoteView != null) {
            popupNoteView.setPDFViewListener(listener);
        }
    }

    public final void setPopupNoteContainerListener(PopupNoteContainerListener listener) {
        this.containerListener = listener;
    }

    public final void setTitle(String title) {
        PopupNoteTitleBar popupNoteTitleBar = this.titleBar;
        if (popupNoteTitleBar != null) {
            popupNoteTitleBar.setTitleText(title);
        }
    }

    /**
     * Showing creates the PDF view on first use, sets the title from the recent popup document if
     * that document is found, and lays out before becoming visible and again when the slide-up
     * ends. It then saves the popup as shown. Hiding goes through hide.
     */
    public final void setVisibleWithAnimation(boolean visible) {
        if (visible) {
            PopupNoteView popupNoteView = this.popupNoteView;
            if (popupNoteView != null && popupNoteView.pdfView == null) {
                popupNoteView.initPdfView();
            }
            FileItem shown = DocumentManager.findItemRecursive(AppSettings.viewSettings.getRecentPopupNoteDocumentKey());
            if (shown != null) {
                setTitle(shown.getName());
            }
            updateLayout();
            setVisibility(View.VISIBLE);
            Animation animationLoadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_showview_slideup);
            startAnimation(animationLoadAnimation);
            animationLoadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationEnd(Animation animation) {
                    PopupNoteContainerLayout.this.updateLayout();
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                }
            });
            AppSettings.uiSettings.setShowPopupNote(true);
                AppSettings.uiSettings.saveConfig();
        } else {
            hide();
        }
    }

    public final AnnotationPDFView getPopupNotePDFView() {
        PopupNoteView popupNoteView = this.popupNoteView;
        if (popupNoteView != null) {
            return popupNoteView.getPopupNotePDFView();
        }
        return null;
    }

    /**
     * Applies the stored offset as position and size in one of two modes chosen by
     * LayoutMetrics.isCompactLayout. The compact branch sets its own params, saves the clamped
     * position and returns early.
     */
    public final void updateLayout() {
        boolean isCompact;
        PointF pointFOffsetPosition = AppSettings.getPointerPosition();
        isCompact = LayoutMetrics.isCompactLayout();
        SizeF sizeFV;
        if (!isCompact) {
            sizeFV = AppSettings.getPageSize();
            // A page wider than 96% of the screen is scaled to the screen width with its aspect
            // ratio kept and pinned to x 0. For example, on a 1000 px screen a 1200 by 1600 page
            // becomes 1000 by about 1333.
            if (sizeFV.getWidth() > LayoutMetrics.screenSize.getWidth() * 0.96f && sizeFV.getWidth() > 1.0f) {
                float ratio = sizeFV.getHeight() / sizeFV.getWidth();
                float screenWidth = LayoutMetrics.screenSize.getWidth();
                sizeFV = new SizeF(screenWidth, ratio * screenWidth);
                pointFOffsetPosition.x = 0.0f;
            } else {
                PopupNoteContainerListener popupNoteContainerListener = this.containerListener;
                if (popupNoteContainerListener != null && popupNoteContainerListener.isRightPanelVisible()) {
                    // Caps x so the panel's right edge stays left of the open side menu and the
                    // inset. For example, a 1200 screen, a 300 menu, a 600 page and a 20 inset
                    // give a limit of 280.
                    float width = ((LayoutMetrics.screenSize.getWidth() - LayoutMetrics.sideMenuOpenWidth) - AppSettings.getPageSize().getWidth()) - LayoutMetrics.inset;
                    pointFOffsetPosition.x = Math.min(pointFOffsetPosition.x, width);
                }
            }
            PopupNoteTitleBar popupNoteTitleBar = this.titleBar;
            // The top may rise at most half the title bar height above zero. With a 60 px bar, y
            // is held at -30 or more.
            pointFOffsetPosition.y = Math.max((popupNoteTitleBar != null ? popupNoteTitleBar.getHeight() : 0) * (-0.5f), pointFOffsetPosition.y);
        } else {
            float y = pointFOffsetPosition.y;
            setX(0.0f);
            ViewParent parent = getParent();
            View view = parent instanceof View ? (View) parent : null;
            if (view == null) {
                return;
            }
            // Compact mode fills the parent's width, clamps y to between 10% and 90% of the
            // parent's height, and extends the height to the bottom. For example, in a 1000 px
            // parent a y of 50 becomes 100 and the height becomes 900.
            setY(Math.max(Math.min(y, view.getHeight() * 0.9f), view.getHeight() * 0.1f));
            setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), (int) (view.getHeight() - getY())));
            // Saving the clamped position keeps the stored offset matching what is shown.
            AppSettings.setOffsetPosition(getX(), getY());
            return;
        }
        setX(pointFOffsetPosition.x);
        setY(pointFOffsetPosition.y);
        // The height is the page height, cut down to the space below y in the container. For
        // example, an 800 page in a 1000 container at y 300 gets 700.
        int height = (int) sizeFV.getHeight();
        float availableHeight = getContainerHeight() - pointFOffsetPosition.y;
        if (height <= availableHeight) {
            availableHeight = height;
        }
        setLayoutParams(new FrameLayout.LayoutParams((int) sizeFV.getWidth(), (int) availableHeight));
    }
}
