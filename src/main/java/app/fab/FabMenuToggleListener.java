/*
 * Sends a click to the FabMenuLayout's menuListener: onDismiss for action 0, or onImportFile for
 * any other action. The listener is looked up on every click, so one set or cleared after
 * construction is honored. With no listener, the click has no effect.
 */
package app.fab;

import android.view.View;

import com.belvirix.flexcilnote.filemanager.FabMenuLayout;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener whose action code picks the callback: 0 (the dimmed background) dismisses the
 * menu, any other value (files button) imports a file.
 */
public final class FabMenuToggleListener implements View.OnClickListener {
    public final int action;
    public final FabMenuLayout menuLayout;

    /**
     * The layout is stored first and the code second. Only 0 is special; every other int reaches
     * the default branch.
     */
    public FabMenuToggleListener(FabMenuLayout layout, int actionId) {
        this.action = actionId;
        this.menuLayout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                int i10 = FabMenuLayout.MODE_NONE;
                // A null layout fails here with an exception before the listener is read.
                Intrinsics.checkNotNullParameter(this.menuLayout, "this$0");
                FabMenuListener fabMenuListener = this.menuLayout.menuListener;
                if (fabMenuListener != null) {
                    fabMenuListener.onDismiss();
                    return;
                }
                return;
            }
            default: {
                int i11 = FabMenuLayout.MODE_NONE;
                Intrinsics.checkNotNullParameter(this.menuLayout, "this$0");
                FabMenuListener fabMenuListener2 = this.menuLayout.menuListener;
                if (fabMenuListener2 != null) {
                    fabMenuListener2.onImportFile();
                    return;
                }
                return;
            }
        }
    }
}
