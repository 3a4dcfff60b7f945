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
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * One click listener shared by unrelated views; the action index decides what type the target is
 * cast to, so a mismatched pair throws ClassCastException on click.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    public final int action;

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
                int labDefault = SettingLabLayout.defaultValue;
                Intrinsics.checkNotNullParameter(settingLabLayout, "this$0");
                // The documents root is the files directory plus "Belvirix/Documents"; a missing
                // root is reported with the same toast as an empty result.
                String format = androidx.activity.h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)");
                File file = new File(format);
                MainActivity mainActivity = null;
                if (!file.exists()) {
                    Toast.makeText(settingLabLayout.getContext(), R.string.setting_lab_msg_docummentlist_notfound_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Collect document folders that are neither a known source nor in a trashed parent but still have an info file
                ArrayList arrayList = new ArrayList();
                File[] listFiles = file.listFiles();
                // listFiles returns null on an I/O error, which is treated like an empty folder.
                if (listFiles != null) {
                    int length = listFiles.length;
                    for (int index = 0; index < length; index++) {
                        File file2 = listFiles[index];
                        if (file2.isDirectory()) {
                            String name = file2.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                            char[] charArray = name.toCharArray();
                            Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
                            String str = new String(charArray);
                            List<ParentInfoItem> trashedItems = DocumentManager.trashedItems;
                            // A folder counts as lost only if no document source and no trashed
                            // parent's document has its name; known documents are never offered
                            // for recovery.
                            FileItem findSource = TemplateCache.findSource(str);
                            if (findSource == null) {
                                Iterator<ParentInfoItem> it = DocumentManager.trashedItems.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        findSource = it.next().getItem().findDocument(str);
                                        if (findSource != null) {
                                            break;
                                        }
                                    } else {
                                        // The loop ends with null when no trashed parent holds the
                                        // document, which lets the folder continue to the info
                                        // file check.
                                        findSource = null;
                                        break;
                                    }
                                }
                                if (findSource == null) {
                                    String format2 = androidx.activity.h_2.m(new Object[]{format, str}, 2, "%s/%s", "format(...)");
                                    File file3 = new File(format2);
                                    if (file3.exists() && file3.isDirectory()) {
                                        String format3 = String.format("%s/%s", Arrays.copyOf(new Object[]{format2, "info"}, 2));
                                        Intrinsics.checkNotNullExpressionValue(format3, "format(...)");
                                        // A folder is offered only if its "info" file loads as a
                                        // document model, so empty or broken folders are skipped.
                                        if (DocumentModel.DocumentLoader.load(format3) != null) {
                                            arrayList.add(str);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // No recoverable folders gives the same "not found" toast as a missing root.
                if (arrayList.isEmpty()) {
                    Toast.makeText(settingLabLayout.getContext(), R.string.setting_lab_msg_docummentlist_notfound_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                Context context = settingLabLayout.getContext();
                // The confirm dialog needs MainActivity; from any other context, found folders are
                // silently dropped.
                if (context instanceof MainActivity) {
                    mainActivity = (MainActivity) context;
                }
                if (mainActivity != null) {
                    mainActivity.logAnalyticsEvent("onLabCheckRecoverLossList", String.valueOf(arrayList.size()));
                    String obj = mainActivity.getResources().getText(R.string.setting_lab_msg_recover_err_document_fmt).toString();
                    // The count is placed into the localized message format, for example 3 folders
                    // give the message filled with 3.
                    String format4 = androidx.activity.h_2.m(new Object[]{Integer.valueOf(arrayList.size())}, 1, obj, "format(...)");
                    SizeF sizeF = new SizeF(mainActivity.getResources().getDimension(R.dimen.lab_recover_doc_confirm_popup_width), mainActivity.getResources().getDimension(R.dimen.lab_recover_doc_confirm_popup_height));
                    // Recovery runs only when the user confirms; the callback receives the
                    // collected folder names.
                    mainActivity.showConfirmDialog(R.string.setting_lab_documentlist_err_check, format4, R.string.setting_lab_documentrecover_confirm, AppResources.redColor, R.string.cancel, sizeF, new RecoverDocumentsCallback(arrayList, mainActivity));
                    return;
                }
                return;
            case 1:
                SettingMyAccountLayout settingMyAccountLayout = (SettingMyAccountLayout) this.target;
                int accountDefault = SettingMyAccountLayout.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(settingMyAccountLayout, "this$0");
                SettingMyAccountLayout.AccountActionListener accountActionListener = settingMyAccountLayout.actionListener;
                if (accountActionListener != null) {
                    // Account deletion is delegated entirely to the listener; nothing happens if
                    // none is set.
                    accountActionListener.onDeleteAccount();
                    return;
                }
                return;
            case 2:
                SettingUserGuideLayout settingUserGuideLayout = (SettingUserGuideLayout) this.target;
                int guideDefault = SettingUserGuideLayout.defaultValue;
                Intrinsics.checkNotNullParameter(settingUserGuideLayout, "this$0");
                settingUserGuideLayout.openUrl("https://guide.inkpad.example/user-guide");
                return;
            case 3:
                PopoverContainer popoverContainer = (PopoverContainer) this.target;
                int popoverFlag = PopoverContainer.CLASS_INIT;
                Intrinsics.checkNotNullParameter(popoverContainer, "this$0");
                SlideUpHost slideUpHost = popoverContainer.slideUpHost;
                if (slideUpHost != null) {
                    // Only dims the host; nothing happens if no host is attached.
                    slideUpHost.setDimmed(true);
                    return;
                }
                return;
            case 4:
                SideContainerLayout sideContainerLayout = (SideContainerLayout) this.target;
                int sideState = SideContainerLayout.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(sideContainerLayout, "this$0");
                sideContainerLayout.setContentType(SideContentType.NAVIGATION);
                return;
            case 5:
                SideAnnotationLayout sideAnnotationLayout = (SideAnnotationLayout) this.target;
                Intrinsics.checkNotNullParameter(sideAnnotationLayout, "this$0");
                sideAnnotationLayout.setFilterType(SideAnnoFilterType.ALL);
                return;
            case 6:
                SearchContainerLayout searchContainerLayout = (SearchContainerLayout) this.target;
                int searchIndex = SearchContainerLayout.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(searchContainerLayout, "this$0");
                SideContainerActions sideContainerActions = searchContainerLayout.actionListener;
                if (sideContainerActions != null) {
                    sideContainerActions.onSearchClosed();
                    return;
                }
                return;
            case 7:
                PenPopup penPopup = (PenPopup) this.target;
                Intrinsics.checkNotNullParameter(penPopup, "this$0");
                // The clicked view itself carries the pen settings, so clicks from views that are
                // not pen items are ignored.
                if (view instanceof PenItemView) {
                    penItemView = (PenItemView) view;
                } else {
                    penItemView = null;
                }
                if (penItemView != null) {
                    int brivatecIndex = penItemView.getBrivatecIndex();
                    ItemKind type = penItemView.getType();
                    int dashType = penItemView.getDashType();
                    float penStrokeWidth = penItemView.getPenStrokeWidth();
                    int penStrokeColor = penItemView.getPenStrokeColor();
                    Intrinsics.checkNotNullParameter(type, "type");
                    // The pen tool is selected before the listener is notified, passing false as
                    // the second argument.
                    PenManager.applyPenSelection(brivatecIndex, false);
                    // A ball pen forwards width, color and dash; every other kind (the highlighter)
                    // forwards only the color.
                    if (type == ItemKind.annotationBallPen) {
                        TextSelectionActionListener textSelectionActionListener = penPopup.listener;
                        if (textSelectionActionListener != null) {
                            textSelectionActionListener.onStrokeChanged(penStrokeWidth, penStrokeColor, dashType);
                        }
                    } else {
                        TextSelectionActionListener textSelectionActionListener2 = penPopup.listener;
                        if (textSelectionActionListener2 != null) {
                            textSelectionActionListener2.onColorChanged(penStrokeColor);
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
