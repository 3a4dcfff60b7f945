/*
 * Undoable action that rewrites the point lists of shape figures on one page. execute copies the
 * points stored per key in orgStyles.strokes onto the matching type-1 objects, and undo does the
 * same from newStyles.strokes. Both then save type-1 objects and mark the page dirty through
 * SaveScheduler. If PageRegistry has no such page, either call does nothing.
 */
package app.edit;

import kotlin.jvm.internal.Intrinsics;


import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.annotation.LayoutCache;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.undo.UndoableAction;
import app.undo.ActionCommand;

import java.util.ArrayList;
import java.util.Map;

import app.save.SaveScheduler;
import kotlin.collections.SetsKt;

public final class FontStyleCommand extends UndoableAction {
    public final boolean applyToAll;
    public final LayoutCache orgStyles;
    public final LayoutCache newStyles;

    public FontStyleCommand(String documentKey, String key, LayoutCache orgStyles, LayoutCache newStyles) {
        super(documentKey, key);
        Intrinsics.checkNotNullParameter(documentKey, "documentKey");
        // Set to true here, so execute and undo both reach the saveObjects call.
        this.applyToAll = true;
        this.orgStyles = orgStyles;
        this.newStyles = newStyles;
    }

    @Override
    public final void execute() {
        ArrayList pendingList = PageRegistry.pendingList;
        PageRenderer pageItem = PageRegistry.getPageItem(this.documentKey, this.pageKey);
        if (pageItem == null) {
            return;
        }
        // A key that matches no object, or an object that is not a ShapeFigure, is skipped without
        // error.
        for (Map.Entry<String, LayoutCache.StrokeCache> entry : this.orgStyles.strokes.entrySet()) {
            PageObject object = pageItem.getObject(1, entry.getKey());
            ShapeFigure shapeFigure = object instanceof ShapeFigure ? (ShapeFigure) object : null;
            if (shapeFigure != null) {
                shapeFigure.setPoints(entry.getValue().points);
            }
        }
        if (this.applyToAll) {
            // Only object type 1 is saved, the same type used for the lookups above.
            pageItem.saveObjects(SetsKt.setOf(1), true, false);
        }
        // Runs even when no figure matched, so the page is flagged whenever it exists.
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
        for (Map.Entry<String, LayoutCache.StrokeCache> entry : this.newStyles.strokes.entrySet()) {
            PageObject object = pageItem.getObject(1, entry.getKey());
            ShapeFigure shapeFigure = object instanceof ShapeFigure ? (ShapeFigure) object : null;
            if (shapeFigure != null) {
                shapeFigure.setPoints(entry.getValue().points);
            }
        }
        if (this.applyToAll) {
            pageItem.saveObjects(SetsKt.setOf(1), true, false);
        }
        SaveScheduler.markDirty(this.pageKey);
    }
}
