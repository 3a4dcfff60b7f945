/*
 * One static, insertion-ordered map shared across the whole process; it is raw-typed, so readers
 * must cast entries.
 */
package app.util;

import java.util.LinkedHashMap;

public final class ObjectCache {

    public static final LinkedHashMap cache = new LinkedHashMap();
}
