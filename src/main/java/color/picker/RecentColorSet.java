/*
 * Keeps a most-recent-first list of at most 24 colors and mirrors it to a JSON file under the app
 * files path platformSetting/Android. The static block loads that file into the singleton once,
 * replacing its contents; a missing file leaves the list empty, and a read or parse failure inside
 * the inner try is only printed. Each addColor reorders and trims the list, then rewrites the
 * whole file.
 */
package color.picker;

import app.analytics.CacheUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import kotlin.collections.ArraysKt;

public final class RecentColorSet extends ColorSet {

    public static final RecentColorSet instance;

    static {
        instance = new RecentColorSet();
        try {
            String libFolderPath = CacheUtils.resolveFilesPath("platformSetting/Android");
            File libFolder = new File(libFolderPath);
            // Creating the folder here lets later writes to the list file find their directory.
            if (!libFolder.exists()) {
                libFolder.mkdirs();
            }
            String libDocPath = String.format("%s/%s", CacheUtils.resolveFilesPath("platformSetting/Android"), "recentcolor.list.nosync");
            File libDocFile = new File(libDocPath);
            if (libDocFile.isFile() && libDocFile.exists()) {
                Gson gson = new Gson();
                FileReader reader = new FileReader(libDocPath);
                try {
                    Object obj = gson.fromJson(reader, Integer[].class);
                    // The file holds a flat JSON array of integers; clearing first leaves only the
                    // file's entries in the list.
                    ArrayList items = ArraysKt.toCollection((Object[]) obj, new ArrayList());
                    instance.getColors().clear();
                    for (Object item : items) {
                        int colorInt = ((Number) item).intValue();
                        instance.getColors().add(Integer.valueOf(colorInt));
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Throwable thrown) {
            // Failures outside the inner try, such as a checked exception from opening the reader,
            // are rethrown unchanged and fail class initialization.
            throw sneakyThrow(thrown);
        }
    }

    // Moves the color to the front, keeps at most 24 entries and saves the list.
    @Override
    public final void addColor(int color) {
        Integer colorInt = color;
        // With an Integer argument, remove drops the element equal to the color rather than the
        // one at that index, so a repeated color moves to the front instead of appearing twice.
        if (getColors().contains(colorInt)) {
            getColors().remove(colorInt);
        }
        getColors().add(0, colorInt);
        // Trace: 24 entries plus one new color make 25; the loop copies the first 24 and stops,
        // dropping the oldest. A repeated color never grows the list, so only new colors reach
        // this step.
        if(((Collection)getColors()).size() > 24) {
            Iterator iterator = getColors().iterator();
            ArrayList firstChunk = new ArrayList();
            int counter = 0;
            while (iterator.hasNext()) {
                Object chunkElement = iterator.next();
                int colorAlt = ((Number)chunkElement).intValue();
                ++counter;
                firstChunk.add(Integer.valueOf(colorAlt));
                if (counter < 24) continue;
                break;
            }
            getColors().clear();
            getColors().addAll((Collection)firstChunk);
        }
        String libFolderPath = CacheUtils.resolveFilesPath("platformSetting/Android");
        File libFolder = new File(libFolderPath);
        if (!libFolder.exists()) {
            libFolder.mkdirs();
        }
        String libDocPath =
            String.format("%s/%s", CacheUtils.resolveFilesPath("platformSetting/Android"), "recentcolor.list.nosync");
        Gson gson = new Gson();
        try {
            // The file is rewritten as a JSON array on every call; a write failure is only
            // printed, and the list in memory keeps the change.
            FileWriter writer = new FileWriter(libDocPath);
            gson.toJson(getColors(), (Appendable)writer);
            writer.flush();
            writer.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Rethrows a checked exception from the static initializer without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
