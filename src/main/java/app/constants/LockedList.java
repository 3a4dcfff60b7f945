/*
 * Wraps a list with the AccessLock flags: snapshot waits for any access to end, raises reading and
 * returns a copy, and release clears reading and resets the tag, so every snapshot needs a
 * matching release.
 */
package app.constants;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class LockedList<E> extends AccessLock {
    public final Object lock = new Object();
    public final List<E> list;

    public LockedList() {
        list = new ArrayList<>();
    }

    public LockedList(ArrayList list) {
        this.list = list;
    }

    public final List<E> snapshot(String tag) {
        this.tag = tag;
        this.awaitAccessEnd();
        this.reading = true;
        return CollectionsKt.toList((Iterable) this.list);
    }

    public final void release() {
        this.reading = false;
        this.tag = "empty";
    }
}
