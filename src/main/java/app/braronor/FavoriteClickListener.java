/*
 * Click handler on the files navigation layout: actionType 0 switches the list to favorites, and
 * every other value leaves edit mode.
 */
package app.braronor;

import android.view.View;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;

public final class FavoriteClickListener implements View.OnClickListener {

    public final int actionType;

    public final PDFFilesNavigationLayout layout;

    public FavoriteClickListener(PDFFilesNavigationLayout layout, int actionType) {
        this.actionType = actionType;
        this.layout = layout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                PDFFilesNavigationLayout this$0 = this.layout;
                int defaultValue = PDFFilesNavigationLayout.DEFAULT_VALUE;
                // setType gets true as its second argument, as in the document and recent filter
                // handlers.
                this$0.setType(NavigationType.FAVORITE, true);
                return;
            default:
                PDFFilesNavigationLayout this$02 = this.layout;
                int defaultValue2 = PDFFilesNavigationLayout.DEFAULT_VALUE;
                // Passing false ends edit mode, while the recent handler's fallback case passes
                // true to enter it.
                this$02.setEditMode(false);
                return;
        }
    }
}
