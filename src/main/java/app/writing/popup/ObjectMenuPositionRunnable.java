/*
 * Positions the object popup menu next to a selection rectangle and fades it in. It reads the
 * menu's width and measured height, and places the menu above the selection when there is room,
 * below it otherwise. The position is clamped against the screen and the given offset before x and
 * y are set on the menu view. The container's alpha then animates from 0 to 1 over 200 ms.
 */
package app.writing.popup;

import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.constants.LayoutMetrics;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupObjectMenuContainerLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupObjectMenuLayout;

public final class ObjectMenuPositionRunnable implements Runnable {

    public final boolean animate;
    public final PopupObjectMenuContainerLayout container;
    public final int offset;
    public final RectF selRect;

    public ObjectMenuPositionRunnable(PopupObjectMenuContainerLayout container, RectF selRect, int offset) {
        this.container = container;
        this.selRect = selRect;
        this.offset = offset;
        // Always true from this constructor, so run always animates.
        this.animate = true;
    }

    @Override
    public final void run() {
        PopupObjectMenuContainerLayout container = this.container;
        RectF selRect = this.selRect;
        float density = LayoutMetrics.density;
        float margin = 4.0F * density;
        float gap = density * 10.0F;
        PopupObjectMenuLayout menuLayout = container.objectMenuLayout;
        int layoutWidth;
        if (menuLayout != null) {
            layoutWidth = menuLayout.getLayoutWidth();
        } else {
            layoutWidth = 0;
        }
        // A missing or unmeasured menu falls back to 100 dp, e.g. 300 px at density 3.
        if (layoutWidth <= 0) {
            layoutWidth = (int) (LayoutMetrics.density * 100.0F);
        }
        View menuView = container.objectMenuLayout;
        int height;
        if (menuView != null) {
            height = menuView.getHeight();
        } else {
            height = 0;
        }
        // Place the menu above the selection when there is room, otherwise below it
        float right = selRect.right;
        float width = layoutWidth;
        // Also writes the new left back into selRect, so the x choice below reads this value
        // rather than the selection's own left.
        float left = selRect.left = right - width - LayoutMetrics.inset;
        float above = selRect.top - height;
        // With top 500 and height 120, above is 380 and y is 380 minus 10 dp; with top 100, above
        // is -20 and the menu goes at the selection's bottom.
        float y = above > 0.0F ? above - gap : selRect.bottom;
        float x = left + width < LayoutMetrics.screenSize.getWidth() ? selRect.left : selRect.right - width;
        // Keeps x at or above 0 and no greater than offset minus the menu width minus 4 dp.
        float min = Math.min(this.offset - layoutWidth - margin, Math.max(0.0F, x));
        float max = Math.max(0.0F, y);
        float maxY = LayoutMetrics.screenSize.getHeight() - height - gap;
        // A selection taller than the usable screen height pins the menu just inside its top edge.
        if (selRect.height() > maxY) {
            max = selRect.top + gap;
        }
        View xView = container.objectMenuLayout;
        if (xView != null) {
            xView.setX(min);
        }
        View yView = container.objectMenuLayout;
        if (yView != null) {
            yView.setY(max);
        }
        container.setAlpha(0.0F);
        container.setVisibility(View.VISIBLE);
        if (animate) {
            container.animate().alpha(1.0F).setDuration(200L).setInterpolator(new AccelerateInterpolator()).start();
        } else {
            container.setAlpha(1.0F);
        }
    }
}
