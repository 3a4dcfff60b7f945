package androidx.fragment.app;

import app.backup.FeedbackTask;
import app.backup.RestoreTask2;
import app.document.DocumentIndex;
import app.document.DocumentManager;
import app.document.RestoreInfo;
import app.files.FileUtilsKt;
import app.pdf.render2.TileRenderer;

import com.belvirix.flexcilnote.MainActivity;

import pdf.decode.PdfTaskHandler;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

/**
 * One Runnable class for several deferred actions with three captured values; kind picks the action
 * and first, second and third must be of the types that kind casts them to.
 */
public final class b_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public b_2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                // The backup was unzipped into the restore folder (RestoreToCoroutine): its root
                // must hold "info" and "Documents", else it is not a backup of this app. The
                // documents found are restored one by one under the chosen folder (third).
                MainActivity activity = (MainActivity) first;
                String parentKey = (String) third;
                String restoreDir = MainActivity.findInfoDirectory((String) second);
                String[] rootFiles = new File(restoreDir).list();
                if (rootFiles == null || !ArraysKt.contains(rootFiles, "info") || !ArraysKt.contains(rootFiles, "Documents")) {
                    activity.busy = false;
                    activity.uiReady = true;
                    activity.hideProgress();
                    FileUtilsKt.deleteRestoreBackup();
                    new FeedbackTask(activity, 1).run();
                    return;
                }
                ArrayList<RestoreInfo> restoreItems = new ArrayList<>();
                File[] documentFiles = new File(restoreDir, "Documents").listFiles();
                if (documentFiles != null) {
                    for (File file : documentFiles) {
                        if (file.isDirectory()) {
                            restoreItems.addAll(DocumentManager.restoreBackupItems(file, parentKey));
                        } else {
                            String name = StringsKt.substringAfterLast(file.getPath(), "/", file.getPath());
                            if (StringsKt.substringAfterLast(name, ".", name).equals("smdoc")) {
                                restoreItems.add(new RestoreInfo(file, parentKey));
                            }
                        }
                    }
                }
                // The key map of this restore; its title is the backup root, where the last step
                // finds the ".Reference" folder.
                DocumentIndex keyMap = new DocumentIndex();
                keyMap.title = restoreDir;
                activity.restoreHelper = keyMap;
                new RestoreTask2(activity, restoreItems).run();
                return;
            }
            case 6: {
                // PdfTaskHandler rendered a page's screen cache tile: the page view takes it for
                // that page.
                PdfTaskHandler handler = (PdfTaskHandler) first;
                PdfTaskHandler.RenderScreenCacheTask task = (PdfTaskHandler.RenderScreenCacheTask) second;
                handler.getPdfView().setScreenCache(task.getPageIndex(), (TileRenderer) third);
                return;
            }
            default:
        }
    }
}
