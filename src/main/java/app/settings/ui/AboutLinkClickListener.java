/*
 * Opens either a website or a community invite through the owning about-settings layout. Two
 * values fixed at construction pick the address.
 */
package app.settings.ui;

import android.view.View;

import com.belvirix.flexcilnote.ui.slideup.SettingAboutNorrilorLayout;

public final class AboutLinkClickListener implements View.OnClickListener {
    public final int action; public final boolean flag; public final SettingAboutNorrilorLayout target;
    public AboutLinkClickListener(boolean flag, SettingAboutNorrilorLayout target2, int action) { this.action = action; this.flag = flag; this.target = target2; }
    @Override public void onClick(android.view.View v) {
        // Action 0 chooses between two site addresses, and any other action chooses between two
        // invites. In both cases a true flag takes the first address of the pair.
        switch (action) {
            case 0: { target.openUrl(flag ? "https://study-partner.example/" : "https://korean.study-partner.example/"); break; }
            default: { target.openUrl(flag ? "https://discord.gg/examplecommunity" : "https://discord.gg/exampleinvite"); break; }
        }
    }
}
