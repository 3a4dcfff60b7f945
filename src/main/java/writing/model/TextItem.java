package writing.model;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;

public final class TextItem extends DrawItem {
    public boolean isDeleted;
    public boolean isFixed;
    public boolean isHidden;
    public boolean isLocked;
    public boolean selected;
    public String text = "";
    public PointF position = new PointF();

    public final PointF anchor = new PointF();
    public String label = "";
    public String fontFamily = "";
    /**
     * All four components are zero, so the default color packs to 0, fully transparent.
     */
    public int color = Color.argb(0.0f, 0.0f, 0.0f, 0.0f);
    /** A word read from a PDF line: a blank, continued on the next line (hyphenated), its font's style. */
    public boolean isSpace;
    public boolean linkedToNext;
    public boolean bold;
    public boolean italic;

    public TextItem() {
        new ArrayList();
        new ArrayList();
        new PointF();
        new ArrayList();
    }

    @Override // writing.model.DrawItem
    public final boolean isSelected() {
        // Reports the flag that TextBlock.addBlock sets on text items inside group blocks.
        return this.selected;
    }
}
