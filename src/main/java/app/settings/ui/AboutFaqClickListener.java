/*
 * Opens one of two FAQ pages through the owning about-settings layout when the view is clicked.
 * The boolean fixed at construction picks the page, and true selects the first address in the
 * conditional.
 */
package app.settings.ui;

import android.view.View;

import com.belvirix.flexcilnote.ui.slideup.SettingAboutNorrilorLayout;

public final class AboutFaqClickListener implements View.OnClickListener {
    public final boolean flag; public final SettingAboutNorrilorLayout target;
    public AboutFaqClickListener(boolean flag, SettingAboutNorrilorLayout target) { this.flag = flag; this.target = target; }
    @Override public void onClick(android.view.View v) { target.openUrl(flag ? "https://study-partner.example/faq/" : "https://docs.example/FAQ-15b365ff143680cebe58c219d77a1e5d"); }
}
