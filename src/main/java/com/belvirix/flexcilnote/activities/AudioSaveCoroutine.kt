/*
 * Imports an audio file from a source path under a display name as audio/m4a, with
 * AudioSaveCallback receiving the outcome.
 */
package com.belvirix.flexcilnote.activities

import app.constants.FileImporter

class AudioSaveCoroutine(
    private val activity: MiveViaActivity,
    private val sourcePath: String,
    private val displayName: String
) {
    suspend fun save() {
        val importer = FileImporter(activity)
        importer.importFile(sourcePath, displayName, "audio/m4a", AudioSaveCallback(activity))
    }
}
