/*
 * Store progress dialog. onCreateView chooses between a message with a spinner and a fixed
 * purchase notice, and reads both the choice and the message from the fragment arguments.
 */
package app.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belvirix.flexcilnote.dmc.R;

/**
 * Dialog of the store screens: with ProgressType.DEFAULT a spinner and the ARG_MESSAGE text, with
 * the other types a short notice about the restored purchases.
 */
public final class ProgressDialogFragment extends DialogFragment {

    public enum ProgressType {
        DEFAULT,
        CHECK_PURCHASE,
        NO_PURCHASE
    }

    public TextView messageTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_store_progress, container, false);
        Bundle args = getArguments();
        // Missing arguments or a missing ARG_PROGRESS_TYPE give null, which is handled as DEFAULT
        // below.
        ProgressType type = args != null ? (ProgressType) args.getSerializable("ARG_PROGRESS_TYPE") : null;
        this.messageTextView = view.findViewById(R.id.tv_store_progress_message);
        if (type == null || type == ProgressType.DEFAULT) {
            // With no arguments the text is set to null, so the view shows no text.
            this.messageTextView.setText(args != null ? args.getString("ARG_MESSAGE") : null);
        } else {
            ProgressBar progressBar = view.findViewById(R.id.pb_store_progress);
            // The spinner is hidden only for the notice types; in the DEFAULT case it stays as the
            // layout sets it.
            progressBar.setVisibility(View.GONE);
            this.messageTextView.setText(type == ProgressType.CHECK_PURCHASE ? R.string.store_purchase_checked : R.string.store_purchase_none);
        }
        return view;
    }
}
