/*
 * Draws and drives a draggable page-scroll handle placed along one edge of a PdfView: a
 * RelativeLayout holding a centred TextView with the page range. setupLayout has to run first,
 * because it adds the view to the PdfView and only then stores pdfView; until then the methods
 * that read pdfView do nothing or fall back to default touch handling, though show still shows the
 * handle. Touches arrive either through onTouchEvent or through the stroke callbacks. Both paths
 * move the handle with setPosition and then pass handlerMiddle divided by the handle size to
 * PdfView.setPositionOffset. A main-looper Handler hides the handle 1200 ms after the latest
 * hideDelayed call.
 */
package valsalix;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Objects;

import app.constants.LayoutMetrics;

import com.belvirix.flexcilnote.dmc.R;

import gesture.StrokeListener;

import pdfview.PdfView;

import scroll.ScrollHandle;
import androidx.core.content.ContextCompat;

public final class ScrollHandleView extends RelativeLayout implements ScrollHandle, StrokeListener {

    public static final int DEFAULT_VALUE;

    public PdfView pdfView;

    /**
     * Move events counted since the current stroke began; moves take effect only once this reaches
     * minMoveCount.
     */
    public int moveCount;

    /**
     * Where the current stroke started; null outside a stroke.
     */
    public PointF touchStartPoint;

    /**
     * Set once a stroke moves more than tapSlop along the scroll axis, which rules out a click for
     * that stroke.
     */
    public boolean isDragged;

    public int touchStartToolType;

    /**
     * Added to touch positions before setPosition subtracts it again, and recomputed at the end of
     * each setPosition.
     */
    public float handlerMiddle;

    /**
     * Distance along the scroll axis from the handle's edge to the finger at touch down, so
     * dragging keeps the grab point under the finger.
     */
    public float touchOffset;

    /**
     * Used as raw pixels by setPadding, but scaled by density when updateSize sizes the handle.
     */
    public final int padding;

    /**
     * Set from text metrics in the constructor, then overwritten by updateSize with the size along
     * the scroll axis.
     */
    public int handleWidth;

    /**
     * Set from text metrics in the constructor, then overwritten by updateSize with the size
     * across the scroll axis.
     */
    public int handleHeight;

    public final Paint textPaint;

    /**
     * Only hideDelayed posts this, and it removes any pending copy first, so at most one delayed
     * hide is ever queued.
     */
    public final Runnable hideRunnable;

    public final Handler handler;

    /**
     * Number of moves a stroke needs before it drags the handle; a touch end also checks it to
     * tell a drag from a touch.
     */
    public final int minMoveCount;

    /**
     * Five density-scaled pixels; movement below this along the scroll axis still counts as a tap.
     */
    public final float tapSlop;

    /**
     * In horizontal mode, true pins the handle to the top edge and false to the bottom.
     */
    public final boolean alignTop;

    /**
     * Fixed to false by the constructor, so in vertical mode the handle sits at the right edge.
     */
    public final boolean alignLeft;

    public final TextView textView;

    static {
        DEFAULT_VALUE = 0;
    }

    public ScrollHandleView(Context context, boolean alignTop) {
        super(context);
        padding = 4;
        handleWidth = 55;
        handleHeight = 26;
        textPaint = new Paint();
        // Kept in a final field, so removeCallbacks always receives the same Runnable instance
        // that was posted.
        hideRunnable = this::hide;
        handler = new Handler(Looper.getMainLooper());
        minMoveCount = 7;
        tapSlop = LayoutMetrics.density * 5.0F;
        this.alignTop = alignTop;
        alignLeft = false;
        textView = new TextView(context);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(textView, textParams);
        // The handle starts hidden; show makes it visible.
        setVisibility(View.INVISIBLE);
        setTextColor(Color.BLACK);
        setTextSize(11);
        // Paint text size is in pixels, while the TextView size above is in dip, so the
        // measurements below use 11 px.
        textPaint.setTextSize(11);
        // The first size fits a sample two-number label; updateSize replaces both values once
        // setupLayout or updateLayout runs.
        handleWidth = (int) textPaint.measureText("OOO - OOO");
        // Height is two and a half text lines, measured from the font's top to its bottom.
        handleHeight = (int) ((textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top) * 2.5F);
    }

    /**
     * Takes a position along the scroll axis in pdfView coordinates, subtracts handlerMiddle,
     * clamps the result and moves the handle there; NaN or infinite input is ignored.
     */
    private void setPosition(float pos) {
        if (pdfView == null) {
            return;
        }
        // Five-dp gap from the edge, used across the scroll axis in horizontal mode.
        float margin = LayoutMetrics.density * 5.0F;
        if (!Float.isInfinite(pos) && !Float.isNaN(pos)) {
            int viewSize;
            if (pdfView.layoutOptions.horizontalScroll) {
                viewSize = pdfView.getWidth();
            } else {
                viewSize = pdfView.getHeight();
            }
            float pdfViewSize = viewSize;
            float offset = pos - this.handlerMiddle;
            int handleSize = pdfView.layoutOptions.horizontalScroll ? handleWidth : handleHeight;
            float sideOffset = 0.0F;
            // Keep the handle inside the bounds of the pdf view.
            if (offset < 0.0F) {
                offset = 0.0F;
            } else {
                // A 1000 px view with a 55 px handle clamps an offset of 980 to 945.
                float maxOffset = pdfViewSize - handleSize;
                if (offset > maxOffset) {
                    offset = maxOffset;
                }
            }
            if (pdfView.layoutOptions.horizontalScroll) {
                setX(offset);
                if (!alignTop) {
                    // Bottom placement: an 800 px view, a 40 px handle and a 10 px margin give Y
                    // 750.
                    margin = pdfView.getHeight() - getHeight() - margin;
                }
                setY(margin);
            } else {
                if (!alignLeft) {
                    sideOffset = pdfView.getWidth() - getWidth();
                }
                setX(sideOffset);
                setY(offset);
            }
            PdfView view = pdfView;
            if (view != null) {
                float position;
                float size;
                int parentSize;
                if (view.layoutOptions.horizontalScroll) {
                    position = getX();
                    size = getWidth();
                    parentSize = pdfView.getWidth();
                } else {
                    position = getY();
                    size = getHeight();
                    parentSize = pdfView.getHeight();
                }
                float parentSizeF = parentSize;
                // Recomputes handlerMiddle from where the handle ended up, scaled by handle size
                // over parent size; the touch handlers read it right after this call to build the
                // position offset.
                this.handlerMiddle = (position + this.handlerMiddle) / parentSizeF * size;
            }
            invalidate();
        }
    }

    @Override
    public final void updateLayout() {
        PdfView view = pdfView;
        if (view == null) {
            return;
        }
        updateSize(view);
        // Layout params exist here because setupLayout adds the view before it stores pdfView.
        getLayoutParams().width = handleWidth;
        getLayoutParams().height = handleHeight;
        Drawable drawable;
        if (pdfView.layoutOptions.horizontalScroll) {
            int resId;
            if (pdfView.noteMode) {
                resId = R.drawable.ic_slider_note_horz;
            } else {
                resId = R.drawable.ic_slider_horz;
            }
            drawable = ContextCompat.getDrawable(getContext(), resId);
        } else {
            int resId;
            if (pdfView.noteMode) {
                resId = R.drawable.ic_slider_note_vert;
            } else {
                resId = R.drawable.ic_slider_vert;
            }
            drawable = ContextCompat.getDrawable(getContext(), resId);
        }
        setBackground(drawable);
    }

    @Override
    public final void hideDelayed() {
        // Removing the pending hide first restarts the 1200 ms countdown on each call instead of
        // stacking hides.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 1200L);
    }

    @Override
    public final boolean shown() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public final void hide() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onStrokeSegment(PointF point, PointF rawPoint) {
        setPressed(false);
        PdfView view = pdfView;
        if (view == null) {
            return;
        }
        PdfView.PdfViewListener listener = view.listener;
        if (listener != null) {
            listener.onScrollHandleTouchEnd();
        }
        // Only strokes that got past the move threshold start the hide timer, snap to a page and
        // report the end of the scroll touch.
        if (moveCount >= minMoveCount) {
            hideDelayed();
            pdfView.performPageSnap();
            pdfView.notifyTouchEnd("onTouchEnd_scrollhandle");
        }
        if (touchStartPoint != null) {
            // The tap check runs even after many moves, as long as the stroke never strayed past
            // tapSlop.
            if (!isDragged) {
                float start;
                float current;
                if (pdfView.layoutOptions.horizontalScroll) {
                    start = touchStartPoint.x;
                    current = point.x;
                } else {
                    start = touchStartPoint.y;
                    current = point.y;
                }
                // A short touch without dragging counts as a click on the handle.
                if (Math.abs(start - current) < tapSlop) {
                    PdfView view2 = pdfView;
                    if (view2 != null) {
                        PdfView.PdfViewListener listener2 = view2.listener;
                        if (listener2 != null) {
                            listener2.onScrollHandleClicked(view2);
                        }
                    }
                    hideDelayed();
                }
            }
            // Clears stroke state so the next stroke starts fresh.
            isDragged = false;
            touchStartPoint = null;
        }
    }

    @Override
    public final void destroyLayout() {
        // Detaches the view from pdfView but keeps the reference, so later calls still see a
        // non-null pdfView.
        ViewGroup group = pdfView;
        if (group != null) {
            group.removeView(this);
        }
    }

    @Override
    public final void onStrokePoint(int toolType, PointF point, PointF rawPoint) {
        PdfView view = pdfView;
        if (view == null) {
            return;
        }
        touchStartToolType = toolType;
        view.animationManager.stopFling();
        handler.removeCallbacks(hideRunnable);
        float touchPos;
        float handlePos;
        if (pdfView.layoutOptions.horizontalScroll) {
            touchPos = rawPoint.x;
            handlePos = getX();
        } else {
            touchPos = rawPoint.y;
            handlePos = getY();
        }
        // A handle at y 300 touched at raw y 320 gives 20, so the setPosition call below receives
        // 300 plus handlerMiddle, which is the handle's own position.
        touchOffset = touchPos - handlePos;
        if (pdfView.layoutOptions.horizontalScroll) {
            setPosition(rawPoint.x - touchOffset + this.handlerMiddle);
            pdfView.setPositionOffset(this.handlerMiddle / getWidth());
        } else {
            setPosition(rawPoint.y - touchOffset + this.handlerMiddle);
            pdfView.setPositionOffset(this.handlerMiddle / getHeight());
        }
        // Stored as a copy, independent of the caller's PointF instance.
        touchStartPoint = new PointF(point.x, point.y);
        isDragged = false;
        // Reset so that onStrokeMove ignores the first moves of this stroke.
        moveCount = 0;
        setPressed(true);
    }

    @Override
    public int getTouchStartToolType() {
        return touchStartToolType;
    }

    @Override
    public final void setPageNum(int first, int last) {
        TextView textView = this.textView;
        if (textView == null) {
            return;
        }
        String label;
        if (first == last) {
            label = String.valueOf(first);
        } else {
            label = String.format("%d - %d", first, last);
        }
        if (textPaint.measureText(label) > handleWidth && first != last) {
            label = String.format(" %d -\n    %d", first, last);
        }
        if (!Objects.equals(textView.getText(), label)) {
            textView.setText(label);
        }
    }

    @Override
    public final void show() {
        if (!shown()) {
            PdfView view = pdfView;
            if (view == null || !view.isScrollHandleHidden()) {
                setVisibility(View.VISIBLE);
            }
        }
        hideDelayed();
    }

    @Override
    public final void onStrokeMove(PointF point, PointF rawPoint) {
        if (++moveCount < minMoveCount) {
            return;
        }
        PdfView view = pdfView;
        if (view == null) {
            return;
        }
        // pdfView is told the handle moved before its position offset changes.
        view.onScrollHandleMoved();
        if (pdfView.layoutOptions.horizontalScroll) {
            setPosition(rawPoint.x - touchOffset + this.handlerMiddle);
            pdfView.setPositionOffset(this.handlerMiddle / getWidth());
        } else {
            setPosition(rawPoint.y - touchOffset + this.handlerMiddle);
            pdfView.setPositionOffset(this.handlerMiddle / getHeight());
        }
        if (touchStartPoint != null) {
            float start;
            float current;
            if (pdfView.layoutOptions.horizontalScroll) {
                start = touchStartPoint.x;
                current = point.x;
            } else {
                start = touchStartPoint.y;
                current = point.y;
            }
            // Once the stroke strays past tapSlop it stays dragged until the stroke ends or a new
            // one starts.
            if (Math.abs(start - current) > tapSlop) {
                isDragged = true;
            }
        }
        PdfView view2 = pdfView;
        if (view2 != null) {
            // Page range shown while dragging: currentPage 4, a move unit of 2 and 10 pages give 5
            // to 6; with 5 pages the last page is capped at 5.
            int pageCounts = view2.getPageCounts();
            int currentPage = view2.currentPage;
            int firstPage = currentPage + 1;
            int lastPage = Math.min(pageCounts, view2.getPageMoveUnit() + currentPage);
            PdfView.PdfViewListener listener = view2.listener;
            if (listener != null) {
                listener.onScrollHandlePageRange(firstPage, lastPage, view2.getPageCounts());
            }
        }
    }

    @Override
    public final void onStrokeCancel() {
        isDragged = false;
        touchStartPoint = null;
        PdfView view = pdfView;
        if (view != null) {
            view.performPageSnap();
        }
        PdfView view2 = pdfView;
        if (view2 != null) {
            view2.notifyTouchEnd("onTouchEnd_scrollhandle");
        }
    }

    public final boolean containsPoint(PointF point) {
        // An invisible handle never matches; otherwise the point, truncated to int, is tested
        // against the handle's rect in the content layout.
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        if (LayoutMetrics.getRectInContentLayout(this).contains((int) point.x, (int) point.y)) {
            return true;
        }
        return false;
    }

    /**
     * Sizes the handle from the main or note slider dimensions plus padding on both sides: density
     * 2 and a 40 px dimension give 4*2*2+40 = 56. In vertical mode width and height are swapped,
     * so handleWidth is always the size along the scroll axis.
     */
    public final void updateSize(PdfView view) {
        float dimension = getResources().getDimension(R.dimen.mainslider_width);
        int pad = padding;
        float mainWidth = pad * 2 * LayoutMetrics.density + dimension;
        float dimension1 = getResources().getDimension(R.dimen.mainslider_height);
        float mainHeight = pad * 2 * LayoutMetrics.density + dimension1;
        boolean horizontal = view.layoutOptions.horizontalScroll;
        float mainAlongAxis = horizontal ? mainWidth : mainHeight;
        float mainAcrossAxis = horizontal ? mainHeight : mainWidth;
        float dimension2 = getResources().getDimension(R.dimen.noteslider_width);
        float noteWidth = pad * 2 * LayoutMetrics.density + dimension2;
        float dimension3 = getResources().getDimension(R.dimen.noteslider_height);
        float noteHeight = pad * 2 * LayoutMetrics.density + dimension3;
        boolean horizontal1 = view.layoutOptions.horizontalScroll;
        float noteAlongAxis = horizontal1 ? noteWidth : noteHeight;
        float noteAcrossAxis = horizontal1 ? noteHeight : noteWidth;
        boolean noteMode = view.noteMode;
        handleWidth = noteMode ? (int) noteAlongAxis : (int) mainAlongAxis;
        handleHeight = noteMode ? (int) noteAcrossAxis : (int) mainAcrossAxis;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        PdfView view = pdfView;
        if (view == null) {
            return super.onTouchEvent(event);
        }
        if (view.getPageCounts() > 0 && !pdfView.documentFitsView()) {
            switch (event.getAction()) {
                // Down events break out to the code after the switch, which starts a drag.
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                // Move reuses the grab offset recorded at the down event.
                case MotionEvent.ACTION_MOVE:
                    if (pdfView.layoutOptions.horizontalScroll) {
                        setPosition(event.getRawX() - touchOffset + handlerMiddle);
                        pdfView.setPositionOffset(handlerMiddle / getWidth());
                    } else {
                        setPosition(event.getRawY() - touchOffset + handlerMiddle);
                        pdfView.setPositionOffset(handlerMiddle / getHeight());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    hideDelayed();
                    pdfView.performPageSnap();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
            // Same start sequence as onStrokePoint, but without tap or move-count tracking.
            pdfView.animationManager.stopFling();
            handler.removeCallbacks(hideRunnable);
            float rawPos;
            float handlePos;
            if (pdfView.layoutOptions.horizontalScroll) {
                rawPos = event.getRawX();
                handlePos = getX();
            } else {
                rawPos = event.getRawY();
                handlePos = getY();
            }
            touchOffset = rawPos - handlePos;
            if (pdfView.layoutOptions.horizontalScroll) {
                setPosition(event.getRawX() - touchOffset + handlerMiddle);
                pdfView.setPositionOffset(handlerMiddle / getWidth());
            } else {
                setPosition(event.getRawY() - touchOffset + handlerMiddle);
                pdfView.setPositionOffset(handlerMiddle / getHeight());
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setScroll(float scroll) {
        PdfView view = pdfView;
        if (view != null) {
            int size;
            if (view.layoutOptions.horizontalScroll) {
                size = pdfView.getWidth();
            } else {
                size = pdfView.getHeight();
            }
            setPosition(size * scroll);
        }
    }

    public final void setTextColor(int color) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    public final void setTextSize(int size) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) size);
        }
    }

    @Override
    public void setupLayout(PdfView pdfView) {
        updateSize(pdfView);
        int rule;
        Drawable drawable;
        if (pdfView.layoutOptions.horizontalScroll) {
            rule = alignTop ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM;
            int resId;
            if (pdfView.noteMode) {
                resId = R.drawable.ic_slider_note_horz;
            } else {
                resId = R.drawable.ic_slider_horz;
            }
            drawable = ContextCompat.getDrawable(getContext(), resId);
        } else {
            rule = alignLeft ? ALIGN_PARENT_LEFT : ALIGN_PARENT_RIGHT;
            int resId;
            if (pdfView.noteMode) {
                resId = R.drawable.ic_slider_note_vert;
            } else {
                resId = R.drawable.ic_slider_vert;
            }
            drawable = ContextCompat.getDrawable(getContext(), resId);
        }
        setBackground(drawable);
        LayoutParams layoutParams = new LayoutParams(handleWidth, handleHeight);
        layoutParams.setMargins(0, 0, 0, 0);
        int pad = padding;
        setPadding(pad, pad, pad, pad);
        layoutParams.addRule(rule);
        pdfView.addView(this, layoutParams);
        this.pdfView = pdfView;
    }
}
