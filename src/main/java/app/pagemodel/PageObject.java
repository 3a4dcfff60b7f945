/*
 * Serves as the base for page items: it stores a serialized type number and supplies hit testing,
 * bounds and moving that do or report nothing until a subclass such as TextBox overrides them.
 */
package app.pagemodel;

import android.graphics.PointF;
import android.graphics.RectF;

import app.annotation.AnnotationRecord;

import app.copyright.ItemKind;

import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageObject extends AnnotationRecord {

    @Expose
    @SerializedName("type")
    private int type;

    @Expose(deserialize = false, serialize = false)
    public boolean highlighted;

    @Expose(deserialize = false, serialize = false)
    public boolean selected;

    public PageObject(ItemKind type) {
        int i = 99;
        this.type = i;
        this.type = type.rawValue;
    }

    public boolean hitTest(PointF pt) {
        return false;
    }

    public boolean isPageItem() {
        return this instanceof ImagePage;
    }

    /**
     * Type numbers 11 and 2 count as textual; all others do not.
     */
    public final boolean isTextual() {
        int i = this.type;
        if (i != 11) {
            if (i != 2) {
                return false;
            }
        }
        return true;
    }

    public RectF getBounds(float zoom) {
        return new RectF();
    }

    public void move(float dx, float dy) {
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int i) {
        this.type = i;
    }
}
