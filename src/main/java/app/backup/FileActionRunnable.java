/*
 * Runnable that does one of two follow-ups for a file, chosen by which constructor built it; the
 * two constructors differ only in argument order. (filePath, activity) sets action 0, which shows
 * a short toast saying the file was saved under the Downloads directory. (activity, filePath) sets
 * action 1, which opens MiveViaActivity with the path.
 */
package app.backup;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;

public final class FileActionRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;
    public final String filePath;

    public FileActionRunnable(String filePath, MainActivity activity) {
        this.action = 0;
        this.filePath = filePath;
        this.activity = activity;
    }

    public FileActionRunnable(MainActivity activity, String filePath) {
        this.action = 1;
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                String fileName = this.filePath;
                MainActivity activity = this.activity;
                String format = activity.getResources().getString(R.string.msg_complete_save_to_download_fmt);
                // The path shown is the Downloads directory name joined to the file name by a
                // slash, e.g. "Download/notes.pdf" for a filePath of "notes.pdf".
                String message = String.format(format, Environment.DIRECTORY_DOWNLOADS + "/" + fileName);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                return;
            default:
                // Any action other than 0 lands here.
                Intent intent = new Intent(this.activity, MiveViaActivity.class);
                // MiveViaActivity reads the file to open from the "openfilekey" extra.
                intent.putExtra("openfilekey", this.filePath);
                this.activity.startActivity(intent);
                return;
        }
    }
}
