/*
 * Shows a FileItem hierarchy as an expandable outline inside a RecyclerView. The static
 * populateNode builds the outline, storing a NodeInfo with each node's item and disabled flag, and
 * bindItem reads that NodeInfo per row to set the title, enabled state, thumbnail, click handler
 * and selection. selectInfo records the chosen row, and selectedView holds the one view currently
 * marked selected. expandToKey and findNodeByKey find a node by FileItem key and open every
 * ancestor so that node shows.
 */
package com.belvirix.flexcilnote.ui.slideup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import keys.ObjectKey
import com.belvirix.flexcilnote.dmc.R
import app.constants.AppResources
import app.fileitem.FileItem
import app.graphics.DrawableUtils
import java.lang.ref.WeakReference
import ui.tree.OutlineAdapterBase
import ui.tree.OutlineUtils
import app.settings.ui.SettingActionHandler
import app.trash.ClickHandler
import com.bumptech.glide.load.engine.DiskCacheStrategy

class FileTreeAdapter2(
    @JvmField val context: Context,
    @JvmField val layoutManager: GridLayoutManager,
    @JvmField val listener: SettingActionHandler
) : OutlineAdapterBase<FileTreeAdapter2.EmptyViewHolder>(true) {

    /**
     * Holds the chosen row: position is used by getSelectedNodeInfo, and path is compared with
     * each row's key in bindItem.
     */
    @JvmField
    var selectInfo: SelectInfo? = null
    /** Row height in pixels, set by MoveFileItemLayout. */
    @JvmField
    var itemHeight = 0
    /**
     * Weak, so a recycled or detached row view can be collected while it is still referenced here.
     */
    @JvmField
    var selectedView: WeakReference<View>? = null

    class SelectInfo(val position: Int, val path: String?) {
        /**
         * Never changes from true, so a non-null selectInfo alone selects the root row.
         */
        val enabled: Boolean = true
    }

    /**
     * Payload stored in each outline item's data; a null item marks the root documents row.
     */
    class NodeInfo(@JvmField val expanded: Boolean, @JvmField val item: FileItem?, @JvmField val disabled: Boolean)
    /**
     * When disableSubDir is false, only the matching folder is disabled and its children are
     * enabled again.
     */
    data class DisableInfo(@JvmField val key: String, @JvmField val disableSubDir: Boolean)
    class DisableInfoList {
        @JvmField
        val list = ArrayList<DisableInfo>()

        /**
         * Linear scan that returns the first entry with the key, or null when none matches.
         */
        fun findByKey(key: String): DisableInfo? {
            for (info in list) {
                if (info.key == key) {
                    return info
                }
            }

            return null
        }
    }

    /**
     * Converts the vector drawables to bitmaps once and hands them to the base class for its
     * expand and collapse indicators.
     */
    init {
        val expandDrawable = context.resources.getDrawable(R.drawable.ic_treeadapter_expand, null)
        val expandIconBitmap = DrawableUtils.toBitmap(expandDrawable)
        val collapseDrawable = context.resources.getDrawable(R.drawable.ic_treeadapter_collapse, null)
        val collapseIconBitmap = DrawableUtils.toBitmap(collapseDrawable)

        expandIcon = expandIconBitmap
        collapseIcon = collapseIconBitmap
    }

    open inner class EmptyViewHolder(itemView: View) : OutlineAdapterBase<EmptyViewHolder>.ItemHolder(itemView)

    inner class ItemViewHolder(itemView: View) : EmptyViewHolder(itemView) {

        var thumbnailView: ImageView? = null
        var titleView: TextView? = null
    }

    override fun bindItem(holder: EmptyViewHolder, position: Int) {
        var viewHolder = holder as? ItemViewHolder ?: return

        val item = tree.getItem(position)
        // Rows whose data is not a NodeInfo are handled like an unexpanded root row: blank title
        // and never selected.
        val nodeInfo = item.data as? NodeInfo
        val expanded = (nodeInfo != null) && nodeInfo.expanded

        val thumbnailView = viewHolder.thumbnailView
        val titleView = viewHolder.titleView
        var isSelected: Boolean

        val itemItem = nodeInfo?.item
        if (itemItem == null) {
            if (expanded) {
                // The root row is highlighted whenever any selection exists.
                isSelected = (selectInfo!= null) && (selectInfo?.enabled == true)
                titleView?.text = AppResources.documentsFolderName
                titleView?.isEnabled = !(nodeInfo == null || nodeInfo.disabled)

                val color = AppResources.getFolderColorIdByName("Skyblue")
                if ((color != null) && (thumbnailView != null)) {
                    thumbnailView.setImageResource(color!!)
                }
            }
            else {
                isSelected = false
                titleView?.text = ""
            }
        }
        else {
            isSelected = (selectInfo?.path == itemItem.key)
            titleView?.text = itemItem.name
            titleView?.isEnabled = !nodeInfo!!.disabled

            when (itemItem.type) {
                // Item types that show a document thumbnail
                0, 4, 99, 5 -> {
                    if (itemItem.isDocument()) {
                        val currentTime = System.currentTimeMillis()

                        // A new time signature gives each bind a different cache key, so the
                        // thumbnail file is read again instead of reused under an earlier key.
                        Glide.with(context)
                            .load(itemItem.thumbnailPath)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(ObjectKey(currentTime))
                            .into(thumbnailView!!)
                    } else {
                        thumbnailView?.setImageResource(R.mipmap.ic_default_pdf_thumb)
                    }
                }

                // Folders show their color icon
                1 -> {
                    val mask = AppResources.toolbarBallpenMask
                    val color = AppResources.getFolderColorIdByName(itemItem.getColor())

                    if ((color != null) && (thumbnailView != null)) {
                        thumbnailView.setImageResource(color!!)
                    }
                }

                else -> {
                }
            }
        }

        // Only collapsed rows that carry a FileItem give their key to the click handler; expanded
        // rows and the root pass null.
        val path = if (expanded || (itemItem == null)) null else itemItem.key
        viewHolder.itemView.setOnClickListener(ClickHandler(viewHolder, this, path, 1))

        // Clears the previous view before marking this one, so at most one row view shows as
        // selected.
        if (isSelected) {
            selectedView?.get()?.isSelected = false
            viewHolder.itemView.isSelected = true
            selectedView = WeakReference(viewHolder.itemView)
        }
        else {
            viewHolder.itemView.isSelected = false
        }
    }

    override fun createItemHolder(parent: ViewGroup): EmptyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.fileitem_recycler_listitem, parent, true)
        val holder = ItemViewHolder(itemView)
        holder.thumbnailView = itemView.findViewById<View>(R.id.id_fileitem_thumbnail_imgview) as? ImageView
        holder.titleView = itemView.findViewById<View>(R.id.id_fileitem_title_textview) as? TextView
        // Uses a background that reacts to isSelected, which bindItem toggles.
        holder.itemView.setBackgroundResource(R.drawable.bg_selectable_treeitem)

        return holder
    }

    override fun getItemCount(): Int {
        val count = tree.getCount()
        return count
    }

    fun expandToKey(key: String?) {
        var item: OutlineUtils.OutlineItem? = null

        // With no key, only the first row is expanded.
        if (key == null) {
            tree.expand(tree.getItem(0))
            return
        }
        else {
            // Counts top-level nodes and searches that many rows from position 0.
            val count = tree.items.count { (it as OutlineUtils.OutlineItem).parent == null }
            for (i in 0..<count) {
                item = findNodeByKey(key, tree.getItem(i))
                if (item != null) {
                    break
                }
            }

            if (item == null) {
                return
            }

            val set = ArrayList<OutlineUtils.OutlineItem>()
            set.add(item)
            var parentItem = item.parent
            while (parentItem != null) {
                set.add(parentItem)
                parentItem = parentItem.parent
            }

            // Ancestors were collected child-first, so reversing expands outermost-first: for a
            // file in A/B the order is A, B, then the file.
            for (outlineItem in set.reversed()) {
                tree.expand(outlineItem)
            }
        }
    }

    /**
     * Returns null when nothing is selected, when no row exists at the stored position, or when
     * its data is not a NodeInfo.
     */
    fun getSelectedNodeInfo(): NodeInfo? {
        val mSelectInfo = selectInfo ?: return null
        val item = tree.getItem(mSelectInfo.position) ?: return null
        val nodeInfo = item.data as? NodeInfo
        return nodeInfo
    }

    companion object {
        @JvmStatic
        fun findNodeByKey(key: String?, item: OutlineUtils.OutlineItem?): OutlineUtils.OutlineItem? {
            if (item == null) {
                return null
            }

            val nodeInfo = item.data as? NodeInfo
            val itemItem = nodeInfo?.item
            val itemKey = itemItem?.key
            if (itemKey == key) {
                return item
            }
            else {
                // Loops over children.size and skips null children returned by getChild.
                if (item.childCount != 0) {
                    val count = item.children?.size ?: 0
                    for (i in 0..<count) {
                        val child = item.getChild(i)?: continue
                        val findItem = findNodeByKey(key, child)
                        if (findItem != null) {
                            return findItem
                        }
                    }
                }

                return null
            }

        }

        @JvmStatic
        fun populateNode(outline: OutlineUtils, node: OutlineUtils.OutlineItem?, item: FileItem, flag: Boolean, disabled: Boolean, disableInfos: DisableInfoList) {
            val disableInfo = disableInfos.findByKey(item.key)
            // A node is disabled when its parent was or when its own key is listed.
            val disabled2 = disabled || (disableInfo != null)

            if (!flag && item.isDocument()) {
                outline.addItem(node, NodeInfo(false, item, disabled2))
            }
            else {
                if (item.isFolder()) {
                    // Example: a listed folder with disableSubDir false is disabled itself, but
                    // its children are passed false, even under a disabled parent.
                    val disabled3 = if (disabled2 && (disableInfo != null)) disableInfo.disableSubDir else disabled2
                    val parentItem = outline.addItem(node, NodeInfo(false, item, disabled2))
                    item.children?.let { set ->
                        for (child in set.reversed()) {
                            populateNode(outline, parentItem, child, flag, disabled3, disableInfos)
                        }
                    }
                }
            }
        }
    }
}
