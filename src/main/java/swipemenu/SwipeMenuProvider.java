/*
 * The menu is built per row with a left and a right menu; only the right one is filled, so the
 * left stays empty. Buttons are 80 dp wide, converted to pixels. kind picks the delete text and
 * whether a grey rename button comes first, and the owner view only supplies the context.
 */
package swipemenu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenu;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuCreator;
import com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler.SwipeMenuItem;

/**
 * The swipe menus of the side panels' lists; kind picks the list (2 annotations, 3 files of the
 * file navigator, 5 bookmarks, 6 outline). Each row gets one delete button on its right.
 */
public final class SwipeMenuProvider implements SwipeMenuCreator {
    public final int kind;
    public final View owner;

    public SwipeMenuProvider(int kind, View owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        Context context = this.owner.getContext();
        // 80 dp times the screen density, truncated: at density 2.75 this is 220 px, at 1.5 it is
        // 120.
        int width = (int) (80 * context.getResources().getDisplayMetrics().density);
        // Only kind 3 uses the remove label; every other kind, including any beyond 2, 5 and 6,
        // uses delete.
        int text = this.kind == 3 ? R.string.nav_files_remove : R.string.delete;
        if (this.kind == 5 || this.kind == 6) {
            // bookmark and outline rows: an edit button before delete (their menu listeners open
            // the rename popup at position 0)
            rightMenu.addMenuItem(new SwipeMenuItem(context)
                    .setText(R.string.doc_popupmenu_rename)
                    .setTextColor(Color.WHITE)
                    .setBackgroundColor(Color.GRAY)
                    .setWidth(width));
        }
        // Added after the optional rename button, so delete sits at index 1 of the right menu for
        // kinds 5 and 6 and at index 0 otherwise.
        rightMenu.addMenuItem(new SwipeMenuItem(context)
                .setText(text)
                .setTextColor(Color.WHITE)
                .setBackgroundColor(Color.RED)
                .setWidth(width));
    }
}
