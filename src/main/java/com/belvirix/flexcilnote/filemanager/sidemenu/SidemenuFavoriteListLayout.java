/*
 * Shows the flagged items as a vertical list of RecentFavItemLayout rows. refreshList discards all
 * rows and builds one per item from DocumentManager.getFlaggedItems, choosing a thumbnail and a
 * shadow setting for each item and attaching a click listener. reload and refresh are both entry
 * points to that rebuild. onFinishInflate registers a change listener on
 * DocumentManager.documentListStore, so each store change posts a rebuild to this view's message
 * queue.
 */
package com.belvirix.flexcilnote.filemanager.sidemenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.graphics.DrawableUtils;

import com.belvirix.flexcilnote.dmc.R;

import app.audio.more.ClickActionListener;
import app.constants.AppResources;
import app.document.DocumentManager;
import app.document.FavoritesStore;
import app.fileitem.FileItem;
import androidx.core.content.ContextCompat;
import app.sidemenu.SideMenuListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class SidemenuFavoriteListLayout extends LinearLayout {
    public SideMenuListener fragmentButtonListener;

    public SidemenuFavoriteListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void refreshList() {
        removeAllViews();
        ArrayList flaggedItems = (ArrayList) DocumentManager.getFlaggedItems();
        Iterator it = flaggedItems.iterator();
        while (it.hasNext()) {
            FileItem fileItem = (FileItem) it.next();
            // The row is inflated with attachToRoot false, so its layout params come from this
            // parent but it is only added once filled. A row whose root is not a
            // RecentFavItemLayout is skipped entirely.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.filem_recentfav_item, this, false);
            RecentFavItemLayout recentFavItemLayout = view instanceof RecentFavItemLayout ? (RecentFavItemLayout) view : null;
            if (recentFavItemLayout != null) {
                // decodeFile yields null when the thumbnail file is missing or cannot be decoded,
                // which selects the fallback below. Folders get their color drawable rendered to a
                // bitmap, and other items get the PDF icon.
                Bitmap thumbnail = BitmapFactory.decodeFile(fileItem.getThumbnailPath());
                if (thumbnail == null) {
                    if (fileItem.isFolder()) {
                        Bitmap bitmap = AppResources.toolbarBallpenMask;
                        Integer folderColorIdByName = AppResources.getFolderColorIdByName(fileItem.getColor());
                        if (folderColorIdByName != null) {
                            int colorResId = folderColorIdByName.intValue();
                            Drawable drawable = ContextCompat.getDrawable(getContext(), colorResId);
                            if (drawable != null) {
                                thumbnail = DrawableUtils.toBitmap(drawable);
                            }
                        }
                    } else {
                        thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.mainlist_item_pdf);
                    }
                }
                // Folders are drawn flat and documents with a shadow, whether or not a stored
                // thumbnail was found.
                if (fileItem.isFolder()) {
                    recentFavItemLayout.setUseShadow(false);
                } else {
                    recentFavItemLayout.setUseShadow(true);
                }
                recentFavItemLayout.setThumbnailAndTitle(thumbnail, fileItem.getName());
                recentFavItemLayout.setOnClickListener(new ClickActionListener(fileItem, this));
                addView(recentFavItemLayout);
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
        // Assigning the store's single listener field replaces any listener set before, so only
        // the most recently inflated favorites list is notified of changes.
        DocumentManager.documentListStore.listener = new FavoritesStore.ChangeListener() {
            @Override // app.document.FavoritesStore.ChangeListener
            public final void onChanged() {
                // The store may change on another thread (resetStore when an account logs in):
                // the rows are rebuilt on the main thread.
                SidemenuFavoriteListLayout.this.post(SidemenuFavoriteListLayout.this::refreshList);
            }
        };
    }

    public final void setFragmenetButtonListener(SideMenuListener listener) {
        this.fragmentButtonListener = listener;
    }
}
