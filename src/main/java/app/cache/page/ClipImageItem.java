package app.cache.page;

import app.collections.k_2;

import android.graphics.RectF;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentSource;

/**
 * Only the boundary is kept; uri and sourceType are checked for null and then dropped.
 */
public final class ClipImageItem {

    public final RectF boundary;

    public ClipImageItem(String uri, DocumentSource.DocumentSourceType sourceType, RectF boundary) {
        k_2.f(uri, "uri");
        k_2.f(sourceType, "sourceType");
        this.boundary = boundary;
    }
}
