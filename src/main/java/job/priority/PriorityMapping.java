/*
 * Gives a two-way mapping between three datatransport Priority values and the ints 0, 1 and 2,
 * built once when the class loads.
 */
package job.priority;

import android.support.v4.media.session.b_2;
import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

public final class PriorityMapping {

    public static final SparseArray<Priority> priorityByValue = new SparseArray<>();

    public static final HashMap<Priority, Integer> valueByPriority = new HashMap<>();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);
        // HashMap key order is not fixed, so keys may be appended out of order; SparseArray.append
        // falls back to an ordered insert in that case.
        for (Priority priority : valueByPriority.keySet()) {
            priorityByValue.append(valueByPriority.get(priority).intValue(), priority);
        }
    }

    /**
     * Throws IllegalStateException for any Priority other than the three mapped ones.
     */
    public static int toInt(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    /**
     * Throws IllegalArgumentException for any value outside 0 to 2.
     */
    public static Priority fromInt(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority == null) {
            throw new IllegalArgumentException(b_2.p("Unknown Priority for value ", value));
        }
        return priority;
    }
}
