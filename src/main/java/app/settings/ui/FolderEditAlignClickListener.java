/*
 * Taps that pick a fixed index on FolderEditLayout, with the constructor's action code choosing
 * the index. Action 0 passes 0 to selectColor, action 1 passes 4, and every other code passes 8.
 * The index is applied only when handleBackPressed returns false. The sibling FolderEdit listeners
 * in this package pass indices 1 to 3 and 5 to 7, so the four listeners together reach 0 to 8.
 */
package app.settings.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.ui.slideup.FolderEditLayout;

public final class FolderEditAlignClickListener implements View.OnClickListener {
    /**
     * Chooses the case: 0 and 1 match their own cases and any other value, including a negative
     * one, takes the default case.
     */
    public final int action;
    public final FolderEditLayout layout;

    public FolderEditAlignClickListener(FolderEditLayout folderEditLayout, int action) {
        this.action = action;
        this.layout = folderEditLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FolderEditLayout folderEditLayout = this.layout;
                int flag = FolderEditLayout.DEFAULT_COLOR_INDEX;
                Intrinsics.checkNotNullParameter(folderEditLayout, "this$0");
                // handleBackPressed is asked first; when it returns true the tap is absorbed there
                // and the selection stays as it was.
                if (!folderEditLayout.handleBackPressed()) {
                    folderEditLayout.selectColor(0);
                    return;
                }
                return;
            case 1:
                FolderEditLayout folderEditLayout2 = this.layout;
                int flag2 = FolderEditLayout.DEFAULT_COLOR_INDEX;
                Intrinsics.checkNotNullParameter(folderEditLayout2, "this$0");
                if (!folderEditLayout2.handleBackPressed()) {
                    // Index 4 belongs to action 1; for example, a listener built with action 1
                    // calls selectColor(4) unless the back check consumes the tap.
                    folderEditLayout2.selectColor(4);
                    return;
                }
                return;
            default:
                FolderEditLayout folderEditLayout3 = this.layout;
                int flag3 = FolderEditLayout.DEFAULT_COLOR_INDEX;
                Intrinsics.checkNotNullParameter(folderEditLayout3, "this$0");
                if (!folderEditLayout3.handleBackPressed()) {
                    folderEditLayout3.selectColor(8);
                    return;
                }
                return;
        }
    }
}
