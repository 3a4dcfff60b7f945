/*
 * Wraps a map with the AccessLock flags and a monitor object. Writers take the monitor, raise
 * writing, wait only for readers, change the map and lower writing. read takes the monitor just to
 * wait for any access and raise reading, then hands back the map itself, which stays flagged until
 * release.
 */
package app.constants;

import android.util.ArrayMap;

import app.pagemodel.PageObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LockedMap<K, E> extends AccessLock {
    public final Object lock = new Object();
    public final Map<K, E> map;

    public LockedMap() {
        map = new ArrayMap<>();
    }

    public LockedMap(ArrayMap map) {
        this.map = map;
    }

    public final void clear() {
        synchronized (this.lock) {
            this.writing = true;
            this.awaitReadingEnd();
            this.map.clear();
            this.writing = false;
        }
    }

    public final void remove(String key) {
        synchronized (this.lock) {
            this.writing = true;
            this.awaitReadingEnd();
            this.map.remove(key);
            this.writing = false;
        }
    }


    public final Map<K, E> read(String tag) {
        synchronized (this.lock) {
            this.tag = tag;
            this.awaitAccessEnd();
            this.reading = true;
        }
        return this.map;
    }

    public final void put(String key, PageObject value) {
        synchronized (this.lock) {
            this.writing = true;
            this.awaitReadingEnd();
            // The String key and PageObject value are cast unchecked to K and E.
            this.map.put((K) key, (E) value);
            this.writing = false;
        }
    }

    /**
     * Not synchronized, so a reader can lower the flag while a writer holds the monitor inside
     * awaitReadingEnd.
     */
    public final void release() {
        this.reading = false;
        this.tag = "empty";
    }

    public final List<E> toList() {
        ArrayList<E> result = new ArrayList<>();

        for (Map.Entry<K, E> entry : this.read("ToSaveList").entrySet()) {
            result.add(entry.getValue());
        }

        // Lowered only after the copy loop, so writers wait while the entries are copied.
        this.release();
        return result;
    }
}
