/*
 * Opens the store through the settings, picks the first category and presses the first product's
 * purchase button, then checks that the failed payment left nothing behind but a toast. Three
 * separate stores are inspected after the failure: the billing product cache, the purchase set in
 * preferences and the trial flag. A failed purchase that writes to any of them fails the test.
 */
package com.belvirix.flexcilnote.store

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.billing2.SkuCache
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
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
 * Buying: with no store app under Robolectric Play can't be reached, so buying the
 * special pack in the store the settings open ends unpaid with the store's own payment error:
 * nothing is owned and no trial starts.
 */
@RunWith(RobolectricTestRunner::class)
class StorePurchaseTest {

    @Test
    fun purchaseAttemptEndsUnpaidWithTheStoresMessage() {
        val context = RuntimeEnvironment.getApplication()
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            logIn(context, "minji", "study1234!")
            val main = startMain(controller)
            // Each call pops one queued request, so the loop empties the queue and storeOpenedBy
            // reads only its own tap's request.
            while (shadowOf(main).nextStartedActivityForResult != null) {
                // what the start itself asked for (the special-pack offer) is not a tap's
            }
            val store = storeOpenedBy(main, openSettings(main))
            // Row 0 is the special pack category.
            store.findViewById<RecyclerView>(R.id.store_menu_list_view).row(0).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            val products = store.findViewById<RecyclerView>(R.id.rv_product_details)
            products.row(0).findViewById<View>(R.id.btn_product_purchase).performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // The toast is the store's payment error text followed by " [code:-1]", the code the
            // failed billing attempt reports.
            assertEquals(store.getString(R.string.error_msg_during_payment) + " [code:-1]", ShadowToast.getTextOfLatestToast())
            assertFalse(SkuCache.productIds.contains("package.belvirix.business2022"))
            val prefs = context.getSharedPreferences("flexcilsettings", 0)
            // A null default shows that the set was never written at all, not merely left empty.
            assertNull(prefs.getStringSet("products", null))
            // With a false default, both a missing key and a stored false pass; only a stored true
            // fails.
            assertFalse(prefs.getBoolean("activeTrial", false))
        } finally {
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }
}
