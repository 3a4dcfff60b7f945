/*
 * Resolves a key press to a KeyAction by searching a fixed table of 50 shortcuts, built once in
 * the static initializer. findAction reads Alt, Shift and Ctrl from the event's meta state. It
 * returns the action of the entry whose key code and all three flags match exactly, or null when
 * none matches or the event is null. Other modifiers such as Meta are not checked, so holding them
 * changes nothing.
 */
package app.constants;

import android.view.KeyEvent;

import java.util.ArrayList;

public final class ShortcutTable {
    public static final ArrayList shortcuts;

    public static KeyAction findAction(int keyCode, KeyEvent keyEvent) {
        if (keyEvent == null) {
            return null;
        }

        for (ShortcutKeyInfo shortcut : (ArrayList<ShortcutKeyInfo>) shortcuts) {
            if (keyCode == shortcut.keyCode) {
                // 2, 1 and 0x1000 are KeyEvent's META_ALT_ON, META_SHIFT_ON and META_CTRL_ON, each
                // set for either the left or the right key.
                boolean altOn = (keyEvent.getMetaState() & 2) != 0;
                boolean shiftOn = (keyEvent.getMetaState() & 1) != 0;
                boolean ctrlOn = (keyEvent.getMetaState() & 0x1000) != 0;
                if (altOn == shortcut.altOn && shiftOn == shortcut.shiftOn && ctrlOn == shortcut.ctrlOn) {
                    return shortcut.actionType;
                }
            }
        }

        return null;
    }

    static {
        // No two entries share a key code and modifier set, so at most one entry can match and the
        // order of additions does not change any result.
        shortcuts = new ArrayList();
        shortcuts.clear();
        // 68 is KEYCODE_GRAVE, taken with Ctrl alone.
        shortcuts.add(new ShortcutKeyInfo(false, false, true, 68, KeyAction.PENMODE_CHANGE));
        // The char '=' is the int 61, which is KEYCODE_TAB, so this entry is Shift+Tab; the Ctrl
        // and Ctrl+Shift entries below reuse the same code.
        shortcuts.add(new ShortcutKeyInfo(false, true, false, '=', KeyAction.SHOWMENU_STATUS));
        // 19 to 22 are the D-pad codes up, down, left and right; with no modifier they move, with
        // Ctrl they turn pages, and with Shift they trigger the popup variants.
        shortcuts.add(new ShortcutKeyInfo(false, false, false, 21, KeyAction.MOVE_LEFT));
        shortcuts.add(new ShortcutKeyInfo(false, false, false, 22, KeyAction.MOVE_RIGHT));
        shortcuts.add(new ShortcutKeyInfo(false, false, false, 19, KeyAction.MOVE_TOP));
        shortcuts.add(new ShortcutKeyInfo(false, false, false, 20, KeyAction.MOVE_BOTTOM));
        shortcuts.add(new ShortcutKeyInfo(false, false, true, 21, KeyAction.PREV_PAGE));
        shortcuts.add(new ShortcutKeyInfo(false, false, true, 22, KeyAction.NEXT_PAGE));
        // Ctrl+Up and Ctrl+Down repeat the page back and forward actions of Ctrl+Left and
        // Ctrl+Right.
        shortcuts.add(new ShortcutKeyInfo(false, false, true, 19, KeyAction.PREV_PAGE));
        shortcuts.add(new ShortcutKeyInfo(false, false, true, 20, KeyAction.NEXT_PAGE));
        // 70 and 69 are KEYCODE_EQUALS and KEYCODE_MINUS; 43 is O, 41 is M and 51 is W.
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 70, KeyAction.ZOOM_IN));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 69, KeyAction.ZOOM_OUT));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 43, KeyAction.TO_FILEMANAGER));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 41, KeyAction.TO_PAGEMANAGER));
        shortcuts.add(new ShortcutKeyInfo(false, false, true, '=', KeyAction.DOCTAB_NEXT));
        shortcuts.add(new ShortcutKeyInfo(false, true, true, '=', KeyAction.DOCTAB_PREV));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 51, KeyAction.DOCTAB_CLOSE));
        // With Alt and Ctrl together, 47 is S, 44 is P, 43 is O, 30 is B and 29 is A; Alt+Ctrl+O
        // differs from Alt+O only because the Ctrl flag must match.
        shortcuts.add(new ShortcutKeyInfo(true, false, true, 47, KeyAction.SIDEMENU_TOGGLE));
        shortcuts.add(new ShortcutKeyInfo(true, false, true, 44, KeyAction.SIDEMENU_PAGENAV));
        shortcuts.add(new ShortcutKeyInfo(true, false, true, 43, KeyAction.SIDEMENU_OUTLINE));
        shortcuts.add(new ShortcutKeyInfo(true, false, true, 30, KeyAction.SIDEMENU_BOOKMARK));
        shortcuts.add(new ShortcutKeyInfo(true, false, true, 29, KeyAction.SIDEMENU_ANNOT));
        shortcuts.add(new ShortcutKeyInfo(true, true, false, 19, KeyAction.SHOW_POPUPNOTE));
        shortcuts.add(new ShortcutKeyInfo(true, true, false, 20, KeyAction.HIDE_POPUPNOTE));
        shortcuts.add(new ShortcutKeyInfo(false, true, false, 21, KeyAction.MOVE_LEFT_POPUP));
        shortcuts.add(new ShortcutKeyInfo(false, true, false, 22, KeyAction.MOVE_RIGHT_POPUP));
        shortcuts.add(new ShortcutKeyInfo(false, true, false, 19, KeyAction.MOVE_TOP_POPUP));
        shortcuts.add(new ShortcutKeyInfo(false, true, false, 20, KeyAction.MOVE_BOTTOM_POPUP));
        shortcuts.add(new ShortcutKeyInfo(false, true, true, 21, KeyAction.PREV_PAGE_POPUP));
        shortcuts.add(new ShortcutKeyInfo(false, true, true, 22, KeyAction.NEXT_PAGE_POPUP));
        shortcuts.add(new ShortcutKeyInfo(false, true, true, 19, KeyAction.PREV_PAGE_POPUP));
        shortcuts.add(new ShortcutKeyInfo(false, true, true, 20, KeyAction.NEXT_PAGE_POPUP));
        // Alt+Shift with M, Equals and Minus mirror the Alt-only manager and zoom keys for the
        // popup.
        shortcuts.add(new ShortcutKeyInfo(true, true, false, 41, KeyAction.TO_PAGEMANAGER_POPUP));
        shortcuts.add(new ShortcutKeyInfo(true, true, false, 70, KeyAction.ZOOM_IN_POPUP));
        shortcuts.add(new ShortcutKeyInfo(true, true, false, 69, KeyAction.ZOOM_OUT_POPUP));
        // SEARCH has two entries: Alt+F (34) and the unmodified KEYCODE_SEARCH (84).
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 34, KeyAction.SEARCH));
        shortcuts.add(new ShortcutKeyInfo(false, false, false, 84, KeyAction.SEARCH));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 48, KeyAction.TEXTBOX));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 44, KeyAction.CAMERA));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 37, KeyAction.GALLERY));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 40, KeyAction.LASSO));
        // 8 to 16 are KEYCODE_1 to KEYCODE_9, so Alt plus a digit picks the tab of that number.
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 8, KeyAction.TAB_INDEX_1));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 9, KeyAction.TAB_INDEX_2));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 10, KeyAction.TAB_INDEX_3));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 11, KeyAction.TAB_INDEX_4));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 12, KeyAction.TAB_INDEX_5));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 13, KeyAction.TAB_INDEX_6));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 14, KeyAction.TAB_INDEX_7));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 15, KeyAction.TAB_INDEX_8));
        shortcuts.add(new ShortcutKeyInfo(true, false, false, 16, KeyAction.TAB_INDEX_9));
    }
}
