/*
 * Implements DragCallback with no members of its own, so it relies entirely on what the interface
 * itself provides.
 */
package app.settings.ui;

import app.billing2.DragCallback;

public final class SettingEmptyListener implements DragCallback {}
