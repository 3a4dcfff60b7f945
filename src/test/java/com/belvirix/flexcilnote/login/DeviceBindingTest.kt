/*
 * Checks under Robolectric that a long time offline logs the user out. The test signs in and
 * starts MainActivity, removes the active network through the shadow ConnectivityManager,
 * broadcasts connectivity changes, and moves Robolectric's clock 31 days forward between two of
 * them. The server is started inside the test. The finally block ends the activity before stopping
 * the server and clearing its property, so neither the activity's receiver nor the base URL
 * outlives the test.
 */
package com.belvirix.flexcilnote.login

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginActivity
import java.time.Duration
import norrilor.NorriLorClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

/**
 * Device binding: the main screen records when the network was lost; a connectivity
 * change more than thirty days later, still offline, unbinds the device: the account is logged
 * out and the login screen comes back. The app tells no server about it (onDeviceUnbound only
 * clears the account and points the paths at the "unbinded" root).
 *
 * ConnectionStatusStore reads System.currentTimeMillis; its package is instrumented here so that
 * the clock it reads is Robolectric's, which the test advances by 31 days.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.connection"])
class DeviceBindingTest {

    @Test
    fun monthOfflineUnbindsAndReturnsToLogin() {
        val context = RuntimeEnvironment.getApplication()
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        val server = startPlatform()
        // Built before the try, so the finally block can reach the controller to take the activity
        // down.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            logIn(context, "minji", "study1234!")
            val main = startMain(controller)
            // Drains every activity the start itself launched, so later reads see only what the
            // connectivity changes start.
            while (shadowOf(main).nextStartedActivity != null) {
                // what the start itself started is not the check's
            }

            // The network is lost: the main screen's receiver records it and the device stays bound.
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Leaves no active network, so the broadcast below finds the device offline.
            shadowOf(connectivity).setActiveNetworkInfo(null)
            context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            idle()
            assertTrue(NorriLorClient.isLoggedIn(context))
            // Nothing was started: the first offline change only records when the network was
            // lost.
            assertNull(shadowOf(main).nextStartedActivity)

            // 31 days later a connectivity change still finds no network.
            ShadowSystemClock.advanceBy(Duration.ofDays(31))
            // The same broadcast, now 31 days after the recorded loss, is past the thirty-day
            // limit and still finds no network, so the device is unbound.
            context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            idle()

            assertFalse(NorriLorClient.isLoggedIn(context))
            assertEquals(DMCLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        } finally {
            // Pause, stop and destroy run in that order so the activity is gone before the server
            // and its property are.
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }
}
