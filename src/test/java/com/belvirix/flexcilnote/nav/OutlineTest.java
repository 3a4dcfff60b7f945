package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.document.DocumentManager;
import app.pdf.PdfDocumentModel;

import com.belvirix.flexcilnote.miveVia.belradex.outline.OutlineAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import outline.OutlineNode;
import ui.tree.OutlineUtils;

/**
 * Job 50, the outline: entries added from pages (the outline popup's confirm), one deleted, the
 * outline file holds them with their pages; an entry whose page is deleted in the navigator goes
 * too; the outline panel's tree lists what is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OutlineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static List<String> onDisk(PdfDocumentModel model) {
        List<String> out = new ArrayList<>();
        for (OutlineNode node : OutlineNode.load(model.document.getOutlinesPath())) {
            out.add(node.getTitle());
        }
        return out;
    }

    @Test
    public void outlineEntriesFollowTheirPages() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String fileKey = NavTestSupport.importPdf(activity, tmp.getRoot(), "Outline", "one", "two", "three");
        List<String> keys = NavTestSupport.pageKeysOnDisk(fileKey);
        String documentKey = NavTestSupport.documentKey(fileKey);
        PdfDocumentModel model = DocumentManager.findDocumentModel(documentKey);

        model.addOutline(0, "Intro");
        OutlineNode middle = model.addOutline(1, "Middle");
        model.addOutline(2, "End");
        model.removeOutline(middle, true);
        assertEquals(List.of("Intro", "End"), onDisk(model));

        DocumentManager.deletePages(documentKey, Collections.singletonList(keys.get(2)), new ArrayList<>(), false);
        PdfDocumentModel after = DocumentManager.findDocumentModel(documentKey);
        after.removeOrphanOutlines();
        assertEquals(List.of("Intro"), onDisk(after));

        OutlineUtils tree = new OutlineUtils();
        for (OutlineNode node : after.outlines) {
            OutlineAdapter.addNodes(tree, null, node);
        }
        assertEquals(1, tree.getCount());
        assertEquals("Intro", ((OutlineNode) tree.getItem(0).data).getTitle());
    }
}
