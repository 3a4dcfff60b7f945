/*
 * Events a course list's click listeners report, plus queries about items.
 */
package app.audio.share;

public interface PopupCallback {

	boolean canSelect (int position);

	int count ();

	boolean isEnabled ();

	void onFocus (int position);

	void onRemove (int position);

	void onSelect (int position, ItemInfo info);
}
