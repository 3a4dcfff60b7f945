package com.belvirix.flexcilnote.store

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.billing2.SkuCache
import com.belvirix.flexcilnote.dmc.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Job 62, buying: with no store app under Robolectric Play can't be reached, so buying the
 * standard package ends unpaid with the store's own payment error and nothing is owned.
 */
@RunWith(RobolectricTestRunner::class)
class StorePurchaseTest {

    @Test
    fun purchaseAttemptEndsUnpaidWithTheStoresMessage() {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, BelvirixStoreActivity::class.java).putExtra("Start Category", "Standard")
        val store = Robolectric.buildActivity(BelvirixStoreActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = store.findViewById<RecyclerView>(R.id.store_menu_list_view)
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 1080, 2000)
        menu.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val products = store.findViewById<RecyclerView>(R.id.rv_product_details)
        products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        products.layout(0, 0, 1080, 2000)
        products.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_product_purchase).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(store.getString(R.string.error_msg_during_payment) + " [code:-1]", ShadowToast.getTextOfLatestToast())
        assertFalse(SkuCache.productIds.contains("com.belvirix.flexcilnote.standard"))
        assertNull(context.getSharedPreferences("flexcilsettings", 0).getStringSet("products", null))
    }
}
