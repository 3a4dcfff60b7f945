package com.belvirix.flexcilnote.account

import android.os.Looper
import app.audio.more.DocumentsFragment
import app.document.DocumentManager
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 2: a logged-in start of the launcher activity opens the document manager on the documents list. */
@RunWith(RobolectricTestRunner::class)
class MainStartTest {
    @Test
    fun loggedInStartOpensDocuments() {
        val server = startPlatform()
        try {
            val app = RuntimeEnvironment.getApplication()
            logIn(app, "minji", "study1234!")
            val activity = startMain(Robolectric.buildActivity(MainActivity::class.java))
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(activity.isFinishing)
            assertTrue(activity.currentFragment is DocumentsFragment)
            // The first start of an account creates its untitled note in the document store.
            assertNotNull(DocumentManager.untitledNotePath)
            assertNotNull(DocumentManager.findItemRecursive(DocumentManager.untitledNotePath!!))
        } finally {
            stopPlatform(server)
        }
    }
}
