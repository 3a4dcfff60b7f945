package app.braronor;

import android.view.View;

import app.settings.ui.SettingItem;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;

import java.util.List;

/**
 * Action buttons of the files navigation layout, chosen by actionType: 0 move, 1 remove, 2 reload
 * root, other dismiss.
 */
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
                PDFFilesNavigationLayout this$0 = this.layout;
                int defaultValue = PDFFilesNavigationLayout.DEFAULT_VALUE;
                // Case 0: the move target keys go in the item and the layout is set as its
                // listener; with no action listener the click does nothing.
                List<String> actionTargetList = this$0.getActionTargetList();
                SettingItem item = new SettingItem();
                item.selected = false;
                String str = null;
                String str2 = this$0.currentDocumentListRootKey;
                if (str2 != null) {
                    // Hands over a copy of the current root key
                    char[] charArray = str2.toCharArray();
                    // A null root key leaves the title null.
                    str = new String(charArray);
                }
                item.title = str;
                item.items = actionTargetList;
                item.listener = this$0;
                PDFFilesNavigationLayout.ActionListener actionListener = this$0.actionListener;
                if (actionListener != null) {
                    actionListener.onNavigateToFolder(item);
                    return;
                }
                return;
            case 1:
                PDFFilesNavigationLayout this$02 = this.layout;
                int defaultValue2 = PDFFilesNavigationLayout.DEFAULT_VALUE;
                // Case 1: removal of the targets goes through confirmRemoveItems.
                this$02.confirmRemoveItems(this$02.getActionTargetList());
                return;
            case 2:
                PDFFilesNavigationLayout.reloadRootFolder(this.layout);
                return;
            default:
                PDFFilesNavigationLayout this$03 = this.layout;
                int defaultValue3 = PDFFilesNavigationLayout.DEFAULT_VALUE;
                PDFFilesNavigationLayout.ActionListener actionListener2 = this$03.actionListener;
                if (actionListener2 != null) {
                    actionListener2.onDismiss();
                    return;
                }
                return;
        }
    }
}
