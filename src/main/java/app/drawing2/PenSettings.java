/*
 * Gson model of the saved pen configuration: the pen list, the eraser width and the auto-deselect
 * flag, each exposed under its field name. Setters given a save request write the whole
 * configuration through PenManager.savePens.
 */
package app.drawing2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.pen.PenItem;

import java.util.ArrayList;
import java.util.List;

public final class PenSettings {
    @SerializedName("autoDeselect")
    @Expose
    private boolean autoDeselect;
    @SerializedName("eraserWidth")
    @Expose
    private float eraserWidth;
    @SerializedName("pens")
    @Expose
    private List<PenItem> pens;

    /**
     * Starts with an empty mutable pen list and an eraser width of 30.0; autoDeselect stays false.
     */
    public PenSettings() {
        ArrayList pens = new ArrayList();
        this.pens = pens;
        this.eraserWidth = 30.0F;
    }

    public final boolean getAutoDeselect() {
        return this.autoDeselect;
    }

    public final float getEraserWidth() {
        return this.eraserWidth;
    }

    public final List<PenItem> getPens() {
        return this.pens;
    }

    public final void setAutoDeselect(boolean autoDeselect) {
        this.autoDeselect = autoDeselect;
    }

    public final void setAutoDeselectAndSave(boolean autoDeselect) {
        this.autoDeselect = autoDeselect;
        PenManager.savePens();
    }

    /**
     * Writes to disk only when save is true and the value differs, e.g. setting 30.0 over 30.0
     * stores it but does not save. The comparison is exact float equality.
     */
    public final void setEraserWidth(float eraserWidth, boolean save) {
        boolean unchanged;
        boolean changed;
        check:
        {
            if (this.eraserWidth == eraserWidth) {
                unchanged = true;
                break check;
            }

            unchanged = false;
        }

        changed = unchanged ^ true;
        this.eraserWidth = eraserWidth;
        if (save && changed) {
            PenManager.savePens();
        }

    }
}
