/*
 * Fills a balloon popup for one file in the document grid with rename, delete, share, duplicate
 * and move buttons. onFinishInflate looks each button up by id, keeps all but delete in fields,
 * hands every click listener this layout, and hides share at once. Callers store the file key,
 * callback and two flags through the setters. setIsPopupNote refreshes the rename row immediately,
 * while setRecentFavoriate only stores its flag, which updateButtonVisibility reads later.
 * applyDisplayMode passes a runnable up to an enclosing BallonContentLayout.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.documentfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import balloon.PopupContent;

import app.audio.share.CheckClickListener;
import app.audio.share.ClickDispatcher;
import app.gartario.FileItemCallback;
import app.gartario.ViewClickListener;
import app.copyright.CopyrightRegistry;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;

public final class DocumentGridFileItemPopupLayout extends LinearLayout implements PopupContent {
    /**
     * Always 0; it is assigned once in the static initializer below.
     */
    public static final int DEFAULT_VALUE;
    /**
     * The button fields stay null until onFinishInflate runs, and stay null if the inflated layout
     * has no view with the matching id, so every use checks for null.
     */
    public View moveButton;
    public FileItemCallback listener;
    /**
     * Stored as given, null included, and returned unchanged by getFileKey.
     */
    public String fileKey;
    public View renameButton;
    public View shareButton;
    public View duplicateButton;
    /**
     * Read only by updateButtonVisibility, where true hides rename, share, duplicate and move.
     */
    public boolean isRecentFavorite;
    /**
     * Chooses between the note-property and the rename icon and title in updateRenameButton.
     */
    public boolean isPopupNote;

    static {
        DEFAULT_VALUE = 0;
    }

    public DocumentGridFileItemPopupLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // balloon.PopupContent
    public final void onDismiss() {
    }

    /**
     * Closes the enclosing balloon, which then runs the end action if it is not null; only when
     * this view's direct parent is a BallonContentLayout, otherwise nothing happens.
     */
    public final void applyDisplayMode(Runnable mode) {
        ViewParent parent = getParent();
        BallonContentLayout layout = parent instanceof BallonContentLayout ? (BallonContentLayout) parent : null;
        if (layout != null) {
            layout.forwardEvent(mode);
        }
    }

    public final void updateButtonVisibility(String key) {
        if (this.isRecentFavorite) {
            View rename = this.renameButton;
            if (rename != null) {
                rename.setVisibility(View.GONE);
            }
            View share = this.shareButton;
            if (share != null) {
                share.setVisibility(View.GONE);
            }
            View duplicate = this.duplicateButton;
            if (duplicate != null) {
                duplicate.setVisibility(View.GONE);
            }
            View move = this.moveButton;
            if (move != null) {
                move.setVisibility(View.GONE);
            }
        } else {
            View rename = this.renameButton;
            if (rename != null) {
                rename.setVisibility(View.VISIBLE);
            }
            View share = this.shareButton;
            if (share != null) {
                share.setVisibility(View.VISIBLE);
            }
            CopyrightRegistry.settingsFor(key);
            // The share button ends up hidden again.
            View shareAgain = this.shareButton;
            if (shareAgain != null) {
                shareAgain.setVisibility(View.GONE);
            }
            View duplicate = this.duplicateButton;
            if (duplicate != null) {
                duplicate.setVisibility(View.VISIBLE);
            }
            View move = this.moveButton;
            if (move != null) {
                move.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the rename icon and title each time rather than caching them. Without a TextView
     * title it returns before touching the icon, so before inflation a call from setIsPopupNote
     * changes nothing until onFinishInflate repeats the update.
     */
    public final void updateRenameButton() {
        // The cast throws ClassCastException if that id belongs to a view that is not an
        // ImageView; a missing view just gives null.
        ImageView icon = (ImageView) findViewById(R.id.id_rename_icon);
        View titleView = findViewById(R.id.id_rename_btntitle);
        TextView title = titleView instanceof TextView ? (TextView) titleView : null;
        if (title == null) {
            return;
        }
        if (this.isPopupNote) {
            if (icon != null) {
                icon.setImageResource(R.drawable.ic_change_note_settings);
            }
            title.setText(R.string.doc_popupmenu_note_property);
        } else {
            if (icon != null) {
                icon.setImageResource(R.drawable.ic_docitem_popup_rename);
            }
            title.setText(R.string.doc_popupmenu_rename);
        }
    }

    public final String getFileKey() {
        return this.fileKey;
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        View viewFindViewById = findViewById(R.id.id_btn_rename);
        // instanceof View is false only for null, so this check and the matching ones below leave
        // the found view as it is.
        if (!(viewFindViewById instanceof View)) {
            viewFindViewById = null;
        }
        this.renameButton = viewFindViewById;
        if (viewFindViewById != null) {
            // Rename and move share the ViewClickListener class and are told apart by its second
            // argument, 0 here and 1 for move; each listener is given this layout.
            viewFindViewById.setOnClickListener(new ViewClickListener(this, 0));
        }
        View viewFindViewById2 = findViewById(R.id.id_btn_delete);
        if (!(viewFindViewById2 instanceof View)) {
            viewFindViewById2 = null;
        }
        if (viewFindViewById2 != null) {
            // Delete, share and duplicate each use a different listener class, all built with 12
            // and this layout; delete is not kept in a field.
            viewFindViewById2.setOnClickListener(new CheckClickListener(12, this));
        }
        View viewFindViewById3 = findViewById(R.id.id_btn_share);
        if (!(viewFindViewById3 instanceof View)) {
            viewFindViewById3 = null;
        }
        this.shareButton = viewFindViewById3;
        if (viewFindViewById3 != null) {
            viewFindViewById3.setOnClickListener(new ClickDispatcher(12, this));
        }
        // Share starts hidden right after inflation, and updateButtonVisibility leaves it hidden
        // in both of its branches.
        View share = this.shareButton;
        if (share != null) {
            share.setVisibility(View.GONE);
        }
        View viewFindViewById4 = findViewById(R.id.id_btn_duplicate);
        if (!(viewFindViewById4 instanceof View)) {
            viewFindViewById4 = null;
        }
        this.duplicateButton = viewFindViewById4;
        if (viewFindViewById4 != null) {
            viewFindViewById4.setOnClickListener(new norrilor.login.ClickDispatcher(12, this));
        }
        View viewFindViewById5 = findViewById(R.id.id_btn_move);
        if (!(viewFindViewById5 instanceof View)) {
            viewFindViewById5 = null;
        }
        this.moveButton = viewFindViewById5;
        if (viewFindViewById5 != null) {
            viewFindViewById5.setOnClickListener(new ViewClickListener(this, 1));
        }
        // Applies whatever isPopupNote holds so far, now that the rename views exist.
        updateRenameButton();
    }

    public final void setFileKey(String str) {
        this.fileKey = str;
    }

    /**
     * Stores the flag and refreshes the rename icon and title right away.
     */
    public final void setIsPopupNote(boolean isPopupNote) {
        this.isPopupNote = isPopupNote;
        updateRenameButton();
    }

    public final void setListener(FileItemCallback fileItemCallback) {
        this.listener = fileItemCallback;
    }

    /**
     * Only stores the flag; the buttons change when updateButtonVisibility is next called.
     */
    public final void setRecentFavoriate(boolean recentFavorite) {
        this.isRecentFavorite = recentFavorite;
    }
}
