/*
 * Abstract RecyclerView adapter that shows an OutlineUtils tree, one row per entry of tree.items.
 * onCreateViewHolder inflates a row container, picking the right-arrow layout when the flag is
 * set. It lets the subclass build the holder and wires the arrow to ExpandClickListener.
 * onBindViewHolder sets the arrow icon and the indent from the item's depth, then calls bindItem.
 * Icons are decoded once, on the first holder creation, and custom icons win only if set before
 * then.
 */
package ui.tree;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.dmc.R;

import app.constants.AppResources;

public abstract class OutlineAdapterBase<VH extends OutlineAdapterBase.ItemHolder> extends RecyclerView.Adapter {
    /**
     * Also changed by ExpandClickListener, which sends the matching notifications itself.
     */
    public OutlineUtils tree = null;
    public Bitmap expandIcon = null;
    public Bitmap collapseIcon = null;
    /**
     * Width added per nesting level: a row at depth 2 gets a head space of 2 × indentWidth.
     */
    public int indentWidth;
    /**
     * Must not be null, because onCreateViewHolder unboxes it.
     */
    public Boolean rightArrow;
    public Bitmap customExpandIcon;
    public Bitmap customCollapseIcon;

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView arrowIcon;
        public Space headSpace;

        public ItemHolder(View view) {
            super(view);
        }

        public OutlineAdapterBase getAdapter() {
            return OutlineAdapterBase.this;
        }
    }

    public OutlineAdapterBase(Boolean bool) {
        Bitmap bitmap = AppResources.toolbarBallpenMask;
        this.indentWidth = AppResources.recyclerTreeDepthSpace;
        this.rightArrow = Boolean.FALSE;
        this.customExpandIcon = null;
        this.customCollapseIcon = null;
        this.tree = new OutlineUtils();
        this.rightArrow = bool;
    }

    public abstract void bindItem(VH vh, int position);

    public abstract ItemHolder createItemHolder(ViewGroup viewGroup);

    @Override
    public final int getItemViewType(int position) {
        // The position must be inside tree.items, since getItem returns null outside that range.
        return this.tree.getItem(position).viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VH vh = (VH) ((ItemHolder) viewHolder);
        OutlineUtils.OutlineItem nodeAt = this.tree.getItem(position);
        if (nodeAt.expanded) {
            vh.arrowIcon.setImageBitmap(this.collapseIcon);
        } else {
            vh.arrowIcon.setImageBitmap(this.expandIcon);
        }
        // A leaf shows no arrow whether or not it is marked expanded.
        if (nodeAt.childCount <= 0) {
            vh.arrowIcon.setImageBitmap(null);
        }
        // Depth is the number of parent links up to a root, so a top-level item gets 0 indent.
        int level = 0;
        OutlineUtils.OutlineItem outlineItem = nodeAt;
        while (true) {
            outlineItem = outlineItem.parent;
            if (outlineItem == null) {
                break;
            } else {
                level++;
            }
        }
        vh.headSpace.getLayoutParams().width = level * this.indentWidth;
        bindItem(vh, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The custom icon, if set, is used in place of the bundled mipmap. Once either is stored,
        // later changes to the custom field have no effect.
        if (this.expandIcon == null) {
            if (this.customExpandIcon != null) {
                this.expandIcon = this.customExpandIcon;
            } else {
                this.expandIcon = BitmapFactory.decodeResource(viewGroup.getContext().getResources(), R.mipmap.ic_tree_expand);
            }
        }
        if (this.collapseIcon == null) {
            if (this.customCollapseIcon != null) {
                this.collapseIcon = this.customCollapseIcon;
            } else {
                this.collapseIcon = BitmapFactory.decodeResource(viewGroup.getContext().getResources(), R.mipmap.ic_tree_collapse);
            }
        }
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        ViewGroup container = (ViewGroup) (this.rightArrow.booleanValue() ? inflater.inflate(R.layout.grid_tree_row_container_rightarrow, viewGroup, false) : inflater.inflate(R.layout.grid_tree_row_container, viewGroup, false));
        ItemHolder itemHolder = createItemHolder(container);
        // A subclass may decline to build a holder, and null is passed back to RecyclerView as is.
        if (itemHolder == null) {
            return null;
        }
        // The container must hold both ids, since the arrow is used right away and both are used
        // in every bind.
        itemHolder.arrowIcon = (ImageView) container.findViewById(R.id.id_listtree_arrowiconview);
        itemHolder.headSpace = (Space) container.findViewById(R.id.listtree_head_space);
        itemHolder.arrowIcon.setOnClickListener(new ExpandClickListener(itemHolder));
        return itemHolder;
    }
}
