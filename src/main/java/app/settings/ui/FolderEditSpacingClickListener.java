/*
 * Taps that pass a fixed index to FolderEditLayout.selectColor: action 0 gives 2 and any other
 * code gives 6. Only action 0 checks handleBackPressed before selecting.
 */
package app.settings.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.ui.slideup.FolderEditLayout;

public final class FolderEditSpacingClickListener implements View.OnClickListener {
    /**
     * 0 takes the guarded first case; every other value takes the default.
     */
    public final int action;
    public final FolderEditLayout layout;

    public FolderEditSpacingClickListener(FolderEditLayout folderEditLayout, int action) {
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
                // For action 0, a true result from handleBackPressed means the tap is used by it
                // and index 2 is not applied.
                if (!folderEditLayout.handleBackPressed()) {
                    folderEditLayout.selectColor(2);
                    return;
                }
                return;
            default:
                FolderEditLayout folderEditLayout2 = this.layout;
                int flag2 = FolderEditLayout.DEFAULT_COLOR_INDEX;
                Intrinsics.checkNotNullParameter(folderEditLayout2, "this$0");
                // The default path calls selectColor(6) directly, without asking handleBackPressed
                // first.
                folderEditLayout2.selectColor(6);
                return;
        }
    }
}
