package app.copyright

/** The actions on a copyright document that CopyrightRegistry.consumeToast answers. */
enum class CopyrightAction { DUPLICATE, MERGE, PAGEEDIT_FOR_COPYRIGHT_SOURCE, COPYRIGHT_IMAGE_PASTE }
