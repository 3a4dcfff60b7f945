package color.picker;

import app.billing2.DragCallback;

/**
 * Marker event carrying no data: the colour picker's trial banner was tapped in the free version; it is
 * passed to the store upsell dialog.
 */
public final class TrialRequestEvent implements DragCallback {
}
