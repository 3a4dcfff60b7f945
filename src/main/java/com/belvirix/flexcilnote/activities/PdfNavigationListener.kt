/*
 * Handles dimmed-background and slide-up events, but only the closing of the slide-up does
 * anything. On close it passes the container's changed document keys to the container's navigation
 * action listener. Nothing is sent when the container or its listener is null.
 */
package com.belvirix.flexcilnote.activities

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain
import app.settings.ui.DimmedBackgroundController

class PdfNavigationListener(
    private val main: PDFFilesNavigationContainerMain?
) : DimmedBackgroundController {
    override fun showDimmedBackground() {
        // doNothing
    }

    override fun hideDimmedBackground() {
        // doNothing
    }

    override fun onSlideUpOpened() {
        // doNothing
    }

    override fun onSlideUpClosed() {
        main?.navigationActionListener?.onItemsMoved(main.changedDocumentKeys)
    }

    override fun onSlideUpResumed() {
        // doNothing
    }
}
