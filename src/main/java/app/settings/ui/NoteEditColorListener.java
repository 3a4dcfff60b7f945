/*
 * Handles clicks on the note editor's color controls, with the constant action picking the
 * behavior. Action 0 resets the chosen color to white and then calls applyChanges on the
 * NoteEditLayout. Any other value switches the editor to its pattern tab: it flips the selected
 * states of the tab and icon pairs and swaps which panel is visible.
 */
package app.settings.ui;

import android.view.View;
import android.widget.TextView;

import com.belvirix.flexcilnote.ui.publicdata.TemplateItem;
import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout;

public final class NoteEditColorListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 selects the white-color reset, and every other value selects the
     * switch to the pattern tab.
     */
    public final int action;
    public final NoteEditLayout noteEditLayout;

    public NoteEditColorListener(NoteEditLayout noteEditLayout, int action) {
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
                // The color field is set before applyChanges runs, so the re-apply happens with
                // white already stored.
                noteEditLayout.selectedColor = TemplateItem.Color.WHITE;
                noteEditLayout.applyChanges();
                return;
            }
            default: {
                int i = NoteEditLayout.REQUEST_CODE;
                // Each view may be null and is skipped on its own, so a missing tab, icon or panel
                // still lets the rest update; solid and pattern always end in opposite states.
                TextView tabSolid = noteEditLayout.tabSolid;
                if (tabSolid != null) {
                    tabSolid.setSelected(false);
                }
                TextView tabPattern = noteEditLayout.tabPattern;
                if (tabPattern != null) {
                    tabPattern.setSelected(true);
                }
                View iconSolid = noteEditLayout.iconSolid;
                if (iconSolid != null) {
                    iconSolid.setSelected(false);
                }
                View iconPattern = noteEditLayout.iconPattern;
                if (iconPattern != null) {
                    iconPattern.setSelected(true);
                }
                View panelPattern = noteEditLayout.panelPattern;
                if (panelPattern != null) {
                    panelPattern.setVisibility(View.VISIBLE);
                }
                View panelSolid = noteEditLayout.panelSolid;
                if (panelSolid != null) {
                    panelSolid.setVisibility(View.GONE);
                }
                return;
            }
        }
    }
}
