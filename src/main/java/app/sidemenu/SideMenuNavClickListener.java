/*
 * Handles side menu navigation clicks by actionIndex: the documents and files fragments, the
 * recent/favorite fragment opened on the tab that matches the layout's list mode, and a feedback
 * email built from device details. Fragment requests go through the layout's listener, read at
 * click time and skipped when null, while the email is started directly from the layout's context.
 */
package app.sidemenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.backup.MainFragmentType;
import com.belvirix.flexcilnote.filemanager.sidemenu.SideMenuLayout;

import kotlin.jvm.internal.Intrinsics;

public final class SideMenuNavClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final SideMenuLayout menuLayout;

    @Override
    public final void onClick(View v) {
        // Tabs sent with the recent/favorite fragment: list mode ordinal 0 sends 0 and ordinal 1
        // sends 1, so with the layout in its first mode the call is
        // onFragmentSelected(FRAGMENT_RECENT_FAVORITE, 0).
        Integer firstTab = 0;
        Integer secondTab = 1;
        SideMenuLayout layout = this.menuLayout;

        switch (this.actionIndex) {
            case 0:
                Intrinsics.checkNotNullParameter(layout, "this$0");
                SideMenuListener docsListener = layout.listener;
                if (docsListener != null) {
                    docsListener.onFragmentSelected(MainFragmentType.FRAGMENT_DOCS, null);
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(layout, "this$0");
                // Any ordinal besides 0 or 1 sends nothing; because this follows ListMode's
                // declaration order, reordering its constants changes which tab opens.
                int modeOrdinal = layout.listMode.ordinal();
                if (modeOrdinal == 0) {
                    SideMenuListener listener = layout.listener;
                    if (listener != null) {
                        listener.onFragmentSelected(MainFragmentType.FRAGMENT_RECENT_FAVORITE, firstTab);
                    }
                } else if (modeOrdinal == 1) {
                    SideMenuListener listener = layout.listener;
                    if (listener != null) {
                        listener.onFragmentSelected(MainFragmentType.FRAGMENT_RECENT_FAVORITE, secondTab);
                    }
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(layout, "this$0");

                // Passes the device model, Android release string, SDK level and a fixed string,
                // in that order, with a pattern holding four placeholders.
                String subject = androidx.activity.h_2.m(new Object[]{Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, "1.0.3.35"}, 4,
                        "Notely Android Feedback %s Android %s, SDK %d / %s", "format(...)");
                String[] recipients = {"support@notely.example"};
                Intent intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.EMAIL", recipients);
                // The body is ten newlines followed by the subject, putting the device details at
                // its end.
                intent.putExtra("android.intent.extra.TEXT", "\n\n\n\n\n\n\n\n\n\n" + subject);
                // The message/rfc822 type limits the handlers offered to apps that accept email
                // messages.
                intent.setType("message/rfc822");
                // Shows a short message when no app can handle the send intent.
                try {
                    layout.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(layout.getContext(), "No email app found", Toast.LENGTH_SHORT).show();
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(layout, "this$0");
                SideMenuListener filesListener = layout.listener;
                if (filesListener != null) {
                    filesListener.onFragmentSelected(MainFragmentType.FRAGMENT_FILES, null);
                }
                return;
            // Repeats case 1, so any index outside 0 to 3 also opens recent/favorite on the list
            // mode's tab.
            default:
                Intrinsics.checkNotNullParameter(layout, "this$0");
                int modeOrdinal2 = layout.listMode.ordinal();
                if (modeOrdinal2 == 0) {
                    SideMenuListener listener = layout.listener;
                    if (listener != null) {
                        listener.onFragmentSelected(MainFragmentType.FRAGMENT_RECENT_FAVORITE, firstTab);
                    }
                } else if (modeOrdinal2 == 1) {
                    SideMenuListener listener = layout.listener;
                    if (listener != null) {
                        listener.onFragmentSelected(MainFragmentType.FRAGMENT_RECENT_FAVORITE, secondTab);
                    }
                }
                return;
        }
    }

    public SideMenuNavClickListener(SideMenuLayout menuLayout, int actionIndex) {
        this.actionIndex = actionIndex;
        this.menuLayout = menuLayout;
    }
}
