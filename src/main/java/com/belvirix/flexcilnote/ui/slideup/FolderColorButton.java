/*
 * Image button that paints an anti-aliased filled circle in folderColor behind its image. It
 * starts from an opaque color with red 0.5, green 0.3 and blue 0. setFolderColor only stores the
 * color, which shows at the next draw.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public final class FolderColorButton extends AppCompatImageButton {

    public final Paint paint;
    public int folderColor;

    public FolderColorButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint = new Paint(1);
        this.folderColor = Color.argb(1.0f, 0.5f, 0.3f, 0.0f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The circle is centered with a radius of half the larger side. On a 40 by 30 view its
        // radius is 20, so it is cut off at top and bottom.
        float width = getWidth() / 2.0f;
        float height = getHeight() / 2.0f;
        float fMax = Math.max(width, height);
        this.paint.setColor(this.folderColor);
        canvas.drawCircle(width, height, fMax, this.paint);
        super.onDraw(canvas);
    }

    public final void setFolderColor(int i10) {
        this.folderColor = i10;
    }
}
