package app.resources;

/**
 * An attribute's position in this array is its styleable index, so order matters.
 */
public final class StyleableIds {
  // Attribute resource ids of a styleable, in index order
  public static final int[] attrIds = {16842948, 16842987, 16842993, 2130969080, 2130969081, 2130969082, 2130969083,
      2130969084, 2130969257, 2130969592, 2130969661, 2130969676};
}
