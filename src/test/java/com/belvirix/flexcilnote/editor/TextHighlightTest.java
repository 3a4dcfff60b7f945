package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.RectF;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupPdfTextMenuContainerLayout;
import com.belvirix.nativelib.EngineTestSupportKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cache.page.PageContentStore;
import app.cache.page.PageRenderer;
import app.pagemodel.TextFigure;
import app.pagemodel.TypedKey;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;

/**
 * Job 37, PDF text: a finger held on a word of the page's PDF text selects that word and opens the
 * text menu there; its highlighter button highlights the word: a highlighter text figure with the
 * word's text is on the page and in its saved objects file, and the menu closes. Its translate
 * button hands the word to the HiTouch app (ProcessTextSender) when that app is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class TextHighlightTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void heldWordIsHighlightedFromTheTextMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pdf = new File(tmp.getRoot(), "Words.pdf");
        // A 300 x 200 pt page with "Notes" in Helvetica 12 at (50, 150) from the bottom left.
        EngineTestSupportKt.writeTextPdf(pdf, new String[]{"Notes"}, doc -> Unit.INSTANCE);
        String item = EditorTestSupport.importPdf(app, pdf, "Words");
        MiveViaActivity activity = EditorTestSupport.open(app, item);
        AnnotationPDFView pdfView = activity.writingFragment.pdfView;

        // The middle of the word: 15 pt right of its start, 4 pt above its baseline (50 pt from the top).
        RectF page = pdfView.getPageRect(0);
        float scale = page.width() / 300f;
        EditorTestSupport.longPress(activity, page.left + 65f * scale, page.top + 46f * scale);
        PopupPdfTextMenuContainerLayout menu = activity.findViewById(R.id.id_writing_pdftext_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("Notes", pdfView.getTextInSelection());

        PackageInfo hiTouch = new PackageInfo();
        hiTouch.packageName = "com.huawei.hitouch";
        shadowOf(app.getPackageManager()).installPackage(hiTouch);
        menu.findViewById(R.id.id_popupmenu_translatetext).performClick();
        Intent translate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PROCESS_TEXT, translate.getAction());
        assertEquals("com.huawei.hitouch", translate.getPackage());
        assertEquals("Notes", translate.getStringExtra(Intent.EXTRA_PROCESS_TEXT));

        menu.selectionMenuLayout.highlighterButton.performClick();
        EditorTestSupport.idle(activity);

        assertEquals(View.GONE, menu.getVisibility());
        PageRenderer renderer = pdfView.getPageRenderer(0);
        ArrayList<TypedKey> keys = new ArrayList<>(renderer.objects.list);
        assertEquals(1, keys.size());
        TextFigure figure = (TextFigure) renderer.getObject(keys.get(0).getType(), keys.get(0).getKey());
        assertEquals(11, figure.getType());
        assertEquals("Notes", figure.getText());
        // The page is saved with it.
        String documentKey = EditorTestSupport.documentKey(item);
        String pageKey = activity.writingFragment.getDocumentModel().getPageKey(0);
        PageContentStore saved = EditorTestSupport.savedPage(activity, documentKey, pageKey, keys.get(0), true);
        assertEquals("Notes", ((TextFigure) saved.getObject(keys.get(0).getType(), keys.get(0).getKey())).getText());
    }
}
