/*
 * Fills a balloon popup for one folder in the document grid with rename, move and delete buttons.
 * onFinishInflate finds each by id, keeps rename and move in fields, and gives each a different
 * listener class built with 13 and this layout. The setters store the file key, callback and
 * recent/favorite flag.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.documentfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import balloon.PopupContent;

import app.audio.share.CheckClickListener;
import app.audio.share.ClickDispatcher;
import app.gartario.FileItemCallback;

import com.belvirix.flexcilnote.dmc.R;

public final class DocumentGridFolderItemPopupLayout extends LinearLayout implements PopupContent {
    /**
     * Always 0, assigned once in the static initializer.
     */
    public static final int DEFAULT_VALUE;
    /**
     * Null until onFinishInflate runs, or if the layout has no view with the matching id.
     */
    public View moveButton;
    public FileItemCallback listener;
    public String fileKey;
    public View renameButton;
    public boolean isRecentFavorite;

    static {
        DEFAULT_VALUE = 0;
    }

    public DocumentGridFolderItemPopupLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // balloon.PopupContent
    public final void onDismiss() {
    }

    public final String getFileKey() {
        return this.fileKey;
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        View viewFindViewById = findViewById(R.id.id_btn_rename);
        // The instanceof test is false only for null, so it does not change the found view.
        if (!(viewFindViewById instanceof View)) {
            viewFindViewById = null;
        }
        this.renameButton = viewFindViewById;
        if (viewFindViewById != null) {
            viewFindViewById.setOnClickListener(new CheckClickListener(13, this));
        }
        View viewFindViewById2 = findViewById(R.id.id_btn_move);
        if (!(viewFindViewById2 instanceof View)) {
            viewFindViewById2 = null;
        }
        this.moveButton = viewFindViewById2;
        if (viewFindViewById2 != null) {
            viewFindViewById2.setOnClickListener(new ClickDispatcher(13, this));
        }
        // Delete gets a listener but is not kept in a field, so nothing here changes its
        // visibility later.
        View viewFindViewById3 = findViewById(R.id.id_btn_delete);
        if (!(viewFindViewById3 instanceof View)) {
            viewFindViewById3 = null;
        }
        if (viewFindViewById3 != null) {
            viewFindViewById3.setOnClickListener(new norrilor.login.ClickDispatcher(13, this));
        }
    }

    public final void setFileKey(String str) {
        this.fileKey = str;
    }

    public final void setListener(FileItemCallback fileItemCallback) {
        this.listener = fileItemCallback;
    }

    public final void setRecentFavoriate(boolean recentFavorite) {
        this.isRecentFavorite = recentFavorite;
    }
}
