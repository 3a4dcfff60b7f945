/*
 * Dispatches a click to the FabMenuLayout's current menuListener. Action 0 calls onCreateFolder,
 * and any other code calls onImportFromCloud. The listener is fetched from the layout on each
 * click, so reassigning it later takes effect. A null listener makes the click do nothing.
 */
package app.fab;

import android.view.View;

import com.belvirix.flexcilnote.filemanager.FabMenuLayout;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for menu items: action 0 (new folder button) creates a folder, every other
 * value (connections button) imports from the cloud.
 */
public final class FabMenuItemListener implements View.OnClickListener {
    public final int action;
    public final FabMenuLayout menuLayout;

    /**
     * The layout comes before the action code. Any code other than 0, including out-of-range
     * values, takes the default branch.
     */
    public FabMenuItemListener(FabMenuLayout layout, int actionId) {
        this.action = actionId;
        this.menuLayout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                int i10 = FabMenuLayout.MODE_NONE;
                // Throws for a null layout before the listener lookup.
                Intrinsics.checkNotNullParameter(this.menuLayout, "this$0");
                FabMenuListener fabMenuListener = this.menuLayout.menuListener;
                if (fabMenuListener != null) {
                    fabMenuListener.onCreateFolder();
                    return;
                }
                return;
            }
            default: {
                int i11 = FabMenuLayout.MODE_NONE;
                Intrinsics.checkNotNullParameter(this.menuLayout, "this$0");
                FabMenuListener fabMenuListener2 = this.menuLayout.menuListener;
                if (fabMenuListener2 != null) {
                    fabMenuListener2.onImportFromCloud();
                    return;
                }
                return;
            }
        }
    }
}
