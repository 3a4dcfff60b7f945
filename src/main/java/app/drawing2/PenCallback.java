package app.drawing2;

import java.util.ArrayList;

/**
 * Callback for pen selection changes and for building the pen list shown for a given type.
 */
public interface PenCallback {

    public void onPenIndexChanged(int index);

    public ArrayList getPenListFor(int type, ArrayList toolbarPenItems);
}
