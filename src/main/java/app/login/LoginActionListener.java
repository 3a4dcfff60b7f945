/*
 * Turns the user's choice on the login chooser into stored settings. Each callback saves a login
 * type number, 1 for the first option and 2 for the second, marks the type as selected, and then
 * moves the pager listener to the LOGIN step.
 */
package app.login;

import loginflow.LoginTypeCallback;

import user.session.UserPrefs;

import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginStep;

public final class LoginActionListener implements LoginTypeCallback {
    public final GuidePagerAdapter adapter;

    public LoginActionListener(GuidePagerAdapter guidePagerAdapter) {
        this.adapter = guidePagerAdapter;
    }

    @Override // loginflow.LoginTypeCallback
    public final void onFirstType() {
        UserPrefs.setLoginType(this.adapter.context, 1);
        // The type and the selected mark are both written before any step listener runs.
        UserPrefs.setLoginTypeSelected(this.adapter.context);
        GuidePagerAdapter.GuidePagerListener guidePagerListener = this.adapter.listener;
        if (guidePagerListener != null) {
            guidePagerListener.onStepSelected(DMCLoginStep.LOGIN);
        }
    }

    @Override // loginflow.LoginTypeCallback
    public final void onSecondType() {
        UserPrefs.setLoginType(this.adapter.context, 2);
        UserPrefs.setLoginTypeSelected(this.adapter.context);
        GuidePagerAdapter.GuidePagerListener guidePagerListener = this.adapter.listener;
        if (guidePagerListener != null) {
            guidePagerListener.onStepSelected(DMCLoginStep.LOGIN);
        }
    }
}
