/*
 * A RecyclerView adapter that binds each Item of the public items list to one inflated product row
 * and passes button and row taps to the optional listener. Callers fill or replace items
 * themselves and must notify the adapter, since nothing here does. Buy and sample report the
 * Item's id, while a row tap reports the holder's current adapter position.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvirix.flexcilnote.dmc.R

/**
 * The products of one store category: picture, title, description, an ended-sale badge, and the
 * buy and sample buttons. The listener gets the product id (Item.id) for buy and sample, and the
 * row position for a tap on the row.
 */
class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ViewHolder>() {

    /**
     * Decides which buttons a row shows: NONE hides buy, SAMPLE shows buy and sample, and TRIAL
     * shows buy only.
     */
    enum class Type { NONE, SAMPLE, TRIAL }

    class Item(
        val id: Int,
        val imageRes: Int,
        val titleRes: Int,
        val subtitleRes: Int,
        val type: Type,
        val discountRate: Int
    ) {
        /**
         * A drawable resource id; 0 hides the badge, and any other value is shown as its image.
         */
        var badgeIcon: Int = 0
    }

    interface Listener {
        fun onItemClick(position: Int)
        fun onProductsChanged()
        fun onPurchaseRequested(position: Int)
        fun onSampleDownload(position: Int)
    }

    /**
     * When this is null, every click is dropped without effect, since each handler calls it
     * through ?.
     */
    var listener: Listener? = null
    var items: MutableList<Item> = ArrayList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_product, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val v = holder.itemView
        v.findViewById<ImageView>(R.id.iv_product_image).setImageResource(item.imageRes)
        v.findViewById<TextView>(R.id.tv_product_title).setText(item.titleRes)
        v.findViewById<TextView>(R.id.tv_product_subtitle).setText(item.subtitleRes)
        val badge = v.findViewById<ImageView>(R.id.iv_product_badge)
        badge.visibility = if (item.badgeIcon != 0) View.VISIBLE else View.GONE
        if (item.badgeIcon != 0) badge.setImageResource(item.badgeIcon)
        // A product no longer on sale can't be bought; only samples have a sample button.
        val buy = v.findViewById<Button>(R.id.btn_product_purchase)
        buy.visibility = if (item.type == Type.NONE) View.GONE else View.VISIBLE
        // Listeners are set on every bind because holders are reused; each lambda captures this
        // bind's item, so a recycled row reports its new product.
        buy.setOnClickListener { listener?.onPurchaseRequested(item.id) }
        val sample = v.findViewById<Button>(R.id.btn_product_sample)
        sample.visibility = if (item.type == Type.SAMPLE) View.VISIBLE else View.GONE
        sample.setOnClickListener { listener?.onSampleDownload(item.id) }
        // The position is read at click time, so the row reports where it is now after moves; it
        // is NO_POSITION (-1) if the row was removed before the click is handled.
        v.setOnClickListener { listener?.onItemClick(holder.adapterPosition) }
    }
}
