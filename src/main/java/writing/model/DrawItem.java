package writing.model;

import android.graphics.RectF;

public class DrawItem {

    public int type;
    /** Place of the item on its page: the word count or the page object index it was read at. */
    public int index;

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
    /** Page objects read from the PDF are all shown. */
    public boolean isHidden() {
        return false;
    }

    public boolean isSelected() {
        return false;
    }
}
