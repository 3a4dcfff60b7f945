/*
 * Holds a closed flag and an untyped, initially empty list of items.
 */
package pdf.annotation;

import java.util.ArrayList;

public final class LineGroup {
    public boolean closed;
    public final ArrayList items = new ArrayList<>();
}
