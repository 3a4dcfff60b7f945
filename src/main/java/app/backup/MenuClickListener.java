package app.backup;

import android.util.SizeF;
import android.view.View;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.SettingLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.analytics.CacheUtils;
import app.audio.more.DocumentsFragment;
import app.audio.more.FileListAdapter;
import app.audio.more.DiamondResult;
import app.audio.more.MergeConfirmListener;
import app.constants.AppResources;
import app.copyright.CopyrightAction;
import app.copyright.CopyrightCheckResult;
import app.copyright.CopyrightRegistry;
import app.document.DocumentManager;
import app.fab.FabMenuFragment;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;
import app.trash.TrashEraseSelectedAction;
import app.trash.TrashFileFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.collections.CollectionsKt;
import androidx.fragment.app.FragmentActivity;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 3 have their own cases, and every other value
     * falls to default.
     */
    public final int action;
    public final MainActivity activity;

    public MenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity;
        int action = this.action;
        MainActivity mainActivity = this.activity;
        switch(action) {
            case 0: {
                int NONE = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // When CacheUtils.enabled is set, merging is blocked before anything else, and
                // only the limited-action popup appears.
                if (CacheUtils.enabled) {
                    mainActivity.showLimitedActionPopup(new com.belvirix.flexcilnote.NoOpUiListener());
                    return;
                }

                FabMenuFragment fragment = mainActivity.currentFragment;
                if((fragment instanceof DocumentsFragment) != true)
                    return;

                boolean isInDocumentFragment = fragment instanceof DocumentsFragment;
                DocumentsFragment documentsFragment = isInDocumentFragment? (DocumentsFragment) fragment: null;
                // Merging requires isSelectionAllFiles to be true; otherwise the click is ignored
                // with no feedback.
                if(documentsFragment == null || !documentsFragment.isSelectionAllFiles())
                    return;

                FileListAdapter adapter = documentsFragment.adapter;
                ArrayList list;
                if (adapter != null) {
                    list = adapter.getSelectedItems();
                }
                else {
                    list = null;
                }

                if(list == null)
                    return;

                FragmentActivity holder = documentsFragment.requireActivity();
                MainActivity activity1;
                if(holder instanceof MainActivity) {
                    activity1 = (MainActivity)holder;
                }
                else {
                    activity1 = null;
                }

                if(activity1 != null) {
                    activity1.showProgress(R.string.progressing_msg_merge,
                            R.string.progressing_title_merge);
                }

                CopyrightAction action2 = CopyrightAction.MERGE;
                boolean allowedToMerge = true;
                CopyrightCheckResult permission = CopyrightCheckResult.NONE;
                ObjectRef copyrightHolder = new ObjectRef<>();

                Iterator iterator = CollectionsKt.reversed(list).iterator();

                // stop at the first document whose copyright needs a permission check
                while(iterator.hasNext()) {
                    FileItem fileItem = (FileItem)iterator.next();
                    if(!fileItem.isDocument())
                        continue;

                    List<ParentInfoItem> trashedItems = DocumentManager.trashedItems;
                    FileItem documentItem = DocumentManager.findItemRecursive(fileItem.getKey());
                    if(documentItem == null)
                        continue;

                    DocumentModel documentModel = documentItem.getDocumentObject();
                    if(documentModel == null)
                        continue;

                    String copyright = documentModel.getCopyright();
                    if(copyright == null)
                        continue;

                    if(!CopyrightRegistry.isRegistered(copyright)) {
                        allowedToMerge = false;
                    }
                    permission = CopyrightRegistry.consumeToast(copyright, action2);
                    if(permission != CopyrightCheckResult.NONE) {
                        char[] charArray = copyright.toCharArray();
                        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
                        copyrightHolder.element = new String(charArray);
                        break;
                    }
                }

                if(!allowedToMerge) {
                    View contentView = documentsFragment.getView();
                    if (contentView != null) {
                        contentView.post(new DiamondResult(documentsFragment, 0));
                    }
                    FragmentActivity host = documentsFragment.requireActivity();
                    activity = null;
                    if (host instanceof MainActivity) {
                        activity = (MainActivity) host;
                    }
                    if (activity != null) {
                        activity.hideProgress();
                    }
                    return;
                }

                documentsFragment.checkCopyrightPermission(permission, new MergeConfirmListener(documentsFragment, copyrightHolder));
                return;
            }
            case 1: {
                int NONE = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                FabMenuFragment fragment = mainActivity.currentFragment;
                TrashFileFragment trashFragment;
                if(fragment instanceof TrashFileFragment) {
                    trashFragment = (TrashFileFragment)fragment;
                }
                else {
                    trashFragment = null;
                }

                if(trashFragment == null)
                    return;

                // The popup size comes from dimension resources, so it follows the device's screen
                // density.
                float dialogWidth = trashFragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_width);
                float dialogHeight =trashFragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_height);
                SizeF dialogSize = new SizeF(dialogWidth, dialogHeight);
                FragmentActivity host = trashFragment.requireActivity();
                MainActivity activity1;
                if(host instanceof MainActivity) {
                    activity1 = (MainActivity) host;
                }
                else {
                    activity1 = null;
                }

                // If the hosting activity is not a MainActivity, no popup is shown and the click
                // does nothing.
                if(activity1 != null) {
                    TrashEraseSelectedAction l = new TrashEraseSelectedAction(trashFragment);
                    activity1.showConfirmPopupWithCancel(
                            R.string.trash_restore_title,
                            R.string.trash_restore_msg,
                            R.string.trash_restore,
                            AppResources.redColor,
                            dialogSize, l);
                }

                return;
            }
            case 2: {
                int NONE = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.showSettingLayout(SettingLayout.SettingCategory.MYACCOUNT);
                return;
            }
            case 3: {
                int NONE = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // currentFragment is null-checked so the toolbar still updates when no fragment is
                // shown.
                if(mainActivity.currentFragment != null)
                {
                    mainActivity.currentFragment.onShow();
                }

                mainActivity.updateToolbar();
                return;
            }
            default: {
                int NONE = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                mainActivity.setSelectionMode(true);
                return;
            }
        }
    }
}
