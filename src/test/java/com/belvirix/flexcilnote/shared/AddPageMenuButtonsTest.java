/*
 * Inflates the page navigator's add-page balloon, gives it a listener that records each action,
 * and puts it inside a balloon container whose close callback also records. It then taps both
 * buttons and checks the order of the records. Every callback appends to one shared list, so the
 * final list shows two things: which action each button reached, and that a close request followed
 * each action rather than preceding it.
 */
package com.belvirix.flexcilnote.shared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import app.braronor.NavAddPageMenuListener;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.braronor.NavPagesAddPageMenuBallonPopupLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding pages (a blank page or paste copied pages), the page navigator's add-page balloon as the
 * editor inflates it: its blank-page button runs through ClickDispatcher 14 to onAddDefaultPage,
 * its paste button through CheckClickListener 15 to onAddPage, and after either tap the posted
 * a1_2 11 tells the balloon holding it to close.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPageMenuButtonsTest {
    @Test
    public void eachButtonReachesItsActionAndClosesTheBalloon() {
        // setup() drives the activity through create, start and resume, so the content set below
        // is attached to a live window.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        NavPagesAddPageMenuBallonPopupLayout menu = (NavPagesAddPageMenuBallonPopupLayout)
                LayoutInflater.from(app).inflate(R.layout.ballon_nav_addpages_menu_layout, null);
        List<String> calls = new ArrayList<>();
        menu.setListener(new NavAddPageMenuListener() {
            @Override
            public void onAddPage() {
                calls.add("paste");
            }

            @Override
            public void onAddDefaultPage() {
                calls.add("blank");
            }
        });
        BallonContentLayout balloon = new BallonContentLayout(app, null);
        balloon.setContentLayout(menu);
        // The controller lambda ignores the end action it is handed and only records "close", so
        // the test checks that a close is requested, not what the container does next.
        balloon.setBallonContainerController(endAction -> calls.add("close"));
        // Attaching the balloon puts the menu in a window, so the close that each button posts
        // runs when the main looper is idled.
        app.setContentView(balloon);

        menu.findViewById(R.id.id_navpage_add_default_page).performClick();
        // Idling between the taps runs the posted close before the next tap; with a single idle at
        // the end, both closes would land after both actions.
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewById(R.id.id_navpages_paste_copiedpages).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("blank", "close", "paste", "close"), calls);
    }
}
