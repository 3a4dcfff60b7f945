/*
 * Helpers for the native PDF engine tests. One writes small text PDFs with PDFBox for the engine
 * to open; the other spins the main looper until an asynchronous result arrives.
 */
package com.belvirix.nativelib

import android.os.Looper
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Writes a PDF of 300 x 200 pt pages, each with its line of Helvetica 12 text at (50, 150). */
fun writeTextPdf(file: File, vararg pageTexts: String, extra: (PDDocument) -> Unit = {}) {
    // use closes the document even when a step throws.
    PDDocument().use { doc ->
        for (text in pageTexts) {
            val page = PDPage(PDRectangle(300f, 200f))
            doc.addPage(page)
            PDPageContentStream(doc, page).use { cs ->
                cs.beginText()
                cs.setFont(PDType1Font(Standard14Fonts.FontName.HELVETICA), 12f)
                // PDF y runs upward from the bottom, so y 150 on a 200 pt page is 50 pt below the
                // top.
                cs.newLineAtOffset(50f, 150f)
                cs.showText(text)
                cs.endText()
            }
        }
        // extra runs after all pages exist and before the save, so callers can add outlines or
        // other parts that refer to those pages.
        extra(doc)
        doc.save(file)
    }
}

/** Runs the main looper (where the engine's coroutines report back) until the condition holds. */
fun idleMainUntil(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // The deadline is checked before each round, so a condition that never holds fails after
        // about timeoutMs instead of looping forever.
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep gives background threads time to post their results between idles.
        Thread.sleep(5)
    }
}
