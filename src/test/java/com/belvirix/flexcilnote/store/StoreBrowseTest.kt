package com.belvirix.flexcilnote.store

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.store.fragment.ProductDetailsDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 62: the store, started as MainActivity starts it (extra "Start Category"), opens on each
 * category with that category selected, and its screens show the products and their details.
 */
@RunWith(RobolectricTestRunner::class)
class StoreBrowseTest {

    private val categories = listOf("SpecialPack", "Standard", "Planner", "EndSalePurchase", "RestorePurchase")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openStore(category: String): BelvirixStoreActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), BelvirixStoreActivity::class.java)
            .putExtra("Start Category", category)
        val activity = Robolectric.buildActivity(BelvirixStoreActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun opensOnEachCategoryWithItsProductsAndDetails() {
        for ((index, category) in categories.withIndex()) {
            val store = openStore(category)
            val menu = store.findViewById<RecyclerView>(R.id.store_menu_list_view)
            assertEquals(5, menu.adapter!!.itemCount)
            assertEquals(category, View.VISIBLE, menu.row(index).findViewById<View>(R.id.view_vertical_line).visibility)

            menu.row(index).performClick()
            idle()
            when (category) {
                "EndSalePurchase" -> {
                    // Two year headers and the eight products no longer on sale.
                    assertEquals(10, store.findViewById<RecyclerView>(R.id.rv_purchase_endsale).adapter!!.itemCount)
                }
                "RestorePurchase" -> {
                    // Nothing is owned: the empty row and the restore row.
                    assertEquals(2, store.findViewById<RecyclerView>(R.id.rv_purchase_restore).adapter!!.itemCount)
                }
                else -> {
                    val products = store.findViewById<RecyclerView>(R.id.rv_product_details)
                    assertEquals(if (category == "Standard") 1 else 2, products.adapter!!.itemCount)
                    products.row(0).performClick()
                    idle()
                    val dialog = store.supportFragmentManager.fragments
                        .flatMap { it.childFragmentManager.fragments }
                        .firstOrNull { it is ProductDetailsDialogFragment } as ProductDetailsDialogFragment?
                    assertNotNull(category, dialog)
                    val title = dialog!!.requireView().findViewById<TextView>(R.id.tv_product_detail_title).text.toString()
                    val expected = store.getString(if (category == "Standard") R.string.purchase_window_tab_belvirix_standard else if (category == "Planner") R.string.business_diary_purchase_window_header_title else R.string.business_diary_package_purchase_window_header_title)
                    assertEquals(expected, title)
                }
            }
        }
    }
}
