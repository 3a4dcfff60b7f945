/*
 * Shared helpers for the login and navigation tests. They start and stop the CoursePlatformServer
 * and point the app's base URLs at it through a system property. They sign an account in, either
 * directly with a password grant or through the login screen, and start MainActivity only once the
 * work its resume hands to other threads is over. Static state that survives between tests in one
 * process (the document store, FileProvider's roots, the report flag) is reset in logIn. Waits
 * poll with await, idling the main looper where the caller asks.
 */
package com.belvirix.flexcilnote.login

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.belvirix.flexcilnote.derivedproduct.norrilor.DMCLoginActivity
import org.robolectric.Robolectric
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.audio.more.DocumentsFragment
import app.document.DocumentManager
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import java.io.File
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import api.ApiResult
import network.ClientCredentials
import network.ServerSettings
import network.StudyApi
import norrilor.TokenInfo
import user.session.AuthStorage
import norrilor.AccountCallback
import norrilor.NorriLorClient
import stub.platform.CoursePlatformServer

/** What an AccountCallback was told. */
class Recorder : AccountCallback {
    /**
     * Each field keeps the last value its callback gave; a callback that never ran leaves null or
     * false.
     */
    var success: Any? = null
    var error: String? = null
    var cancelled = false

    override fun onSuccess(obj: Any) {
        success = obj
    }

    override fun onError(error: String?) {
        this.error = error
    }

    override fun onCancel() {
        cancelled = true
    }
}

/** Starts the course platform stand-in and points the app's base URLs at it. */
fun startPlatform(): CoursePlatformServer {
    val server = CoursePlatformServer().start()
    // Set after start, so the property carries the address the server actually listens on.
    System.setProperty(ServerSettings.PROPERTY, server.baseUrl)
    return server
}

fun stopPlatform(server: CoursePlatformServer) {
    server.stop()
    // Cleared after the stop, so no later test reads the address of a server that is gone.
    System.clearProperty(ServerSettings.PROPERTY)
}

/**
 * FileProvider keeps each authority's roots, made from the folders of the first context that asked, in a
 * static cache; a fresh process has none, so this test's files (in its own folders) can be shared.
 */
fun clearShareRoots() {
    // sCache is private and static, so the field is made accessible and read with a null receiver
    // before its map is emptied.
    androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        .let { (it.get(null) as HashMap<*, *>).clear() }
}

/**
 * A signed-in account for the tests of what follows the login: a password grant through the
 * app's StudyApi, kept by AuthStorage, and the id the login form stores.
 */
fun logIn(context: Context, id: String, password: String) {
    // a fresh install: the previous test's documents (static store) and share roots (FileProvider's static cache) go
    app.document.DocumentManager.resetStore()
    clearShareRoots()
    // The fields of a password grant: the account's ID and password together with the app's client
    // credentials.
    val fields = mapOf(
        "username" to id, "password" to password, "grant_type" to "password",
        "client_id" to ClientCredentials.clientId(), "client_secret" to ClientCredentials.clientSecret()
    )
    val result = runBlocking { StudyApi.getDefault().requestToken(fields) }
    // The cast and !! make the helper throw on a refused login, so a test never goes on without a
    // session.
    val body = (result as ApiResult.Success).body!!
    AuthStorage.saveAuthTime(context, TokenInfo(body))
    // awaitResume reads this userid to decide whether the resume starts the folder migration.
    context.getSharedPreferences("dmc_pref", 0).edit().putString("userid", id).commit()
    // The weekly connected-user report counts as sent (AccountApiTest.connectionReport sends it): while
    // it runs, DocumentManager.initialize only clears the store, so a check started by MainActivity.onResume
    // (this test's or a previous test's) would empty the documents the test reads.
    NorriLorClient.isCheckingUpdate = false
    context.getSharedPreferences("connected_user_prefs", 0).edit().putLong("current_time", System.currentTimeMillis()).commit()
}

/**
 * MainActivity started (logged in) with what its resume hands to other threads done: the account folder
 * migration (StartRootFolderMigrationCoroutine) and the reload it hands back (OnResumeCoroutine ->
 * ReloadDataCoroutine, ResumeNavigationCoroutine hides the progress), and the renewals of the session
 * that its side menu starts. Left running, they reload the documents in the middle of the test's steps,
 * or in the next test, and store a renewed session after the test's log-out.
 */
fun startMain(controller: ActivityController<MainActivity>): MainActivity {
    // ActivityController.setup's steps, the resume's through awaitResume
    val activity = controller.create().start().postCreate(null).get()
    // Passed as a lambda so that awaitResume can read the stored user and reset the progress
    // view's layout record before the resume runs.
    awaitResume(activity) { controller.resume().visible().topActivityResumed(true) }
    return activity
}

/**
 * Resumes MainActivity through [resume] and waits for what the resume hands to other threads (see
 * startMain). onResume starts the migration only for a stored user whose token is still valid, as read
 * here; the migration shows the progress first and ResumeNavigationCoroutine hides it last. The show and
 * the hide can both fall within one idle of the main looper, the resume's own included, so the show is
 * read from Robolectric's record of the layout request that a change of visibility makes.
 */
fun awaitResume(activity: MainActivity, resume: () -> Unit) {
    // A missing or empty userid counts as no user. An activity resumed before any login therefore
    // skips the progress wait.
    val migrates = !activity.getSharedPreferences("dmc_pref", 0).getString("userid", "").isNullOrEmpty() &&
        !NorriLorClient.isTokenExpired(activity)
    val progress = activity.processingProgressLayout
    // Resets Robolectric's layout-request record so that only a request made during the resume
    // counts as the progress having been shown.
    progress?.let { shadowOf(it).setDidRequestLayout(false) }
    resume()
    if (migrates && progress != null) {
        // Done once a layout was requested (the progress was shown at some point) and the progress
        // is no longer visible. A hide alone would pass the second half but not the first.
        await { shadowOf(Looper.getMainLooper()).idle(); shadowOf(progress).didRequestLayout() && progress.visibility != View.VISIBLE }
    }
    // Runs whether or not a migration ran, since the side menu's renewals start with every resume.
    awaitRenewals()
}

/**
 * Waits until no renewal of the session runs. NorriLorClient renews the token on other threads, one at a
 * time under its refresh lock: the side menu's account card and My account force one each time they
 * refresh (the side menu refreshes with the toolbar), and the side menu's check renews an expired one. A
 * renewal stores the renewed session when the server answers, after a log-out too; one that takes the
 * lock after a log-out finds no session and stores nothing.
 */
fun awaitRenewals() = await { shadowOf(Looper.getMainLooper()).idle(); !refreshLock.isLocked }

/** NorriLorClient's refresh lock (private to it): locked while a renewal runs, the others queue on it. */
private val refreshLock = NorriLorClient::class.java.getDeclaredField("refreshLock").apply { isAccessible = true }.get(NorriLorClient) as Mutex

/**
 * The login screen as a user fills it: the guide's next button (on a first start), the foreign
 * service, then the ID/password form sent.
 */
fun submitLoginForm(id: String, password: String): DMCLoginActivity {
    // setup() takes the activity through create, start and resume, so the guide is on screen when
    // the clicks begin.
    val login = Robolectric.buildActivity(DMCLoginActivity::class.java).setup().get()
    val idle = { shadowOf(Looper.getMainLooper()).idle() }
    login.findViewById<View>(R.id.id_guide_item_next_btn).performClick()
    idle()
    login.findViewById<View>(R.id.id_foreign_lng_std_container).performClick()
    idle()
    login.findViewById<EditText>(R.id.id_edittext_userid).setText(id)
    login.findViewById<EditText>(R.id.id_edittext_password).setText(password)
    // Returns right after the click. The login answers on another thread, so callers wait for its
    // outcome themselves.
    login.findViewById<View>(R.id.id_dmc_login_btn_container).performClick()
    return login
}

/** Logs in through the login screen; returns the main screen's intent the login starts. */
fun logInThroughForm(id: String, password: String): Intent {
    val login = submitLoginForm(id, password)
    var started: Intent? = null
    // Idles on each poll so that the login's result, posted to the main looper, can start the next
    // activity.
    await {
        shadowOf(Looper.getMainLooper()).idle()
        started = shadowOf(login).nextStartedActivity
        started != null
    }
    // If twenty seconds pass with nothing started, the !! throws here.
    return started!!
}

/** Waits up to twenty seconds for a condition met on another thread. */
fun await(condition: () -> Boolean) {
    // The condition is checked before each 20 ms sleep. At the deadline the loop just returns
    // without failing, and the caller's assertions report the timeout.
    val deadline = System.currentTimeMillis() + 20000
    while (!condition() && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
    }
}

/**
 * PDF files imported as the user imports them on the main screen: the FAB menu's files button, the
 * media permission allowed when the app asks, and the system picker's answer (request 3890) with the
 * files (one as the intent's data, several as its clip data); returns once the import's progress has
 * closed and the folder shown holds them, with their file item keys in the order given (a name the
 * import made unique, "Week 1 (1)", counts as its file's).
 */
fun importThroughPicker(activity: MainActivity, vararg pdfs: File): List<String> {
    val idle = { shadowOf(Looper.getMainLooper()).idle() }
    val children = { DocumentManager.getSortedChildren(DocumentsFragment.currentFolderKey?.let { DocumentManager.findItemRecursive(it) }) }
    // Keys taken before the import, so the new items can be told apart even when a name repeats.
    val before = children().map { it.key }
    activity.findViewById<View>(R.id.fab).performClick()
    idle()
    activity.findViewById<View>(R.id.id_fab_files).performClick()
    idle()
    val screen = shadowOf(activity)
    var pick = screen.nextStartedActivityForResult
    // The app asks for the media permission before opening the picker. The request is granted, and
    // answered with a results array of zeros (PERMISSION_GRANTED for each name), after which the
    // next started activity is the picker.
    if (pick.intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") {
        val names = pick.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        shadowOf(activity.application).grantPermissions(*names)
        screen.receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size)))
        pick = screen.nextStartedActivityForResult
    }
    val answer = Intent()
    // One file goes as the intent's data. Several go as clip data whose first item comes from
    // newRawUri, with the rest added after it.
    if (pdfs.size == 1) {
        answer.data = Uri.fromFile(pdfs[0])
    } else {
        answer.clipData = ClipData.newRawUri(null, Uri.fromFile(pdfs[0]))
        pdfs.drop(1).forEach { answer.clipData!!.addItem(ClipData.Item(Uri.fromFile(it))) }
    }
    screen.receiveResult(pick.intent, Activity.RESULT_OK, answer)
    val added = { children().filter { it.key !in before }.toMutableList() }
    // Done when the progress is no longer visible and at least as many new items as files exist.
    await { idle(); activity.processingProgressLayout?.visibility != View.VISIBLE && added().size >= pdfs.size }
    idle()
    val fresh = added()
    // Each file claims the first new item whose name starts with the file's name without its
    // extension, and that item is then removed. Two files named "Week 1" therefore take "Week 1"
    // and "Week 1 (1)" in turn.
    return pdfs.map { pdf -> fresh.first { it.name!!.startsWith(pdf.nameWithoutExtension) }.also { fresh.remove(it) }.key!! }
}

/** The texts shown in a view and its children, in layout order (the rows of a list, say). */
fun shownTexts(view: View): List<String> = when {
    // Any view that is not VISIBLE, INVISIBLE included, drops its whole subtree.
    view.visibility != View.VISIBLE -> emptyList()
    // Tested before ViewGroup: a TextView gives its own text and is not searched for children.
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}
