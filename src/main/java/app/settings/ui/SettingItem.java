/*
 * Mutable holder of a title, string items, a selected flag and an event listener.
 */
package app.settings.ui;

import java.util.List;

public final class SettingItem {
    public boolean selected;
    public String title;
    public List<String> items;
    public SettingEventListener listener;
}
