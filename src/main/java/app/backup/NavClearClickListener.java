/*
 * Handles navigation buttons through one click listener switched on an int action fixed at
 * construction. Action 0 calls onExit on the current fragment. Action 1 asks for confirmation to
 * delete the selected trash items. Action 2 asks for confirmation to clear the recent or the
 * favorite list, depending on the fragment's tab. Any other value leaves selection mode. The
 * confirmation branches only build a popup around an action object, so the removal itself is left
 * to TrashDeleteSelectedAction, SelectionCallbackForwarder or SyncCallbackForwarder as passed to
 * the popup. Every branch reads currentFragment at click time.
 */
package app.backup;

import android.util.SizeF;
import android.view.View;

import app.constants.AppResources;
import app.fab.FabMenuFragment;
import app.callback2.RecentFavoriteFragment;
import app.callback2.SelectionCallbackForwarder;
import app.callback2.SyncCallbackForwarder;
import kotlin.jvm.internal.Intrinsics;
import app.trash.TrashDeleteSelectedAction;
import app.trash.TrashFileFragment;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import androidx.fragment.app.FragmentActivity;

public final class NavClearClickListener implements View.OnClickListener {
    /**
     * 0, 1 and 2 select their own branches. Every other value takes the default, which only exits
     * selection mode.
     */
    public final int action;
    public final MainActivity activity;

    public NavClearClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RecentFavoriteFragment recentFavoriteFragment;
        TrashFileFragment trashFileFragment;
        int action = this.action;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0: {
                int unused = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                FabMenuFragment fabMenuFragment = mainActivity.currentFragment;
                // With no current fragment nothing happens.
                if (fabMenuFragment != null) {
                    fabMenuFragment.onExit();
                }
                break;
            }
            case 1: {
                int unused = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                FabMenuFragment fabMenuFragment = mainActivity.currentFragment;
                // Delete-selected is offered only while the trash fragment is current; otherwise
                // the click has no effect.
                if (fabMenuFragment instanceof TrashFileFragment) {
                    trashFileFragment = (TrashFileFragment) fabMenuFragment;
                } else {
                    trashFileFragment = null;
                }
                if (trashFileFragment != null) {
                    // The popup is sized with the recent-clear dimensions and shown through the
                    // fragment's host activity. It is skipped if that host is not a MainActivity.
                    SizeF sizeF = new SizeF(trashFileFragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_width), trashFileFragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_height));
                    FragmentActivity activity = trashFileFragment.requireActivity();
                    MainActivity mainActivity2 = activity instanceof MainActivity ? (MainActivity) activity : null;
                    if (mainActivity2 != null) {
                        mainActivity2.showConfirmPopupWithCancel(R.string.trash_delete_title, R.string.trash_delete_msg, R.string.nav_files_remove, AppResources.redColor, sizeF, new TrashDeleteSelectedAction(trashFileFragment));
                    }
                }
                break;
            }
            case 2: {
                int unused = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                FabMenuFragment fabMenuFragment2 = mainActivity.currentFragment;
                if (fabMenuFragment2 instanceof RecentFavoriteFragment) {
                    recentFavoriteFragment = (RecentFavoriteFragment) fabMenuFragment2;
                } else {
                    recentFavoriteFragment = null;
                }
                if (recentFavoriteFragment != null) {
                    // A new SideMenuListener is made on each click and passed to whichever
                    // forwarder the tab chooses.
                    com.belvirix.flexcilnote.SideMenuListener sideMenuListener = new com.belvirix.flexcilnote.SideMenuListener(mainActivity);
                    int tabIndex = recentFavoriteFragment.tabIndex;
                    // Tab 0 gets the recent-clear popup and tab 1 the favorite-clear popup, each
                    // with its own dimensions and strings. Any other tab value shows nothing.
                    if (tabIndex != 0) {
                        if (tabIndex == 1) {
                            SizeF sizeF2 = new SizeF(recentFavoriteFragment.getResources().getDimension(R.dimen.navigation_favclear_confirm_popup_width), recentFavoriteFragment.getResources().getDimension(R.dimen.navigation_favclear_confirm_popup_height));
                            FragmentActivity activity2 = recentFavoriteFragment.requireActivity();
                            MainActivity mainActivity3 = activity2 instanceof MainActivity ? (MainActivity) activity2 : null;
                            if (mainActivity3 != null) {
                                // Favorite clearing goes through SelectionCallbackForwarder, while
                                // recent clearing below goes through SyncCallbackForwarder. Both
                                // wrap the same listener and fragment.
                                mainActivity3.showConfirmPopupWithCancel(R.string.nav_favorite_removeall_title, R.string.nav_favorite_removeall_msg, R.string.nav_favorite_removeall_confirm, AppResources.redColor, sizeF2, new SelectionCallbackForwarder(sideMenuListener, recentFavoriteFragment));
                            }
                        }
                    } else {
                        SizeF sizeF3 = new SizeF(recentFavoriteFragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_width), recentFavoriteFragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_height));
                        FragmentActivity activity3 = recentFavoriteFragment.requireActivity();
                        MainActivity mainActivity4 = activity3 instanceof MainActivity ? (MainActivity) activity3 : null;
                        if (mainActivity4 != null) {
                            mainActivity4.showConfirmPopupWithCancel(R.string.nav_recent_removeall_title, R.string.nav_recent_removeall_msg, R.string.nav_recent_removeall_confirm, AppResources.redColor, sizeF3, new SyncCallbackForwarder(sideMenuListener, recentFavoriteFragment));
                        }
                    }
                }
                break;
            }
            default: {
                int unused = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Selection mode is only switched off when it is on; outside selection mode the
                // click does nothing.
                if (mainActivity.isSelectionMode()) {
                    mainActivity.setSelectionMode(false);
                }
                break;
            }
        }
    }
}
