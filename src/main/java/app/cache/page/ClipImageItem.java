/*
 * Holds the boundary rectangle of a clipped image; the constructor rejects a null uri or
 * sourceType but keeps only the boundary.
 */
package app.cache.page;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.RectF;

import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceSource;

public final class ClipImageItem {

    public final RectF boundary;

    public ClipImageItem(String uri, ReferenceSource.DocumentSourceType sourceType, RectF boundary) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intrinsics.checkNotNullParameter(sourceType, "sourceType");
        this.boundary = boundary;
    }
}
