package drag;

import android.graphics.Canvas;
import android.view.View;

/**
 * Drag shadow of a list row being dragged: the row drawn over the given background colour, so a
 * transparent row stays readable while it moves.
 */
public final class OutlineDragShadowBuilder extends View.DragShadowBuilder {
    private final int backgroundColor;

    public OutlineDragShadowBuilder(int backgroundColor, View view) {
        super(view);
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        canvas.drawColor(this.backgroundColor);
        super.onDrawShadow(canvas);
    }
}
