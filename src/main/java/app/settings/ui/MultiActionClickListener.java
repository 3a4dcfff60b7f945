/*
 * Routes a click to one of eight unrelated handlers, chosen by the action code and the target
 * given to the constructor. Each case casts the target to the type it needs, so a mismatched pair
 * throws on the first click, and a null target fails the not-null check. Case 0 scans the
 * documents folder for document folders unknown both to TemplateCache and to every trashed item
 * whose info file still loads. It reports their count and offers recovery in a confirm dialog.
 * Cases 1 to 7 forward the click to an account, guide, popover, side-panel, annotation, search or
 * pen-popup handler, and other codes do nothing.
 */
package app.settings.ui;

import android.content.Context;
import android.util.SizeF;
import android.view.View;
import android.widget.Toast;

import app.analytics.CacheUtils;
import app.backup.RecoverDocumentsCallback;
import kotlin.jvm.internal.Intrinsics;
import app.constants.AppResources;
import app.copyright.ItemKind;
import app.document.DocumentManager;
import app.drawing2.PenManager;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;
import app.pdf.TemplateCache;
import app.search.SideContainerActions;
import app.belradex.SideAnnoFilterType;
import app.belradex.SideContentType;
import app.writing.popup.PenItemView;
import app.writing.popup.PenPopup;
import app.writing.popup.TextSelectionActionListener;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.SettingLabLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingMyAccountLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingUserGuideLayout;
import com.belvirix.flexcilnote.ui.slideup.popoverstyle.PopoverContainer;
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout;
import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Must agree with the type of target: 0 SettingLabLayout, 1 SettingMyAccountLayout, 2
     * SettingUserGuideLayout, 3 PopoverContainer, 4 SideContainerLayout, 5 SideAnnotationLayout, 6
     * SearchContainerLayout, 7 PenPopup.
     */
    public final int action;

    /**
     * Held as Object, so nothing checks the pairing until onClick casts it.
     */
    public final Object target;

    public MultiActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        PenItemView penItemView;
        switch (this.action) {
            case 0:
                SettingLabLayout settingLabLayout = (SettingLabLayout) this.target;
                Intrinsics.checkNotNullParameter(settingLabLayout, "this$0");
                // The documents root is the files directory plus "Belvirix/Documents"; a missing
                // root is reported with the same toast as an empty result.
                String documentsPath = androidx.activity.h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)");
                File documentsDir = new File(documentsPath);
                MainActivity mainActivity = null;
                if (!documentsDir.exists()) {
                    Toast.makeText(settingLabLayout.getContext(), R.string.setting_lab_msg_docummentlist_notfound_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Collect document folders that are neither a known source nor in a trashed parent but still have an info file
                ArrayList lostFolders = new ArrayList();
                // listFiles returns null when the directory cannot be listed; that case leaves the
                // list empty and ends in the not-found toast.
                File[] children = documentsDir.listFiles();
                if (children != null) {
                    int length = children.length;
                    for (int index = 0; index < length; index++) {
                        File child = children[index];
                        // Plain files directly under the documents folder are skipped; only
                        // subdirectories can be documents.
                        if (child.isDirectory()) {
                            String name = child.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                            char[] charArray = name.toCharArray();
                            Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
                            String folderName = new String(charArray);
                            // First test: a folder whose name TemplateCache resolves to a source
                            // is a known document and is not counted.
                            FileItem source = TemplateCache.findSource(folderName);
                            if (source == null) {
                                // Second test: the trashed items are searched in order and the
                                // scan stops at the first one whose item finds a document with
                                // this name; source ends null only if none does.
                                Iterator<ParentInfoItem> it = DocumentManager.trashedItems.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        source = it.next().getItem().findDocument(folderName);
                                        if (source != null) {
                                            break;
                                        }
                                    } else {
                                        source = null;
                                        break;
                                    }
                                }
                                if (source == null) {
                                    String folderPath = androidx.activity.h_2.m(new Object[]{documentsPath, folderName}, 2, "%s/%s", "format(...)");
                                    File folderDir = new File(folderPath);
                                    // The rebuilt path is checked again for existence and for
                                    // being a directory before its info file is read.
                                    if (folderDir.exists() && folderDir.isDirectory()) {
                                        String infoPath = String.format("%s/%s", folderPath, "info");
                                        Intrinsics.checkNotNullExpressionValue(infoPath, "format(...)");
                                        // A folder counts as lost only if its info file loads to a
                                        // non-null model. For example, with folders A known to
                                        // TemplateCache, B found in the trash, C unknown with a
                                        // loadable info file and D unknown without one, only C is
                                        // collected.
                                        if (DocumentModel.DocumentLoader.load(infoPath) != null) {
                                            lostFolders.add(folderName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (lostFolders.isEmpty()) {
                    Toast.makeText(settingLabLayout.getContext(), R.string.setting_lab_msg_docummentlist_notfound_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                Context context = settingLabLayout.getContext();
                // When the layout's context is not a MainActivity, the method ends without logging
                // and without a dialog, even though lost folders were found.
                if (context instanceof MainActivity) {
                    mainActivity = (MainActivity) context;
                }
                if (mainActivity != null) {
                    // The event carries the number of lost folders as a string, so 3 folders log
                    // "3".
                    mainActivity.logAnalyticsEvent("onLabCheckRecoverLossList", String.valueOf(lostFolders.size()));
                    String messageFormat = mainActivity.getResources().getText(R.string.setting_lab_msg_recover_err_document_fmt).toString();
                    String message = androidx.activity.h_2.m(new Object[]{Integer.valueOf(lostFolders.size())}, 1, messageFormat, "format(...)");
                    // getDimension returns pixel values, so the dialog size follows the device
                    // density.
                    SizeF popupSize = new SizeF(mainActivity.getResources().getDimension(R.dimen.lab_recover_doc_confirm_popup_width), mainActivity.getResources().getDimension(R.dimen.lab_recover_doc_confirm_popup_height));
                    // The collected names and the activity go to RecoverDocumentsCallback, which
                    // is handed to the dialog; this method itself changes no folder.
                    mainActivity.showConfirmDialog(R.string.setting_lab_documentlist_err_check, message, R.string.setting_lab_documentrecover_confirm, AppResources.redColor, R.string.cancel, popupSize, new RecoverDocumentsCallback(lostFolders, mainActivity));
                    return;
                }
                return;
            case 1:
                SettingMyAccountLayout settingMyAccountLayout = (SettingMyAccountLayout) this.target;
                Intrinsics.checkNotNullParameter(settingMyAccountLayout, "this$0");
                SettingMyAccountLayout.AccountActionListener accountActionListener = settingMyAccountLayout.actionListener;
                // Without an account listener the tap is ignored.
                if (accountActionListener != null) {
                    accountActionListener.onDeleteAccount();
                    return;
                }
                return;
            case 2:
                SettingUserGuideLayout settingUserGuideLayout = (SettingUserGuideLayout) this.target;
                Intrinsics.checkNotNullParameter(settingUserGuideLayout, "this$0");
                // The guide address is fixed and does not depend on the layout's language.
                settingUserGuideLayout.openUrl("https://guide.inkpad.example/user-guide");
                return;
            case 3:
                PopoverContainer popoverContainer = (PopoverContainer) this.target;
                Intrinsics.checkNotNullParameter(popoverContainer, "this$0");
                SlideUpHost slideUpHost = popoverContainer.slideUpHost;
                if (slideUpHost != null) {
                    // This click only sets the dim flag on; nothing in this case clears it, and a
                    // null host leaves it unchanged.
                    slideUpHost.setDimmed(true);
                    return;
                }
                return;
            case 4:
                SideContainerLayout sideContainerLayout = (SideContainerLayout) this.target;
                Intrinsics.checkNotNullParameter(sideContainerLayout, "this$0");
                // Always switches the side panel to NAVIGATION, whatever it showed before.
                sideContainerLayout.setContentType(SideContentType.NAVIGATION);
                return;
            case 5:
                SideAnnotationLayout sideAnnotationLayout = (SideAnnotationLayout) this.target;
                Intrinsics.checkNotNullParameter(sideAnnotationLayout, "this$0");
                // Resets the annotation filter to ALL, so every earlier filter choice is dropped.
                sideAnnotationLayout.setFilterType(SideAnnoFilterType.ALL);
                return;
            case 6:
                SearchContainerLayout searchContainerLayout = (SearchContainerLayout) this.target;
                Intrinsics.checkNotNullParameter(searchContainerLayout, "this$0");
                SideContainerActions sideContainerActions = searchContainerLayout.actionListener;
                // Closing is reported only when a listener is attached; otherwise the click has no
                // effect.
                if (sideContainerActions != null) {
                    sideContainerActions.onSearchClosed();
                    return;
                }
                return;
            case 7:
                PenPopup penPopup = (PenPopup) this.target;
                Intrinsics.checkNotNullParameter(penPopup, "this$0");
                // The clicked view itself must be the PenItemView; a click coming from any other
                // view does nothing.
                if (view instanceof PenItemView) {
                    penItemView = (PenItemView) view;
                } else {
                    penItemView = null;
                }
                if (penItemView != null) {
                    // All pen values are read from the tapped item view, so the popup keeps no
                    // separate copy of them.
                    int brivatecIndex = penItemView.getBrivatecIndex();
                    ItemKind type = penItemView.getType();
                    int dashType = penItemView.getDashType();
                    float penStrokeWidth = penItemView.getPenStrokeWidth();
                    int penStrokeColor = penItemView.getPenStrokeColor();
                    Intrinsics.checkNotNullParameter(type, "type");
                    // The selection goes to PenManager for both pen kinds, and before the listener
                    // is told, so it still applies when no listener is set.
                    PenManager.applyPenSelection(brivatecIndex, false);
                    // A ball pen forwards width, color and dash; every other kind (the highlighter)
                    // forwards only the color.
                    if (type == ItemKind.annotationBallPen) {
                        TextSelectionActionListener listener = penPopup.listener;
                        if (listener != null) {
                            listener.onStrokeChanged(penStrokeWidth, penStrokeColor, dashType);
                        }
                    } else {
                        TextSelectionActionListener listener = penPopup.listener;
                        if (listener != null) {
                            listener.onColorChanged(penStrokeColor);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // The other kind merged here is a Material text field end-icon click, which the
                // Material library handles itself.
                return;
        }
    }
}
