/*
 * Relays merge progress to the documents screen. MergeSelectedJob creates one per merge with the
 * progress title format and the selected items, wires the cancel button through setButtonListener,
 * calls showProgress before appending each document and calls onClose when the user cancels. Every
 * UI change is posted to the fragment's view and is dropped when that view no longer exists.
 */
package app.audio.more;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.fileitem.FileItem;
import app.popup.PickerCallback;

import com.belvirix.flexcilnote.MainActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

// 功能  : 用于 "合并选中文档" 过程中与 UI 交互的回调类。
//          所有界面更新都通过 Fragment 视图的 post 投递执行。
public final class MergeProgressCallback implements PickerCallback {

    public final DocumentsFragment val$fragment;
    public final String val$title;
    public final List<FileItem> val$items;

    /**
     * The list is the job's own selection, so an index passed to showProgress refers to the same
     * item the job is appending.
     */
    public MergeProgressCallback(DocumentsFragment fragment, String str, ArrayList arrayList) {
        this.val$fragment = fragment;
        this.val$title = str;
        this.val$items = arrayList;
    }

    /** The progress panel goes away (the merge stopped or its copy failed). */
    @Override
    public final void onOpen() {
        DocumentsFragment documentsFragment = this.val$fragment;
        View view = documentsFragment.getView();
        if (view != null) {
            view.post(new DiamondResult(documentsFragment, 1));
        }
    }

    @Override
    public final void onSelect(int i) {
        // The panel shows message i (MainActivity posts it to the UI thread itself).
        FragmentActivity host = this.val$fragment.getActivity();
        if (host instanceof MainActivity) {
            ((MainActivity) host).showProgressMessage(i);
        }
    }

    @Override
    public final void onClose() {
        DocumentsFragment documentsFragment = this.val$fragment;
        View view = documentsFragment.getView();
        if (view != null) {
            view.post(new DiamondResult(documentsFragment, 1));
        }
    }

    @Override
    public final void onTitleChanged(String title) {
    }

    /**
     * Called with index 1 up to total minus 1, because item 0 is the base copy; merging four
     * documents reports 1/4, 2/4 and 3/4. With a null format, as when no resources were available,
     * nothing is shown.
     */
    public final void showProgress(int index, int total) {
        String format = this.val$title;
        if (format != null) {
            FileItem item = (FileItem) CollectionsKt.getOrNull(this.val$items, index);
            String name;
            // An index past the end or an item without a name gives an empty name instead of
            // failing.
            if (item == null || (name = item.getName()) == null) {
                name = "";
            }
            String message = androidx.activity.h_2.m(new Object[]{index, total}, 2, format, "format(...)");
            Fragment fragment = this.val$fragment;
            View view = fragment.getView();
            if (view != null) {
                view.post(new androidx.fragment.app.k_2(fragment, name, message, 4));
            }
        }
    }

    public final void setButtonListener(View.OnClickListener listener) {
        Fragment fragment = this.val$fragment;
        View view = fragment.getView();
        if (view != null) {
            view.post(new androidx.fragment.app.e_2(fragment, 4, listener));
        }
    }
}
