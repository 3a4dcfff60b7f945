/*
 * Opens a two-page document, opens the page navigator, enters edit mode, selects both page cells
 * by their thumbnails, and presses share. It then waits for the chooser started for result and
 * unwraps the send intent inside it. The intent's type, uri authority and file name are checked.
 * Finally, the file path in an extra is loaded with PDFBox to check that both pages and their text
 * are there.
 */
package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.editor.EditorTestSupport;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * Sharing the document as PDF: in the page navigator the toolbar's Page button opens, the
 * pages selected in edit mode and the share button send one PDF of them as ACTION_SEND
 * application/pdf through the chooser (request 4600), its content uri from the app's FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDocumentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public NavTestSupport.Platform platform = new NavTestSupport.Platform();

    @Test
    public void selectedPagesGoThroughTheChooserAsOnePdf() throws Exception {
        MiveViaActivity activity = NavTestSupport.openFromMain(tmp.getRoot(), "Share", "first page", "second page");
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_writing_toolbar_page));
        // Edit mode must be on before the cell taps, or those taps would not select pages.
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_page_editing_btn));
        // Positions 0 and 1 select both pages, so the shared PDF should have two.
        for (int position = 0; position < 2; position++) {
            NavTestSupport.tap(activity, NavTestSupport.pageCell(activity, position).findViewById(R.id.id_pdfpage_thumbnail));
        }
        NavTestSupport.tap(activity, activity.findViewById(R.id.id_page_share));

        // the started activities before it (the editor's start from the main screen) are passed
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        PlatformTestSupportKt.await(() -> {
            EditorTestSupport.idle(activity);
            // Each pass takes the next started activity and drops any whose request code differs,
            // until the share request appears.
            started[0] = shadowOf(activity).getNextStartedActivityForResult();
            return started[0] != null && started[0].requestCode == 4600;
        });
        assertEquals(Intent.ACTION_CHOOSER, started[0].intent.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = started[0].intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".sharefileprovider".
        assertEquals(activity.getPackageName() + ".sharefileprovider", uri.getAuthority());
        // The file name is the document's title plus ".pdf".
        assertEquals("Share.pdf", send.getStringExtra("flexcilfilename"));
        // This extra holds a file path that can be opened directly; try-with-resources closes the
        // document.
        try (PDDocument pdf = Loader.loadPDF(new File(send.getStringExtra("flexciluri")))) {
            assertEquals(2, pdf.getNumberOfPages());
            // trim drops the trailing line break and removing "\r" keeps the check from depending
            // on CRLF line endings.
            assertEquals("first page\nsecond page", new PDFTextStripper().getText(pdf).trim().replace("\r", ""));
        }
    }
}
