/*
 * Sets the page frame of some or all pages of a note and saves the page list back to the document
 * folder.
 */
package pages

import app.audio.model.AnnotationContext
import app.richtext.Frame
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel

/**
 * Page sizes of a note whose template changed: the pages take the frame of the new template's
 * first page, and the page list of the document folder is saved again.
 */
class PageTemplateManager {
    companion object {
        /** Every page of the note takes the frame. */
        fun applyTemplateSizeToAll(document: DocumentModel, frame: Frame) {
            applyTemplateSize(document, null, frame)
        }

        /**
         * The pages that show the attachment with this key (a note's template is the attachment
         * keyed by the document key) take the frame; a null key means every page.
         */
        fun applyTemplateSize(document: DocumentModel, attachmentKey: String?, frame: Frame) {
            val folder = document.documentFolder
            // When the folder has no page list, nothing is changed or saved.
            val pages = AnnotationContext.fromFolder(folder) ?: return
            for (page in pages) {
                // Pages without a file index never match a given key, but they do change when the
                // key is null.
                if (attachmentKey == null || page.fileIndex?.file == attachmentKey) {
                    // Each matching page gets its own new Frame built from the given one rather
                    // than the shared instance.
                    page.frame = Frame(frame)
                }
            }
            AnnotationContext.save(folder, pages)
        }
    }
}
