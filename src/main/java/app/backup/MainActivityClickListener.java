/*
 * Shared click handler for MainActivity controls, where the int given at construction picks the
 * behavior. Code 0 toggles the FAB menu, 1 hides the current FabMenuFragment, 2 opens the account
 * settings, and 3 asks to empty the trash. Any other value opens the edit screen for the first
 * checked item in the document list. Each branch reads the activity's fields at click time, so it
 * acts on whatever fragment or menu is showing then.
 */
package app.backup;

import android.util.SizeF;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.constants.AppResources;
import app.audio.more.DocumentsFragment;
import app.audio.more.FileListAdapter;
import app.fab.FabMenuFragment;
import app.fileitem.FileItem;
import app.trash.TrashEmptyAction;
import app.trash.TrashFileFragment;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.filemanager.FabMenuLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingLayout;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // fileitem and i serve only the default branch: i walks the adapter's checked flags, and
        // fileitem holds the first checked item found.
        FileItem fileitem = null;
        int i = 0;
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                FabMenuLayout fabmenulayout = mainActivity.fabMenu;
                // Clicks are ignored while the FAB menu is animating, so a second tap cannot start
                // another toggle mid-animation.
                if (fabmenulayout != null && fabmenulayout.isAnimating) {
                    return;
                }
                View view2 = mainActivity.courseListLayout;
                // The FAB menu toggles only when the course list is
                // not showing, and a missing fabMenu counts as closed, so it opens.
                if (view2 == null || view2.getVisibility() != View.VISIBLE) {
                    View view3 = mainActivity.fabMenu;
                    if (view3 == null || view3.getVisibility() != View.VISIBLE) {
                        mainActivity.toggleFabMenu(true);
                        return;
                    }
                    mainActivity.toggleFabMenu(false);
                    return;
                }
                return;
            case 1:
                MainActivity mainActivity2 = this.activity;
                // onHide is sent to whatever fragment is current; with none, nothing happens.
                FabMenuFragment fabMenuFragment = mainActivity2.currentFragment;
                if (fabMenuFragment != null) {
                    fabMenuFragment.onHide();
                }
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                mainActivity3.showSettingLayout(SettingLayout.SettingCategory.MYACCOUNT);
                return;
            case 3:
                MainActivity mainActivity4 = this.activity;
                // Acts only when the trash page is the current fragment; otherwise the click does
                // nothing.
                TrashFileFragment trashFileFragment = mainActivity4.currentFragment instanceof TrashFileFragment ? (TrashFileFragment) mainActivity4.currentFragment : null;
                if (trashFileFragment != null) {
                    // The confirm popup's width and height come from the trash fragment's
                    // dimension resources, in pixels.
                    SizeF sizeF = new SizeF(trashFileFragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_width), trashFileFragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_height));
                    FragmentActivity activity = trashFileFragment.requireActivity();
                    // The popup is shown through the fragment's own host activity, which must be a
                    // MainActivity. It is handed a TrashEmptyAction bound to this fragment.
                    MainActivity mainActivity5 = activity instanceof MainActivity ? (MainActivity) activity : null;
                    if (mainActivity5 != null) {
                        mainActivity5.showConfirmPopupWithCancel(R.string.trash_deleteall_title, R.string.trash_deleteall_msg, R.string.nav_files_remove, AppResources.redColor, sizeF, new TrashEmptyAction(trashFileFragment));
                        return;
                    }
                    return;
                }
                return;
            default:
                MainActivity mainActivity6 = this.activity;
                if (mainActivity6.currentFragment instanceof DocumentsFragment) {
                    DocumentsFragment documentsFragment = (DocumentsFragment) mainActivity6.currentFragment;
                    FileListAdapter fileListAdapter = documentsFragment.adapter;
                    if (fileListAdapter != null) {
                        // Scans the checked flags in index order and stops at the first true one;
                        // null entries count as unchecked. For checked = [false, null, true,
                        // true], index 2 is taken. If nothing is checked or the adapter is
                        // missing, no edit screen opens.
                        int length = fileListAdapter.checked.length;
                        while (true) {
                            if (i >= length) {
                                break;
                            } else if (ArraysKt.getOrNull(fileListAdapter.checked, i) != null && ArraysKt.getOrNull(fileListAdapter.checked, i).booleanValue()) {
                                // getVisibleItem receives the index together with the negated
                                // searchMode flag.
                                fileitem = fileListAdapter.getVisibleItem(i, !fileListAdapter.searchMode);
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                    if (fileitem != null) {
                        // Folders open the folder editor, pinned or special-type items open the
                        // note editor with the settings icon, and all other items open the file
                        // editor. The rename button icon is set before each editor opens.
                        if (fileitem.isFolder()) {
                            ImageView imageView = mainActivity6.docRenameButton;
                            if (imageView != null) {
                                imageView.setImageResource(R.drawable.ic_docitem_popup_rename);
                            }
                            mainActivity6.showFolderEdit(fileitem.getKey());
                        } else if (fileitem.isPinned() || fileitem.isSpecialType()) {
                            ImageView imageView2 = mainActivity6.docRenameButton;
                            if (imageView2 != null) {
                                imageView2.setImageResource(R.drawable.ic_change_note_settings);
                            }
                            mainActivity6.showNoteEdit(fileitem.getKey());
                        } else {
                            ImageView imageView3 = mainActivity6.docRenameButton;
                            if (imageView3 != null) {
                                imageView3.setImageResource(R.drawable.ic_docitem_popup_rename);
                            }
                            mainActivity6.showFileEdit(fileitem.getKey());
                        }
                    }
                }
                return;
        }
    }
}
