/*
 * Click handler for the note editor whose constant action chooses between toggling the clicked
 * view's selected state and then applying changes (0), or closing the editor (any other value).
 */
package app.settings.ui;

import android.view.View;

import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout;

public final class NoteEditToggleListener implements View.OnClickListener {
    public final int action;
    public final NoteEditLayout noteEditLayout;

    public NoteEditToggleListener(NoteEditLayout noteEditLayout, int action) {
        this.action = action;
        this.noteEditLayout = noteEditLayout;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        NoteEditLayout noteEditLayout = this.noteEditLayout;
        switch (action) {
            case 0: {
                int i = NoteEditLayout.REQUEST_CODE;
                // The flip happens before applyChanges, so the view's new selected state is
                // already set when the layout applies changes.
                view.setSelected(!view.isSelected());
                noteEditLayout.applyChanges();
                return;
            }
            default: {
                int i = NoteEditLayout.REQUEST_CODE;
                noteEditLayout.closeEditor();
                return;
            }
        }
    }
}
