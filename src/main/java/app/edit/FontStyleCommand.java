package app.edit;

import kotlin.jvm.internal.Intrinsics;


import pages.PageRegistry;
import app.cache.page.PageRenderer;
import app.annotation.LayoutCache;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import undo.Command;
import undo.CommandResult;

import java.util.ArrayList;
import java.util.Map;

import v4.ChangeNotifier;
import kotlin.collections.SetsKt;

public final class FontStyleCommand extends Command {
    public final boolean applyToAll;
    public final LayoutCache orgStyles;
    public final LayoutCache newStyles;

    /**
     * orgStyles is applied by apply() and newStyles by undo(); the names do not match which of the
     * two each method restores.
     */
    public FontStyleCommand(String documentKey, String key, LayoutCache orgStyles, LayoutCache newStyles) {
        super(documentKey, key);
        Intrinsics.checkNotNullParameter(documentKey, "documentKey");
        this.applyToAll = true;
        this.orgStyles = orgStyles;
        this.newStyles = newStyles;
    }

    @Override
    public final void apply() {
        ArrayList pendingList = PageRegistry.pendingList;
        PageRenderer pageItem = PageRegistry.getPageItem(this.documentKey, this.key);
        if (pageItem == null) {
            return;
        }
        // Only type-1 objects are looked up; keys with no matching ShapeFigure are ignored.
        for (Map.Entry<String, LayoutCache.StrokeCache> entry : this.orgStyles.strokes.entrySet()) {
            PageObject object = pageItem.getObject(1, entry.getKey());
            ShapeFigure shapeFigure = object instanceof ShapeFigure ? (ShapeFigure) object : null;
            if (shapeFigure != null) {
                shapeFigure.setPoints(entry.getValue().points);
            }
        }
        if (this.applyToAll) {
            // Only type 1 is saved, matching the lookups above.
            pageItem.saveObjects(SetsKt.setOf(1), true, false);
        }
        ChangeNotifier.notifyChanged(this.key);
    }

    @Override
    public final CommandResult getResult() {
        return null;
    }

    @Override
    public final void undo() {
        ArrayList pendingList = PageRegistry.pendingList;
        PageRenderer pageItem = PageRegistry.getPageItem(this.documentKey, this.key);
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
        ChangeNotifier.notifyChanged(this.key);
    }
}
