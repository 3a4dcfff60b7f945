/*
 * Describes one rendered piece of a page: its page index, its bitmap, its bounds relative to the
 * page, whether it covers the whole page, and a mutable version. Equality depends only on where
 * the tile sits, so tiles with different bitmaps or versions can match.
 */
package app.pdf.render2;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.RectF;

public final class PageTile {
    public final int pageIndex;
    public final Bitmap bitmap;
    public final RectF pageRelativeBounds;
    public final boolean isFullPage;
    public int version;

    public PageTile(
            int pageIndex,
            Bitmap bitmap,
            RectF pageRelativeBounds,
            boolean isFullPage,
            int version) {
        Intrinsics.checkNotNullParameter(pageRelativeBounds, "pageRelativeBounds");
        this.pageIndex = pageIndex;
        this.bitmap = bitmap;
        this.pageRelativeBounds = pageRelativeBounds;
        this.isFullPage = isFullPage;
        this.version = version;
    }

    /**
     * Compares pageIndex, then each edge with float ==. A NaN edge therefore never matches, and
     * -0.0 equals 0.0. The bitmap, isFullPage and version play no part.
     */
    public final boolean equals(Object other) {
        if (!(other instanceof PageTile)) {
            return false;
        }
        PageTile tileSpec = (PageTile) other;
        if (tileSpec.pageIndex != this.pageIndex) {
            return false;
        }
        float aLeft = tileSpec.pageRelativeBounds.left;
        float bLeft = this.pageRelativeBounds.left;
        if (aLeft != bLeft) {
            return false;
        }
        float aRight = tileSpec.pageRelativeBounds.right;
        float bRight = this.pageRelativeBounds.right;
        return aRight == bRight
                && tileSpec.pageRelativeBounds.top == this.pageRelativeBounds.top
                && tileSpec.pageRelativeBounds.bottom == this.pageRelativeBounds.bottom;
    }
}
