/*
 * Handles taps in a product details dialog: action 0 shows a trial confirmation popup in the
 * fragment's modal container only when neither the activeTrial nor the isTrialExpired flag in
 * flexcilsettings is set, while action 1 and every other value each start a different sample
 * download through the fragment.
 */
package app.store.clicklisteners

import android.util.SizeF
import android.view.View
import app.billing2.PurchaseChecker
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.store.fragment.ProductDetailsDialogFragment
import com.belvirix.flexcilnote.store.fragment.TrialExpiredCallback
import com.belvirix.flexcilnote.ui.modalpopup.ConfirmPopupContentsLayout

// action 0 offers the free trial, 1 and any other value open a sample planner
class StoreClickListener(val fragment: ProductDetailsDialogFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (action == 0) {
            val activity = fragment.requireActivity()
            val pref = activity.getSharedPreferences("flexcilsettings", 0)
            val activeTrial = pref?.getBoolean("activeTrial", false) ?: false
            // Both flags default to false when absent, so the popup appears when neither flag has
            // been stored.
            if (!activeTrial) {
                val pref = activity.getSharedPreferences("flexcilsettings", 0)
                val expired = pref?.getBoolean("isTrialExpired", false) ?: false
                if (!expired) {
                    val popupView = fragment.modalPopupContainer.inflateContent(R.layout.modal_confirm_popup_layout) as? ConfirmPopupContentsLayout
                    if (popupView != null) {
                        // If resources are null, the fallback "%d" makes the message just the bare
                        // number.
                        val strTrialMessage = activity.resources?.getString(R.string.trial_description_msg) ?: "%d"
                        val freeTrialDay = PurchaseChecker.CHECK_INTERVAL
                        // The day count from PurchaseChecker.CHECK_INTERVAL replaces the %d in the
                        // message.
                        val msg = String.format(strTrialMessage, freeTrialDay)
                        popupView.setTitle(R.string.product_trial)
                        popupView.setMessage(msg)
                        popupView.setConfirmText(R.string.ok, null)
                        popupView.setCancelText(R.string.cancel)
                        // The user's confirm or cancel response goes to this callback, built from
                        // the activity and the fragment.
                        val listener = TrialExpiredCallback(activity, fragment)

                        popupView.setListener(listener)

                        val widthPx = fragment.resources.getDimension(R.dimen.navigation_recentclear_confirm_popup_width)
                        val heightPx = fragment.resources.getDimension(R.dimen.navigation_recentclear_confirm_popup_height)
                        val size: SizeF = SizeF(widthPx, heightPx)

                        // Only the width is written into the view's layout params; the height
                        // reaches the container solely through the SizeF passed to showContent.
                        popupView.layoutParams.width = size.width.toInt()
                        fragment.modalPopupContainer.showContent(popupView, size)
                    }
                }
            }
        } else if (action == 1) {
            fragment.downloadSample("planner.belvirix.business2022")
        } else {
            fragment.downloadSample("planner.sanrio.hellokittyundated")
        }
    }
}
