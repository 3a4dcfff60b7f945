/*
 * Click handler for side panel items that forwards a bookmark request, carrying a new CacheUtils
 * built with 0, to the BookmarkCallback of the stored AnnotationPageIndex. The action code is
 * stored and switched on, but the code 0 branch and the default branch take identical steps, so
 * the code does not change the outcome. The page index and its listener are read at click time.
 */
package ui.belradex.listeners;

import app.analytics.CacheUtils;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.BookmarkCallback;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout;
import com.belvirix.flexcilnote.miveVia.belradex.bookmark.SideBookmarkLayout;

public final class SideItemClickListener implements View.OnClickListener {
    public final int action;
    public final AnnotationPageIndex item;

    public SideItemClickListener(AnnotationPageIndex item, int action) {
        this.action = action;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AnnotationPageIndex annotationPageIndex = this.item;
        switch (action) {
            case 0:
                // A null page index or a missing bookmark listener makes the click do nothing.
                if (annotationPageIndex != null) {
                    BookmarkCallback bookmarkCallback = annotationPageIndex.bookmarkListener;
                    if (bookmarkCallback != null) {
                        // A new CacheUtils is created for every click, so repeated clicks never
                        // share one instance.
                        bookmarkCallback.onBookmark(new CacheUtils(0));
                        return;
                    }
                    return;
                }
                return;
            default:
                if (annotationPageIndex != null) {
                    BookmarkCallback bookmarkCallback = annotationPageIndex.bookmarkListener;
                    if (bookmarkCallback != null) {
                        bookmarkCallback.onBookmark(new CacheUtils(0));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
