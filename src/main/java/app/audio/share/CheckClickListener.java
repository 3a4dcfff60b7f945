/*
 * Routes a click to one of many unrelated UI actions. The integer kind picks the branch in
 * onClick, and the target object is cast to the type that branch expects, so a kind paired with
 * the wrong target type throws ClassCastException at click time. Each branch reads listeners or
 * controllers held as fields on its target and calls them only when they are non-null, so a
 * missing listener turns the click into a partial action or no action. Kinds 0 to 28 have explicit
 * cases; any other value falls to the default branch.
 */
package app.audio.share;

import android.content.Context;
import android.util.ArraySet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.a1_2;

import app.annotation.AnnotationRecord;
import app.constants.LayoutMetrics;
import app.document.DocumentManager;
import app.fab.FabMenuCallback;
import app.fileitem.FileItem;
import app.login.OpenWebsiteCoroutine;
import guide.GuideAdapter;
import app.modal.InputHandler;
import app.settings.ui.PageNavigationListener;
import app.settings.ui.SearchFilterListener;
import app.settings.ui.SettingEventListener;
import app.settings.ui.SettingItem;
import app.settings.ui.SlideUpHost;
import app.settings2.AppAnalytics;
import app.settings2.FilterTypeHolder;
import app.callbacks.ModalController;
import app.gartario.FileItemCallback;
import app.ui.callback.ActionHandler;
import app.audio.AudioLibrary;
import app.audio.more.DocumentsFragment;
import app.callback2.RecentFavoriteFragment;
import app.popup.TemplateAdapter;
import app.popup.TemplateItem2;
import app.settings.shared.ExportType;
import app.settings.shared.FilterType;
import callbacks2.ScrollCallbacks;
import ui.pen.listeners.PenToolbarListener;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCNetworkStateView;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.recording.ui.AudioSpeedListLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;
import com.belvirix.flexcilnote.ui.CustomSearchView;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.CustomColorChangeLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.doctabmenu.DocumentTabMenuLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFileItemPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFolderItemPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.braronor.NavAddItemMenuBallonPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.braronor.NavPagesAddPageMenuBallonPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenToolbarMoreLayout;
import com.belvirix.flexcilnote.ui.keyboard.EditTextKeyboardCustomMenuLayout;
import com.belvirix.flexcilnote.ui.keyboard.RoundColorButton;
import com.belvirix.flexcilnote.ui.modalpopup.CheckedConfirmPopupContentsLayout;
import com.belvirix.flexcilnote.ui.modalpopup.bookmark.BookmarkEditLayout;
import com.belvirix.flexcilnote.ui.modalpopup.password.DocumentPasswordLayout;
import com.belvirix.flexcilnote.ui.slideup.FileItemSelectorLayout;
import com.belvirix.flexcilnote.ui.slideup.FileItemSelectorCallback;
import com.belvirix.flexcilnote.ui.slideup.FileTreeAdapter;
import com.belvirix.flexcilnote.ui.slideup.FileTreeAdapter2;
import com.belvirix.flexcilnote.ui.slideup.MoveFileItemLayout;
import com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout;
import com.belvirix.flexcilnote.ui.slideup.PDFExportOptionLayout;
import com.belvirix.flexcilnote.ui.slideup.ReviewNegativeLayout;
import com.belvirix.flexcilnote.ui.slideup.SearchDocumentLayout;
import com.belvirix.flexcilnote.ui.slideup.SearchFilterBallonLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingDmcAccountDeleteCaustionLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingUserGuideLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import app.braronor.NavAddItemMenuListener;
import app.braronor.NavAddPageMenuListener;
import storeadapter.RestorePurchaseAdapter;

public final class CheckClickListener implements View.OnClickListener {

    /**
     * Branch selector for onClick. It is fixed at construction and not checked, so a value outside
     * 0 to 28 reaches the default branch.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on. It is held as Object and cast inside each branch, so its
     * runtime type must match what that kind expects.
     */
    public final Object target;

    public CheckClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Opens the folder picker for course downloads. It reuses a FileItemSelectorLayout
            // already registered in the slide-up host, and does nothing if the host is null or the
            // found container is not that type.
            case 0:
                DMCCourseListLayout dMCCourseListLayout = (DMCCourseListLayout) target;
                SlideUpHost slideUpHost = dMCCourseListLayout.slideActionController;
                if (slideUpHost != null) {
                    ViewGroup findContainer = slideUpHost.findContainer(R.layout.fileitem_selector_layout);
                    FileItemSelectorLayout fileItemSelectorLayout = findContainer instanceof FileItemSelectorLayout ? (FileItemSelectorLayout) findContainer : null;
                    if (fileItemSelectorLayout != null) {
                        SlideUpHost slideUpHost2 = dMCCourseListLayout.slideActionController;
                        SlideUpContainerLayout innerSlideupLayout = slideUpHost2 != null ? slideUpHost2.getInnerSlideupLayout() : null;
                        // The title is the name of the item stored under the saved folder key. A
                        // missing key, a key that findItemRecursive no longer resolves, or an item
                        // whose name is null all fall back to the localized documents label. For
                        // example, no saved key gives the documents string, and a saved key whose
                        // item was deleted gives it too.
                        String string = dMCCourseListLayout.getContext().getSharedPreferences("DMCDestFolder", 0).getString("DMCDestFolderKey", null);
                        String string2 = string;
                        if (string2 == null) {
                            string2 = dMCCourseListLayout.getContext().getString(R.string.documents);
                        } else {
                            FileItem findItemRecursive = DocumentManager.findItemRecursive(string);
                            if (findItemRecursive != null) {
                                string2 = findItemRecursive.getName();
                            } else {
                                string2 = null;
                            }
                            if (string2 == null) {
                                string2 = dMCCourseListLayout.getContext().getString(R.string.documents);
                            }
                        }
                        fileItemSelectorLayout.setIsSingleFolderSelect(true);
                        fileItemSelectorLayout.setTitleTextString(string2);
                        String string3 = dMCCourseListLayout.getContext().getString(R.string.done);
                        fileItemSelectorLayout.setActionButtonTextString(string3);
                        fileItemSelectorLayout.setUseAddFolder(true);
                        // Compact layouts stretch the contents to fill the parent in both
                        // directions (-1 is MATCH_PARENT); other layouts let the picker size
                        // itself.
                        if (LayoutMetrics.isCompactLayout()) {
                            View contentsLayout = fileItemSelectorLayout.contentsLayout;
                            if (contentsLayout != null) {
                                contentsLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                            }
                        } else {
                            fileItemSelectorLayout.updateLayoutSize();
                        }
                        // The picker gets the host's inner slide-up layout as its own controller,
                        // which is null when the host has none. In that case the transparent
                        // background and the status listener below are skipped as well.
                        fileItemSelectorLayout.setSlideActionController(innerSlideupLayout);
                        fileItemSelectorLayout.setActionListener(new FolderSelectListener(dMCCourseListLayout));
                        if (innerSlideupLayout != null) {
                            innerSlideupLayout.setContentContainerBackgroundResource(R.color.colorTransparent);
                        }
                        if (innerSlideupLayout != null) {
                            innerSlideupLayout.setSlideUpUIStatusListener(new DimmedBackgroundListener(dMCCourseListLayout, fileItemSelectorLayout));
                        }
                        SlideUpHost slideUpHost3 = dMCCourseListLayout.slideActionController;
                        if (slideUpHost3 != null) {
                            // The picker is shown only after its title, button, size and listeners
                            // are set, so it appears fully configured.
                            slideUpHost3.showContent(fileItemSelectorLayout, false, false);
                        }
                    }
                }
                break;
            case 1:
                // Forwards to the network view's action when one is set; otherwise the click does
                // nothing.
                DMCNetworkStateView dMCNetworkStateView = (DMCNetworkStateView) target;
                Action action = dMCNetworkStateView.listener;
                if (action != null) {
                    action.perform();
                    break;
                }
                break;
            case 2:
                // A guide page's website link: hands the guide's page adapter to
                // OpenWebsiteCoroutine; the second argument is passed as null.
                GuideAdapter guideAdapter = (GuideAdapter) target;
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                // The coroutine runs in a new scope on the main dispatcher with default start, so
                // it is not cancelled along with any existing scope.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OpenWebsiteCoroutine(guideAdapter, null));
                break;
            case 3:
                DocumentsFragment documentsFragment = (DocumentsFragment) target;
                // Switches the documents list filter to PDFs.
                documentsFragment.onFilterChanged(FilterType.PDFS);
                break;
            case 4:
                RecentFavoriteFragment recentFavoriteFragment = (RecentFavoriteFragment) target;
                // Selects the first tab, refreshes the tab visuals, reloads the list, and then
                // dismisses the FAB menu if a listener is set. updateTabState is called twice in a
                // row here.
                recentFavoriteFragment.tabIndex = 0;
                recentFavoriteFragment.updateTabState();
                recentFavoriteFragment.updateTabState();
                recentFavoriteFragment.reloadItems();
                FabMenuCallback fabMenuCallback = recentFavoriteFragment.menuListener;
                if (fabMenuCallback != null) {
                    fabMenuCallback.onDismiss();
                    break;
                }
                break;
            case 5:
                AudioSpeedListLayout audioSpeedListLayout = (AudioSpeedListLayout) target;
                // This option sets a fixed playback speed of 1.25x.
                audioSpeedListLayout.setPlaybackSpeed(1.25f);
                break;
            case 6:
                AudioPlayController audioPlayController = (AudioPlayController) target;
                String audioData = AudioLibrary.audioData;
                // skip backwards by the controller's interval
                AudioLibrary.seekBy(-audioPlayController.skipMillis);
                break;
            case 7:
                RestorePurchaseAdapter storeView = (RestorePurchaseAdapter) target;
                RestorePurchaseAdapter.OnItemClickListener listener = storeView.getListener();
                if (listener != null) {
                    // Reports the restore entry, at position 0, to the adapter's listener if one
                    // is set.
                    listener.onItemClick(RestorePurchaseAdapter.ItemType.RESTORE, 0);
                    break;
                }
                break;
            case 8:
                CustomSearchView customSearchView = (CustomSearchView) target;
                TextView textView = customSearchView.searchText;
                if (textView != null) {
                    // Clears the query text. Any text-change listeners attached to the field fire
                    // as they normally would.
                    textView.setText("");
                    break;
                }
                break;
            case 9:
                TemplateAdapter.TemplateViewHolder itemViewHolder = (TemplateAdapter.TemplateViewHolder) target;
                TemplateItem2 item = itemViewHolder.item;
                // Nothing happens until the holder is bound to an item. clickListener is invoked
                // without a null check.
                if (item != null) {
                    itemViewHolder.clickListener.invoke(item);
                }
                break;
            case 10:
                // Delegates to the layout's static helper, which lowers the stroke width.
                CustomColorChangeLayout.decreaseStrokeWidth((CustomColorChangeLayout) target);
                break;
            case 11:
                DocumentTabMenuLayout documentTabMenuLayout = (DocumentTabMenuLayout) target;
                // The menu listener is notified before the enclosing balloon is dismissed.
                ScrollCallbacks scrollCallbacks = documentTabMenuLayout.menuActionListener;
                if (scrollCallbacks != null) {
                    scrollCallbacks.onScrollEnd();
                }
                documentTabMenuLayout.dismissParentBallon();
                break;
            case 12:
                DocumentGridFileItemPopupLayout documentGridFileItemPopupLayout = (DocumentGridFileItemPopupLayout) target;
                String fileKey = documentGridFileItemPopupLayout.fileKey;
                // Sharing applies only when the popup was given a file key. The display mode is
                // reset with null before the listener is asked to share.
                if (fileKey != null) {
                    documentGridFileItemPopupLayout.applyDisplayMode(null);
                    FileItemCallback fileItemCallback = documentGridFileItemPopupLayout.listener;
                    if (fileItemCallback != null) {
                        fileItemCallback.onShare(fileKey);
                        break;
                    }
                }
                break;
            case 13:
                DocumentGridFolderItemPopupLayout documentGridFolderItemPopupLayout = (DocumentGridFolderItemPopupLayout) target;
                String folderKey = documentGridFolderItemPopupLayout.fileKey;
                // With a key, the folder is opened and a task is posted to the view's queue, so
                // that task runs after this click handler returns. Without a key, nothing happens.
                if (folderKey != null) {
                    FileItemCallback fileItemCallback2 = documentGridFolderItemPopupLayout.listener;
                    if (fileItemCallback2 != null) {
                        fileItemCallback2.onOpen(folderKey);
                    }
                    documentGridFolderItemPopupLayout.post(new androidx.activity.l_2(11, documentGridFolderItemPopupLayout));
                    break;
                }
                break;
            case 14:
                // Same pattern as the folder popup: the listener is called first, then a task is
                // posted to run after this click. The task is posted even when no listener is set.
                NavAddItemMenuBallonPopupLayout navAddItemMenuBallonPopupLayout = (NavAddItemMenuBallonPopupLayout) target;
                NavAddItemMenuListener navAddItemMenuListener = navAddItemMenuBallonPopupLayout.listener;
                if (navAddItemMenuListener != null) {
                    navAddItemMenuListener.onAddItem();
                }
                navAddItemMenuBallonPopupLayout.post(new androidx.activity.l_2(13, navAddItemMenuBallonPopupLayout));
                break;
            case 15:
                // Notifies the add-page listener if one is set, then posts a task that runs after
                // this handler returns.
                NavPagesAddPageMenuBallonPopupLayout navPagesAddPageMenuBallonPopupLayout = (NavPagesAddPageMenuBallonPopupLayout) target;
                NavAddPageMenuListener navAddPageMenuListener = navPagesAddPageMenuBallonPopupLayout.listener;
                if (navAddPageMenuListener != null) {
                    navAddPageMenuListener.onAddPage();
                }
                navPagesAddPageMenuBallonPopupLayout.post(new a1_2(11, navPagesAddPageMenuBallonPopupLayout));
                break;
            case 16:
                PenToolbarMoreLayout penToolbarMoreLayout = (PenToolbarMoreLayout) target;
                // The popup is closed before the listener is asked to edit the toolbar.
                penToolbarMoreLayout.closePopup();
                PenToolbarListener penToolbarListener = penToolbarMoreLayout.actionListener;
                if (penToolbarListener != null) {
                    penToolbarListener.onEditToolbar();
                    break;
                }
                break;
            case 17:
                EditTextKeyboardCustomMenuLayout editTextKeyboardCustomMenuLayout = (EditTextKeyboardCustomMenuLayout) target;
                RoundColorButton roundColorButton = editTextKeyboardCustomMenuLayout.fontColorButton;
                // Passes the button's current color, and the button itself, to the listener. Both
                // the button and the listener must be set for anything to happen.
                if (roundColorButton != null) {
                    EditTextKeyboardCustomMenuLayout.ActionListener actionListener = editTextKeyboardCustomMenuLayout.actionListener;
                    if (actionListener != null) {
                        actionListener.onFontColorSelected(roundColorButton.getCurrentColor(), roundColorButton);
                        break;
                    }
                }
                break;
            case 18:
                CheckedConfirmPopupContentsLayout checkedConfirmPopupContentsLayout = (CheckedConfirmPopupContentsLayout) target;
                View checkButton = checkedConfirmPopupContentsLayout.checkButton;
                // Flips the check state, treating a missing check button as unselected, and
                // enables confirm only when the result is checked. For example, unselected becomes
                // selected and confirm is enabled; a null check button gives selected = true.
                boolean selected = !(checkButton != null ? checkButton.isSelected() : false);
                View checkButton2 = checkedConfirmPopupContentsLayout.checkButton;
                if (checkButton2 != null) {
                    checkButton2.setSelected(selected);
                }
                View confirmButton = checkedConfirmPopupContentsLayout.confirmButton;
                if (confirmButton != null) {
                    confirmButton.setEnabled(selected);
                    break;
                }
                break;
            case 19:
                BookmarkEditLayout bookmarkEditLayout = (BookmarkEditLayout) target;
                AppCompatEditText appCompatEditText = bookmarkEditLayout.editText;
                // When the edit field is missing, String.valueOf on the null text gives the string
                // "null", not an empty string.
                String valueOf = String.valueOf(appCompatEditText != null ? appCompatEditText.getText() : null);
                ActionHandler actionHandler = bookmarkEditLayout.popupListener;
                if (actionHandler != null) {
                    actionHandler.handle(valueOf);
                    break;
                }
                break;
            case 20:
                DocumentPasswordLayout documentPasswordLayout = (DocumentPasswordLayout) target;
                AppCompatEditText appCompatEditText2 = documentPasswordLayout.passwordEdit;
                // The same conversion is applied to the password, and the handler receives the
                // text as typed.
                String valueOf2 = String.valueOf(appCompatEditText2 != null ? appCompatEditText2.getText() : null);
                InputHandler inputHandler = documentPasswordLayout.popupListener;
                if (inputHandler != null) {
                    inputHandler.handleInput(valueOf2);
                    break;
                }
                break;
            case 21:
                FileItemSelectorLayout fileItemSelectorLayout = (FileItemSelectorLayout) target;
                FileTreeAdapter fileTreeAdapter = fileItemSelectorLayout.adapter;
                // Selected keys come from the tree adapter, or are null when there is no adapter.
                // A null listener, or a listener whose canSelect accepts the keys, confirms
                // immediately.
                ArraySet selectedKeys = fileTreeAdapter != null ? fileTreeAdapter.selectedKeys : null;
                FileItemSelectorLayout.ActionListener actionListener2 = fileItemSelectorLayout.actionListener;
                if (actionListener2 == null || actionListener2.canSelect(selectedKeys)) {
                    // The slide-up is closed before onConfirm is called.
                    SlideUpHost slideUpHost4 = fileItemSelectorLayout.slideActionController;
                    if (slideUpHost4 != null) {
                        slideUpHost4.closeSlideUp();
                    }
                    FileItemSelectorLayout.ActionListener actionListener3 = fileItemSelectorLayout.actionListener;
                    if (actionListener3 != null) {
                        actionListener3.onConfirm(selectedKeys);
                        break;
                    }
                } else {
                    FileItemSelectorLayout.ActionListener actionListener4 = fileItemSelectorLayout.actionListener;
                    if (actionListener4 != null) {
                        // Otherwise a confirmation popup is shown, but only when the options, a
                        // title resource and a message resource are all present and the context is
                        // MainActivity. A missing positive button falls back to the OK string. If
                        // any other piece is missing, the click does nothing.
                        FileItemSelectorLayout.LayoutOptions confirmInfo = actionListener4.getOptions();
                        if (confirmInfo != null) {
                            Integer titleResId = confirmInfo.titleResId;
                            if (titleResId != null) {
                                int titleRes = titleResId.intValue();
                                Integer messageResId = confirmInfo.messageResId;
                                if (messageResId != null) {
                                    int messageRes = messageResId.intValue();
                                    Integer confirmResId = confirmInfo.positiveButtonResId;
                                    int confirmRes = confirmResId != null ? confirmResId.intValue() : R.string.ok;
                                    Context context = fileItemSelectorLayout.getContext();
                                    MainActivity mainActivity = context instanceof MainActivity ? (MainActivity) context : null;
                                    if (mainActivity != null) {
                                        // The callback receives the layout and the same selected
                                        // key set that canSelect rejected.
                                        mainActivity.showConfirmPopupWithCancel(titleRes, messageRes, confirmRes, null, confirmInfo.defaultSize, new FileItemSelectorCallback(fileItemSelectorLayout, selectedKeys));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 22:
                MoveFileItemLayout moveFileItemLayout = (MoveFileItemLayout) target;
                SlideUpHost slideUpHost5 = moveFileItemLayout.slideActionController;
                if (slideUpHost5 != null) {
                    // Closes the panel first, then reports the chosen node's key through the
                    // source item's listener. The key is null when there is no adapter, no
                    // selected node or no item.
                    slideUpHost5.closeSlideUp();
                }
                FileTreeAdapter2 fileTreeAdapter2 = moveFileItemLayout.adapter;
                FileTreeAdapter2.NodeInfo selectedNodeInfo = fileTreeAdapter2 != null ? fileTreeAdapter2.getSelectedNodeInfo() : null;
                SettingItem settingItem = moveFileItemLayout.srcInfo;
                if (settingItem != null) {
                    SettingEventListener settingEventListener = settingItem.listener;
                    if (settingEventListener != null) {
                        AnnotationRecord annotationRecord = selectedNodeInfo != null ? selectedNodeInfo.item : null;
                        settingEventListener.onMessage(annotationRecord != null ? annotationRecord.getKey() : null);
                        break;
                    }
                }
                break;
            case 23:
                NoteEditOptionLayout noteEditOptionLayout = (NoteEditOptionLayout) target;
                ModalController modalController = noteEditOptionLayout.modalController;
                if (modalController != null) {
                    // The modal is dismissed before the default template is applied.
                    modalController.dismiss();
                }
                NoteEditOptionLayout.TemplateActionListener templateActionListener = noteEditOptionLayout.actionListener;
                if (templateActionListener != null) {
                    templateActionListener.onApplyTemplateDefault();
                    break;
                }
                break;
            case 24:
                PDFExportOptionLayout pDFExportOptionLayout = (PDFExportOptionLayout) target;
                // Stores the flatten export mode in the shared PDF settings, then refreshes the
                // thumbnails so the selection shows it.
                AppAnalytics.pdfSettings.setExportType(ExportType.EXPORT_FLATTEN);
                pDFExportOptionLayout.updateThumbnailSelection();
                break;
            case 25:
                ReviewNegativeLayout reviewNegativeLayout = (ReviewNegativeLayout) target;
                SlideUpHost slideUpHost6 = reviewNegativeLayout.slideActionController;
                if (slideUpHost6 != null) {
                    // Turns dimming on before telling the review listener to go back.
                    slideUpHost6.setDimmed(true);
                }
                PageNavigationListener pageNavigationListener = reviewNegativeLayout.reviewActionListener;
                if (pageNavigationListener != null) {
                    pageNavigationListener.onPrevious();
                    break;
                }
                break;
            case 26:
                SearchDocumentLayout searchDocumentLayout = (SearchDocumentLayout) target;
                // Clears the shared filter text before reloading, so the reload uses an empty
                // query.
                FilterTypeHolder.filterText = "";
                searchDocumentLayout.reloadResults(null);
                break;
            case 27:
                SearchFilterBallonLayout searchFilterBallonLayout = (SearchFilterBallonLayout) target;
                FilterType filterType = FilterTypeHolder.defaultFilterType;
                FilterType notesFilter = FilterType.NOTES;
                // Sets the shared default filter to notes; the comparison only skips a redundant
                // write.
                if (FilterTypeHolder.defaultFilterType != notesFilter) {
                    FilterTypeHolder.defaultFilterType = notesFilter;
                }
                ViewParent parent = searchFilterBallonLayout.getParent();
                BallonContentLayout ballonContentLayout = parent instanceof BallonContentLayout ? (BallonContentLayout) parent : null;
                if (ballonContentLayout != null) {
                    // Forwards a null event to the enclosing balloon, but only when the layout's
                    // direct parent is a BallonContentLayout.
                    ballonContentLayout.forwardEvent(null);
                }
                SearchFilterListener searchFilterListener = searchFilterBallonLayout.searchFilterListener;
                if (searchFilterListener != null) {
                    searchFilterListener.onFilterChanged();
                    break;
                }
                break;
            case 28:
                SettingDmcAccountDeleteCaustionLayout settingDmcAccountDeleteCaustionLayout = (SettingDmcAccountDeleteCaustionLayout) target;
                View accountCheckButton = settingDmcAccountDeleteCaustionLayout.checkButton;
                if (accountCheckButton != null) {
                    // Toggling the check also hides any earlier error.
                    accountCheckButton.setSelected(!accountCheckButton.isSelected());
                }
                View errorMessageView = settingDmcAccountDeleteCaustionLayout.errorMessageView;
                if (errorMessageView != null) {
                    errorMessageView.setVisibility(View.GONE);
                    break;
                }
                break;
            default:
                // Every kind not listed above lands here, and its target must be a
                // SettingUserGuideLayout.
                SettingUserGuideLayout settingUserGuideLayout = (SettingUserGuideLayout) target;
                settingUserGuideLayout.openUrl("https://userguide.example/guide");
                break;
        }
    }
}
