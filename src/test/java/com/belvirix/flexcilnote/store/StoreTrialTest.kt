package com.belvirix.flexcilnote.store

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.analytics.CacheUtils
import app.billing2.PurchaseChecker
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.store.fragment.ProductDetailsDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 63: the free trial of the standard package starts from its details (15 days, features
 * unlocked), is offered once only, and once expired a new start ends at once.
 */
@RunWith(RobolectricTestRunner::class)
class StoreTrialTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 2000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun trialStartsOnceAndExpiresByItsRules() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("flexcilsettings", 0)
        val intent = Intent(context, BelvirixStoreActivity::class.java).putExtra("Start Category", "Standard")
        val store = Robolectric.buildActivity(BelvirixStoreActivity::class.java, intent).setup().get()
        idle()
        store.findViewById<RecyclerView>(R.id.store_menu_list_view).row(1).performClick()
        idle()
        store.findViewById<RecyclerView>(R.id.rv_product_details).row(0).performClick()
        idle()
        val dialog = store.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it is ProductDetailsDialogFragment } as ProductDetailsDialogFragment
        val trialButton = dialog.requireView().findViewById<Button>(R.id.btn_product_detail_trial)

        // The offer popup, then its confirm button starts the trial.
        trialButton.performClick()
        idle()
        assertEquals(View.VISIBLE, dialog.modalPopupContainer.visibility)
        val start = System.currentTimeMillis()
        dialog.modalPopupContainer.findViewById<View>(R.id.id_confirm).performClick()
        idle()
        assertTrue(prefs.getBoolean("activeTrial", false))
        val end = prefs.getLong("activeTrialRemainingTime", 0L)
        assertTrue(end >= start + 15 * 86400000L && end <= System.currentTimeMillis() + 15 * 86400000L)
        assertFalse(CacheUtils.enabled)
        assertEquals(store.getString(R.string.store_trial_remaining_fmt, 15), trialButton.text.toString())

        // A running trial is not offered again.
        dialog.modalPopupContainer.visibility = View.GONE
        trialButton.performClick()
        idle()
        assertEquals(View.GONE, dialog.modalPopupContainer.visibility)

        // An expired trial restarted ends at once: inactive, expired, its time now.
        prefs.edit().putBoolean("isTrialExpired", true).commit()
        PurchaseChecker.TrialPrefs.startTrial(15 * 86400000L, context, PurchaseChecker.TrialPrefs.isTrialExpired(context))
        assertFalse(prefs.getBoolean("activeTrial", true))
        assertTrue(CacheUtils.trialExpired)
        assertTrue(prefs.getLong("activeTrialRemainingTime", 0L) <= System.currentTimeMillis())
    }
}
