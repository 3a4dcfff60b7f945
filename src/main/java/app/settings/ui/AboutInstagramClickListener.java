/*
 * Opens one of two Instagram profiles through the owning about-settings layout when the view is
 * clicked. The boolean fixed at construction chooses the profile, and true selects the first
 * address.
 */
package app.settings.ui;

import android.view.View;

import com.belvirix.flexcilnote.ui.slideup.SettingAboutNorrilorLayout;

public final class AboutInstagramClickListener implements View.OnClickListener {
    public final boolean flag; public final SettingAboutNorrilorLayout target;
    public AboutInstagramClickListener(boolean flag, SettingAboutNorrilorLayout target) { this.flag = flag; this.target = target; }
    @Override public void onClick(android.view.View v) { target.openUrl(flag ? "https://www.instagram.com/study_partner_official/" : "https://www.instagram.com/example_friends_"); }
}
