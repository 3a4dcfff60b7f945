/*
 * Taps that pass a fixed index to FolderEditLayout.selectColor: action 0 gives 3 and any other
 * code gives 7. The call is made only when handleBackPressed returns false, so a pending back
 * action takes priority over the choice.
 */
package app.settings.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.ui.slideup.FolderEditLayout;

public final class FolderEditMarginClickListener implements View.OnClickListener {
    /**
     * Only 0 has its own case; every other value behaves like the default and selects 7.
     */
    public final int action;
    public final FolderEditLayout layout;

    public FolderEditMarginClickListener(FolderEditLayout folderEditLayout, int action) {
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
                // When handleBackPressed reports true, the tap is spent on it and no index is
                // passed.
                if (!folderEditLayout.handleBackPressed()) {
                    folderEditLayout.selectColor(3);
                    return;
                }
                return;
            default:
                FolderEditLayout folderEditLayout2 = this.layout;
                int flag2 = FolderEditLayout.DEFAULT_COLOR_INDEX;
                Intrinsics.checkNotNullParameter(folderEditLayout2, "this$0");
                if (!folderEditLayout2.handleBackPressed()) {
                    folderEditLayout2.selectColor(7);
                    return;
                }
                return;
        }
    }
}
