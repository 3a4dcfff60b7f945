/*
 * Draw item subtype whose constructor keeps no state beyond the inherited type, index and bounds.
 */
package writing.model;

import android.graphics.Path;

public final class PathItem extends DrawItem {
    public PathItem() {
        new Path();
    }
}
