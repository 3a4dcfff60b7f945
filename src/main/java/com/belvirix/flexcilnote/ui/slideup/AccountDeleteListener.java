/*
 * Forwards a confirmed account-deletion caution to the settings layout's account action listener,
 * and does nothing when that listener is unset.
 */
package com.belvirix.flexcilnote.ui.slideup;

public final class AccountDeleteListener implements SettingDmcAccountDeleteCaustionLayout.ConfirmListener {
    public final SettingLayout layout;

    public AccountDeleteListener(SettingLayout settingLayout) {
        this.layout = settingLayout;
    }

    @Override
    public final void onConfirm() {
        // The listener is read when confirm happens, so one assigned to the layout after this
        // object is built is still reached.
        SettingMyAccountLayout.AccountActionListener accountActionListener = this.layout.accountActionListener;
        if (accountActionListener != null) {
            accountActionListener.onDeleteAccount();
        }
    }
}
