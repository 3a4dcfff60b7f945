/*
 * Checks the whole form login against a fresh CoursePlatformServer for each test. logInThroughForm
 * clicks through the guide, the service choice and the ID/password form, and returns the intent
 * the login started. The test then reads the stored login type, the started screen, the login
 * state and the server's request log.
 */
package com.belvirix.flexcilnote.login

import com.belvirix.flexcilnote.MainActivity
import norrilor.NorriLorClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.platform.CoursePlatformServer

/** The guide, the choice of service and the ID/password login, then the main screen. */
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
        val started = logInThroughForm("minji", "study1234!")
        val context = RuntimeEnvironment.getApplication()
        // 1 is the type stored by the foreign service choice that submitLoginForm clicks.
        assertEquals(1, context.getSharedPreferences("dmc_pref", 0).getInt("dmc_user_login_type", 0))
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertTrue(NorriLorClient.isLoggedIn(context))
        assertTrue(server.wasAsked("courses.example", "wp-json/study/v2/me/"))
    }
}
