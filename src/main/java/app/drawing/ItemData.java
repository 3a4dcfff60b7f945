package app.drawing;

/**
 * Plain mutable holder for a single list row.
 */
public final class ItemData {

	public String title;
	public String description;
	public boolean selected;
	public boolean enabled;
	public int value;
}
