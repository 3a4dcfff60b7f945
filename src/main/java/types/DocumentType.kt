/*
 * Codes are not consecutive, and lookup scans the entries in order: fromValue(4) gives type_note,
 * while fromValue(1), the folder code, falls back to type_pdf.
 */
package types

/**
 * Kind of a document, stored as its code in the document info and in the file tree item: a PDF
 * (0), a note made from a template (4) or a planner (5). Folders (1) are not documents.
 */
enum class DocumentType(@JvmField val code: Int) {
    type_pdf(0),
    type_note(4),
    type_planner(5);

    companion object {
        /** The type with this code; an unknown code gives type_pdf. */
        @JvmStatic
        fun fromValue(code: Int): DocumentType = entries.firstOrNull { it.code == code } ?: type_pdf
    }
}
