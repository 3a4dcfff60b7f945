/*
 * Opens one of two fixed external pages from SettingAboutBelvirixLayout, chosen by the action
 * code. Action 0 opens the terms page and any other code opens a social media page. Unlike the
 * support link next to it, neither choice depends on the layout's language.
 */
package app.settings.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.ui.slideup.SettingAboutBelvirixLayout;

public final class SettingAboutTermsClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Layout whose openUrl is called for both actions.
     */
    public final SettingAboutBelvirixLayout layout;

    public SettingAboutTermsClickListener(SettingAboutBelvirixLayout settingAboutBelvirixLayout, int action) {
        this.action = action;
        this.layout = settingAboutBelvirixLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SettingAboutBelvirixLayout settingAboutBelvirixLayout = this.layout;
                int flag = SettingAboutBelvirixLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(settingAboutBelvirixLayout, "this$0");
                // The terms address is always the same page, even for a Korean language setting.
                settingAboutBelvirixLayout.openUrl("https://www.inkpad.example/terms_en");
                return;
            default:
                SettingAboutBelvirixLayout settingAboutBelvirixLayout2 = this.layout;
                int flag2 = SettingAboutBelvirixLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(settingAboutBelvirixLayout2, "this$0");
                // Any action other than 0 reaches this page, including codes that no button might
                // use.
                settingAboutBelvirixLayout2.openUrl("https://www.twitter.com/inkpad");
                return;
        }
    }
}
