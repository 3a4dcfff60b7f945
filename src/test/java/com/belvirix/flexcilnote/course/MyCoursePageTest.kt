package com.belvirix.flexcilnote.course

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import api.ApiResult
import app.analytics.CacheUtils
import app.mycourse.MyCourseFragment
import app.mycourse.MyCourseHost
import com.belvirix.flexcilnote.ui.webview.BelvirixWebView
import kotlinx.coroutines.runBlocking
import network.ClientCredentials
import network.ServerSettings
import network.StudyApi
import norrilor.NorriLorClient
import norrilor.TokenInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.platform.CoursePlatformServer
import user.session.AuthStorage

/**
 * Job 27: the "My course" page loads the course site's my-course page in the host's web view,
 * signed in with the account's token as a Bearer header; with no account it loads nothing.
 */
@RunWith(RobolectricTestRunner::class)
class MyCoursePageTest {
    private lateinit var server: CoursePlatformServer

    @Before
    fun setUp() {
        server = CoursePlatformServer().start()
        System.setProperty(ServerSettings.PROPERTY, server.baseUrl)
        CacheUtils.pendingPath = null
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ServerSettings.PROPERTY)
    }

    private fun showMyCourse(): BelvirixWebView {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val webView = BelvirixWebView(activity)
        val fragment = MyCourseFragment()
        fragment.listener = object : MyCourseHost {
            override fun currentWebView() = webView
            override fun onDeviceUnbound() {}
            override fun reloadWebView() {}
        }
        val root = FrameLayout(activity).apply { id = android.R.id.content + 1 }
        activity.setContentView(root)
        activity.supportFragmentManager.beginTransaction().add(root.id, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return webView
    }

    @Test
    fun coursePageOpensSignedInWithTheAccountsToken() {
        val context = RuntimeEnvironment.getApplication()
        assertNull(shadowOf(showMyCourse()).lastLoadedUrl)

        val fields = mapOf(
            "username" to "minji", "password" to "study1234!", "grant_type" to "password",
            "client_id" to ClientCredentials.clientId(), "client_secret" to ClientCredentials.clientSecret()
        )
        val body = (runBlocking { StudyApi.getDefault().requestToken(fields) } as ApiResult.Success).body!!
        AuthStorage.saveAuthTime(context, TokenInfo(body))

        val webView = showMyCourse()
        assertEquals(ServerSettings.resolve("https://learning.example/my-course/?app=true"), shadowOf(webView).lastLoadedUrl)
        assertEquals("Bearer " + NorriLorClient.getAccessToken(context), shadowOf(webView).lastAdditionalHttpHeaders["Authorization"])
    }
}
