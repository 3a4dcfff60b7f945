/*
 * A mutable set of boolean switches, all false unless passed by name to the constructor.
 * preventCapture and preventTextCopy are not constructor parameters and can only be set after
 * creation.
 */
package app.copyright

/**
 * What a copyright's documents allow: signature checks and display, and whether export/import,
 * backup restore, keywords and backgrounds are turned off. Registered per copyright string in
 * CopyrightRegistry; DEFAULT (nothing set) is the base that CopyrightRegistry.mergeSettings ORs onto.
 */
class PageFlags(
    @JvmField var enableVerifyTime: Boolean = false,
    @JvmField var enableVerifyDecryptSignature: Boolean = false,
    @JvmField var hideSignatureText: Boolean = false,
    @JvmField var hideSignatureDialog: Boolean = false,
    @JvmField var disableExportImport: Boolean = false,
    @JvmField var disableRestoreBackup: Boolean = false,
    @JvmField var disableApplyKeywords: Boolean = false,
    @JvmField var disableApplyBackground: Boolean = false,
) {
    /** Screenshots of the document are blocked (the editor's FLAG_SECURE); no registration sets it. */
    @JvmField var preventCapture: Boolean = false

    /** Text of the document can't be copied from text boxes; no registration sets it. */
    @JvmField var preventTextCopy: Boolean = false

    companion object {
        @JvmField
        val DEFAULT = PageFlags()
    }
}
