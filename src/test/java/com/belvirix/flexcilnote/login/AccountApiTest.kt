/*
 * Runs the account features end to end under Robolectric against a fresh CoursePlatformServer for
 * each test, which setUp starts and points the app at and tearDown stops. Accounts are signed in
 * either through the login screen (logInThroughForm, which returns the intent the form started) or
 * straight through the token endpoint (logIn). startMain then starts MainActivity and waits for
 * the work its resume hands to other threads. The assertions read views, NorriLorClient's login
 * state, and the server's users, connections and request log.
 */
package com.belvirix.flexcilnote.login

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.analytics.CacheUtils
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginActivity
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCLearningProgressLayout
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.filemanager.sidemenu.SideMenuLayout
import com.belvirix.flexcilnote.ui.slideup.SettingDmcAccountDeleteCaustionLayout
import kotlinx.coroutines.runBlocking
import norrilor.NorriLorClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import response.ApiCourseMe
import stub.platform.CoursePlatformServer
import user.session.UserPrefs

/** The account through the app's screens, and the connection report and course list through NorriLorClient, against the course platform stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountApiTest {
    /**
     * Reassigned in the expired-session test when a second server is started, so tearDown stops
     * whichever server is current at the end.
     */
    private lateinit var server: CoursePlatformServer
    /**
     * A getter rather than a stored value, so each read returns the application of the test that
     * is running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startPlatform()
    }

    @After
    fun tearDown() {
        stopPlatform(server)
    }

    /**
     * The main screen renews an expired session (the side menu's check and the account card's
     * refreshes, one at a time: the server takes each refresh token once). While the server can't
     * be reached the user stays logged in (the offline allowance); a server that refuses the
     * refresh token (it never issued it) sends the user back to the login screen.
     */
    @Test
    fun expiredSessionRenewedKeptOfflineEndedWhenRefused() {
        server.setTokenLifetimeSeconds(121) // the app renews 120 s early: each token expires a second later
        // The same intent feeds all three starts in startExpired, so each start runs as the same
        // logged-in user.
        val intent = logInThroughForm("minji", "study1234!")
        // The main screen started with an expired token, once its side menu's check is over.
        fun startExpired(): MainActivity {
            // Polls until the stored token has passed its renewal point. With a 121 s lifetime
            // renewed 120 s early, that takes about a second.
            await { NorriLorClient.isTokenExpired(context) }
            val activity = startMain(Robolectric.buildActivity(MainActivity::class.java, intent))
            val menu = activity.findViewById<SideMenuLayout>(R.id.sidemenu_layout)
            // The main looper is idled on every poll so the check can post its results. The wait
            // ends only when both the menu and NorriLorClient report no check running.
            await { shadowOf(Looper.getMainLooper()).idle(); !menu.checking && !NorriLorClient.isCheckingUpdate }
            // One more idle runs whatever the finished check posted last, before the caller reads
            // the activity's state.
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }

        assertFalse(startExpired().isFinishing)
        assertTrue(NorriLorClient.isLoggedIn(context))
        // More than one request to the token path shows that renewals of the expired session
        // reached the server.
        assertTrue(server.requests.count { it.path == "oauth/token/" } > 1)

        server.stop() // the address stays set: nothing answers there
        // With nothing answering, the renewal fails, but the session is kept: the screen stays
        // open and the user stays logged in.
        assertFalse(startExpired().isFinishing)
        assertTrue(NorriLorClient.isLoggedIn(context))

        server = startPlatform() // a server that doesn't know the app's refresh token
        val activity = startExpired()
        assertTrue(activity.isFinishing)
        assertFalse(NorriLorClient.isLoggedIn(context))
        assertEquals(DMCLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** The side menu's account card shows the user's name, avatar and learning progress from the server. */
    @Test
    fun sideMenuAccountCard() {
        // The 33% text and the 0.33 progress asserted below follow from this single completed
        // step.
        server.users["minji"]!!.completedSteps = 1
        val activity = startMain(Robolectric.buildActivity(MainActivity::class.java, logInThroughForm("minji", "study1234!")))
        val card = activity.findViewById<View>(R.id.sidemenu_layout).findViewById<DMCLearningProgressLayout>(R.id.id_dmc_learing_progress_layout)
        // The name and the avatar arrive on other threads, so the main looper is idled until both
        // are set. await returns silently when its twenty seconds run out, so the asserts below
        // repeat the checks to fail the test.
        await {
            shadowOf(Looper.getMainLooper()).idle()
            card.userIdView!!.text.toString() == "Kim Minji" && card.avatarView!!.drawable != null
        }
        assertEquals("Kim Minji", card.userIdView!!.text.toString())
        assertNotNull(card.avatarView!!.drawable)
        assertTrue(server.wasAsked("courses.example", "avatars/minji.png"))
        assertEquals("33%", card.progressTextView!!.text.toString())
        assertEquals(0.33f, card.progressView!!.progress, 0.001f)
    }

    /**
     * My account's log-out (the main screen's logo) leaves no token and opens the login
     * screen; logging in there again, in the same process, as the same and as another user, reaches
     * the main screen of that account.
     */
    @Test
    fun logoutThenLogInAgain() {
        // The loop starts with the first account logged in. Each pass logs out and then logs in
        // with the pair's credentials, so the first pass logs the same user back in and the second
        // switches to the other account.
        var intent = logInThroughForm("minji", "study1234!")
        for ((id, password) in listOf("minji" to "study1234!", "daniel" to "pass5678")) {
            val activity = startMain(Robolectric.buildActivity(MainActivity::class.java, intent))
            activity.findViewById<View>(R.id.id_main_logo_symbol).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            awaitRenewals() // My account renews the session as it opens
            activity.findViewById<View>(R.id.id_logout).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(NorriLorClient.isLoggedIn(context))
            assertTrue(activity.isFinishing)
            // Skips any other started activities until the login screen's. A null here means the
            // login screen was never started.
            var started = shadowOf(activity).nextStartedActivity
            while (started != null && started.component?.className != DMCLoginActivity::class.java.name) {
                started = shadowOf(activity).nextStartedActivity
            }
            assertNotNull(started)
            // This login's intent feeds the next pass, or the final start after the loop.
            intent = logInThroughForm(id, password)
        }
        val activity = startMain(Robolectric.buildActivity(MainActivity::class.java, intent))
        assertFalse(activity.isFinishing)
        // After the second pass the stored login belongs to the second account, so the switch
        // replaced the first one.
        assertEquals("daniel", UserPrefs.getUserLogin(context))
        // the account's own folder (dmc/ and the id in URL-safe Base64)
        assertTrue(CacheUtils.filesDirPath, CacheUtils.filesDirPath.contains("/dmc/ZGFuaWVs"))
    }

    /**
     * My account's delete opens the caution screen; a wrong password is refused there, the
     * right one withdraws the account on the server and returns to login, where it can't log in again.
     */
    @Test
    fun deleteAccountThroughCautionScreen() {
        val activity = startMain(Robolectric.buildActivity(MainActivity::class.java, logInThroughForm("daniel", "pass5678")))
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        activity.findViewById<View>(R.id.id_main_logo_symbol).performClick()
        idle()
        awaitRenewals() // My account renews the session as it opens
        activity.findViewById<View>(R.id.id_delete_account).performClick()
        idle()
        var caution: View = activity.findViewById(R.id.id_delete_dmcaccount)
        // Climbs from the delete button through its parents to the caution layout that holds it,
        // so the layout needs no id of its own.
        while (caution !is SettingDmcAccountDeleteCaustionLayout) caution = caution.parent as View
        assertTrue(caution.isShown)
        caution.findViewById<View>(R.id.id_check_btn).performClick()
        val password = caution.findViewById<EditText>(R.id.id_delete_account_userid)

        password.setText("nope")
        caution.findViewById<View>(R.id.id_delete_dmcaccount).performClick()
        // The refusal comes back on another thread, and the wait ends once the error view is
        // shown.
        await { idle(); caution.errorMessageView!!.isShown }
        // The message is the app's wrong-password string formatted with 630. After it, the server
        // has withdrawn nothing and the session is kept.
        assertEquals(activity.getString(R.string.dmc_withdrawal_failed_password_error, 630), caution.errorMessageView!!.text.toString())
        assertFalse(server.users["daniel"]!!.withdrawn)
        assertTrue(NorriLorClient.isLoggedIn(context))

        password.setText("pass5678")
        caution.findViewById<View>(R.id.id_delete_dmcaccount).performClick()
        // A successful withdrawal finishes the main screen; only then are the server's record and
        // the logged-out state read.
        await { idle(); activity.isFinishing }
        assertTrue(server.users["daniel"]!!.withdrawn)
        assertFalse(NorriLorClient.isLoggedIn(context))
        var started = shadowOf(activity).nextStartedActivity
        while (started != null && started.component?.className != DMCLoginActivity::class.java.name) {
            started = shadowOf(activity).nextStartedActivity
        }
        assertNotNull(started)

        // A fresh login screen with the same credentials: the server now refuses the withdrawn
        // account.
        val login = submitLoginForm("daniel", "pass5678")
        val error = login.findViewById<TextView>(R.id.tv_error_message)
        // Waits for any error text; the assertion below then requires the withdrawal message in
        // particular.
        await { idle(); error.text.isNotEmpty() }
        assertEquals(login.getString(R.string.dmc_msg_login_fail_withdrawal_error), error.text.toString())
        assertFalse(NorriLorClient.isLoggedIn(context))
    }

    /** The weekly connected-user report reaches the connect server once. */
    @Test
    fun connectionReport() {
        // logIn also marks this week's report as sent, which the next line undoes so that the
        // check sends one.
        logIn(context, "minji", "study1234!")
        // no report sent this week
        context.getSharedPreferences("connected_user_prefs", 0).edit().clear().commit()
        NorriLorClient.checkUpdateConnectedUser(context)
        // the check is over (UpdateCheckCallback cleared the flag) before a next test starts the app
        await { server.connections.isNotEmpty() && !NorriLorClient.isCheckingUpdate }
        // A single entry for the logged-in user shows the report was sent exactly once.
        assertEquals(listOf("minji"), server.connections.toList())
        assertTrue(server.wasAsked("api.connect.example", "v1/connected/studymini"))
    }

    /** The course list, as the course list screen asks it. */
    @Test
    fun courseList() {
        logIn(context, "minji", "study1234!")
        val recorder = Recorder()
        // runBlocking waits for the suspend call, and the Recorder keeps what the callback was
        // told.
        runBlocking { NorriLorClient.getMyCourseList2(context, recorder) }
        // The cast fails the test if the callback reported an error instead of a success, which
        // leaves success null.
        val list = recorder.success as ApiCourseMe
        assertEquals("Korean Grammar", list.courses[0].title)
        // The first file of the first entry inside the first course.
        assertEquals("grammar_01_particles.pdf", list.courses[0].courses[0].files[0].fileName)
    }
}
