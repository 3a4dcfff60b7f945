package ui.tree;

import outline.OutlineNode;

import java.util.ArrayList;
import java.util.List;

/**
 * `items` holds only the visible items, in display order. The descendants of a collapsed item are
 * parked in that item's `children` list instead.
 */
public final class OutlineUtils {
    public final ArrayList items = new ArrayList();

    public final class OutlineItem {
        public Object data;
        public OutlineItem parent;
        public boolean expanded;
        public int viewType;
        public int childCount;
        /**
         * This is the number of items currently shown below this one in `items`, counted at every
         * depth. childCount counts direct children whether shown or not.
         */
        public int visibleDescendants;
        public List<OutlineItem> children;

        public OutlineItem() {
        }

        public final OutlineItem getChild(int index) {
            List<OutlineItem> list = this.children;
            if (list == null) {
                return null;
            }
            if (index < 0 || index >= (list == null ? 0 : list.size())) {
                return null;
            }
            return this.children.get(index);
        }
    }

    // Depth-first search through the items and their collapsed children for the item holding the given node
    public static OutlineItem findItem(List list, OutlineNode node) {
        for (int i = 0; i < list.size(); i++) {
            OutlineItem item = (OutlineItem) list.get(i);
            if (item != null) {
                // Matching is by reference, not by equals.
                if (item.data == node) {
                    return item;
                }
                List<OutlineItem> children = item.children;
                if (children != null && children.size() > 0) {
                    OutlineItem found = findItem(item.children, node);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    public final OutlineItem addItem(OutlineItem parent, Object data) {
        OutlineItem item = new OutlineItem();
        item.childCount = 0;
        item.visibleDescendants = 0;
        item.parent = parent;
        item.data = data;
        item.viewType = 0;
        ArrayList list = this.items;
        if (parent == null) {
            list.add(item);
        } else {
            if (parent.expanded) {
                // The new item goes after the parent's whole visible subtree. For a parent at
                // index 3 with 2 visible descendants, it is inserted at 6. If an ancestor is
                // collapsed, this happens inside the block parked in that ancestor's `children`.
                // Every ancestor below the collapsed one then shows one more row.
                OutlineItem hidden = parent.parent;
                while (hidden != null && hidden.expanded) {
                    hidden = hidden.parent;
                }
                List target = hidden == null ? list : hidden.children;
                target.add(target.indexOf(parent) + parent.visibleDescendants + 1, item);
                OutlineItem ancestor = parent;
                while (ancestor != hidden) {
                    ancestor.visibleDescendants++;
                    ancestor = ancestor.parent;
                }
            } else {
                // Under a collapsed parent the item is only parked, and appears when the parent
                // expands.
                if (parent.children == null) {
                    parent.children = new ArrayList();
                }
                parent.children.add(item);
            }
            // This is counted in both cases, so a collapsed parent still shows its arrow.
            parent.childCount++;
        }
        return item;
    }

    public final int collapseAt(int position) {
        ArrayList list = this.items;
        OutlineItem item = (OutlineItem) list.get(position);
        int index = list.indexOf(item);
        if (item.expanded) {
            item.expanded = false;
            if (item.childCount != 0) {
                int start = index + 1;
                // This takes the entire visible subtree, grandchildren included, and stores it
                // flat in `children`. Expanding restores it as one block.
                List visibleChildren = list.subList(start, item.visibleDescendants + start);
                item.children = new ArrayList();
                for (OutlineItem child : (List<OutlineItem>) visibleChildren) {
                    item.children.add(child);
                }
                // Clearing the subList view removes those rows from `items` itself.
                visibleChildren.clear();
                // Ancestors must be reduced before visibleDescendants is reset, or they would
                // subtract zero.
                for (OutlineItem ancestor = item.parent; ancestor != null; ancestor = ancestor.parent) {
                    ancestor.visibleDescendants -= item.visibleDescendants;
                }
                int removed = item.visibleDescendants;
                item.visibleDescendants = 0;
                // The count is returned so the adapter can report exactly these removed rows.
                return removed;
            }
        }
        return 0;
    }

    public final int expand(OutlineItem item) {
        ArrayList list = this.items;
        int index = list.indexOf(item);
        if (item.expanded) {
            return 0;
        }
        item.expanded = true;
        // A childless item is still marked expanded but inserts nothing.
        if (item.childCount == 0) {
            return 0;
        }
        List<OutlineItem> children = item.children;
        item.children = null;
        // Nested items that were expanded at collapse time come back expanded, because the subtree
        // was stored in display order.
        list.addAll(index + 1, children);
        item.visibleDescendants = children.size();
        for (OutlineItem ancestor = item.parent; ancestor != null; ancestor = ancestor.parent) {
            ancestor.visibleDescendants += item.visibleDescendants;
        }
        return item.visibleDescendants;
    }

    public final OutlineItem getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0) {
            return null;
        }
        ArrayList list = this.items;
        if (position >= list.size()) {
            return null;
        }
        return (OutlineItem) list.get(position);
    }

    public final int getCount() {
        return this.items.size();
    }
}
