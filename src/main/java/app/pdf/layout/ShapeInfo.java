/*
 * Holds a shape's index and radius along with its own new LayoutGroup and a DocumentNode built
 * with a null group, both of which callers may replace.
 */
package app.pdf.layout;

import app.layout.LayoutGroup;
import app.pagetree.DocumentNode;

public final class ShapeInfo {
    public final int index;
    public LayoutGroup layoutGroup;
    public DocumentNode metadata;
    public final float radius;

    public ShapeInfo(float radius, float extra, int index) {
        this.index = index;
        this.radius = radius;
        this.layoutGroup = new LayoutGroup(0);
        this.metadata = new DocumentNode((LayoutGroup) null);
    }
}
