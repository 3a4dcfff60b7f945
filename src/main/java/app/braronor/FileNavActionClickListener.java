/*
 * One click handler for several action buttons of the files navigation layout, chosen by
 * actionType. A value of 0 bundles the current action targets and passes them to the listener's
 * onNavigateToFolder, 1 asks to confirm removing the targets, 2 reloads the root folder, and any
 * other value asks the listener to dismiss.
 */
package app.braronor;

import android.view.View;

import app.settings.ui.SettingItem;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;

import java.util.List;

public final class FileNavActionClickListener implements View.OnClickListener {

    public final int actionType;

    public final PDFFilesNavigationLayout layout;

    public FileNavActionClickListener(PDFFilesNavigationLayout layout, int actionType) {
        this.actionType = actionType;
        this.layout = layout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                List<String> actionTargetList = this.layout.getActionTargetList();
                // The SettingItem carries the targets, a title taken from the current root key and
                // the layout itself as listener, and it starts unselected.
                SettingItem item = new SettingItem();
                item.selected = false;
                String title = null;
                String rootKey = this.layout.currentDocumentListRootKey;
                // With no current root key the title stays null.
                if (rootKey != null) {
                    // Hands over a copy of the current root key
                    char[] charArray = rootKey.toCharArray();
                    title = new String(charArray);
                }
                item.title = title;
                item.items = actionTargetList;
                item.listener = this.layout;
                PDFFilesNavigationLayout.ActionListener actionListener = this.layout.actionListener;
                // Without an action listener the prepared item is dropped and nothing happens.
                if (actionListener != null) {
                    actionListener.onNavigateToFolder(item);
                    return;
                }
                return;
            case 1:
                // The target list is fetched at click time, so the confirmation sees the selection
                // as it is now.
                this.layout.confirmRemoveItems(this.layout.getActionTargetList());
                return;
            case 2:
                PDFFilesNavigationLayout.reloadRootFolder(this.layout);
                return;
            default:
                PDFFilesNavigationLayout.ActionListener dismissListener = this.layout.actionListener;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
        }
    }
}
