/*
 * Builds a one-page PDF with three lines of Helvetica text, opens it from the main screen, and
 * long-presses the word "Summary" before each text-menu action through the hold runnable. That
 * runnable also checks that the menu is shown and that the selection is that word. The highlighter
 * and ballpen taps are checked against the page renderer's object keys and the saved page content,
 * and copy against the clipboard. Bookmark and outline are checked against the entries loaded from
 * the document's files, and translate against the intent the activity starts.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupPdfTextMenuContainerLayout;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.page.PageContentStore;
import app.pagemodel.TextFigure;
import app.pagemodel.TypedKey;
import outline.DocumentEntry;
import outline.OutlineNode;
import stub.platform.CoursePlatformServer;

import java.io.File;
import java.util.List;

/**
 * PDF text, on a PDF opened from the main screen whose page has two text segments (two
 * lines, then a third far below): a finger held on a word of the lower segment selects that word
 * and opens the text menu. Its highlighter and ballpen buttons mark the word (a highlighter and an
 * underline text figure with its text, saved with the page); copy puts it on the clipboard; add
 * bookmark opens the bookmark editor and adds a bookmark of the page; translate hands the word to
 * the HiTouch app; add outline (the menu's note of the text) opens the outline editor named after
 * the word at its page and adds the entry.
 */
@RunWith(RobolectricTestRunner.class)
public class TextHighlightTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void stopPlatform() {
        PlatformTestSupportKt.stopPlatform(server);
    }

    @Test
    public void heldWordIsMarkedCopiedAndNoted() throws Exception {
        // A 300 x 200 pt page; Helvetica 12: two lines from (50, 150), a third at (50, 56).
        File pdf = new File(tmp.getRoot(), "Lines.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(300f, 200f));
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12f);
                // Text space starts at the page's bottom-left, so the first baseline sits 150 pt
                // up, 50 pt below the top of the 200 pt page.
                cs.newLineAtOffset(50f, 150f);
                cs.showText("Notes on the lecture");
                // Offsets are relative to the previous line start, so this baseline is at 150 - 14
                // = 136 pt.
                cs.newLineAtOffset(0f, -14f);
                cs.showText("second line here");
                // Moves down 80 more, to a baseline at 136 - 80 = 56 pt, which is 144 pt from the
                // top, leaving a wide gap above "Summary".
                cs.newLineAtOffset(0f, -80f);
                cs.showText("Summary below");
                cs.endText();
            }
            doc.save(pdf);
        }
        MiveViaActivity activity = EditorTestSupport.openFromMain(pdf);
        AnnotationPDFView pdfView = activity.writingFragment.pdfView;
        PopupPdfTextMenuContainerLayout menu = activity.findViewById(R.id.id_writing_pdftext_menu);
        // The middle of "Summary": 10 pt right of its start, 4 pt above its baseline (144 pt from the top).
        RectF page = pdfView.getPageRect(0);
        // Gives view pixels per PDF point, so a point 60 pt right and 140 pt down maps into the
        // view; with a 600 px wide page rect the scale is 2 and the press lands at left + 120, top
        // + 280.
        float scale = page.width() / 300f;
        // The menu is gone after an action (checked after the ballpen tap), so every action below
        // first selects the word again with this runnable.
        Runnable hold = () -> {
            EditorTestSupport.longPress(activity, page.left + 60f * scale, page.top + 140f * scale);
            assertTrue(menu.isShown());
            assertEquals("Summary", pdfView.getTextInSelection());
        };

        hold.run();
        PenModeTest.tap(activity, menu.selectionMenuLayout.highlighterButton);
        hold.run();
        PenModeTest.tap(activity, menu.selectionMenuLayout.ballPenButton);
        assertEquals(View.GONE, menu.getVisibility());
        // Two keys: the highlighter's figure and then the ballpen's, in the order the buttons were
        // tapped.
        List<TypedKey> keys = pdfView.getPageRenderer(0).objects.list;
        assertEquals(2, keys.size());
        String pageKey = pdfView.getPdfDocumentItem().getPageKey(0);
        // Reads back the content stored for this document and page key, so the figures are checked
        // as saved, not only as drawn.
        PageContentStore saved = EditorTestSupport.savedPage(activity, pdfView.getCurDocumentKey(), pageKey, keys.get(1), true);
        for (int i = 0; i < 2; i++) {
            TextFigure figure = (TextFigure) saved.getObject(keys.get(i).getType(), keys.get(i).getKey());
            assertEquals("Summary", figure.getText());
            // The two saved figures carry the same text and differ by type: 11 for the first key,
            // 10 for the second.
            assertEquals(i == 0 ? 11 : 10, figure.getType());
        }

        hold.run();
        PenModeTest.tap(activity, menu.findViewById(R.id.id_popupmenu_textcopy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Summary", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        hold.run();
        PenModeTest.tap(activity, menu.findViewById(R.id.id_popupmenu_addbookmark));
        ((EditText) activity.findViewById(R.id.id_edit_bookmark)).setText("Summary page");
        // The confirm button is looked up inside the modal popup container, where the bookmark
        // editor opens.
        activity.findViewById(R.id.id_modalpopup_container).findViewById(R.id.id_confirm).performClick();
        EditorTestSupport.idle(activity);
        // The new bookmark is the first entry of the document's bookmark file, and it is keyed by
        // the page key rather than by the page index.
        List<DocumentEntry> bookmarks = DocumentEntry.load(pdfView.getPdfDocumentItem().document.getBookmarkPath());
        assertEquals(pageKey, bookmarks.get(0).getKey());
        assertEquals("Summary page", bookmarks.get(0).getTitle());

        hold.run();
        PackageInfo hiTouch = new PackageInfo();
        hiTouch.packageName = "com.huawei.hitouch";
        shadowOf(activity.getPackageManager()).installPackage(hiTouch);
        PenModeTest.tap(activity, menu.findViewById(R.id.id_popupmenu_translatetext));
        // getNextStartedActivity yields the intent the translate tap started; it must be a
        // process-text action carrying the selected word.
        Intent translate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PROCESS_TEXT, translate.getAction());
        assertEquals("Summary", translate.getStringExtra(Intent.EXTRA_PROCESS_TEXT));

        // The added entry shows in the outline panel, which opens over the page.
        hold.run();
        PenModeTest.tap(activity, menu.findViewById(R.id.id_popupmenu_addoutline));
        // The outline editor opens with the selected word already filled in as its title.
        assertEquals("Summary", ((EditText) activity.findViewById(R.id.id_edit_outline)).getText().toString());
        activity.findViewById(R.id.id_modalpopup_container).findViewById(R.id.id_confirm).performClick();
        EditorTestSupport.idle(activity);
        // The new outline entry is first in the document's outline file and points at the page by
        // its page key.
        List<OutlineNode> outlines = OutlineNode.load(pdfView.getPdfDocumentItem().document.getOutlinesPath());
        assertEquals("Summary", outlines.get(0).getTitle());
        assertEquals(pageKey, outlines.get(0).getDestination());
    }
}
