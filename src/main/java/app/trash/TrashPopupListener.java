/*
 * Handles the callbacks of the trash item popup for the fragment. After a delete it rebinds the
 * whole grid. When a delete needs confirmation, it opens a sized confirm dialog with a cancel
 * option on MainActivity and hands over the popup's callback.
 */
package app.trash;

import android.util.SizeF;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ballonpopup.trashfragment.TrashGridItemPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.trashfragment.TrashGridItemPopupLayout$FileDeleteCallback;

import app.constants.AppResources;

public final class TrashPopupListener implements TrashGridItemPopupLayout.ActionListener {
    public final TrashFileFragment fragment;

    public TrashPopupListener(TrashFileFragment trashFileFragment) {
        this.fragment = trashFileFragment;
    }

    @Override
    public final void onDeleted() {
        RecyclerView.Adapter adapter = this.fragment.adapter;
        if(adapter != null) {
            // Every row is rebound after a single item is deleted from the popup.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onRequest(TrashGridItemPopupLayout$FileDeleteCallback callback) {
        TrashFileFragment fragment = this.fragment;
        // Width and height come from the confirm-popup dimension resources, in pixels.
        SizeF size = new SizeF(fragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_width), fragment.getResources().getDimension(R.dimen.navigation_recentclear_confirm_popup_height));

        FragmentActivity f = fragment.requireActivity();
        MainActivity activity;
        if((f instanceof MainActivity)) {
            activity = (MainActivity) f;
        }
        else {
            activity = null;
        }

        if(activity != null) {
            // The callback goes to the dialog unchanged; outside MainActivity no dialog appears
            // and the callback is never passed on.
            activity.showConfirmPopupWithCancel(R.string.trash_delete_title, R.string.trash_delete_msg, R.string.nav_files_remove, AppResources.redColor, size, callback);
        }
    }
}
