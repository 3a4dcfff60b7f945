/*
 * Starts FileImporter on inputPath into outputDir under the fixed type "application/studymini",
 * reporting through ImportFileCallback.
 */
package com.belvirix.flexcilnote

import app.constants.FileImporter

suspend fun startImportFile(activity: MainActivity, inputPath: String, outputDir: String) {
    val importer = FileImporter(activity)
    val callback = ImportFileCallback(activity)

    importer.importFile(inputPath, outputDir, "application/studymini", callback)
}
