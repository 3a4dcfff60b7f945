/*
 * Three callbacks: dismissal, a selected CacheUtils value, and a string message.
 */
package app.settings.ui;

import app.analytics.CacheUtils;

public interface SettingEventListener {
    void onDismiss();

    void onItemSelected(CacheUtils cacheUtils);

    void onMessage(String str);
}
