package app.drawing;

/**
 * The style of a run of PDF text (a layout TextSegment): the font the page names, its family,
 * weight, slant and fill colour, as the page's text reader reports them per word.
 */
public final class ItemData {
    public String fontName;
    public String fontFamily;
    public boolean bold;
    public boolean italic;
    /** ARGB fill colour; 0 when unknown. */
    public int color;
}
