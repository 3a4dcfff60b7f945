/*
 * Holds one outline entry and its subtree, finds entries by key across the tree, and reads or
 * writes a document's whole outline as one nested JSON array. Only @Expose fields are serialized,
 * so each node's children are written inside it, and findByKey walks that same nesting.
 */
package outline;

import app.annotation.AnnotationRecord;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a document's outline (table of contents): a title, the link type (1 = a page of the
 * document, see OutlineLinkType), the key of the page it leads to and its child entries. A
 * document's outline is a list of these, saved as JSON in the document's outlines file.
 */
public class OutlineNode extends AnnotationRecord {
    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Boxed, so a file without linkType reads as null instead of 0.
     */
    @Expose
    @SerializedName("linkType")
    private Integer linkType;

    @Expose
    @SerializedName("destination")
    private String destination;

    /**
     * Can be null, both from the constructor and from files lacking the field.
     */
    @Expose
    @SerializedName("pageIndex")
    private Integer pageIndex;

    /**
     * The initializer only runs through the constructor; Gson builds nodes read from a file
     * without it, so children can be null until getChildren fills it.
     */
    @Expose
    @SerializedName("children")
    private ArrayList<OutlineNode> children = new ArrayList<>();

    public OutlineNode(String title, String destination, int linkType, Integer pageIndex) {
        this.title = title;
        this.destination = destination;
        this.linkType = linkType;
        this.pageIndex = pageIndex;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getLinkType() {
        return this.linkType;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    public String getDestination() {
        return this.destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Integer getPageIndex() {
        return this.pageIndex;
    }

    public ArrayList<OutlineNode> getChildren() {
        // Older files may have no children array.
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        // The returned list is the node's own, so adding or removing entries changes the outline
        // directly.
        return this.children;
    }

    public void setChildren(ArrayList<OutlineNode> children) {
        this.children = children;
    }

    private static Gson gson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * Depth first: the node with this key among the nodes and their descendants, or null.
     */
    public static OutlineNode findByKey(String key, List<OutlineNode> nodes) {
        if (key == null || nodes == null) {
            return null;
        }
        for (OutlineNode node : nodes) {
            // Each node is checked before its descendants, and a whole subtree before the next
            // sibling: for [A[B], C] the order is A, B, C, and the first match wins.
            if (key.equals(node.getKey())) {
                return node;
            }
            // Recursing through getChildren turns a null children field into an empty list, so a
            // search leaves those nodes with an empty array that save then writes.
            OutlineNode found = findByKey(key, node.getChildren());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads an outline file; null when there is no file or it cannot be read.
     */
    public static ArrayList<OutlineNode> load(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try (FileReader reader = new FileReader(path)) {
            // The children field's declared type lets Gson read nested arrays as OutlineNode lists
            // too.
            return gson().fromJson(reader, new TypeToken<ArrayList<OutlineNode>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean save(String path, List<OutlineNode> nodes) {
        // The whole tree is written as one array, with children nested inside their parents; any
        // exception gives false.
        try (FileWriter writer = new FileWriter(path)) {
            gson().toJson(nodes, writer);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
