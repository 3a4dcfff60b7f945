/*
 * Callbacks PenManager sends to registered page views when pens or tools change.
 */
package app.drawing2;

public interface PenViewListener {
    void onPenUpdated(int index);

    void onPenRemoved(int index);

    void onViewClear();

    void onPenSelected(int index);

    void onViewRedraw();

    void onModeChanged();
}
