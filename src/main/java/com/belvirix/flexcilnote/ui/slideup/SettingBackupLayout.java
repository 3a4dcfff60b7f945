/*
 * Wires two views on inflate: the backup view to ClickDispatcher code 27 and the restore view to
 * PopupClickListener code 22, each given this layout. Either view may be absent from the layout,
 * and then its listener is skipped. actionListener stays null until setActionListener is called,
 * so code reading it must handle null.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belvirix.flexcilnote.dmc.R;

import norrilor.PopupClickListener;
import norrilor.login.ClickDispatcher;

public final class SettingBackupLayout extends LinearLayout {
    public static final int DEFAULT_INDEX = 0;
    public BackupActionListener actionListener;

    public SettingBackupLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.id_do_backup);
        // findViewById already returns a View, so this test is false only for null and leaves the
        // result unchanged.
        if (!(findViewById instanceof View)) {
            findViewById = null;
        }
        if (findViewById != null) {
            findViewById.setOnClickListener(new ClickDispatcher(27, this));
        }
        View findViewById2 = findViewById(R.id.id_do_restore);
        View view = findViewById2 instanceof View ? findViewById2 : null;
        if (view != null) {
            view.setOnClickListener(new PopupClickListener(22, this));
        }
    }

    /**
     * Replaces any earlier listener, and null is accepted.
     */
    public final void setActionListener(BackupActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Provides one callback each for the backup request and the restore request.
     */
    public interface BackupActionListener {
        void onBackupRequested();

        void onRestoreRequested();
    }

}
