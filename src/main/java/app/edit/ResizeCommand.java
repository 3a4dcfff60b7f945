/*
 * Undoable action that shifts a set of page objects by a fixed offset. Each item pairs an object
 * type with a key. execute passes the SizeF width and height to move on every object found, and
 * undo passes them negated, so a size of (10, -5) becomes (-10, 5). Both then save the object
 * types touched and mark the page dirty.
 */
package app.edit;

import kotlin.jvm.internal.Intrinsics;

import android.util.ArraySet;
import android.util.SizeF;

import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.pagemodel.PageObject;
import app.undo.UndoableAction;
import app.undo.ActionCommand;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import app.save.SaveScheduler;

public final class ResizeCommand extends UndoableAction {
    public final boolean applyToAll;
    /**
     * Pairs of object type and object key; a pair listed twice is moved once for each occurrence.
     */
    public final List<Pair<Integer, String>> items;
    public final SizeF size;

    public ResizeCommand(String documentKey, String key, ArrayList items, SizeF size) {
        super(documentKey, key);
        Intrinsics.checkNotNullParameter(documentKey, "documentKey");
        this.applyToAll = true;
        this.items = items;
        this.size = size;
    }

    @Override
    public final void execute() {
        ArrayList pendingList = PageRegistry.pendingList;
        PageRenderer pageItem = PageRegistry.getPageItem(this.documentKey, this.pageKey);
        if (pageItem == null) {
            return;
        }
        // Collects each distinct type listed in items, whether or not its object is found, so
        // saveObjects gets only those types.
        ArraySet arraySet = new ArraySet();
        for (Pair<Integer, String> pair : this.items) {
            int objectType = pair.getFirst().intValue();
            String objectKey = pair.getSecond();
            arraySet.add(Integer.valueOf(objectType));
            PageObject object = pageItem.getObject(objectType, objectKey);
            if (object == null) {
                // An object not found under its type is looked up again by key alone; if that also
                // fails, the item is skipped but its type stays in the save set.
                object = pageItem.findAnnotation(objectKey);
            }
            if (object != null) {
                object.move(this.size.getWidth(), this.size.getHeight());
            }
        }
        if (this.applyToAll) {
            pageItem.saveObjects(arraySet, true, false);
        }
        SaveScheduler.markDirty(this.pageKey);
    }

    @Override
    public final ActionCommand getCommand() {
        return null;
    }

    @Override
    public final void undo() {
        ArrayList pendingList = PageRegistry.pendingList;
        PageRenderer pageItem = PageRegistry.getPageItem(this.documentKey, this.pageKey);
        if (pageItem == null) {
            return;
        }
        ArraySet arraySet = new ArraySet();
        for (Pair<Integer, String> pair : this.items) {
            int objectType = pair.getFirst().intValue();
            String objectKey = pair.getSecond();
            arraySet.add(Integer.valueOf(objectType));
            PageObject object = pageItem.getObject(objectType, objectKey);
            if (object == null) {
                object = pageItem.findAnnotation(objectKey);
            }
            if (object != null) {
                object.move(-this.size.getWidth(), -this.size.getHeight());
            }
        }
        if (this.applyToAll) {
            pageItem.saveObjects(arraySet, true, false);
        }
        SaveScheduler.markDirty(this.pageKey);
    }
}
