/*
 * Pen preview button. bindPen or setPen stores a pen's style and asks for a redraw. onDraw then
 * paints either a highlighter band or an S-shaped stroke inside the padding, reusing one Paint and
 * one Path across draws.
 */
package app.writing.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.copyright.ItemKind;

/**
 * One pen button of the text highlight menu: it holds a pen's index in the pen list, its kind
 * (ballpen underline or highlighter), colour, width and dash type, and draws a short stroke in
 * that style. A highlighter is drawn as a wide translucent band in its colour (or yellow when its
 * colour is 0, as the highlight menu binds highlighters).
 */
public final class PenItemView extends AppCompatImageView {
    /**
     * Stored only for callers; onDraw never reads it.
     */
    public int brivatecIndex;
    public ItemKind type = ItemKind.annotationBallPen;
    public int penStrokeColor = Color.BLACK;
    public float penStrokeWidth = 1.0f;
    public int dashType;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public PenItemView(Context context) {
        this(context, null);
    }

    public PenItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void bindPen(int index, ItemKind kind, int color, float strokeWidth, int dash) {
        this.brivatecIndex = index;
        this.type = kind;
        this.penStrokeColor = color;
        this.penStrokeWidth = strokeWidth;
        this.dashType = dash;
        // The view redraws itself only through this call, so code that sets the public fields
        // directly must invalidate as well.
        invalidate();
    }

    /** Same as bindPen, in the order the text-selection menu passes a recent pen. */
    public final void setPen(int index, ItemKind kind, int dash, float strokeWidth, int color) {
        bindPen(index, kind, color, strokeWidth, dash);
    }

    public final int getBrivatecIndex() {
        return brivatecIndex;
    }

    public final ItemKind getType() {
        return type;
    }

    public final int getPenStrokeColor() {
        return penStrokeColor;
    }

    public final float getPenStrokeWidth() {
        return penStrokeWidth;
    }

    public final int getDashType() {
        return dashType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn when the padding leaves no room.
        if (right <= left || bottom <= top) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // The Paint is shared across draws, so the dash effect and cap left from an earlier draw
        // are reset first.
        paint.setPathEffect(null);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        float midY = (top + bottom) / 2.0f;
        if (type == ItemKind.annotationHighlighter || type == ItemKind.drawingHighlighter) {
            int color = penStrokeColor == 0 ? Color.argb(128, 255, 235, 59) : penStrokeColor;
            // An opaque colour is made half transparent (alpha 128), and a colour that is already
            // translucent is kept as it is; highlighters ignore dashType.
            paint.setColor(Color.alpha(color) == 255 ? Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)) : color);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            // The band is half the content height, so 40 px gives a 20 px band, and the square cap
            // extends it 10 px past each end.
            paint.setStrokeWidth((bottom - top) / 2.0f);
            canvas.drawLine(left, midY, right, midY, paint);
            return;
        }
        paint.setColor(penStrokeColor);
        // Width is in dp: 2 at density 3 gives 6 px, and it is never under 1 px.
        paint.setStrokeWidth(Math.max(1.0f, penStrokeWidth * density));
        if (dashType != 0) {
            // Dash and gap are each three stroke widths, so at 6 px that is 18 px on and 18 px
            // off.
            float dash = 3.0f * paint.getStrokeWidth();
            paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0.0f));
        }
        // A short S-shaped stroke across the button.
        float h = (bottom - top) / 4.0f;
        path.reset();
        path.moveTo(left, midY + h);
        // With content 40 px high, h is 10: the stroke starts 10 below the centre and ends 10
        // above it, and its control points pull it 20 up, then 20 down.
        path.cubicTo(left + (right - left) / 3.0f, midY - 2 * h, left + 2 * (right - left) / 3.0f, midY + 2 * h, right, midY - h);
        canvas.drawPath(path, paint);
    }
}
