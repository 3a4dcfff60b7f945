/*
 * Click handler that opens one of three external pages through the owning layout, chosen by the
 * index fixed at construction. Index 0 opens the home page, picking a localized address from the
 * layout's language. Index 1 opens the privacy page, and any other index opens a profile page. The
 * language is read when the click happens, not when the listener is built, so a later language
 * change is reflected.
 */
package app.settings.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.ui.slideup.SettingAboutBelvirixLayout;

public final class AboutLinkClickListener2 implements View.OnClickListener {
    public final int index;
    public final SettingAboutBelvirixLayout layout;

    public AboutLinkClickListener2(SettingAboutBelvirixLayout settingAboutBelvirixLayout, int index) {
        this.index = index;
        this.layout = settingAboutBelvirixLayout;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        SettingAboutBelvirixLayout owner = this.layout;
        switch (index) {
            case 0:
                int code = SettingAboutBelvirixLayout.DEFAULT_INDEX;
                // A null layout throws here, before any address is picked or opened.
                Intrinsics.checkNotNullParameter(owner, "this$0");
                String language = owner.language;
                int languageHashCode = language.hashCode();
                // Localized home page for ko, ja and zh-hans, the default one otherwise
                String url = "https://www.notesapp.example";
                // The hash comparison only narrows the candidates; each branch still confirms the
                // match with equals. A different string that happens to share a hash therefore
                // keeps the default address.
                if(languageHashCode != -371515459) {
                    if (languageHashCode != 3383) {
                        if (languageHashCode == 3428) {
                            if (language.equals("ko")) {
                                url = "https://www.notesapp.example/ko";
                            }
                        }
                    } else if (language.equals("ja")) {
                        url = "https://www.notesapp.example/ja";
                    }
                } else if(language.equals("zh-hans")) {
                    url = "https://www.notesapp.example/zh-hans";
                }

                owner.openUrl(url);
                return;
            case 1:
                int code1 = SettingAboutBelvirixLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.openUrl("https://www.notesapp.example/privacy_en");
                return;
            // Every index other than 0 and 1 lands here, including negative ones.
            default:
                int code2 = SettingAboutBelvirixLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.openUrl("https://www.Instagram.com/notesapp");
                return;
        }

    }
}
