/*
 * Shows a tree of FileItem entries as selectable RecyclerView rows on top of OutlineAdapterBase,
 * keeping the keys of selected items in selectedKeys. addNodeRecursive builds the outline, storing
 * a TreeItemData on each node and passing disabled state down to descendants. bindItem reads that
 * data back to fill each row and attaches a SlideUpItemClickListener built from the adapter, the
 * data and the holder. setSelectedRecursive changes the key set without touching views, so
 * updateSelectionStates must follow to repaint visible rows and notify listener. selectItemByKey
 * expands the chain of nodes from a root down to a key.
 */
package com.belvirix.flexcilnote.ui.slideup

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.ArraySet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.graphics.DrawableUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import keys.ObjectKey
import com.belvirix.flexcilnote.dmc.R
import app.settings.ui.SelectionChangeListener
import app.settings.ui.SlideUpItemClickListener
import app.fileitem.FileItem
import app.constants.AppResources
import ui.tree.OutlineAdapterBase
import ui.tree.OutlineUtils

/**
 * The layoutManager may be null; in that case updateSelectionStates returns before repainting rows
 * and before calling listener.
 */
class FileTreeAdapter(
    private val context: Context,
    private val layoutManager: GridLayoutManager?,
    @JvmField val listener: SelectionChangeListener?
) : OutlineAdapterBase<FileTreeAdapter.TreeItemHolder>(true) {

    /**
     * A null key can be stored; the Documents root row has no FileItem and checks its selection
     * with isKeySelected(null).
     */
    @JvmField
    var selectedKeys: ArraySet<String?> = ArraySet()

    /**
     * Single-folder pick (restore target): a click replaces the selection instead of toggling
     * (SlideUpItemClickListener), and only folders are listed (FileItemSelectorLayout).
     */
    @JvmField
    var singleFolderSelect = false

    /** Row height in pixels; 0 keeps the height of the row layout. */
    @JvmField
    var itemHeight = 0

    /**
     * Both drawables are converted to bitmaps and assigned to expandIcon and collapseIcon, which
     * this class does not declare and so inherits from OutlineAdapterBase.
     */
    init {
        val expandIconSrc: Drawable =
            context.resources.getDrawable(R.drawable.ic_treeadapter_expand, null)
        expandIcon = DrawableUtils.toBitmap(expandIconSrc)

        val collapseIconSrc: Drawable =
            context.resources.getDrawable(R.drawable.ic_treeadapter_collapse, null)
        collapseIcon = DrawableUtils.toBitmap(collapseIconSrc)
    }

    override fun getItemCount(): Int {
        return tree.getCount()
    }

    /**
     * Walks the item and all its descendants depth-first, adding or removing each key; checking a
     * folder that holds two documents adds three keys. A null item adds or removes the null key
     * and stops there.
     */
    fun setSelectedRecursive(item: FileItem?, checked: Boolean) {
        val key = item?.key
        if (checked) {
            selectedKeys.add(key)
        } else {
            selectedKeys.remove(key)
        }

        item?.children?.forEach { child ->
            setSelectedRecursive(child, checked)
        }
    }

    /**
     * The thumbnail and title lookups use safe casts, so either view can be null; the height
     * override needs both itemHeight above 0 and non-null layoutParams.
     */
    override fun createItemHolder(parent: ViewGroup?): TreeItemHolder {
        val view =
            LayoutInflater.from(parent!!.context).inflate(R.layout.fileitem_recycler_listitem, parent, true)
        val viewHolder = FileItemHolder(view)

        viewHolder.thumbnailView = view.findViewById<View>(R.id.id_fileitem_thumbnail_imgview) as? ImageView
        viewHolder.titleView = view.findViewById<View>(R.id.id_fileitem_title_textview) as? TextView

        viewHolder.itemView.setBackgroundResource(R.drawable.bg_selectable_treeitem)
        if (itemHeight > 0) {
            view.layoutParams?.height = itemHeight
        }
        return viewHolder
    }

    /**
     * Only FileItemHolder rows are filled, in one of three cases: a node with a FileItem, an
     * expanded node without one (the Documents root), or a blank row.
     */
    override fun bindItem(viewHolder: TreeItemHolder, dataIndex: Int) {
        val outlineItem = tree.getItem(dataIndex)
        val onBindIsSelected: Boolean

        if (viewHolder is FileItemHolder) {
            var isExpanded = false
            // When the node data is not a TreeItemData, isExpanded stays false and fileItem is
            // null, so the row ends up in the blank branch.
            val treeItemData = outlineItem.data as? TreeItemData

            if (treeItemData != null) {
                isExpanded = treeItemData.isExpanded
            }

            val fileItem = treeItemData?.item

            val thumbnailView = viewHolder.thumbnailView
            val titleView = viewHolder.titleView

            if (fileItem != null) {
                onBindIsSelected = isKeySelected(fileItem.key)

                titleView?.text = fileItem.name
                titleView?.isEnabled = !(treeItemData?.isDisabled ?: false)

                val fileItemType = fileItem.type

                when (fileItemType) {
                    // For these four type values, documents load their thumbnail file through
                    // Glide and every other item gets the default PDF image.
                    0, 4, 99, 5 -> {
                        if (fileItem.isDocument) {
                            val imgPath = fileItem.thumbnailPath
                            val requestBuilder = Glide.with(context)
                                .load(imgPath)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .signature(ObjectKey(System.currentTimeMillis()))
                            // Throws when the row layout has no thumbnail ImageView.
                            requestBuilder.into(thumbnailView!!)
                        } else {
                            thumbnailView?.setImageResource(R.mipmap.ic_default_pdf_thumb)

                        }
                    }

                    // The folder image comes from the color name; when no id is found the
                    // ImageView keeps whatever the recycled row showed before.
                    1 -> {
                        val bgBitmap = AppResources.toolbarBallpenMask
                        val colorId = AppResources.getFolderColorIdByName(fileItem.color)
                        colorId?.let {
                            thumbnailView?.setImageResource(it)
                        }
                    }

                    else -> {
                        // No operation needed
                    }
                }
            } else {
                // An expanded node without a FileItem is the Documents root, whose selection is
                // stored under the null key.
                if (isExpanded) {
                    onBindIsSelected = isKeySelected(null)

                    // Documents 폴더
                    val folderName = AppResources.documentsFolderName
                    titleView?.text = folderName

                    val isDisabled = treeItemData?.isDisabled ?: false
                    // Unlike item rows, this title is enabled only when a TreeItemData exists and
                    // is not disabled.
                    titleView?.isEnabled = treeItemData != null && !isDisabled
                    val colorId = AppResources.getFolderColorIdByName("Skyblue")
                    colorId?.let {
                        thumbnailView?.setImageResource(it)
                    }
                } else {
                    // The thumbnail is left as it was; only the title is cleared and the row is
                    // shown unselected.
                    onBindIsSelected = false
                    titleView?.text = ""
                }
            }

            viewHolder.itemView.isSelected = onBindIsSelected

            // The listener is replaced on each bind so it always refers to the data of the row's
            // current position.
            viewHolder.itemView.setOnClickListener(SlideUpItemClickListener(this, treeItemData, viewHolder))
        }
    }

    /**
     * A null key only expands the first row. Otherwise the roots are searched in order, and every
     * node from the root down to the match is expanded root-first: for a document under A/B the
     * chain [doc, B, A] is expanded as A, B, doc.
     */
    fun selectItemByKey(key: String?) {
        if (key == null) {
            val firstItem = tree.getItem(0)
            tree.expand(firstItem)
            return
        }

        var targetNode: OutlineUtils.OutlineItem? = null
        // The loop bound counts items with no parent, and tree.getItem(i) reads the candidates by
        // position.
        for (i in 0 until tree.items.count { (it as OutlineUtils.OutlineItem).parent == null }) {
            var root = tree.getItem(i)
            targetNode = findNodeByKey(key, root) // root 자체부터 탐색
            if (targetNode != null) break
        }

        targetNode?.let {
            // 조상 체인을 만든다 (타깃 → 부모 → 조부모 → ...)
            val chainNodes = ArrayList<OutlineUtils.OutlineItem>()
            var current: OutlineUtils.OutlineItem? = it
            while (current != null) {
                chainNodes.add(current)
                current = current.parent
            }

            // 루트 쪽부터 역순으로 outline.expandItem() 호출
            chainNodes.reversed().forEach { tree.expand(it) }
        }
    }

    /**
     * Pre-order depth-first search that compares the node's own key before its children. A node
     * without TreeItemData or without an item has a null key, so it matches a null target.
     */
    fun findNodeByKey(targetKey: String?, node: OutlineUtils.OutlineItem?): OutlineUtils.OutlineItem? {
        if (node == null) return null

        val data = node.data as? TreeItemData
        val fileItem = data?.item
        val fileKey = fileItem?.key

        if (fileKey == targetKey) {
            return node
        }

        if (node.childCount != 0) {
            val childCount = node.children?.size ?: 0
            for (i in 0 until childCount) {
                val found = findNodeByKey(targetKey, node.getChild(i))
                if (found != null) return found
            }
        }

        return null
    }

    /**
     * Linear scan using ==, so a null key matches a stored null.
     */
    fun isKeySelected(key: String?): Boolean {
        val iterator = selectedKeys.iterator()

        while (iterator.hasNext()) {
            if (key == iterator.next()) {
                return true
            }
        }

        return false
    }

    /**
     * Repaints only the rows that are on screen, in place and without rebinding; rows scrolled in
     * later get their state from bindItem. With an empty list both positions are NO_POSITION (-1),
     * findViewByPosition returns null and the loop skips.
     */
    fun updateSelectionStates() {
        val layoutManager = layoutManager ?: return

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        if (firstVisible <= lastVisible) {
            for (pos in firstVisible..lastVisible) {
                val childView = layoutManager.findViewByPosition(pos)
                if (childView == null) continue
                val outlineItem = tree.getItem(pos)
                val treeItemData = outlineItem.data as? TreeItemData
                if (treeItemData == null) continue
                val itemKey = treeItemData.item?.key
                childView.isSelected = isKeySelected(itemKey)
                childView.invalidate()
            }
        }

        listener?.onSelectionChanged()
    }

    open inner class TreeItemHolder(view: View) : OutlineAdapterBase<TreeItemHolder>.ItemHolder(view)

    inner class FileItemHolder(view: View) : TreeItemHolder(view) {
        var thumbnailView: ImageView? = null
        var titleView: TextView? = null
    }

    /**
     * Payload of each outline node; item is null for the Documents root row.
     */
    class TreeItemData(
        @JvmField val isExpanded: Boolean, @JvmField val item: FileItem?, @JvmField val isDisabled: Boolean,
    )

    /**
     * Lookup is linear, and the first entry with an equal key wins.
     */
    class DisableInfoList {
        val disableInfos = ArrayList<DisableInfo>()

        fun findDisableInfo(key: String): DisableInfo? {
            val infos = disableInfos
            return infos.find { it.key == key }
        }
    }

    /**
     * disableSubDir decides whether a listed folder's disabled state passes to its descendants.
     */
    data class DisableInfo(
        val key: String?, val disableSubDir: Boolean,
    )

    companion object {
        /**
         * parent 아래에 property를 반영해 newItem 추가한다.
         */
        @JvmStatic
        fun addNodeRecursive(
            outline: OutlineUtils,
            parent: OutlineUtils.OutlineItem,
            item: FileItem,
            foldersOnly: Boolean,
            inheritedDisable: Boolean,
            disableList: DisableInfoList
        ) {
            // An item is disabled when an ancestor passed the state down or when its own key is
            // listed.
            val disableInfo = disableList.findDisableInfo(item.key)
            val isDisabled = inheritedDisable || (disableInfo != null)
            val isDocument = item.isDocument

            // 만약 foldersOnly가 true면 document면 넘어감.
            if (!foldersOnly && isDocument) {
                val tid = TreeItemData(false, item, isDisabled)
                outline.addItem(parent, tid)

            } else {
                val isFolder = item.isFolder
                if (isFolder) {

                    var newInherited = isDisabled
                    // For a folder listed with disableSubDir false, the folder is disabled but its
                    // children start enabled again, unless they are listed themselves.
                    disableInfo?.let {
                        // 자식에게 전파할 필요가 없으면 newInherited = false
                        if (!it.disableSubDir) {
                            newInherited = false
                        }
                    }

                    val tid = TreeItemData(false, item, isDisabled)
                    val new = outline.addItem(parent, tid)

                    item.children?.let { list ->
                        for (child in list.reversed()) {
                            addNodeRecursive(outline, new, child, foldersOnly, newInherited, disableList)
                        }
                    }
                }
            }
        }
    }

}
