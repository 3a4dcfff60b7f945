package doctab;

import android.view.View;

/**
 * The tab being dragged: its view, its document and where it started.
 */
public final class DraggingItem {
    public final View view;
    public final String documentKey;
    public final int position;

    public DraggingItem(View view, String documentKey, int position) {
        this.view = view;
        this.documentKey = documentKey;
        this.position = position;
    }
}
