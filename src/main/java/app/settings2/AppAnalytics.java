/*
 * Loads three settings objects from JSON files under platformSetting/Android once, when the class
 * initializes, and exposes them as static fields. Each starts as a default instance, and the
 * folder is created if absent. If the config file exists Gson parses it, and a parse error or null
 * result keeps the default. Any other throwable, such as failing to open a reader, is rethrown
 * unchecked and so surfaces as a class initialization failure.
 */
package app.settings2;

import app.analytics.CacheUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

public final class AppAnalytics {
    public static SettingsItem documentSettings;
    public static PdfSettings pdfSettings;
    public static DisplaySettings displaySettings;

    static {
        try {
            // Fields get defaults up front; each is then replaced by its loaded or default value
            // below.
            documentSettings = new SettingsItem();
            pdfSettings = new PdfSettings();
            displaySettings = new DisplaySettings();
            DisplaySettings displaySetting = new DisplaySettings();
            // The display config path comes from getNoSyncConfigPath; the other two paths are
            // built by hand below.
            String filesDirectory3 = CacheUtils.resolveFilesPath("platformSetting/Android");
            File directory = new File(filesDirectory3);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String str = CacheUtils.getNoSyncConfigPath();
            File file = new File(str);
            // isFile already requires the path to exist; a directory there is skipped.
            if (file.isFile() && file.exists()) {
                Gson gson = new Gson();
                FileReader reader = new FileReader(str);
                try {
                    DisplaySettings loadedDisplaySettings = gson.fromJson(reader, DisplaySettings.class);
                    // Gson returns null for an empty file, so null keeps the default.
                    if (loadedDisplaySettings != null) {
                        displaySetting = loadedDisplaySettings;
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
            displaySettings = displaySetting;
            SettingsItem docsSetting = new SettingsItem();
            String filesDirectory4 = CacheUtils.resolveFilesPath("platformSetting/Android");
            File directory2 = new File(filesDirectory4);
            if (!directory2.exists()) {
                directory2.mkdirs();
            }
            String str2 = CacheUtils.resolveFilesPath("platformSetting/Android");
            // filem.config.nosync is the file SettingsItem.save writes.
            String str22 = String.format("%s/%s", Arrays.copyOf(new Object[]{str2, "filem.config.nosync"}, 2));
            String str3 = str22;
            File file2 = new File(str3);
            if (file2.isFile() && file2.exists()) {
                Gson gson2 = new Gson();
                FileReader reader2 = new FileReader(str3);
                try {
                    SettingsItem settingsItem = gson2.fromJson(reader2, SettingsItem.class);
                    if (settingsItem != null) {
                        docsSetting = settingsItem;
                    }
                } catch (Exception error2) {
                    error2.printStackTrace();
                }
            }
            documentSettings = docsSetting;
            PdfSettings loadedPdfSettings = new PdfSettings();
            String filesDirectory5 = CacheUtils.resolveFilesPath("platformSetting/Android");
            File directory3 = new File(filesDirectory5);
            if (!directory3.exists()) {
                directory3.mkdirs();
            }
            String str4 = CacheUtils.resolveFilesPath("platformSetting/Android");
            // pdfopt.config.nosync is the file PdfSettings.save writes.
            String str23 = String.format("%s/%s", Arrays.copyOf(new Object[]{str4, "pdfopt.config.nosync"}, 2));
            String str5 = str23;
            File file3 = new File(str5);
            if (file3.isFile() && file3.exists()) {
                Gson gson3 = new Gson();
                FileReader reader3 = new FileReader(str5);
                try {
                    PdfSettings pdfSettings2 = gson3.fromJson(reader3, PdfSettings.class);
                    if (pdfSettings2 != null) {
                        loadedPdfSettings = pdfSettings2;
                    }
                } catch (Exception error3) {
                    error3.printStackTrace();
                }
            }
            pdfSettings = loadedPdfSettings;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked I/O exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable be thrown without a throws clause. The
        // RuntimeException return type is never produced and only allows callers to write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
