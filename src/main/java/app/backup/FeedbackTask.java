/*
 * Runs one of four activity-side actions, chosen by step. Step 0 hides and resets the processing
 * progress layout. Step 1 shows a wrong-backup-file toast. Step 2 opens an email composer
 * prefilled with device details. Any other value opens a file chooser whose result comes back to
 * the activity under request code 4502. Each instance runs one fixed action, set when it is
 * constructed.
 */
package app.backup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;

public final class FeedbackTask implements Runnable {
    public final  MainActivity activity;
    /**
     * Selects the branch in run. Values above 2, and negative values, go to the default chooser
     * branch.
     */
    public final int step;

    public FeedbackTask(MainActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {

        switch (step) {

            case 0 -> {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // The progress layout is hidden first and then reset. Each call is skipped when
                // the activity has no progress layout.
                if (activity.processingProgressLayout != null) {
                    activity.processingProgressLayout.setVisibility(View.GONE);
                }

                if (activity.processingProgressLayout != null) {
                    activity.processingProgressLayout.reset();
                }
            }

            case 1 -> {
                Toast.makeText(activity, R.string.wrong_backup_file,
                        Toast.LENGTH_SHORT).show();
            }

            case 2 -> {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                // The subject holds the device model, OS release and SDK level; for example, a
                // device on SDK 34 gets "SDK 34" in the subject. The same text is repeated at the
                // end of the body.
                String subject = String.format("Notely Android Feedback %s Android %s, SDK %d / %s",
                        Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, "1.0.3.35");

                String[] receivers = new String[]{"support@notely.example"};
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_EMAIL, receivers);
                // The leading blank lines leave room for the user to type above the device
                // details.
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n\n" + subject);
                // message/rfc822 limits the chooser to email apps; with no such app, the user is
                // told so.
                intent.setType("message/rfc822");
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "No email app found", Toast.LENGTH_SHORT).show();
                }
            }

            default -> {
                Intrinsics.checkNotNullParameter(activity, "this$0");

                Intent intent = new Intent();
                // The flags grant read and write URI permission on the picked file.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");

                Intent chooser = Intent.createChooser(intent, "Restore Notely Documents");

                // Request code 4502 identifies this pick when the result returns to the activity.
                activity.startActivityForResult(chooser, 4502);
            }
        }
    }
}
