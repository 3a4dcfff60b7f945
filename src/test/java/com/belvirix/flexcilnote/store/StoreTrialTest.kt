/*
 * Walks from the settings to the store, the Standard category and the first product's details
 * dialog, then taps the trial button twice. The dialog's modal popup container is the state the
 * test watches. It shows the offer, is gone after the confirm and its fade, and must stay gone
 * after the second tap. The trial's end is stored in preferences as a millisecond timestamp. The
 * test brackets it between the clock read before the confirm tap and the clock read after it, each
 * plus fifteen days.
 */
package com.belvirix.flexcilnote.store

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.documents.scrollTap
import com.belvirix.flexcilnote.documents.tap
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import com.belvirix.flexcilnote.store.fragment.ProductDetailsDialogFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * In the store the settings open, the standard package's details offer the free trial;
 * its confirm starts it (15 days), the button shows the days left, and a running trial is not
 * offered again.
 */
@RunWith(RobolectricTestRunner::class)
class StoreTrialTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun trialStartsFromTheStandardPackageOnce() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("flexcilsettings", 0)
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            logIn(context, "minji", "study1234!")
            val main = startMain(controller)
            while (shadowOf(main).nextStartedActivityForResult != null) {
                // what the start itself asked for (the special-pack offer) is not a tap's
            }
            val store = storeOpenedBy(main, openSettings(main))
            // Row 1 is the Standard category.
            store.findViewById<RecyclerView>(R.id.store_menu_list_view).row(1).performClick()
            idle()
            store.findViewById<RecyclerView>(R.id.rv_product_details).row(0).performClick()
            idle()
            // The dialog lives in a child fragment manager of one of the store's fragments; first
            // throws if no such dialog exists.
            val dialog = store.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .first { it is ProductDetailsDialogFragment } as ProductDetailsDialogFragment
            val trialButton = dialog.requireView().findViewById<Button>(R.id.btn_product_detail_trial)
            assertEquals(store.getString(R.string.product_trial), trialButton.text.toString())

            // The page scrolls: a finger drags it till the trial button shows whole, at its full height.
            scrollTap(store, trialButton)
            // Matching the purchase button's height shows the trial button is neither squeezed nor
            // clipped after the drag.
            assertEquals(dialog.requireView().findViewById<View>(R.id.btn_product_detail_purchase).height, trialButton.height)

            // The offer popup, then its confirm button starts the trial and the popup fades out.
            assertEquals(View.VISIBLE, dialog.modalPopupContainer.visibility)
            // Read before the tap, so it is no later than the moment the trial's end is computed.
            val start = System.currentTimeMillis()
            tap(store, dialog.modalPopupContainer.findViewById(R.id.id_confirm))
            // Advancing 300 ms of looper time lets the fade's delayed frames run; a plain idle
            // runs only what is due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            assertEquals(View.GONE, dialog.modalPopupContainer.visibility)
            assertTrue(prefs.getBoolean("activeTrial", false))
            val end = prefs.getLong("activeTrialRemainingTime", 0L)
            // Fifteen days is 15 × 86 400 000 = 1 296 000 000 ms, and the stored end must lie
            // between start plus that and now plus that, whenever during the tap the app read the
            // clock.
            assertTrue(end >= start + 15 * 86400000L && end <= System.currentTimeMillis() + 15 * 86400000L)
            // Right after the start, the days-left text is formatted with 15, the full trial
            // length.
            assertEquals(store.getString(R.string.store_trial_remaining_fmt, 15), trialButton.text.toString())

            // A running trial is not offered again.
            tap(store, trialButton)
            idle()
            // The container staying gone shows that the tap on a running trial did not reopen the
            // offer.
            assertEquals(View.GONE, dialog.modalPopupContainer.visibility)
        } finally {
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }
}
