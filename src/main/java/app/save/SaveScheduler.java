/*
 * Shared set of dirty pages, kept as a list; markDirty adds each key once.
 */
package app.save;

import java.util.ArrayList;

/**
 * Keys of the pages whose objects changed since their thumbnails were last made.
 */
public final class SaveScheduler {
    public static final ArrayList<String> dirtyList = new ArrayList<>();

    private SaveScheduler() {
    }

    public static void markDirty(String pageKey) {
        // Other code that touches dirtyList must lock it too, or the contains-then-add check stops
        // holding.
        synchronized (dirtyList) {
            if (!dirtyList.contains(pageKey)) {
                dirtyList.add(pageKey);
            }
        }
    }
}
