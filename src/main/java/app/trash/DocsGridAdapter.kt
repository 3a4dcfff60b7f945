/*
 * Binds trashed documents and folders from DocumentManager.trashedItems into a RecyclerView,
 * choosing the layout from the attached GridListRecyclerView's gridViewType. onCreateViewHolder
 * inflates a grid or list layout and looks up its views into a DocsItemViewHolder.
 * onBindViewHolder fills in the title, date, thumbnail, and either the size or the child count. It
 * also wires the more-button and item click handlers and shows selection using the checked array,
 * indexed by adapter position. Until onAttachedToRecyclerView has run, every item resolves to the
 * grid view type.
 */
package app.trash

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.audio.more.MultiActionClickListener
import app.constants.AppResources
import app.document.DocumentManager
import app.fileitem.FileItem
import app.fileitem.ItemHolder
import app.fileitem.ParentInfoItem
import app.files.TimeUtils
import app.files.FileUtilsKt
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.filemanager.documents.DocsPageThumbnailImageView
import com.belvirix.flexcilnote.ui.GridListRecyclerView

/**
 * Grid/List adapter for trashed documents; grid and list items share the same class.
 */
class DocsGridAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks keyed by item uid, for selecting an item or opening its more menu from the given
     * button.
     */
    interface ItemActionListener {
        fun onItemSelected(uid: String)
        fun onMoreButtonClicked(v: ImageButton?, uid: String)
    }

    @JvmField
    var items: List<ParentInfoItem>? = null
    @JvmField
    var listener: ItemActionListener? = null
    @JvmField
    var selectionMode: Boolean = false
    /**
     * Holds selection flags by adapter position; positions beyond its size read as unchecked in
     * both countChecked and onBindViewHolder.
     */
    @JvmField
    var checked: BooleanArray = BooleanArray(0)
    var recyclerView: GridListRecyclerView? = null


    /**
     * Example: [true, false, true] gives 2, and an empty array gives 0.
     */
    fun countChecked(): Int {
        // loop counts non-null && true values in checked[]
        return checked.indices.count { checked.getOrNull(it) == true }
    }

    /**
     * The count comes from DocumentManager.trashedItems, the same list that onBindViewHolder reads
     * by position.
     */
    override fun getItemCount(): Int = DocumentManager.trashedItems.size

    /**
     * Returns the ordinal of the RecyclerView's gridViewType. It falls back to 0, the grid layout
     * in onCreateViewHolder, when the adapter is not attached to a GridListRecyclerView or the
     * type is null.
     */
    override fun getItemViewType(position: Int): Int {
        val rv = recyclerView
        val gvt = rv?.gridViewType
        return gvt?.ordinal ?: 0
    }

    override fun onAttachedToRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A RecyclerView that is not a GridListRecyclerView leaves this null, so every item uses
        // view type 0.
        this.recyclerView = recyclerView as? GridListRecyclerView
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates DocsItemViewHolder.
        val holder = holder as DocsItemViewHolder
        // A position outside trashedItems, or an item that is not a FileItem, returns early and
        // leaves the recycled holder's previous content in place. Entries must be ItemHolder, or
        // the cast below throws.
        val itemHolder = DocumentManager.trashedItems.getOrNull(position) ?: return
        val itemValue = (itemHolder as ItemHolder).item
        val fileItem = itemValue as? FileItem ?: return

        // titleView and dateView are force-unwrapped, so both layouts must contain these ids.
        holder.titleView!!.text = fileItem.name
        holder.dateView!!.text = TimeUtils.formatTimestamp(fileItem.modifiedDateValue)
        // The favorite button is hidden for every trashed item; only the list layout looks one up.
        holder.favoriteButton?.isVisible = false

        val checkedState = checked.getOrNull(position) ?: false

        run {
            // recordingIcon is looked up only for the grid layout, so in list rows it is null and
            // this step is skipped.
            val iconLeftLabelCaption  = holder.recordingIcon
            iconLeftLabelCaption?.isVisible = DocumentManager.hasRecordings(fileItem)
        }


        val type = fileItem.type

        // Types 0, 4 and 5 are bound as files with a thumbnail and byte size, and type 1 as a
        // folder with a color icon and child count. Any other type keeps the thumbnail and size
        // text from the recycled holder.
        when (type) {
            0, 4, 5 -> {
                // Non-document files get the default thumbnail, while documents load thumbnailPath
                // through Glide with all disk caching.
                if (!fileItem.isDocument) {
                    holder.thumbnail!!.setImageResource(R.mipmap.ic_default_pdf_thumb)
                } else {
                    Glide.with(context)
                        .load(fileItem.thumbnailPath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.thumbnail!!)
                }

                (holder.thumbnail as? DocsPageThumbnailImageView)?.setUseShadow(true)

                holder.fileSizeView!!.text = FileUtilsKt.formatFileSize(fileItem.size)
            }

            1 -> {
                // A pending thumbnail load of the recycled holder is cleared first. An unknown
                // folder color leaves the cleared thumbnail and the shadow setting in place. The
                // count falls back to 0 when children is null.
                holder.thumbnail?.let { Glide.with(context).clear(it) }
                AppResources.getFolderColorIdByName(fileItem.color)?.let { resId ->
                    (holder.thumbnail as? DocsPageThumbnailImageView)?.setUseShadow(false)
                    holder.thumbnail?.setImageResource(resId)
                }

                val size = fileItem.children?.size ?: 0

                if(holder.fileSizeView!=null) {
                    holder.fileSizeView!!.text = String.format(
                        AppResources.folderItemCountFormat,
                        size
                    )
                }
            }
        }

        // Listeners are reassigned on every bind so that a recycled holder acts on the current
        // fileItem, not the one it showed before.
        holder.moreButton?.setOnClickListener(ClickHandler(this, holder, fileItem, 0))
        holder.itemView.setOnClickListener(MultiActionClickListener(this,2, fileItem))

        // selection UI
        val inSelection = selectionMode
        val checkButton = holder.checkButton
        val dimLayout = holder.dimLayout

        // In selection mode the check button and dim layer are shown, and their selected state
        // follows checked at this position. Outside selection mode both are hidden, and the item
        // and dim layer are deselected.
        if (inSelection) {
            checkButton?.isVisible = true
            dimLayout?.isVisible = true

            holder.itemView.isSelected = checkedState
            checkButton?.isSelected = checkedState
            dimLayout?.isSelected = checkedState
        } else {
            checkButton?.isVisible = false
            dimLayout?.isVisible = false

            holder.itemView.isSelected = false
            dimLayout?.isSelected = false
        }

    }

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // View type 0 inflates the grid item layout; every other type inflates the list layout.
        val layoutRes = if (viewType == 0) {
            R.layout.filem_docs_griditem
        } else {
            R.layout.filem_docs_listitem
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        val holder = DocsItemViewHolder(view)
        // List rows get the trash list background and list-specific ids; the recording icon is not
        // looked up here, so it stays null.
        if (viewType == 1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_filem_trash_listitem)
            holder.thumbnail = view.findViewById<View>(R.id.gridlist_listthumbnail) as? ImageView
            holder.titleView = view.findViewById<View>(R.id.gridlist_listtitle) as? TextView
            holder.fileSizeView = view.findViewById<View>(R.id.gridlist_listfilesize) as? TextView
            holder.dateView = view.findViewById<View>(R.id.gridlist_listdate) as? TextView
            holder.favoriteButton = view.findViewById<View>(R.id.id_gridlist_listfarvorite) as? ImageButton
            holder.moreButton = view.findViewById<View>(R.id.id_gridlist_more) as? ImageButton
            holder.checkButton = view.findViewById<View>(R.id.id_check_button) as? ImageView
            holder.dimLayout = view.findViewById<View>(R.id.id_dimm_layout)
            holder.checkButton?.setImageResource(R.drawable.ic_filem_trash_check_button)
        } else {
            // Grid cells clear the inflated background. Here the bottom view serves as the more
            // button, while the view with id_gridlist_more only receives the more icon.
            holder.itemView.background = null
            holder.thumbnail = view.findViewById<View>(R.id.id_gridlist_gridthumbnail) as? ImageView
            holder.titleView = view.findViewById<View>(R.id.id_gridlist_gridtitle) as? TextView
            holder.fileSizeView = view.findViewById<View>(R.id.id_gridlist_gridfilesize) as? TextView
            holder.dateView = view.findViewById<View>(R.id.id_gridlist_griddate) as? TextView
            holder.moreButton = view.findViewById<View>(R.id.id_gridlist_bottom) as? ImageButton
            (view.findViewById<View>(R.id.id_gridlist_more) as? ImageView)
                ?.setImageResource(R.drawable.ic_filem_trashitem_more)
            holder.dimLayout = view.findViewById<View>(R.id.id_dimm_layout)
            holder.checkButton = view.findViewById<View>(R.id.id_check_button) as? ImageView
            holder.checkButton?.setImageResource(R.drawable.ic_filem_trash_check_button)
            holder.recordingIcon = view.findViewById<View>(R.id.id_gridlist_recording) as? ImageView
        }

        return holder
    }


    /**
     * Holds views found once at creation so binding avoids repeated lookups; each field stays null
     * when its id is not in the inflated layout.
     */
    class DocsItemViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var thumbnail: ImageView? = null
        var titleView: TextView? = null
        var fileSizeView: TextView? = null
        var dateView: TextView? = null
        var moreButton: ImageButton? = null
        var favoriteButton: ImageButton? = null
        var dimLayout: View? = null
        var checkButton: ImageView? = null
        var recordingIcon: ImageView? = null
    }
}
