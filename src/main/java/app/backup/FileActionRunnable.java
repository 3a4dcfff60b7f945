package app.backup;

import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import java.util.Arrays;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;

/**
 * Runnable posted back to MainActivity; the constructor used fixes the action: (path, activity)
 * shows the save-complete toast and (activity, path) opens the file.
 */
public final class FileActionRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;
    public final String filePath;

    public FileActionRunnable(String str, MainActivity mainActivity) {
        this.action = 0;
        this.filePath = str;
        this.activity = mainActivity;
    }

    public FileActionRunnable(MainActivity mainActivity, String str) {
        this.action = 1;
        this.activity = mainActivity;
        this.filePath = str;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                String str = this.filePath;
                MainActivity mainActivity = this.activity;
                String string = mainActivity.getResources().getString(R.string.msg_complete_save_to_download_fmt);
                // Joins the public Downloads directory name with the file name to give the path
                // shown in the toast.
                String format = String.format(string, Arrays.copyOf(new Object[]{Environment.DIRECTORY_DOWNLOADS + "/" + str}, 1));
                Toast.makeText(mainActivity, format, Toast.LENGTH_SHORT).show();
                return;
            default:
                MainActivity mainActivity2 = this.activity;
                String str2 = this.filePath;
                Intent intent = new Intent(mainActivity2, MiveViaActivity.class);
                // MiveViaActivity reads the file to open from the "openfilekey" extra.
                intent.putExtra("openfilekey", str2);
                mainActivity2.startActivity(intent);
                return;
        }
    }
}
