/*
 * Undoable action that sets stroke color and stroke width on shape figures of one page. execute
 * looks up each StyleItem's object by type (startIndex) and key. It recolors the figure when color
 * is given and rescales it when strokeWidth is given, remembering the figure's previous stroke
 * width. undo restores the color held in each item's endIndex, and a scale derived from the item's
 * scale or the remembered width. Both save object types 1 and 2 and mark the page dirty.
 */
package app.edit;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Color;


import app.cache.page.PageRegistry;
import app.cache.page.PageRenderer;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.undo.UndoableAction;
import app.undo.ActionCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.constants.LayoutMetrics;
import app.save.SaveScheduler;
import kotlin.collections.SetsKt;

public final class StyleCommand extends UndoableAction {
    public final boolean applyToAll;
    /**
     * Filled, with red and green, from the channels of color in the constructor; all three stay 0
     * when color is null.
     */
    public int blue;
    public final Integer color;
    public int green;
    public final List<StyleItem> items;
    public int red;
    public final Float strokeWidth;
    /**
     * Keyed by StyleItem identity, since StyleItem does not override equals or hashCode; undo
     * finds an entry only for the same item instances that execute stored.
     */
    private final HashMap<StyleItem, Float> priorStrokeWidths = new HashMap<>();

    public StyleCommand(String documentKey, String key, ArrayList items, Integer color, Float strokeWidth) {
        super(documentKey, key);
        Intrinsics.checkNotNullParameter(documentKey, "documentKey");
        this.applyToAll = true;
        this.items = items;
        this.color = color;
        if (color != null) {
            int colorValue = color.intValue();
            this.red = Color.red(colorValue);
            this.green = Color.green(colorValue);
            this.blue = Color.blue(colorValue);
        }
        this.strokeWidth = strokeWidth;
    }

    @Override
    public final void execute() {
        ArrayList pendingList = PageRegistry.pendingList;
        PageRenderer pageItem = PageRegistry.getPageItem(this.documentKey, this.pageKey);
        if (pageItem == null) {
            return;
        }
        List<StyleItem> list = this.items;
        // true when every item is of type 2
        boolean allShapes = true;
        for (StyleItem styleItem : list) {
            if (styleItem.startIndex != 2) {
                allShapes = false;
                break;
            }
        }
        for (StyleItem styleItem : this.items) {
            PageObject object = pageItem.getObject(styleItem.startIndex, styleItem.itemKey);
            ShapeFigure shapeFigure = object instanceof ShapeFigure ? (ShapeFigure) object : null;
            if (shapeFigure != null) {
                Integer newColor = this.color;
                if (newColor != null) {
                    if (allShapes) {
                        shapeFigure.setStrokeColor(newColor);
                    } else if (shapeFigure.getType() == 2) {
                        // Mixed selection and a type-2 figure: the figure keeps its own alpha,
                        // passed through LayoutMetrics.clampAlpha, and takes only the new red,
                        // green and blue.
                        shapeFigure.setStrokeColor(Color.argb(LayoutMetrics.clampAlpha(shapeFigure.getStrokeColor()), this.red, this.green, this.blue));
                    } else {
                        shapeFigure.setStrokeColor(newColor);
                    }
                }
                Float width = this.strokeWidth;
                if (width != null) {
                    // Recorded before rescaling so undo can compute the ratio back; a second
                    // execute overwrites it with the already changed width.
                    this.priorStrokeWidths.put(styleItem, shapeFigure.getStrokeWidth());
                    // The scale is the ratio of target width to current width, e.g. a target of 6
                    // over a current 2 gives 3.
                    shapeFigure.setScale(width.floatValue() / shapeFigure.getStrokeWidth());
                }
            }
        }
        if (this.applyToAll) {
            pageItem.saveObjects(SetsKt.setOf(new Integer[]{1, 2}), true, false);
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
        for (StyleItem styleItem : this.items) {
            PageObject object = pageItem.getObject(styleItem.startIndex, styleItem.itemKey);
            ShapeFigure shapeFigure = object instanceof ShapeFigure ? (ShapeFigure) object : null;
            if (shapeFigure != null) {
                if (this.color != null) {
                    // The item's endIndex is applied as the color, whatever value the item
                    // carried; execute never changes it.
                    shapeFigure.setStrokeColor(styleItem.endIndex);
                }
                Float width = this.strokeWidth;
                if (width != null) {
                    Float scale = styleItem.scale;
                    if (scale != null) {
                        // With a saved scale, the figure is returned to it relative to its first
                        // scale; without one, it is returned to the stroke width it had when styled.
                        shapeFigure.setScale(scale.floatValue() / shapeFigure.getFirstScale());
                    } else {
                        Float prior = this.priorStrokeWidths.get(styleItem);
                        // With a remembered width the scale is prior over current, e.g. 2 over 6
                        // gives one third; if execute never ran, 1 divided by strokeWidth is used
                        // instead.
                        shapeFigure.setScale(prior != null ? prior.floatValue() / shapeFigure.getStrokeWidth() : 1.0f / width.floatValue());
                    }
                }
            }
        }
        if (this.applyToAll) {
            pageItem.saveObjects(SetsKt.setOf(new Integer[]{1, 2}), true, false);
        }
        SaveScheduler.markDirty(this.pageKey);
    }
}
