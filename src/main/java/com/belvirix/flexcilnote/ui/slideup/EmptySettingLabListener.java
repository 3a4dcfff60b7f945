/*
 * Provides a no-op lab action listener, since that interface declares no methods.
 */
package com.belvirix.flexcilnote.ui.slideup;

public final class EmptySettingLabListener implements SettingLabLayout.ActionListener {
    public EmptySettingLabListener() {
    }
}
