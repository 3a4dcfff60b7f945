package app.sidemenu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.backup.MainFragmentType;
import com.belvirix.flexcilnote.filemanager.sidemenu.SideMenuLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * A single click listener whose action is picked by actionIndex; any index above 3 acts like index
 * 1.
 */
public final class SideMenuNavClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final SideMenuLayout menuLayout;

    @Override
    public final void onClick(View v) {
        // Tab 0 is used when listMode has ordinal 0 and tab 1 when it has ordinal 1; any other
        // ordinal sends nothing.
        Integer firstTab = 0;
        Integer secondTab = 1;
        int actionIndex2 = this.actionIndex;
        SideMenuLayout menuLayout2 = this.menuLayout;

        switch (actionIndex2) {
            case 0:
                Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
                SideMenuListener sideMenuListener = menuLayout2.listener;
                if (sideMenuListener != null) {
                    // Nothing is sent when no listener is attached to the menu layout.
                    sideMenuListener.onFragmentSelected(MainFragmentType.FRAGMENT_DOCS, null);
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
                int i3 = menuLayout2.listMode.ordinal();
                if (i3 == 0) {
                    SideMenuListener sideMenuListener2 = menuLayout2.listener;
                    if (sideMenuListener2 != null) {
                        sideMenuListener2.onFragmentSelected(MainFragmentType.FRAGMENT_RECENT_FAVORITE, firstTab);
                    }
                } else if (i3 == 1) {
                    SideMenuListener sideMenuListener3 = menuLayout2.listener;
                    if (sideMenuListener3 != null) {
                        sideMenuListener3.onFragmentSelected(MainFragmentType.FRAGMENT_RECENT_FAVORITE, secondTab);
                    }
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(menuLayout2, "this$0");

                // Builds the feedback subject from device model, OS release, SDK level and app
                // version, with four format arguments.
                String format = androidx.activity.h_2.m(new Object[]{Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT, "1.0.3.35"}, 4,
                        "Notely Android Feedback %s Android %s, SDK %d / %s", "format(...)");
                String[] strArr = {"support@notely.example"};
                Intent intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", format);
                intent.putExtra("android.intent.extra.EMAIL", strArr);
                // The leading blank lines leave room above the device info in the message body.
                intent.putExtra("android.intent.extra.TEXT", "\n\n\n\n\n\n\n\n\n\n" + format);
                // The message/rfc822 type restricts the chooser to apps that handle email.
                intent.setType("message/rfc822");
                // Shows a short message when no app can handle the send intent.
                try {
                    menuLayout2.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(menuLayout2.getContext(), "No email app found", Toast.LENGTH_SHORT).show();
                }
                return;
            case 3:
                Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
                SideMenuListener sideMenuListener4 = menuLayout2.listener;
                if (sideMenuListener4 != null) {
                    sideMenuListener4.onFragmentSelected(MainFragmentType.FRAGMENT_FILES, null);
                }
                return;
            // This default repeats case 1, so any index outside 0 to 3 opens the recent/favorite
            // tab.
            default:
                Intrinsics.checkNotNullParameter(menuLayout2, "this$0");
                int i7 = menuLayout2.listMode.ordinal();
                if (i7 == 0) {
                    SideMenuListener sideMenuListener5 = menuLayout2.listener;
                    if (sideMenuListener5 != null) {
                        sideMenuListener5.onFragmentSelected(MainFragmentType.FRAGMENT_RECENT_FAVORITE, firstTab);
                    }
                } else if (i7 == 1) {
                    SideMenuListener sideMenuListener6 = menuLayout2.listener;
                    if (sideMenuListener6 != null) {
                        sideMenuListener6.onFragmentSelected(MainFragmentType.FRAGMENT_RECENT_FAVORITE, secondTab);
                    }
                }
                return;
        }
    }

    public SideMenuNavClickListener(SideMenuLayout sideMenuLayout, int actionIndex2) {
        this.actionIndex = actionIndex2;
        this.menuLayout = sideMenuLayout;
    }
}
