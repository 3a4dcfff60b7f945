/*
 * Binds a list of FileItem entries into rows for recently opened documents. onCreateViewHolder
 * inflates each row, and onBindViewHolder loads the row's thumbnail through Glide, shows the
 * item's name, attaches a click listener built from the document key, and highlights the row whose
 * key equals selectedId. items and context are lateinit, so both must be assigned before the
 * RecyclerView asks for a count or binds a row. Changing selectedId does not redraw anything by
 * itself; a row changes its look only when it is bound again.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.popupnote

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.audio.share.MultiClickListener

import com.bumptech.glide.Glide
import com.belvirix.flexcilnote.dmc.R

import com.bumptech.glide.load.engine.DiskCacheStrategy

import app.fileitem.FileItem


class RecentDocsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: ItemClickListener? = null
    /**
     * Document key that marks the highlighted row; null means no row is highlighted.
     */
    var selectedId: String? = null
    lateinit var items: List<FileItem>
    lateinit var context: Context

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of another type, or a position past the end of items, returns without binding,
        // and the row keeps whatever it showed before.
        val recentHolder = holder as? RecentDocViewHolder ?: return
        val item = items.getOrNull(position) ?: return
        val ctx = context
        val iconPath = item.getThumbnailPath()
        val reqBuilder = Glide.with(ctx)
            .load(iconPath)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        // The non-null cast requires the row layout to contain an ImageView with id_dociconview,
        // or binding throws.
        reqBuilder.into(recentHolder.iconView as ImageView)
        val doc = item.getDocumentObject()
        // docId is null when the item has no document object, and such a row can never match
        // selectedId.
        val docId = doc?.key
        val title = item.getName()
        val titleview = recentHolder.titleView
        titleview?.setText(title)
        // The listener is rebuilt on every bind so that a recycled view carries the current row's
        // key.
        recentHolder.itemView.setOnClickListener(MultiClickListener(docId, 4, this))

        // Highlight the row of the currently selected document
        val selected = selectedId
        // Both branches set colour, typeface and selected state, because a recycled view keeps
        // what the last bind set; a row drawn bold for key "A" and then reused for key "B" goes
        // back to normal text.
        if (selected != null && docId != null && docId == selected) {
            titleview?.setTextColor(ctx.getResources().getColor(R.color.colorRecentDocItemSelected, null))
            titleview?.setTypeface(null, Typeface.BOLD)
            recentHolder.itemView.setSelected(true)
        } else {
            titleview?.setTextColor(ctx.getResources().getColor(R.color.color_ballon_container_normaltext, null))
            titleview?.setTypeface(null, Typeface.NORMAL)
            recentHolder.itemView.setSelected(false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.getContext())
        // attachToRoot is false because the RecyclerView adds the row itself.
        val layout = inflater.inflate(R.layout.popupnote_recent_listitem, parent, false)
        return RecentDocViewHolder(layout)
    }

    class RecentDocViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Safe casts yield null when a view is absent or of another type, so a missing title view
         * only skips the text and colour steps.
         */
        val iconView: ImageView? = itemView.findViewById<View>(R.id.id_dociconview) as? ImageView
        val titleView: TextView? = itemView.findViewById<View>(R.id.id_doctitle_view) as? TextView
    }

    interface ItemClickListener {
        fun onItemClick(documentId: String)
    }
}
