/*
 * Runs the app's main screen against a test platform server started for this test. It logs an
 * account in, opens My course from the side menu, and inspects the web view the course fragment
 * holds. The token check goes back to the platform: the Bearer value from the loaded page's
 * headers is sent to getUserInfo, and the login returned must be the account's. The finally block
 * destroys the activity and stops the server even when an assertion fails, so the next test finds
 * no platform still running.
 */
package com.belvirix.flexcilnote.course

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.mycourse.MyCourseFragment
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import com.belvirix.flexcilnote.ui.webview.BelvirixWebView
import network.ServerSettings
import api.ApiResult
import kotlinx.coroutines.runBlocking
import network.StudyApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The side menu's My course button of the logged-in main screen shows the course site's
 * my-course page in the page's web view, signed in with the account's token as a Bearer header.
 */
@RunWith(RobolectricTestRunner::class)
class MyCoursePageTest {

    @Test
    fun coursePageOpensSignedInWithTheAccountsToken() {
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            val context = RuntimeEnvironment.getApplication()
            logIn(context, "minji", "study1234!")
            val main = startMain(controller)
            main.findViewById<View>(R.id.id_mycourselist_btn).performClick()
            // The click only queues the fragment change; idling the main looper runs it before
            // currentFragment is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(main.currentFragment is MyCourseFragment)

            // The web view is reached as the container's first child, not by an id of its own.
            val webView = main.findViewById<FrameLayout>(R.id.id_dmc_mycourse_webview_container).getChildAt(0) as BelvirixWebView
            // resolve is applied to the expected link too, so the comparison holds whichever
            // server the settings point at.
            assertEquals(ServerSettings.resolve("https://learning.example/my-course/?app=true"), shadowOf(webView).lastLoadedUrl)
            // signed in: the header's token is one the platform gave this account (the side menu's
            // account card renews the token as the page opens, so it may no longer be the stored one)
            val bearer = shadowOf(webView).lastAdditionalHttpHeaders["Authorization"]!!
            assertTrue(bearer, bearer.startsWith("Bearer "))
            // runBlocking waits for the suspend call, since the test has no coroutine scope of its
            // own.
            val me = runBlocking { StudyApi.getDefault().getUserInfo(mapOf("access_token" to bearer.removePrefix("Bearer "))) }
            assertEquals("minji", (me as ApiResult.Success).body!!.userLogin)
        } finally {
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }
}
