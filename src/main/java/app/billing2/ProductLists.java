/*
 * Two shared, mutable, raw-typed static lists for primary and secondary products, empty at class
 * load.
 */
package app.billing2;

import java.util.ArrayList;

public final class ProductLists {

    public static final ArrayList primaryProducts = new ArrayList<>();

    public static final ArrayList secondaryProducts = new ArrayList<>();
}
