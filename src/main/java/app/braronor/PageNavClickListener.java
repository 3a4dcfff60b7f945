package app.braronor;

import android.view.View;

import app.copyright.CopyrightAction;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.settings.ui.SettingItem;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.belvirix.flexcilnote.pdfNavigation.ExportCallback;
import com.belvirix.flexcilnote.pdfNavigation.PdfNavigationAdapter;

public final class PageNavClickListener implements View.OnClickListener {
    public final int action;
    public final PDFPagesNavigationLayout layout;

    public PageNavClickListener(PDFPagesNavigationLayout layout, int action) {
        this.action = action;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Stays null unless the file item and its document model are both found; a null or empty
        // value sends the click to the direct export path below.
        String copyright = null;
        int action = this.action;
        PDFPagesNavigationLayout layout = this.layout;
        switch (action) {
            case 0: {
                int zeroIndex = PDFPagesNavigationLayout.ZERO_INDEX;
                if (!layout.checkLockedState()) {
                    SettingItem settingItem = new SettingItem();
                    settingItem.selected = true;
                    settingItem.title = layout.fileKey;
                    PdfNavigationAdapter adapter = layout.adapter;
                    // With no adapter the item carries null page keys.
                    settingItem.items = adapter != null ? adapter.getSelectedPageKeys() : null;
                    settingItem.listener = layout;
                    String fileKey = layout.fileKey;
                    if (fileKey != null) {
                        FileItem fileItem = DocumentManager.findItemRecursive(fileKey);
                        if (fileItem != null) {
                            DocumentModel documentObject = fileItem.getDocumentObject();
                            if (documentObject != null) {
                                copyright = documentObject.getCopyright();
                            }
                        }
                        // Copyrighted documents need confirmation before the pages are duplicated
                        if (copyright != null && copyright.length() > 0) {
                            CopyrightAction copyrightType = CopyrightAction.DUPLICATE;
                            PDFPagesNavigationLayout.PageActionListener pageActionListener = layout.listener;
                            if (pageActionListener != null) {
                                pageActionListener.confirmAction(copyright, new ExportCallback(layout, settingItem));
                                return;
                            }
                            return;
                        }
                    }
                    PDFPagesNavigationLayout.PageActionListener pageActionListener = layout.listener;
                    if (pageActionListener != null) {
                        pageActionListener.onPageExported(settingItem);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                int zeroIndex = PDFPagesNavigationLayout.ZERO_INDEX;
                if (!layout.checkLockedState()) {
                    String string = layout.getResources().getString(R.string.progressing_msg_nav_pageedit_duplicate);
                    layout.showProgress(string);
                    // PageNavRunnable with code 2 asks the listener for a dialog and passes a
                    // HideProgressCallback built on this layout.
                    layout.post(new PageNavRunnable(layout, 2));
                    return;
                }
                return;
            }
            case 2:
                PDFPagesNavigationLayout.setFilterAll(layout);
                return;
            default: {
                int zeroIndex = PDFPagesNavigationLayout.ZERO_INDEX;
                // Clears the selection when pages are selected, otherwise selects every page
                PdfNavigationAdapter adapter = layout.adapter;
                // For example, with two of five pages selected the count is 2, so all five end up
                // unselected; with none selected, all five become selected.
                if (adapter == null || adapter.getSelectedCount() <= 0) {
                    if (adapter != null) {
                        for (PageItem pageItem : adapter.items) {
                            pageItem.selected = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else if (adapter != null) {
                    for (PageItem pageItem : adapter.items) {
                        pageItem.selected = false;
                    }
                    adapter.notifyDataSetChanged();
                }
                // The toolbar is refreshed even when there is no adapter and no page changed.
                layout.updateToolbar();
                return;
            }
        }
    }
}
