/*
 * Receiver for floating toolbar events: drag start, move and drag offsets, opening and closing,
 * and clicks on its buttons, layouts and toggles. Where a specific view was clicked, that view is
 * passed along, and onFloatingDrag alone returns a boolean result to its caller.
 */
package dralelix;

import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.brivatec.DragStartEvent;

public interface DraleLixCallback {
    void onDragStart(DragStartEvent event);

    void onFloatingMove(float offset);

    void onFloatingOpen();

    boolean onFloatingDrag(float offset);

    void onActionClick();

    void onOptionButtonClick(ImageButton button);

    void onFloatingClose();

    void onSettingButtonClick(ImageButton button);

    void onEraserLayoutClick(LinearLayout layout);

    void onMenuButtonClick(ImageButton button);

    void onToolClick();

    void onToggleClick();
}
