/*
 * Opens the product website in the layout's current language, or for other actions a documentation
 * page, through the owning about-settings layout.
 */
package app.settings.ui;

import android.view.View;

import com.belvirix.flexcilnote.ui.slideup.SettingAboutNorrilorLayout;

public final class AboutWebsiteClickListener implements View.OnClickListener {
    public final int action; public final SettingAboutNorrilorLayout target;
    public AboutWebsiteClickListener(SettingAboutNorrilorLayout target2, int action) { this.action = action; this.target = target2; }
    @Override public void onClick(android.view.View v) {
        switch (action) {
            case 0: {
                String url;
                // Only the codes ko, ja and zh-hans get a localized path. Any other value, such as
                // en or zh-hant, falls back to the root site. A null language makes this string
                // switch throw a NullPointerException.
                switch (target.language) {
                    case "ko": url = "https://www.notes-app.example/ko"; break;
                    case "ja": url = "https://www.notes-app.example/ja"; break;
                    case "zh-hans": url = "https://www.notes-app.example/zh-hans"; break;
                    default: url = "https://www.notes-app.example"; break;
                }
                target.openUrl(url);
                break;
            }
            // Every action other than 0 opens this single documentation page, whatever the
            // language.
            default: { target.openUrl("https://docs.example/2021-10-20-a314ac8c3a674897bb83b36bce875ac3"); break; }
        }
    }
}
