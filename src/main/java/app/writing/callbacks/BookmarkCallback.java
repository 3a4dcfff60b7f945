/*
 * Callback that hands a CacheUtils instance to a bookmark listener.
 */
package app.writing.callbacks;

import app.analytics.CacheUtils;

public interface BookmarkCallback {

    public void onBookmark(CacheUtils cache);
}
