/*
 * Opens one of two fixed external pages from SettingAboutBelvirixLayout, chosen by the action
 * code. Action 0 opens the support site, using its Korean page only when the layout's language is
 * "ko". Any other code opens a social media page.
 */
package app.settings.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.ui.slideup.SettingAboutBelvirixLayout;

public final class SettingAboutLinkClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Layout whose openUrl performs the navigation and whose language field picks the support page
     * for action 0.
     */
    public final SettingAboutBelvirixLayout layout;

    public SettingAboutLinkClickListener(SettingAboutBelvirixLayout settingAboutBelvirixLayout, int action) {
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
                // areEqual compares by equality and accepts null, so "ko" selects the Korean page,
                // while "ko-KR", "en" or a null language all open the default support page.
                settingAboutBelvirixLayout.openUrl(Intrinsics.areEqual(settingAboutBelvirixLayout.language, "ko") ? "https://support.inkpad.example/ko" : "https://support.inkpad.example");
                return;
            default:
                SettingAboutBelvirixLayout settingAboutBelvirixLayout2 = this.layout;
                int flag2 = SettingAboutBelvirixLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(settingAboutBelvirixLayout2, "this$0");
                // The social page is fixed and ignores the language setting.
                settingAboutBelvirixLayout2.openUrl("https://www.facebook.com/inkpad");
                return;
        }
    }
}
