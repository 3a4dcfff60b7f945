package com.belvirix.flexcilnote.store

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.billing2.PurchaseChecker
import app.document.DocumentManager
import app.pdf.TemplateCache
import com.belvirix.flexcilnote.dmc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 64: a product the test marks as owned in the app's own purchase cache (prefs
 * "flexcilsettings"/"products", loaded by PurchaseChecker) is listed under restore purchases,
 * and its download creates the planner pack's documents.
 */
@RunWith(RobolectricTestRunner::class)
class StoreOwnedProductTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun ownedPlannerPackIsCreatedAsDocuments() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context as Application).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        context.getSharedPreferences("flexcilsettings", 0).edit()
            .putStringSet("products", setOf("com.belvirix.flexcilnote.plannerpack2021")).commit()
        PurchaseChecker.loadProducts(context)

        val intent = Intent(context, BelvirixStoreActivity::class.java).putExtra("Start Category", "RestorePurchase")
        val store = Robolectric.buildActivity(BelvirixStoreActivity::class.java, intent).setup().get()
        idle()
        store.findViewById<RecyclerView>(R.id.store_menu_list_view).row(4).performClick()
        idle()
        val rows = store.findViewById<RecyclerView>(R.id.rv_purchase_restore)
        val owned = rows.row(0)
        assertEquals(store.getString(R.string.purchase_window_tab_standard_planner_pack),
            owned.findViewById<TextView>(R.id.tv_restore_product_name).text.toString())

        val before = TemplateCache.documentItems.size
        owned.findViewById<View>(R.id.btn_restore_product).performClick()
        val end = System.currentTimeMillis() + 20_000
        while (TemplateCache.documentItems.size < before + 3 && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        val titles = TemplateCache.documentItems.map { it.name }
        assertTrue(titles.toString(), titles.containsAll(listOf("Planner 2021", "Planner 2022", "Undated Planner by Notewell")))
    }
}
