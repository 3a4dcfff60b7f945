/*
 * Covers the outline as data only, first on disk and then in the tree model. Three top-level
 * OutlineNodes are saved to a file under the temporary folder, then loaded back. The loaded copies
 * are edited in place — one renamed, one moved under another, one removed — and saved again. A
 * second load checks the result, and the loaded nodes are then fed to OutlineUtils to check how
 * many rows show as the parent is expanded and collapsed.
 */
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

import outline.OutlineNode;
import ui.tree.OutlineUtils;

/**
 * The outline file and the outline panel's tree under the outline (OutlineTest goes
 * through the panel): an entry dragged under another is saved and read back as its child, and
 * the tree shows a child only while its parent is expanded.
 */
public class OutlineModelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads only the nodes in the list it is given, not their children. A child's title is checked
     * by passing getChildren().
     */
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
        // The third argument is the link type, which the check after the second load reads back as
        // 1.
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
        // The keys are kept through save and load, so the keys of the nodes built above find their
        // loaded copies.
        OutlineNode loadedBody = OutlineNode.findByKey(body.getKey(), loaded);
        loadedBody.setTitle("Main part");
        OutlineNode loadedEnd = OutlineNode.findByKey(end.getKey(), loaded);
        // The node is taken out of the top level before it is put under Body, so it is saved once,
        // as a child only.
        loaded.remove(loadedEnd);
        loadedBody.getChildren().add(0, loadedEnd);
        loaded.remove(OutlineNode.findByKey(intro.getKey(), loaded));
        OutlineNode.save(path, loaded);

        ArrayList<OutlineNode> again = OutlineNode.load(path);
        assertEquals(List.of("Main part"), titles(again));
        assertEquals(List.of("End"), titles(again.get(0).getChildren()));
        assertEquals("PAGE-3", again.get(0).getChildren().get(0).getDestination());
        assertEquals(Integer.valueOf(1), again.get(0).getChildren().get(0).getLinkType());
        // The deleted node's key no longer finds anything in the reloaded outline.
        assertNull(OutlineNode.findByKey(intro.getKey(), again));

        // the panel's tree: the child shows only while its parent is expanded
        OutlineUtils tree = new OutlineUtils();
        // A null parent adds a top-level item. The item returned is the handle that its child is
        // added under.
        OutlineUtils.OutlineItem parent = tree.addItem(null, again.get(0));
        tree.addItem(parent, again.get(0).getChildren().get(0));
        // A new item starts collapsed, so its child is not counted.
        assertEquals(1, tree.getCount());
        // expand returns the number of rows it uncovered, which is the one child here.
        assertEquals(1, tree.expand(parent));
        assertEquals(2, tree.getCount());
        assertSame(again.get(0).getChildren().get(0), tree.getItem(1).data);
        // collapseAt works by row index and returns the number of rows it hid.
        assertEquals(1, tree.collapseAt(0));
        assertEquals(1, tree.getCount());
        assertSame(parent, OutlineUtils.findItem(tree.items, again.get(0)));
    }
}
