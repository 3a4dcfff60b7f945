/*
 * The adapter keeps a mutable list of RestoreItem rows whose type ordinal doubles as the view
 * type, so each row type maps to one inflated layout. Binding attaches click lambdas that call the
 * optional listener: product rows pass their live adapter position, while the closing row passes
 * fixed codes. Callers fill items themselves; nothing here sorts, filters or notifies about
 * changes to the list.
 */
package storeadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvirix.flexcilnote.dmc.R

/**
 * Rows of the restore screen: one per owned product with its download button, an EMPTY row when
 * nothing is owned, and a closing RESTORE row with "restore purchases" and the guide link.
 * A product's download button reports (RESTORE, its position); the closing row reports
 * (ITEM, 0) for restore and (ITEM, 1) for the guide.
 */
class RestorePurchaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Declaration order matters: getItemViewType sends the ordinal and onCreateViewHolder maps it
     * back with values()[viewType].
     */
    enum class ItemType { ITEM, EMPTY, RESTORE }

    data class RestoreItem(
        val type: ItemType,
        val productId: String?,
        val productName: String,
        val isEnabled: Boolean,
        val productInfo: String?
    )

    interface OnItemClickListener {
        fun onItemClick(type: ItemType, position: Int)
    }

    var listener: OnItemClickListener? = null
    var items: MutableList<RestoreItem> = ArrayList()

    class RowViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when covers every constant as an expression, so adding an ItemType will not compile
        // until it gets a layout branch here.
        val layout = when (ItemType.values()[viewType]) {
            ItemType.ITEM -> R.layout.viewholder_restore_purchase_item
            ItemType.EMPTY -> R.layout.viewholder_restore_purchase_empty
            ItemType.RESTORE -> R.layout.viewholder_restore_purchase_restore
        }
        // attachToRoot is false so the RecyclerView adds the row itself.
        return RowViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val v = holder.itemView
        when (item.type) {
            ItemType.ITEM -> {
                v.findViewById<TextView>(R.id.tv_restore_product_name).text = item.productName
                val download = v.findViewById<Button>(R.id.btn_restore_product)
                // A disabled button still gets a click listener below, but Android does not
                // deliver clicks to a disabled button.
                download.isEnabled = item.isEnabled
                // adapterPosition is read at click time, not bind time, so later moves still
                // report the current row; it is NO_POSITION (-1) while the row is being removed.
                download.setOnClickListener { listener?.onItemClick(ItemType.RESTORE, holder.adapterPosition) }
            }
            // The empty row has no text or listeners to set.
            ItemType.EMPTY -> {}
            ItemType.RESTORE -> {
                // These 0 and 1 values are fixed codes, not the closing row's index, so the
                // listener must read them as restore-all and guide wherever that row sits.
                v.findViewById<Button>(R.id.btn_restore_all).setOnClickListener { listener?.onItemClick(ItemType.ITEM, 0) }
                v.findViewById<TextView>(R.id.tv_restore_guide).setOnClickListener { listener?.onItemClick(ItemType.ITEM, 1) }
            }
        }
    }
}
