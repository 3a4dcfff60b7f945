/*
 * Handles side menu clicks by actionIndex: 0 switches the layout's list to favorites and reapplies
 * it, 1 and 2 open the trash and files fragments, and any other value opens the my-course
 * fragment. A null listener turns the fragment branches into no-ops.
 */
package app.sidemenu;

import android.view.View;

import app.backup.MainFragmentType;
import com.belvirix.flexcilnote.filemanager.sidemenu.SideMenuLayout;

import kotlin.jvm.internal.Intrinsics;

public final class SideMenuFavoriteClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final SideMenuLayout menuLayout;

    @Override
    public final void onClick(View v) {
        int actionIndex2 = this.actionIndex;
        SideMenuLayout menuLayout2 = this.menuLayout;

        if (actionIndex2 == 0) {
            Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
            // listMode is assigned before applyListMode so that call sees FAVORITE; this branch
            // works without any listener.
            menuLayout2.listMode = SideMenuLayout.ListMode.FAVORITE;
            menuLayout2.applyListMode();
        } else if (actionIndex2 == 1) {
            Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
            SideMenuListener sideMenuListener = menuLayout2.listener;
            if (sideMenuListener != null) {
                sideMenuListener.onFragmentSelected(MainFragmentType.FRAGMENT_TRASH, null);
            }
        } else if (actionIndex2 == 2) {
            Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
            SideMenuListener sideMenuListener2 = menuLayout2.listener;
            if (sideMenuListener2 != null) {
                sideMenuListener2.onFragmentSelected(MainFragmentType.FRAGMENT_FILES, null);
            }
        } else {
            Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
            SideMenuListener sideMenuListener3 = menuLayout2.listener;
            if (sideMenuListener3 != null) {
                sideMenuListener3.onFragmentSelected(MainFragmentType.FRAGMENT_MY_COURSE, null);
            }
        }
    }

    public SideMenuFavoriteClickListener(SideMenuLayout sideMenuLayout, int actionIndex2) {
        this.actionIndex = actionIndex2;
        this.menuLayout = sideMenuLayout;
    }
}
