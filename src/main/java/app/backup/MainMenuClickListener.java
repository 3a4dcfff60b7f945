/*
 * Serves several main-screen buttons with one click listener type, where the int action given at
 * construction picks the behaviour. Action 0 passes the click to the current fragment's onEnter.
 * Action 1 turns off editing and selection mode and refreshes a recent/favorite fragment. Action 2
 * asks for confirmation to restore everything in trash. Any other value opens the document search
 * slide-up panel. Each branch reads MainActivity.currentFragment at click time, so what a click
 * does depends on which fragment is showing then.
 */
package app.backup;

import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;

import app.constants.AppResources;
import app.fab.FabMenuFragment;
import app.callback2.RecentFavoriteFragment;
import kotlin.jvm.internal.Intrinsics;
import app.trash.TrashEraseAction;
import app.trash.TrashFileFragment;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.SearchDocumentLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;
import androidx.fragment.app.FragmentActivity;

public final class MainMenuClickListener implements View.OnClickListener {
    /**
     * Branch selector: 0, 1 and 2 have their own cases, and every other value opens the search
     * panel.
     */
    public final int action;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        SearchDocumentLayout slideUpNavigationLayout = null;
        RecentFavoriteFragment recentFavoriteFragment = null;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0: {
                int unused = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // With no current fragment the click does nothing.
                FabMenuFragment fabMenuFragment = mainActivity.currentFragment;
                if (fabMenuFragment != null) {
                    fabMenuFragment.onEnter();
                }
                break;
            }
            case 1: {
                int unused = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Editing is switched off on the fragment before the activity leaves selection
                // mode. Only a RecentFavoriteFragment is refreshed afterwards; any other fragment
                // just loses its edit state.
                FabMenuFragment fabMenuFragment = mainActivity.currentFragment;
                if (fabMenuFragment != null) {
                    fabMenuFragment.setEditable(false);
                }
                mainActivity.setSelectionMode(false);
                FabMenuFragment fabMenuFragment2 = mainActivity.currentFragment;
                if (fabMenuFragment2 instanceof RecentFavoriteFragment) {
                    if (fabMenuFragment2 instanceof RecentFavoriteFragment) {
                        recentFavoriteFragment = (RecentFavoriteFragment) fabMenuFragment2;
                    }
                    if (recentFavoriteFragment != null) {
                        recentFavoriteFragment.refresh();
                    }
                }
                break;
            }
            case 2: {
                int unused = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                FabMenuFragment fabMenuFragment3 = mainActivity.currentFragment;
                TrashFileFragment trashFileFragment;
                // The restore-all prompt is offered only while the trash fragment is current. From
                // any other fragment this action does nothing.
                if (fabMenuFragment3 instanceof TrashFileFragment) {
                    trashFileFragment = (TrashFileFragment) fabMenuFragment3;
                } else {
                    trashFileFragment = null;
                }
                if (trashFileFragment != null) {
                    // The popup uses the recent-clear dimensions, the same ones
                    // NavClearClickListener uses for its trash delete prompt.
                    SizeF sizeF = new SizeF(trashFileFragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_width), trashFileFragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_height));
                    FragmentActivity activity = trashFileFragment.requireActivity();
                    // The popup is shown through the fragment's own host activity and is skipped
                    // if that host is not a MainActivity.
                    MainActivity mainActivity2 = activity instanceof MainActivity ? (MainActivity) activity : null;
                    if (mainActivity2 != null) {
                        // The restore work is left to TrashEraseAction, which is given the
                        // fragment it acts on and handed to the popup along with the titles,
                        // button text and red colour.
                        mainActivity2.showConfirmPopupWithCancel(R.string.trash_restoreall_title, R.string.trash_restoreall_msg, R.string.trash_restore, AppResources.redColor, sizeF, new TrashEraseAction(trashFileFragment));
                    }
                }
                break;
            }
            default: {
                int unused = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // The panel is built from filem_search_layout. If the result is not a
                // SearchDocumentLayout, nothing is shown.
                ViewGroup viewGroupCreateSlideUpLayout = mainActivity.createSlideUpLayout(R.layout.filem_search_layout);
                if (viewGroupCreateSlideUpLayout instanceof SearchDocumentLayout) {
                    slideUpNavigationLayout = (SearchDocumentLayout) viewGroupCreateSlideUpLayout;
                }
                if (slideUpNavigationLayout != null) {
                    // The callback is given both the panel and the activity, and it is set as the
                    // panel's action listener before the panel is shown.
                    SearchDocumentCallback searchDocumentCallback = new SearchDocumentCallback(slideUpNavigationLayout, mainActivity);
                    slideUpNavigationLayout.setActionListener(searchDocumentCallback);
                    SlideUpContainerLayout slideUpContainerLayout = mainActivity.slideUpContainer;
                    if (slideUpContainerLayout != null) {
                        // Without a slide-up container the panel is created but never displayed.
                        slideUpContainerLayout.showInnerContent(slideUpNavigationLayout, 0, false);
                    }
                }
                break;
            }
        }
    }
}
