package app.audio.more;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;

public final class DiamondResult implements Runnable {
    public final int kind;

    public final DocumentsFragment fragment;

    public DiamondResult(DocumentsFragment documentsFragment, int kind) {
        this.kind = kind;
        this.fragment = documentsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Fragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                String folderKey = DocumentsFragment.currentFolderKey;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when this runs.
                Toast.makeText(fragment.requireContext(), R.string.caustion_msg_copyright_cannot_feature_edit_action, Toast.LENGTH_SHORT).show();
                return;
            default:
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity hostActivity = fragment.requireActivity();
                // A host that is not a MainActivity has no progress indicator to hide, so the run
                // ends without effect.
                MainActivity mainActivity = hostActivity instanceof MainActivity ? (MainActivity) hostActivity : null;
                if (mainActivity != null) {
                    mainActivity.hideProgress();
                    return;
                }
                return;
        }
    }
}
