/*
 * Click handler that opens one of two external web pages through the owning layout, chosen by the
 * index fixed at construction: index 0 opens the blog, and any other index opens the attributions
 * page.
 */
package app.settings.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.ui.slideup.SettingAboutBelvirixLayout;

public final class AboutBlogClickListener implements View.OnClickListener {
    public final int index;
    public final SettingAboutBelvirixLayout layout;

    public AboutBlogClickListener(SettingAboutBelvirixLayout settingAboutBelvirixLayout, int index) {
        this.index = index;
        this.layout = settingAboutBelvirixLayout;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        SettingAboutBelvirixLayout owner = this.layout;
        // The blog address depends on the layout's language at click time, so a Korean setting
        // picks a different page. A null layout fails the check before openUrl runs.
        switch(index) {
            case 0:
                int code = SettingAboutBelvirixLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.openUrl(Intrinsics.areEqual(owner.language, "ko") ? "https://blog.naver.com/notesapp" : "https://www.notesapp.example/blog");
                return;
            default:
                int code1 = SettingAboutBelvirixLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.openUrl("https://www.notesapp.example/android-attributions");
                return;
        }
    }
}
