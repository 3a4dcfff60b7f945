/*
 * Opens one of two fixed pages through the owning about-settings layout, chosen by the action code
 * given at construction.
 */
package app.settings.ui;

import android.view.View;

import com.belvirix.flexcilnote.ui.slideup.SettingAboutNorrilorLayout;

public final class AboutKakaoClickListener implements View.OnClickListener {
    public final int action; public final SettingAboutNorrilorLayout target;
    public AboutKakaoClickListener(SettingAboutNorrilorLayout target2, int action) { this.action = action; this.target = target2; }
    @Override public void onClick(android.view.View v) {
        // Action 0 opens the channel page. Every other value, negative ones included, opens the
        // attributions page.
        switch (action) {
            case 0: { target.openUrl("http://pf.kakao.com/_example"); break; }
            default: { target.openUrl("https://www.notes-app.example/android-attributions"); break; }
        }
    }
}
