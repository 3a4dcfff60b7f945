/*
 * Callbacks for a chosen color value and a trial request.
 */
package color.picker;

public interface ColorLayoutListener {
    void onColorChosen(int i);

    void onTrialRequested(TrialRequestEvent event);
}
