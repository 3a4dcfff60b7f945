package writing.model;

import android.graphics.RectF;

public class DrawItem {

    public int type;

    /**
     * Starts as an empty rect; Segment.addItem reads it, so set bounds before adding.
     */
    public RectF bounds;

    public DrawItem() {
        this.bounds = new RectF();
        new RectF();
        new RectF();
    }

    /**
     * Base items never report selection; TextItem overrides this.
     */
    public boolean isSelected() {
        return false;
    }
}
