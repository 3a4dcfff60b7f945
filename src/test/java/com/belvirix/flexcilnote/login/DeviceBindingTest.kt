package com.belvirix.flexcilnote.login

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import app.connection.ConnectionStatusStore
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginActivity
import norrilor.NorriLorClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.platform.CoursePlatformServer

/**
 * Job 6, device binding: a device offline for more than thirty days is unbound when the main
 * screen checks the network: the account is logged out and the login screen comes back.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceBindingTest {
    private lateinit var server: CoursePlatformServer
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startPlatform()
    }

    @After
    fun tearDown() {
        stopPlatform(server)
    }

    @Test
    fun monthOfflineUnbindsAndReturnsToLogin() {
        logIn(context, "minji", "study1234!")
        val offlineSince = System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000
        context.openFileOutput(ConnectionStatusStore.FileNameProvider.getFileName(context), 0).use {
            it.write("{\"appConnectionStatus\":2,\"disconnectedTime\":$offlineSince}".toByteArray())
        }
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)

        NorriLorClient.init(context)

        // The main screen's CONNECTIVITY_CHANGE receiver runs checkNetworkStatus().
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        activity.checkNetworkStatus()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(NorriLorClient.isLoggedIn(context))
        var started = shadowOf(activity).nextStartedActivity
        while (started != null && started.component?.className != DMCLoginActivity::class.java.name) {
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals(DMCLoginActivity::class.java.name, started!!.component!!.className)
    }
}
