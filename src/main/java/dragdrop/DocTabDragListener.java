package dragdrop;

/**
 * Events of the document tab bar: dragging a tab, dropping it, choosing and closing tabs.
 */
public interface DocTabDragListener {
    void onDragStart();

    void onDragMove();

    void onDragCancel(int fromPosition, int toPosition);

    void onDrop(float x, float y, int fromPosition, int toPosition);

    void onTabSelect(String documentKey);

    void onTabClose(String documentKey);
}
