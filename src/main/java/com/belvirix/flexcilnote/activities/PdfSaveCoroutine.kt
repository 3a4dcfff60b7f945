/*
 * Imports a PDF from a source path under a display name as application/pdf, with PdfSaveCallback
 * receiving the outcome.
 */
package com.belvirix.flexcilnote.activities

import app.constants.FileImporter

class PdfSaveCoroutine(
    private val activity: MiveViaActivity,
    private val sourcePath: String,
    private val displayName: String
) {
    suspend fun save() {
        val importer = FileImporter(activity)
        importer.importFile(sourcePath, displayName, "application/pdf", PdfSaveCallback(activity))
    }
}
