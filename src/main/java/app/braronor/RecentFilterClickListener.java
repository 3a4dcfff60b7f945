/*
 * Click handler on the files navigation layout with three actions chosen by actionType: 0 asks the
 * action listener to refresh, 1 switches the list to recent files, and any other value enters edit
 * mode.
 */
package app.braronor;

import android.view.View;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;

public final class RecentFilterClickListener implements View.OnClickListener {

    public final int actionType;

    public final PDFFilesNavigationLayout layout;

    public RecentFilterClickListener(PDFFilesNavigationLayout layout, int actionType) {
        this.actionType = actionType;
        this.layout = layout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                PDFFilesNavigationLayout this$0 = this.layout;
                int defaultValue = PDFFilesNavigationLayout.DEFAULT_VALUE;
                PDFFilesNavigationLayout.ActionListener actionListener = this$0.actionListener;
                // With no listener attached, the refresh click does nothing.
                if (actionListener != null) {
                    actionListener.onRefresh();
                    return;
                }
                return;
            case 1:
                PDFFilesNavigationLayout this$02 = this.layout;
                int defaultValue2 = PDFFilesNavigationLayout.DEFAULT_VALUE;
                // As in the favorite and document handlers, setType gets true as its second
                // argument.
                this$02.setType(NavigationType.RECENT, true);
                return;
            default:
                PDFFilesNavigationLayout this$03 = this.layout;
                int defaultValue3 = PDFFilesNavigationLayout.DEFAULT_VALUE;
                // Passing true enters edit mode, while FavoriteClickListener's fallback case
                // passes false to leave it.
                this$03.setEditMode(true);
                return;
        }
    }
}
