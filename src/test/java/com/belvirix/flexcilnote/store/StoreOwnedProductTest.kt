/*
 * Seeds an owned product in preferences before the main screen starts, opens the store, and
 * follows that product from its restore row through the permission request, its background
 * creation and back to the main screen's document list. The order of steps matters. The record
 * must be committed before startMain, and the main screen is stopped while the store covers it and
 * restarted only after the store finishes. The second download tap goes ahead only once the
 * permissions asked for by the first tap are granted. The restore fragment's progress and toast
 * fragments are the state read to tell when the work has ended and how.
 */
package com.belvirix.flexcilnote.store

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport
import com.belvirix.flexcilnote.login.await
import com.belvirix.flexcilnote.login.awaitResume
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import com.belvirix.flexcilnote.store.fragment.StorePurchaseRestoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A planner pack the test marks as owned in the app's purchase cache (prefs
 * "flexcilsettings"/"products", which the main screen loads at its start) is listed under the
 * store's restore purchases; its download button, once the media permission is allowed, creates
 * the pack's planners and restores its sticker book backup, which the main screen lists.
 */
@RunWith(RobolectricTestRunner::class)
class StoreOwnedProductTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun ownedPlannerPackIsCreatedAsDocuments() {
        val context = RuntimeEnvironment.getApplication()
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            logIn(context, "minji", "study1234!")
            // The test's own purchase: nothing else marks a product as owned (billing answers unpaid).
            context.getSharedPreferences("flexcilsettings", 0).edit()
                .putStringSet("products", setOf("com.belvirix.flexcilnote.plannerpack2021")).commit()
            val main = startMain(controller)
            // Each call pops one queued request, so the loop empties the queue and storeOpenedBy
            // reads only its own tap's request.
            while (shadowOf(main).nextStartedActivityForResult != null) {
                // what the start itself asked for (the special-pack offer) is not a tap's
            }
            val store = storeOpenedBy(main, main.findViewById(R.id.id_specialpack_btn))
            controller.pause().stop() // the main screen, covered by the store
            // Row 4 is the restore purchases entry, the last of the store's five menu rows.
            store.findViewById<RecyclerView>(R.id.store_menu_list_view).row(4).performClick()
            idle()
            // Row 0 of the restore list is the seeded product, the only id in the set.
            val owned = store.findViewById<RecyclerView>(R.id.rv_purchase_restore).row(0)
            assertEquals(store.getString(R.string.purchase_window_tab_standard_planner_pack),
                owned.findViewById<TextView>(R.id.tv_restore_product_name).text.toString())

            // The first tap asks for the media permission; allowed, the second downloads.
            owned.findViewById<View>(R.id.btn_restore_product).performClick()
            idle()
            // The first tap leaves a permission request activity in the store's queue; its extra
            // lists the permissions asked for, and granting exactly those lets the next tap
            // proceed.
            val ask = shadowOf(store).nextStartedActivityForResult.intent
            shadowOf(context).grantPermissions(*ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!)
            owned.findViewById<View>(R.id.btn_restore_product).performClick()

            // The pack is made off the main thread behind the store's progress, which closes when it is done.
            val restore = FragmentManager.findFragment<StorePurchaseRestoreFragment>(owned)
            // Compares with == false rather than negating, so a progress fragment that is still
            // null keeps the wait going instead of ending it early.
            await { idle(); restore.progressFragment?.isAdded == false }
            // Its 2021 sticker book backup restored too, the store tells that the purchase is checked.
            assertEquals(store.getString(R.string.store_purchase_checked), restore.toastFragment?.messageTextView?.text.toString())
            val planners = listOf("Planner 2021", "Planner 2022", "Undated Planner by Notewell")
            // The store's back arrow returns to its menu, back again closes the store, and the main
            // screen, shown again, lists the pack's planners and its sticker book.
            store.findViewById<View>(R.id.btn_store_back).performClick()
            idle()
            // The arrow only steps back inside the store, so the activity is still running; the
            // dispatcher's back press then finishes it.
            assertFalse(store.isFinishing)
            store.onBackPressedDispatcher.onBackPressed()
            assertTrue(store.isFinishing)
            // restart then resume brings the stopped main screen back, and awaitResume waits for
            // that before any row is looked up.
            awaitResume(main) { controller.restart().resume() }
            (planners + "2021 Sticker Book by Belvirix").forEach { assertNotNull(it, EditorTestSupport.row(main, it)) }
        } finally {
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }
}
