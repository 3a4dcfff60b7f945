/*
 * Imports two PDFs beside the note made on first start, opens the search panel from the main
 * screen, then sets the search field's text and taps filter buttons, reading the result rows after
 * each step. titles drains the main looper before it reads, so rows updated by a text change or a
 * filter are in place, and every row must pass DocumentListViewTestKt.assertThumbnailAndName. The
 * controller is built before try, so finally can destroy it and stop the platform.
 */
package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.editor.EditorTestSupport;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.platform.CoursePlatformServer;

/**
 * Searching document names: the main screen's search button opens the search panel, which
 * lists the documents whose name holds the typed text (ignoring case); its filter balloon's PDFs and
 * Notes buttons keep only that kind, and a text no name holds lists nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDocumentsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void typedNameAndFilterNarrowTheResults() throws Exception {
        CoursePlatformServer server = PlatformTestSupportKt.startPlatform();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        try {
            PlatformTestSupportKt.logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!");
            MainActivity activity = PlatformTestSupportKt.startMain(controller);
            shadowOf(Looper.getMainLooper()).idle();
            // beside the first start's untitled note
            PlatformTestSupportKt.importThroughPicker(activity, EditorTestSupport.blankPdf(temp.getRoot(), "Week 1 Notes", 1),
                    EditorTestSupport.blankPdf(temp.getRoot(), "Syllabus", 1));

            activity.findViewById(R.id.id_searching_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The result list is searched for inside the slide-up panel, because the main screen's
            // document list uses the same id.
            View panel = activity.slideUpContainer.findViewById(R.id.recyclerview_filelist);
            TextView field = activity.findViewById(R.id.id_search_text);

            // Upper-case NOTE matches Untitled note and Week 1 Notes, which shows that case is
            // ignored; Syllabus drops out.
            field.setText("NOTE");
            assertEquals(List.of("Untitled note", "Week 1 Notes"), titles(panel));
            // Under PDFs only the imported Week 1 Notes remains; under Notes only the untitled
            // note does.
            filter(activity, R.id.id_search_filter_pdfs);
            assertEquals(List.of("Week 1 Notes"), titles(panel));
            filter(activity, R.id.id_search_filter_notes);
            assertEquals(List.of("Untitled note"), titles(panel));
            // The filter is set back to all before the last search, so the empty result comes from
            // the text alone.
            filter(activity, R.id.id_search_filter_all);
            field.setText("lecture");
            assertEquals(List.of(), titles(panel));
        } finally {
            controller.pause().stop().destroy();
            PlatformTestSupportKt.stopPlatform(server);
        }
    }

    /**
     * Opens the filter balloon and taps one of its buttons, draining the looper after each click
     * so the balloon is shown before its button is looked up.
     */
    private static void filter(MainActivity activity, int button) {
        activity.findViewById(R.id.id_search_filter_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles of the panel's result rows (each showing its thumbnail and name inside it), in alphabetical order. */
    private static List<String> titles(View list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        // Each row must show a thumbnail and a name before its title is collected.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            DocumentListViewTestKt.assertThumbnailAndName(((ViewGroup) list).getChildAt(i));
            out.add(((TextView) ((ViewGroup) list).getChildAt(i).findViewById(R.id.gridlist_listtitle)).getText().toString());
        }
        Collections.sort(out);
        return out;
    }
}
