package app.drawing2;

import java.util.ArrayList;

/**
 * What a page's DrawingView asks its host while erasing: getPenListFor hands over the sampled
 * eraser points and gets back the objects they touch, and onPenIndexChanged tells that the
 * eraser stroke on that page has ended.
 */
public interface PenCallback {

    public void onPenIndexChanged(int index);

    public ArrayList getPenListFor(int type, ArrayList toolbarPenItems);
}
