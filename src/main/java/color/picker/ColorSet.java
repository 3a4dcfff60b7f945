/*
 * Ordered list of ARGB color ints that Gson serializes under the key colorList. addColor appends,
 * and subclasses fill or reorder the list.
 */
package color.picker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public class ColorSet {

    @Expose
    @SerializedName("colorList")
    private final List<Integer> colors;

    public ColorSet() {
        this.colors = new ArrayList<>();
    }

    public void addColor(int color) {
        colors.add(color);
    }

    // Returns -1 for an index outside the list.
    public final int getColor(int index) {
        if(index >= 0 && index <= CollectionsKt.getLastIndex(colors)) {
            Integer colInt = colors.get(index);
            return colInt;
        }
        return -1;
    }

    public final int size() {
        return colors.size();
    }

    /**
     * Returns the live list itself, so callers such as RecentColorSet change the set's contents
     * through it.
     */
    public final List<Integer> getColors() {
        return colors;
    }
}
