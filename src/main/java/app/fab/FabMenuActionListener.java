/*
 * Routes a click to the listener held by a FabMenuLayout, choosing the callback by the action code
 * fixed at construction. The layout's menuListener field is read on each click rather than at
 * construction, so a listener set later still gets the call. When that field is null, the click
 * does nothing.
 */
package app.fab;

import android.view.View;

import com.belvirix.flexcilnote.filemanager.FabMenuLayout;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for menu actions: action 0 (quick note button) creates a note, every other value
 * (load book button) goes to the course list (onImportImage).
 */
public final class FabMenuActionListener implements View.OnClickListener {
    public final int action;
    public final FabMenuLayout menuLayout;

    /**
     * Argument order is layout first, then action code. Code 0 selects onCreateNote, and any other
     * value, negative ones included, falls to the default branch.
     */
    public FabMenuActionListener(FabMenuLayout layout, int actionId) {
        this.action = actionId;
        this.menuLayout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                int i10 = FabMenuLayout.MODE_NONE;
                // A null layout throws here, before any listener is looked up.
                Intrinsics.checkNotNullParameter(this.menuLayout, "this$0");
                FabMenuListener fabMenuListener = this.menuLayout.menuListener;
                if (fabMenuListener != null) {
                    fabMenuListener.onCreateNote();
                    return;
                }
                return;
            }
            default: {
                int i11 = FabMenuLayout.MODE_NONE;
                Intrinsics.checkNotNullParameter(this.menuLayout, "this$0");
                FabMenuListener fabMenuListener2 = this.menuLayout.menuListener;
                if (fabMenuListener2 != null) {
                    fabMenuListener2.onImportImage();
                    return;
                }
                return;
            }
        }
    }
}
