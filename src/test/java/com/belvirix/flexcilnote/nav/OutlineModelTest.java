package com.belvirix.flexcilnote.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import outline.DocumentEntry;
import outline.OutlineNode;
import ui.tree.OutlineUtils;

/**
 * Job 50 (outline) and 49 (bookmarks), at the level of the outline/bookmark files and the outline
 * panel's tree: entries are added, renamed, dragged under another entry and deleted, and what is
 * read back from disk has that structure and order. (The panels themselves need the editor
 * activity, which is not built yet.)
 */
public class OutlineModelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static List<String> titles(List<OutlineNode> nodes) {
        List<String> out = new ArrayList<>();
        for (OutlineNode node : nodes) {
            out.add(node.getTitle());
        }
        return out;
    }

    @Test
    public void outlineAddEditDragDeleteSurviveSaveAndLoad() throws Exception {
        String path = new File(tmp.getRoot(), "outlines").getPath();
        ArrayList<OutlineNode> outline = new ArrayList<>();
        OutlineNode intro = new OutlineNode("Intro", "PAGE-1", 1, 0);
        OutlineNode body = new OutlineNode("Body", "PAGE-2", 1, 1);
        OutlineNode end = new OutlineNode("End", "PAGE-3", 1, 2);
        outline.add(intro);
        outline.add(body);
        outline.add(end);
        OutlineNode.save(path, outline);

        // edit: rename, drag "End" into "Body" as its first child, delete "Intro"
        ArrayList<OutlineNode> loaded = OutlineNode.load(path);
        assertEquals(List.of("Intro", "Body", "End"), titles(loaded));
        OutlineNode loadedBody = OutlineNode.findByKey(body.getKey(), loaded);
        loadedBody.setTitle("Main part");
        OutlineNode loadedEnd = OutlineNode.findByKey(end.getKey(), loaded);
        loaded.remove(loadedEnd);
        loadedBody.getChildren().add(0, loadedEnd);
        loaded.remove(OutlineNode.findByKey(intro.getKey(), loaded));
        OutlineNode.save(path, loaded);

        ArrayList<OutlineNode> again = OutlineNode.load(path);
        assertEquals(List.of("Main part"), titles(again));
        assertEquals(List.of("End"), titles(again.get(0).getChildren()));
        assertEquals("PAGE-3", again.get(0).getChildren().get(0).getDestination());
        assertEquals(Integer.valueOf(1), again.get(0).getChildren().get(0).getLinkType());
        assertNull(OutlineNode.findByKey(intro.getKey(), again));

        // the panel's tree: the child shows only while its parent is expanded
        OutlineUtils tree = new OutlineUtils();
        OutlineUtils.OutlineItem parent = tree.addItem(null, again.get(0));
        tree.addItem(parent, again.get(0).getChildren().get(0));
        assertEquals(1, tree.getCount());
        assertEquals(1, tree.expand(parent));
        assertEquals(2, tree.getCount());
        assertSame(again.get(0).getChildren().get(0), tree.getItem(1).data);
        assertEquals(1, tree.collapseAt(0));
        assertEquals(1, tree.getCount());
        assertSame(parent, OutlineUtils.findItem(tree.items, again.get(0)));
    }

    @Test
    public void bookmarksKeepTheirOrderAndTitles() {
        String path = new File(tmp.getRoot(), "bookmark").getPath();
        ArrayList<DocumentEntry> bookmarks = new ArrayList<>();
        bookmarks.add(new DocumentEntry("PAGE-1", "First"));
        bookmarks.add(new DocumentEntry("PAGE-5", "Fifth"));
        DocumentEntry.save(path, bookmarks);

        ArrayList<DocumentEntry> loaded = DocumentEntry.load(path);
        // rename and reorder
        loaded.get(1).setTitle("Summary");
        loaded.add(0, loaded.remove(1));
        DocumentEntry.save(path, loaded);

        ArrayList<DocumentEntry> again = DocumentEntry.load(path);
        assertEquals("PAGE-5", again.get(0).getKey());
        assertEquals("Summary", again.get(0).getDisplayName());
        assertEquals("PAGE-1", again.get(1).getKey());
        assertEquals("First", again.get(1).getTitle());
    }
}
