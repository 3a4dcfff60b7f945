/*
 * Checks that starting MainActivity with an ACTION_VIEW intent for a PDF imports it into the
 * documents. A two-page PDF is written with PDFBox into a temporary folder, and the activity is
 * started with that file URI. The test counts document items whose name contains shared-lecture
 * right after the start. It then advances the main looper past the startup delay and polls until
 * the count grows. Finally the activity's intent must have lost its action, so it won't be handled
 * a second time.
 */
package com.belvirix.flexcilnote.account

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.pdf.TemplateCache
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.login.await
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** A PDF another app opens with the app (ACTION_VIEW, application/pdf) is imported into the documents. */
@RunWith(RobolectricTestRunner::class)
class OpenSharedPdfTest {
    /**
     * A fresh folder per test, deleted afterwards, standing in for the sending app's storage.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun viewIntentWithPdfImportsIt() {
        val server = startPlatform()
        try {
            val app = RuntimeEnvironment.getApplication()
            logIn(app, "minji", "study1234!")
            // The sending app's file, outside the app's own folders (the start clears its cache).
            val pdf = File(tmp.newFolder("sender"), "shared-lecture.pdf")
            // use closes the document even if saving throws.
            PDDocument().use { doc ->
                doc.addPage(PDPage())
                doc.addPage(PDPage())
                doc.save(pdf)
            }

            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf")
            val activity = startMain(Robolectric.buildActivity(MainActivity::class.java, intent))
            // Counting against this baseline means a same-named document that was already present
            // can't make the check pass.
            val pdfsBefore = TemplateCache.documentItems.count { it.isDocument() && it.getName().contains("shared-lecture") }

            // MainActivityStartupTask step 0 hands the PDF on 250 ms after the start; the copy and
            // import run off the UI thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            await {
                // Each poll first runs the main-thread callbacks that the background import has
                // posted, then counts again.
                shadowOf(Looper.getMainLooper()).idle()
                TemplateCache.documentItems.count { it.isDocument() && it.getName().contains("shared-lecture") } > pdfsBefore
            }
            // Asserted again so the result is checked directly, not only through the wait's
            // condition.
            assertTrue(TemplateCache.documentItems.count { it.isDocument() && it.getName().contains("shared-lecture") } > pdfsBefore)
            // The intent is handled once: its action is cleared.
            assertNull(activity.intent.action)
        } finally {
            stopPlatform(server)
        }
    }
}
