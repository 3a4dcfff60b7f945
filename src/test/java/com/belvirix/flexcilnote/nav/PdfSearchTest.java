/*
 * Opens a four-page document and presses the hardware search key to show the side search panel.
 * The search helper types and submits a word, then waits until the result label reports a finished
 * count. The rows helper reads each laid-out result row as "title: contents". Both helpers find
 * their views by id in the activity, so the panel must be open before either runs.
 */
package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.editor.EditorTestSupport;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-text search: the keyboard's search key opens the side search panel; a word typed
 * there (in any case) and sent from the keyboard is searched page by page to the end, and the panel
 * lists each hit under its page with the text around it; a word the PDF doesn't hold lists nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfSearchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public NavTestSupport.Platform platform = new NavTestSupport.Platform();

    /** The word sent from the panel's field; the panel's label once the search is over. */
    private static String search(MiveViaActivity activity, String word) {
        EditText field = activity.findViewById(R.id.id_search_text);
        field.setText(word);
        // Fires the field's editor action with the search action id, as the keyboard's search key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView label = activity.findViewById(R.id.id_search_result_textview);
        // Polls until the search is done, idling the activity on each pass so results from the
        // search can reach the views. Both checks are needed: "2 matches." passes, while a label
        // that still starts with "Searching" does not.
        PlatformTestSupportKt.await(() -> {
            EditorTestSupport.idle(activity);
            return label.getText().toString().endsWith("matches.") && !label.getText().toString().startsWith("Searching");
        });
        return label.getText().toString();
    }

    private static List<String> rows(MiveViaActivity activity) {
        RecyclerView list = activity.findViewById(R.id.id_search_result_recycler);
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so the rows are those the RecyclerView has laid out,
        // not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is title and contents joined by ": ", e.g. "Page 1: The quick fox".
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.id_search_title_textview)).getText() + ": "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.id_search_contents_textview)).getText());
        }
        return rows;
    }

    @Test
    public void searchListsEachHitWithItsPageAndFinishes() throws Exception {
        MiveViaActivity activity = NavTestSupport.openFromMain(tmp.getRoot(), "Search",
                "The quick fox", "jumps over the lazy dog", "and the fox runs", "the end");
        // Both down and up are sent, as a real key press would send them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
        // Lets the panel open before its field is looked up by id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // "Fox" in capitals still matches the lower-case "fox" on pages 1 and 3; pages 2 and 4
        // hold no fox.
        assertEquals("2 matches.", search(activity, "Fox"));
        assertEquals(List.of("Page 1: The quick fox", "Page 3: and the fox runs"), rows(activity));

        // The second search reuses the same panel, and its rows are expected to replace the
        // earlier hits with none.
        assertEquals("No matches.", search(activity, "zebra"));
        assertEquals(List.of(), rows(activity));
    }
}
