/*
 * Segment that also tracks the smallest and largest height among its text items. Other items still
 * join the list and the bounds, but they leave the heights alone.
 */
package writing.model;

public final class HeightSegment extends Segment {
    public float maxHeight;
    /**
     * Starts high so the first text item's height replaces it. maxHeight starts at 0, so with no
     * text items the pair stays 9999 and 0.
     */
    public float minHeight = 9999.0f;

    @Override // writing.model.Segment
    public final void addItem(DrawItem item) {
        TextItem textItem;
        super.addItem(item);
        if (item instanceof TextItem) {
            textItem = (TextItem) item;
        } else {
            textItem = null;
        }
        if (textItem != null) {
            item.bounds.width();
            item.bounds.height();
            if (item.bounds.height() < this.minHeight) {
                this.minHeight = item.bounds.height();
            }
            if (item.bounds.height() > this.maxHeight) {
                this.maxHeight = item.bounds.height();
            }
        }
    }
}
