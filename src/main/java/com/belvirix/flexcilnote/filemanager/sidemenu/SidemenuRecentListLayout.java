/*
 * Shows up to maxItems recently opened documents as RecentFavItemLayout rows, in the order of the
 * DocumentManager.openDocuments keys. refreshList rebuilds all rows from scratch. A listener
 * installed in onFinishInflate posts that rebuild whenever the recent list reports a change.
 */
package com.belvirix.flexcilnote.filemanager.sidemenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.belvirix.flexcilnote.dmc.R;

import app.document.DocumentManager;
import app.document.RecentList;
import app.fileitem.FileItem;
import app.sidemenu.RecentFileClickListener;

public final class SidemenuRecentListLayout extends LinearLayout {
    /**
     * Cap on the number of rows, fixed at 10 by the constructor.
     */
    public final int maxItems;

    public SidemenuRecentListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxItems = 10;
    }

    public final void refreshList() {
        removeAllViews();
        int count = 0;
        // Keys that findItemRecursive cannot resolve, and rows that do not inflate as
        // RecentFavItemLayout, add nothing and do not count toward the cap. With 12 keys of which
        // 2 are unresolved, all 10 others become rows; with 15 resolvable keys, only the first 10
        // do.
        for (String str : DocumentManager.openDocuments.getKeys()) {
            FileItem fileItem = DocumentManager.findItemRecursive(str);
            if (fileItem != null) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.filem_recentfav_item, this, false);
                RecentFavItemLayout recentFavItemLayout = view instanceof RecentFavItemLayout ? (RecentFavItemLayout) view : null;
                if (recentFavItemLayout != null) {
                    Bitmap thumbnail = BitmapFactory.decodeFile(fileItem.getThumbnailPath());
                    if (thumbnail == null) {
                        // There is no folder branch here: any item without a decodable thumbnail
                        // gets the PDF icon.
                        thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.mainlist_item_pdf);
                    }
                    recentFavItemLayout.setThumbnailAndTitle(thumbnail, fileItem.getName());
                    recentFavItemLayout.setOnClickListener(new RecentFileClickListener(str, this, fileItem));
                    addView(recentFavItemLayout);
                    count++;
                    if (count >= this.maxItems) {
                        break;
                    }
                }
            }
        }
    }

    /** Rebuilds the list (MainActivity after a note edit, the settings reset). */
    public final void reload() {
        refreshList();
    }

    /**
     * Same rebuild as reload.
     */
    public final void refresh() {
        refreshList();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Replaces whatever listener the recent list held before.
        DocumentManager.openDocuments.listener = new RecentList.RecentListListener() {
            @Override // app.document.RecentList.RecentListListener
            public final void onChanged() {
                // The store may change on another thread (resetStore when an account logs in):
                // the rows are rebuilt on the main thread.
                SidemenuRecentListLayout.this.post(SidemenuRecentListLayout.this::refreshList);
            }
        };
    }
}
