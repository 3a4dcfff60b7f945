/*
 * Builds the metadata record written alongside a backup and reads it back with Gson. The
 * constructor fills a fixed app name, a format version of "4.0.0", the current local time and the
 * caller's app version. BackupInfoReader.readFromFile parses a saved file into the same four
 * serialized fields. It never returns null: a fresh default instance comes back when the file
 * check fails or parsing throws.
 */
package backup;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

import com.google.gson.Gson;

import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BackupInfo {

    @Expose
    @SerializedName("appName")
    private final String appName;

    @Expose
    @SerializedName("version")
    private final String version;

    @Expose
    @SerializedName("backupDate")
    private final String backupDate;

    @Expose
    @SerializedName("appVersion")
    private final String appVersion;

    public BackupInfo(String appVersion) {
        this.appName = "PaperPad_Android";
        // Locale.US keeps the digits ASCII, and the three values 4, 0 and 0 format to "4.0.0".
        String format = String.format(Locale.US, "%d.%d.%d",
                Arrays.copyOf(new Object[]{Integer.valueOf(4), Integer.valueOf(0), Integer.valueOf(0)}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        this.version = format;
        // The pattern separates hours, minutes and seconds with dots, so the time part looks like
        // 14.07.09.
        String date = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(Long.valueOf(System.currentTimeMillis()));
        Intrinsics.checkNotNullExpressionValue(date, "format(...)");
        this.backupDate = date;
        this.appVersion = appVersion;
    }

    public final String getVersion() {
        return this.version;
    }

    public static final class BackupInfoReader {
        public static BackupInfo readFromFile(String path) {
            try {
                // This default instance, with app version "1.0.0" and the current time, is what
                // callers get unless parsing succeeds.
                BackupInfo backupInfo = new BackupInfo("1.0.0");
                if (!android.support.v4.media.session.b_2.E(path)) {
                    Log.w("BackupFile", "infoFile Not Exist");
                    return backupInfo;
                }
                Gson gson = new Gson();
                FileReader fileReader = new FileReader(path);
                try {
                    // A null result fails the not-null check below, which the inner catch handles,
                    // so the default is kept.
                    Object fromJson = gson.fromJson(fileReader, BackupInfo.class);
                    Intrinsics.checkNotNullExpressionValue(fromJson, "fromJson(...)");
                    backupInfo = (BackupInfo) fromJson;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return backupInfo;
            } catch (Throwable th) {
                // Errors outside the inner try, such as the FileReader constructor failing, are
                // rethrown unchecked rather than swallowed.
                throw sneakyThrow(th);
            }
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is unchecked at run time, so the original throwable propagates unchanged.
            // The RuntimeException return type only lets callers write throw sneakyThrow(th).
            throw (T) thrown;
        }
    }
}
