/*
 * Opens one of two video channels through the owning about-settings layout on click. The boolean
 * fixed at construction chooses, and true selects the first address.
 */
package app.settings.ui;

import android.view.View;

import com.belvirix.flexcilnote.ui.slideup.SettingAboutNorrilorLayout;

public final class AboutYoutubeClickListener implements View.OnClickListener {
    public final boolean flag; public final SettingAboutNorrilorLayout target;
    public AboutYoutubeClickListener(boolean flag, SettingAboutNorrilorLayout target) { this.flag = flag; this.target = target; }
    @Override public void onClick(android.view.View v) { target.openUrl(flag ? "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID" : "https://www.youtube.com/@examplefriends"); }
}
