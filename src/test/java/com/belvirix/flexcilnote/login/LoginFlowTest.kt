package com.belvirix.flexcilnote.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginActivity
import com.belvirix.flexcilnote.dmc.R
import norrilor.NorriLorClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.platform.CoursePlatformServer

/** Jobs 4 and 5: the guide, the choice of service and the ID/password login, then the main screen. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private lateinit var server: CoursePlatformServer

    @Before
    fun setUp() {
        server = startPlatform()
    }

    @After
    fun tearDown() {
        stopPlatform(server)
    }

    @Test
    fun guideChooserAndLoginReachMainActivity() {
        val activity = Robolectric.buildActivity(DMCLoginActivity::class.java).setup().get()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }

        activity.findViewById<View>(R.id.id_guide_item_next_btn).performClick()
        idle()
        activity.findViewById<View>(R.id.id_foreign_lng_std_container).performClick()
        idle()
        assertEquals(1, activity.getSharedPreferences("dmc_pref", 0).getInt("dmc_user_login_type", 0))

        activity.findViewById<EditText>(R.id.id_edittext_userid).setText("minji")
        activity.findViewById<EditText>(R.id.id_edittext_password).setText("study1234!")
        activity.findViewById<View>(R.id.id_dmc_login_btn_container).performClick()

        var started: android.content.Intent? = null
        await {
            idle()
            started = shadowOf(activity).nextStartedActivity
            started != null
        }
        assertEquals(MainActivity::class.java.name, started!!.component!!.className)
        assertTrue(NorriLorClient.isLoggedIn(activity))
        assertTrue(server.wasAsked("courses.example", "wp-json/study/v2/me/"))
    }
}
