/*
 * Handles side menu clicks by actionIndex: 0 switches the layout to the recent list and reapplies
 * the mode, 1 asks the listener for the Planner pack, 2 opens the trash fragment, and any other
 * value opens the my-course fragment. The listener branches are skipped when the layout has no
 * listener, while the list mode branch needs none.
 */
package app.sidemenu;

import android.view.View;

import app.backup.MainFragmentType;
import app.billing2.PurchaseChecker;
import com.belvirix.flexcilnote.filemanager.sidemenu.SideMenuLayout;

import kotlin.jvm.internal.Intrinsics;

public final class SideMenuRecentPlannerClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final SideMenuLayout menuLayout;

    @Override
    public final void onClick(View v) {
        int actionIndex2 = this.actionIndex;
        SideMenuLayout menuLayout2 = this.menuLayout;

        if (actionIndex2 == 0) {
            Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
            // Mirrors the favorite listener's first branch with RECENT; the mode is set first so
            // applyListMode sees it.
            menuLayout2.listMode = SideMenuLayout.ListMode.RECENT;
            menuLayout2.applyListMode();
        } else if (actionIndex2 == 1) {
            Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
            SideMenuListener sideMenuListener = menuLayout2.listener;
            if (sideMenuListener != null) {
                int defaultValue = PurchaseChecker.DEFAULT_VALUE;
                sideMenuListener.onPackSelected("Planner");
            }
        } else if (actionIndex2 == 2) {
            Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
            SideMenuListener sideMenuListener2 = menuLayout2.listener;
            if (sideMenuListener2 != null) {
                sideMenuListener2.onFragmentSelected(MainFragmentType.FRAGMENT_TRASH, null);
            }
        } else {
            Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
            SideMenuListener sideMenuListener3 = menuLayout2.listener;
            if (sideMenuListener3 != null) {
                sideMenuListener3.onFragmentSelected(MainFragmentType.FRAGMENT_MY_COURSE, null);
            }
        }
    }

    public SideMenuRecentPlannerClickListener(SideMenuLayout sideMenuLayout, int actionIndex2) {
        this.actionIndex = actionIndex2;
        this.menuLayout = sideMenuLayout;
    }
}
