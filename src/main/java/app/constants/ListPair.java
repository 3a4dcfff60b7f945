/*
 * Bundles two raw, publicly mutable lists named names and values.
 */
package app.constants;

import java.util.ArrayList;

public final class ListPair {
    public ArrayList names;
    public ArrayList values;
}
