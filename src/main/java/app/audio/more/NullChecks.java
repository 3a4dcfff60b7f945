package app.audio.more;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;

public final class NullChecks implements Runnable {
    public final int kind;

    public final DocumentsFragment fragment;

    public NullChecks(DocumentsFragment documentsFragment, int kind) {
        this.kind = kind;
        this.fragment = documentsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                DocumentsFragment toastFragment = this.fragment;
                String folderKey = DocumentsFragment.currentFolderKey;
                Intrinsics.checkNotNullParameter(toastFragment, "this$0");
                Toast.makeText(toastFragment.requireContext(), R.string.caustion_msg_copyright_cannot_feature_edit_action, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                DocumentsFragment editFragment = this.fragment;
                // Outside edit mode this kind does nothing, and unlike the other kinds it calls
                // neither requireContext nor requireActivity.
                if (editFragment.editMode) {
                    editFragment.closeSlideUp();
                    return;
                }
                return;
            default:
                DocumentsFragment progressFragment = this.fragment;
                Intrinsics.checkNotNullParameter(progressFragment, "this$0");
                // requireActivity throws IllegalStateException if the fragment is detached; a host
                // other than MainActivity leaves the progress indicator untouched.
                FragmentActivity hostActivity = progressFragment.requireActivity();
                MainActivity mainActivity = hostActivity instanceof MainActivity ? (MainActivity) hostActivity : null;
                if (mainActivity != null) {
                    mainActivity.hideProgress();
                    return;
                }
                return;
        }
    }
}
