/*
 * Click handler for the files navigation layout whose action is chosen by actionType. A value of 0
 * asks the layout's action listener to refresh, and any other value switches the layout to the
 * document view. The same class serves both buttons, so the value passed at construction decides
 * what a click does.
 */
package app.braronor;

import android.view.View;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;

public final class DocumentFilterClickListener implements View.OnClickListener {

    public final int actionType;

    public final PDFFilesNavigationLayout layout;

    public DocumentFilterClickListener(PDFFilesNavigationLayout layout, int actionType) {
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
                // With no listener attached, the refresh click is ignored.
                if (actionListener != null) {
                    actionListener.onRefresh();
                    return;
                }
                return;
            default:
                PDFFilesNavigationLayout this$02 = this.layout;
                int defaultValue2 = PDFFilesNavigationLayout.DEFAULT_VALUE;
                this$02.setType(NavigationType.DOCUMENT, true);
                return;
        }
    }
}
