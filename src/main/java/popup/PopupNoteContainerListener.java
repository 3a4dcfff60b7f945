/*
 * Callbacks through which a popup note asks its host for height and panel state, and reports
 * clicks, navigation and its own showing and hiding.
 */
package popup;

import android.graphics.Rect;

/**
 * The popup note's host: it answers for the space the note may use and acts on the note's title
 * bar buttons.
 */
public interface PopupNoteContainerListener {
    void onTitleClick(Rect guideRect, String documentKey);

    void onFullScreen();

    void onNavigate(String fileItemKey, String pageKey);

    int getContainerHeight();

    boolean isRightPanelVisible();

    void onShown();

    void onHidden();
}
