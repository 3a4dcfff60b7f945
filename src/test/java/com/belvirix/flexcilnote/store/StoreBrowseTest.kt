/*
 * Holds helpers shared by the store tests, plus a test of which category each store entry point
 * selects and what each category's screen shows. storeOpenedBy turns a tap into a running store
 * activity: it taps, takes the start request the main screen queued, checks its request code and
 * builds the store from that exact intent. Whatever that intent carries therefore decides the
 * store's first screen. openSettings must run before any settings button is looked up, and
 * selected reads the store's side menu to tell which row is marked. Each step idles the main
 * looper so that posted work lands before the next check.
 */
package com.belvirix.flexcilnote.store

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import com.belvirix.flexcilnote.documents.scrollTap
import com.belvirix.flexcilnote.documents.tap
import com.belvirix.flexcilnote.store.fragment.ProductDetailsDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Throws when the position has no bound view holder, for example a row that has not been laid out,
 * so callers only ask for rows the list has drawn.
 */
fun RecyclerView.row(position: Int): View {
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** A finger's tap on a store entry of the main screen (its menu scrolled to it) and the store started as it asks (request 4512). */
fun storeOpenedBy(main: MainActivity, entry: View): BelvirixStoreActivity {
    scrollTap(main, entry)
    idle()
    // Robolectric's getter removes the request it returns, so each store opened consumes exactly
    // one queued request.
    val started = shadowOf(main).nextStartedActivityForResult
    assertEquals(4512, started.requestCode)
    // Building from the queued intent rather than a fresh one keeps its extras, which is how the
    // entry point's category reaches the store.
    val store = Robolectric.buildActivity(BelvirixStoreActivity::class.java, started.intent).setup().get()
    idle()
    return store
}

/** The settings panel opened by the main screen's logo. */
fun openSettings(main: MainActivity): View {
    tap(main, main.findViewById(R.id.id_logo))
    idle()
    return main.findViewById(R.id.id_setting_menu_store)
}

/**
 * The side menu's special-pack and planner rows and the settings' store and planner
 * buttons open the store on their categories (that category selected), and the store's screens
 * show each category's products and their details, with the store's back arrow.
 */
@RunWith(RobolectricTestRunner::class)
class StoreBrowseTest {

    private val categories = listOf("SpecialPack", "Standard", "Planner", "EndSalePurchase", "RestorePurchase")

    /**
     * Returns the index of the one menu row whose vertical line is visible. single throws if no
     * row or more than one row is marked, so a marker left on an earlier row also fails. The
     * planner entries must give 2, the index of "Planner" in categories.
     */
    private fun selected(store: BelvirixStoreActivity): Int {
        val menu = store.findViewById<RecyclerView>(R.id.store_menu_list_view)
        assertEquals(5, menu.adapter!!.itemCount)
        return (0 until 5).single { menu.row(it).findViewById<View>(R.id.view_vertical_line).visibility == View.VISIBLE }
    }

    @Test
    fun sideMenuAndSettingsOpenTheStoreOnTheirCategories() {
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val main = startMain(controller)
            // Each call pops one request, so this empty loop drains everything the start queued,
            // and the first storeOpenedBy sees only its own tap's request.
            while (shadowOf(main).nextStartedActivityForResult != null) {
                // what the start itself asked for (the special-pack offer) is not a tap's
            }
            assertEquals(0, selected(storeOpenedBy(main, main.findViewById(R.id.id_specialpack_btn))))
            assertEquals(2, selected(storeOpenedBy(main, main.findViewById(R.id.id_planner_btn))))
            openSettings(main)
            assertEquals(0, selected(storeOpenedBy(main, main.findViewById(R.id.id_setting_menu_store))))
            assertEquals(2, selected(storeOpenedBy(main, main.findViewById(R.id.id_setting_menu_planner))))

            // Each round opens a fresh store from the settings' store button and then taps the
            // menu row at the category's index, so the categories list must keep the menu's order.
            for ((index, category) in categories.withIndex()) {
                val store = storeOpenedBy(main, main.findViewById(R.id.id_setting_menu_store))
                store.findViewById<RecyclerView>(R.id.store_menu_list_view).row(index).performClick()
                idle()
                // The back arrow must be visible on every category screen, including index 0.
                assertEquals(View.VISIBLE, store.findViewById<View>(R.id.btn_store_back).visibility)
                when (category) {
                    // Two year headers and the eight products no longer on sale.
                    "EndSalePurchase" -> assertEquals(10, store.findViewById<RecyclerView>(R.id.rv_purchase_endsale).adapter!!.itemCount)
                    // Nothing is owned: the empty row and the restore row.
                    "RestorePurchase" -> assertEquals(2, store.findViewById<RecyclerView>(R.id.rv_purchase_restore).adapter!!.itemCount)
                    else -> {
                        val products = store.findViewById<RecyclerView>(R.id.rv_product_details)
                        // Standard lists one product; SpecialPack and Planner list two each.
                        assertEquals(if (category == "Standard") 1 else 2, products.adapter!!.itemCount)
                        products.row(0).performClick()
                        idle()
                        // The details dialog lives in a child fragment manager of one of the
                        // store's fragments, so the search goes one level down; a missing dialog
                        // gives null, and the assertion message names the category.
                        val dialog = store.supportFragmentManager.fragments
                            .flatMap { it.childFragmentManager.fragments }
                            .firstOrNull { it is ProductDetailsDialogFragment } as ProductDetailsDialogFragment?
                        assertNotNull(category, dialog)
                        val title = dialog!!.requireView().findViewById<TextView>(R.id.tv_product_detail_title).text.toString()
                        // Expected title per category: the standard tab title for Standard, the
                        // planner header for Planner, and otherwise the package header, which
                        // covers SpecialPack.
                        val expected = store.getString(if (category == "Standard") R.string.purchase_window_tab_belvirix_standard else if (category == "Planner") R.string.business_diary_purchase_window_header_title else R.string.business_diary_package_purchase_window_header_title)
                        assertEquals(expected, title)
                    }
                }
            }
        } finally {
            // Runs even when an assertion fails, so the main activity is torn down and the
            // platform stopped before the next test.
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }
}
