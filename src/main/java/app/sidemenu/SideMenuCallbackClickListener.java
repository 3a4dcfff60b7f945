/*
 * Forwards a side menu click to the layout's SideMenuListener, with actionIndex choosing add,
 * refresh, the SpecialPack pack, or the documents fragment. The listener is read from the layout
 * at click time, so one set after construction is used, and a null listener makes the click do
 * nothing.
 */
package app.sidemenu;

import android.view.View;

import app.backup.MainFragmentType;
import com.belvirix.flexcilnote.filemanager.sidemenu.SideMenuLayout;

import kotlin.jvm.internal.Intrinsics;

public final class SideMenuCallbackClickListener implements View.OnClickListener {
    /**
     * Values 0 to 3 map to separate calls; any other value goes to the default branch, which
     * requests a refresh exactly like 1.
     */
    public final int actionIndex;
    public final SideMenuLayout menuLayout;

    @Override
    public final void onClick(View v) {
        int actionIndex2 = this.actionIndex;
        SideMenuLayout menuLayout2 = this.menuLayout;

        switch (actionIndex2) {
            case 0:
                Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
                SideMenuListener sideMenuListener = menuLayout2.listener;
                if (sideMenuListener != null) {
                    sideMenuListener.onAddRequested();
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
                SideMenuListener sideMenuListener2 = menuLayout2.listener;
                if (sideMenuListener2 != null) {
                    sideMenuListener2.onRefreshRequested();
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
                SideMenuListener sideMenuListener3 = menuLayout2.listener;
                if (sideMenuListener3 != null) {
                    sideMenuListener3.onPackSelected("SpecialPack");
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
                SideMenuListener sideMenuListener4 = menuLayout2.listener;
                if (sideMenuListener4 != null) {
                    // Passes null as the Integer argument, whereas the recent/favorite navigation
                    // passes a tab number.
                    sideMenuListener4.onFragmentSelected(MainFragmentType.FRAGMENT_DOCS, null);
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
                SideMenuListener sideMenuListener5 = menuLayout2.listener;
                if (sideMenuListener5 != null) {
                    sideMenuListener5.onRefreshRequested();
                }
                return;
        }
    }

    public SideMenuCallbackClickListener(SideMenuLayout sideMenuLayout, int actionIndex2) {
        this.actionIndex = actionIndex2;
        this.menuLayout = sideMenuLayout;
    }
}
