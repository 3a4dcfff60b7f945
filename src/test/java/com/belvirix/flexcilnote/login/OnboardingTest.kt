/*
 * Drives DMCLoginActivity's first screens with no server involved: the guide's next button, a
 * service choice, and a guide link. The main looper is idled after each click so that the page
 * change, the stored preference and the started intent are in place before they are read.
 */
package com.belvirix.flexcilnote.login

import android.content.Intent
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginActivity
import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginStep
import com.belvirix.flexcilnote.dmc.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The guide, then the Korean service: login type 2 is stored and the login page follows. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Test
    fun guideThenKoreanServiceOpensLogin() {
        val activity = Robolectric.buildActivity(DMCLoginActivity::class.java).setup().get()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }

        // Leaves the guide for the service choice page.
        activity.findViewById<android.view.View>(R.id.id_guide_item_next_btn).performClick()
        idle()
        activity.findViewById<android.view.View>(R.id.id_korean_lng_std_container).performClick()
        idle()

        // The Korean service stores 2, where the foreign one stores 1. The 0 passed here is the
        // default returned when nothing was stored.
        assertEquals(2, activity.getSharedPreferences("dmc_pref", 0).getInt("dmc_user_login_type", 0))
        val pager = activity.findViewById<ViewPager>(R.id.id_dmc_login_pager)
        // Compared through DMCLoginStep's index so the check follows the pager's own page order.
        assertEquals(DMCLoginStep.LOGIN.index, pager.currentItem)
    }

    /** A guide page's website link opens the portal's select/ page in a browser. */
    @Test
    fun guideWebsiteLinkOpensPortal() {
        val activity = Robolectric.buildActivity(DMCLoginActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<android.view.View>(R.id.id_guide_website_link).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The link leaves the app through a view intent, so the started intent's action and data
        // are what show where it goes.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://learning-portal.example/select/", started.dataString)
    }
}
