/*
 * Six callbacks; pen selection and update pass the pen's index in the list, while removal and the
 * view callbacks pass nothing.
 */
package toolbar;

/**
 * Told by WritingToolbarLayout about the pen list and tool changes PenManager reports, so the
 * toolbar's content can redraw.
 */
public interface ToolbarListener {
    void onPenSelected(int index);

    void onPenUpdated(int index);

    void onPenRemoved();

    void onModeChanged();

    void onViewRedraw();

    void onViewClear();
}
