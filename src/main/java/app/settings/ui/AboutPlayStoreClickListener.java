/*
 * Opens either the store listing or a documentation page through the owning about-settings layout
 * when clicked. The action code fixed at construction decides which.
 */
package app.settings.ui;

import android.view.View;

import java.util.Objects;

import com.belvirix.flexcilnote.ui.slideup.SettingAboutNorrilorLayout;

public final class AboutPlayStoreClickListener implements View.OnClickListener {
    public final int action; public final SettingAboutNorrilorLayout target;
    public AboutPlayStoreClickListener(SettingAboutNorrilorLayout target2, int action) { this.action = action; this.target = target2; }
    @Override public void onClick(android.view.View v) {
        switch (action) {
            case 0: {
                // result unused: the Korean store page is opened for every language
                Objects.equals(target.language, "ko");
                // The listing address is fixed, and its query always carries a Korean language
                // parameter and a US region parameter.
                target.openUrl("https://play.google.com/store/apps/details?id=com.example.notes&hl=ko&gl=US");
                break;
            }
            // Every action other than 0, negative ones included, opens the documentation page.
            default: { target.openUrl("https://docs.example/21-10-20-7bdc6c5b37854d019400242a3c1d24a0"); break; }
        }
    }
}
