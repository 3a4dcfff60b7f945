/*
 * Routes a click to one of thirty behaviours, chosen by the integer kind fixed at construction,
 * with target holding the object that behaviour acts on. Each case casts target to the type it
 * expects and then calls that object's listener, controller or own methods. In most cases a null
 * listener or controller field makes the click do nothing, or skips just that step. The cases
 * share no state besides the two final fields and static app-wide objects such as
 * AppAnalytics.documentSettings, CacheUtils and DocumentManager. Kinds 0 through 28 each have
 * their own case, and every other value, including negatives, reaches the default cache-clearing
 * branch.
 */
package norrilor.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import app.analytics.CacheUtils;
import app.audio.AudioLibrary;
import app.callback2.RecentFavoriteFragment;
import app.callback.InputCallback;
import app.callbacks.ModalController;
import app.gartario.FileActionRequest;
import app.gartario.FileItemCallback;
import storeadapter.RestorePurchaseAdapter;
import app.document.DocumentManager;
import app.fab.FabMenuCallback;
import app.fab.FabMenuListener;
import app.mycourse.MyCourseFragment;
import app.pagemove.PageMoveCallback;
import app.braronor.NavAddItemMenuListener;
import app.popup.EditCallback;
import app.popup.GridViewType;
import app.popup.PopupHost;
import app.popup.TemplateSection;
import app.settings.ui.PageNavigationListener;
import app.settings.ui.SettingEventListener;
import app.settings.ui.SettingItem;
import app.settings.ui.SlideUpHost;
import app.settings2.AppAnalytics;
import app.trash.TrashFileFragment;
import app.ui.callback.ActionHandler;
import app.ui.focus.OutlineEditCallback;

import callbacks.ActionCallback;
import callbacks2.ScrollCallbacks;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginChooserLayout;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.filemanager.FabMenuLayout;
import com.belvirix.flexcilnote.recording.RecordingToolbarSetLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;
import com.belvirix.flexcilnote.ui.ballonpopup.addimage.AddImagePopupMenuLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.CustomColorChangeLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.doctabmenu.DocumentTabMenuLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFileItemPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFolderItemPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.braronor.NavAddItemMenuBallonPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.trashfragment.TrashGridItemPopupLayout;
import com.belvirix.flexcilnote.ui.modalpopup.ConfirmPopupContentsLayout;
import com.belvirix.flexcilnote.ui.modalpopup.audiorecording.AudioNameEditLayout;
import com.belvirix.flexcilnote.ui.modalpopup.bookmark.BookmarkEditLayout;
import com.belvirix.flexcilnote.ui.modalpopup.outline.OutlineEditLayout;
import com.belvirix.flexcilnote.ui.modalpopup.pagemove.PageMovingLayout;
import com.belvirix.flexcilnote.ui.publicdata.TemplateItem;
import com.belvirix.flexcilnote.ui.slideup.FolderEditLayout;
import com.belvirix.flexcilnote.ui.slideup.MoveFileItemLayout;
import com.belvirix.flexcilnote.ui.slideup.FolderEditCallback;
import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout;
import com.belvirix.flexcilnote.ui.slideup.PDFExportOptionLayout;
import com.belvirix.flexcilnote.ui.slideup.ReviewNegativeLayout;
import com.belvirix.flexcilnote.ui.slideup.SearchDocumentLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingAboutNorrilorLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingBackupLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingDmcAccountDeleteCaustionLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingGeneralLayout;
import com.belvirix.flexcilnote.ui.webview.BelvirixWebView;

import java.io.File;

import loginflow.LoginTypeCallback;
import java.lang.ref.Reference;

/**
 * A single listener class serves many unrelated screens, so kind must match the runtime type of
 * target, or the cast in the chosen case throws ClassCastException.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the switch case. Values outside 0..28 are not ignored: they run the default branch,
     * which deletes cached documents.
     */
    public final int kind;
    /**
     * The object the chosen case casts and acts on. It is held strongly for as long as this
     * listener is attached.
     */
    public final Object target;

    /**
     * The pairing of kind and target is not checked here; a mismatch only surfaces on the first
     * click.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Kind 0 calls onFirstType on the login chooser's action listener.
                DMCLoginChooserLayout dMCLoginChooserLayout = (DMCLoginChooserLayout) this.target;
                LoginTypeCallback navBarCheckListener = dMCLoginChooserLayout.loginChooserActionListener;
                if (navBarCheckListener != null) {
                    navBarCheckListener.onFirstType();
                    return;
                }
                return;
            case 1:
                // Kind 1 asks the floating menu's listener to import from cloud.
                FabMenuLayout fabMenuLayout = (FabMenuLayout) this.target;
                FabMenuListener fabMenuListener = fabMenuLayout.menuListener;
                if (fabMenuListener != null) {
                    fabMenuListener.onImportFromCloud();
                    return;
                }
                return;
            case 2:
                // Kind 2 moves the course web view back one page, and only when it has history.
                // Because webViewRef is a java.lang.ref.Reference, get() can return null once the
                // view is cleared; a null reference, a cleared view or canGoBack() being false
                // each leave the click without effect.
                MyCourseFragment myCourseFragment = (MyCourseFragment) this.target;
                Reference<BelvirixWebView> reference = myCourseFragment.webViewRef;
                if (reference != null) {
                    BelvirixWebView belvirixWebView = reference.get();
                    if (belvirixWebView != null && belvirixWebView.canGoBack()) {
                        // The reference is read again rather than reusing belvirixWebView, so the
                        // goBack target is re-checked for null.
                        Reference<BelvirixWebView> reference2 = myCourseFragment.webViewRef;
                        BelvirixWebView belvirixWebView2 = reference2 != null ? reference2.get() : null;
                        if (belvirixWebView2 != null) {
                            belvirixWebView2.goBack();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                RecentFavoriteFragment recentFavoriteFragment = (RecentFavoriteFragment) this.target;
                // Kind 3 selects tab index 1. The index is written before the tab refresh and item
                // reload run, and the floating menu is dismissed last, after the list has been
                // reloaded.
                recentFavoriteFragment.tabIndex = 1;
                recentFavoriteFragment.updateTabState();
                recentFavoriteFragment.updateTabState();
                recentFavoriteFragment.reloadItems();
                FabMenuCallback fabMenuCallback = recentFavoriteFragment.menuListener;
                if (fabMenuCallback != null) {
                    fabMenuCallback.onDismiss();
                    return;
                }
                return;
            case 4:
                TrashFileFragment trashFileFragment = (TrashFileFragment) this.target;
                // Kind 4 toggles the trash list between grid and list. The toggle button is found
                // through the fragment's root view, so a fragment with no view yields a null
                // button and only the icon change is skipped.
                View findViewById = trashFileFragment.getView();
                View findViewById2 = findViewById != null ? findViewById.findViewById(R.id.id_btn_gridlist_toggle) : null;
                ImageButton imageButton = findViewById2 instanceof ImageButton ? (ImageButton) findViewById2 : null;
                GridListRecyclerView gridListRecyclerView = trashFileFragment.recyclerView;
                // From grid, the view switches to list and shows ic_grid, the icon for the mode
                // the next click would select. In every other case, including a null recycler
                // view, the code takes the grid path and still stores GRID as the saved mode.
                if (gridListRecyclerView != null && gridListRecyclerView.gridViewType == GridViewType.VIEWTYPE_GRID) {
                    gridListRecyclerView.setGridViewType(GridViewType.VIEWTYPE_LIST, true);
                    if (imageButton != null) {
                        imageButton.setImageResource(R.drawable.ic_grid);
                    }
                    // The chosen mode is written to the shared document settings.
                    AppAnalytics.documentSettings.setTrashGridViewMode(GridViewType.VIEWTYPE_LIST);
                    return;
                }
                if (gridListRecyclerView != null) {
                    gridListRecyclerView.setGridViewType(GridViewType.VIEWTYPE_GRID, true);
                }
                if (imageButton != null) {
                    imageButton.setImageResource(R.drawable.ic_filem_list);
                }
                AppAnalytics.documentSettings.setTrashGridViewMode(GridViewType.VIEWTYPE_GRID);
                return;
            case 5:
                RecordingToolbarSetLayout recordingToolbarSetLayout = (RecordingToolbarSetLayout) this.target;
                // Kind 5 toggles recording on the toolbar set.
                recordingToolbarSetLayout.toggleRecording();
                return;
            case 6:
                AudioPlayController audioPlayController = (AudioPlayController) this.target;
                // Kind 6 passes this controller's skipMillis to the static AudioLibrary.seekBy.
                // The skip amount belongs to the controller, but the seek goes through a static
                // call that is not tied to this instance.
                AudioLibrary.seekBy(audioPlayController.skipMillis);
                return;
            case 7:
                RestorePurchaseAdapter storeController = (RestorePurchaseAdapter) this.target;
                // Kind 7 reports a RESTORE item click, with the fixed second argument 1, to the
                // adapter's listener.
                RestorePurchaseAdapter.OnItemClickListener storeListener = storeController.getListener();
                if (storeListener != null) {
                    storeListener.onItemClick(RestorePurchaseAdapter.ItemType.RESTORE, 1);
                    return;
                }
                return;
            case 8:
                PopupHost.PopupItemHandler popupItemHandler = (PopupHost.PopupItemHandler) this.target;
                // Kind 8 invokes the handler's action with its template section, and does nothing
                // when no section is set.
                TemplateSection templateSection = popupItemHandler.section;
                if (templateSection != null) {
                    popupItemHandler.action.invoke(templateSection);
                    return;
                }
                return;
            case 9:
                AddImagePopupMenuLayout addImagePopupMenuLayout = (AddImagePopupMenuLayout) this.target;
                // Kind 9 calls onSecond on the add-image menu's listener.
                ActionCallback actionCallback = addImagePopupMenuLayout.onItemClickListener;
                if (actionCallback != null) {
                    actionCallback.onSecond();
                    return;
                }
                return;
            case 10:
                // Kind 10 hands the color layout to its static stroke-width increase.
                CustomColorChangeLayout.increaseStrokeWidth((CustomColorChangeLayout) this.target);
                return;
            case 11:
                DocumentTabMenuLayout documentTabMenuLayout = (DocumentTabMenuLayout) this.target;
                // Kind 11 notifies onScrollStart when a listener exists, then dismisses the parent
                // balloon either way, so the menu closes even without a listener.
                ScrollCallbacks scrollCallbacks = documentTabMenuLayout.menuActionListener;
                if (scrollCallbacks != null) {
                    scrollCallbacks.onScrollStart();
                }
                documentTabMenuLayout.dismissParentBallon();
                return;
            case 12:
                DocumentGridFileItemPopupLayout documentGridFileItemPopupLayout = (DocumentGridFileItemPopupLayout) this.target;
                // Kind 12 acts only when the popup has a file key. It wraps the popup and key in a
                // FileActionRequest and hands that to applyDisplayMode.
                String str = documentGridFileItemPopupLayout.fileKey;
                if (str != null) {
                    documentGridFileItemPopupLayout.applyDisplayMode(new FileActionRequest(documentGridFileItemPopupLayout, str));
                    return;
                }
                return;
            case 13:
                DocumentGridFolderItemPopupLayout documentGridFolderItemPopupLayout = (DocumentGridFolderItemPopupLayout) this.target;
                // Kind 13 shares the folder by key through the listener. Without a key, neither
                // the share nor the posted runnable happens.
                String str2 = documentGridFolderItemPopupLayout.fileKey;
                if (str2 != null) {
                    FileItemCallback fileItemCallback = documentGridFolderItemPopupLayout.listener;
                    if (fileItemCallback != null) {
                        fileItemCallback.onShare(str2);
                    }
                    // post() queues the runnable on the view's message queue, so it runs after
                    // this click handling has returned.
                    documentGridFolderItemPopupLayout.post(new androidx.activity.l_2(11, documentGridFolderItemPopupLayout));
                    return;
                }
                return;
            case 14:
                NavAddItemMenuBallonPopupLayout navAddItemMenuBallonPopupLayout = (NavAddItemMenuBallonPopupLayout) this.target;
                NavAddItemMenuListener navItemActionListener = navAddItemMenuBallonPopupLayout.listener;
                if (navItemActionListener != null) {
                    // Kind 14 notifies onAddNote when a listener exists. The runnable is posted
                    // regardless of the listener.
                    navItemActionListener.onAddNote();
                }
                navAddItemMenuBallonPopupLayout.post(new androidx.activity.l_2(13, navAddItemMenuBallonPopupLayout));
                return;
            case 15:
                TrashGridItemPopupLayout trashGridItemPopupLayout = (TrashGridItemPopupLayout) this.target;
                String str3 = trashGridItemPopupLayout.fileKey;
                if (str3 != null) {
                    // Kind 15 restores the trashed item by its key before telling the listener, so
                    // onDeleted is called only after the restore call returns.
                    DocumentManager.restoreTrashedItem(str3);
                    TrashGridItemPopupLayout.ActionListener actionListener = trashGridItemPopupLayout.listener;
                    if (actionListener != null) {
                        actionListener.onDeleted();
                    }
                    // As in kinds 13 and 14, the follow-up runnable is deferred until after this
                    // click.
                    trashGridItemPopupLayout.post(new androidx.activity.TaskRunnable(12, trashGridItemPopupLayout));
                    return;
                }
                return;
            case 16:
                ConfirmPopupContentsLayout confirmPopupContentsLayout = (ConfirmPopupContentsLayout) this.target;
                EditCallback editCallback = confirmPopupContentsLayout.listener;
                if (editCallback != null) {
                    // Kind 16 reports onReset to the listener first, then dismisses the modal.
                    editCallback.onReset();
                }
                ModalController modalController = confirmPopupContentsLayout.modalController;
                if (modalController != null) {
                    modalController.dismiss();
                    return;
                }
                return;
            case 17:
                AudioNameEditLayout audioNameEditLayout = (AudioNameEditLayout) this.target;
                AppCompatEditText appCompatEditText = audioNameEditLayout.editText;
                // The name goes to the popup's listener; the popup closes once it is taken.
                String audioName = String.valueOf(appCompatEditText != null ? appCompatEditText.getText() : null);
                audioNameEditLayout.getClass();
                InputCallback inputCallback = audioNameEditLayout.popupListener;
                // The popup is dismissed only when the listener accepts the name by returning
                // true; a false result, or no listener, leaves it open.
                if (inputCallback != null && inputCallback.onInputSubmitted(audioName) && audioNameEditLayout.controller != null) {
                    audioNameEditLayout.controller.dismiss();
                }
                return;
            case 18:
                BookmarkEditLayout bookmarkEditLayout = (BookmarkEditLayout) this.target;
                // Kind 18 dismisses the bookmark modal before calling onAction, so the action runs
                // with the modal already closing.
                ModalController modalController2 = bookmarkEditLayout.controller;
                if (modalController2 != null) {
                    modalController2.dismiss();
                }
                ActionHandler actionHandler = bookmarkEditLayout.popupListener;
                if (actionHandler != null) {
                    actionHandler.onAction();
                    return;
                }
                return;
            case 19:
                OutlineEditLayout outlineEditLayout = (OutlineEditLayout) this.target;
                // Kind 19 follows the same order: dismiss the modal, then tell the outline
                // listener onDismiss.
                ModalController modalController3 = outlineEditLayout.controller;
                if (modalController3 != null) {
                    modalController3.dismiss();
                }
                OutlineEditCallback outlineEditCallback = outlineEditLayout.popupListener;
                if (outlineEditCallback != null) {
                    outlineEditCallback.onDismiss();
                    return;
                }
                return;
            case 20:
                PageMovingLayout pageMovingLayout = (PageMovingLayout) this.target;
                // Kind 20 reports onCancelled, then hides the keyboard even when no listener is
                // set.
                PageMoveCallback pageMoveCallback = pageMovingLayout.actionListener;
                if (pageMoveCallback != null) {
                    pageMoveCallback.onCancelled();
                }
                pageMovingLayout.dismissKeyboard();
                return;
            case 21:
                MoveFileItemLayout moveFileItemLayout = (MoveFileItemLayout) this.target;
                // Kind 21 takes the listener path only when CacheUtils.enabled is true and there
                // are at least 5 folders. It then notifies the source item's listener with a null
                // selection and returns. With 5 folders and the flag on it takes that path; with 4
                // folders, or with the flag off, it falls through to the folder editor below.
                if (CacheUtils.enabled && DocumentManager.countAllFolders() >= 5) {
                    SettingItem srcInfo = moveFileItemLayout.srcInfo;
                    SettingEventListener listener = srcInfo != null ? srcInfo.listener : null;
                    if (listener != null) {
                        listener.onItemSelected(null);
                        return;
                    }
                    return;
                }
                SlideUpHost slideUpHost = moveFileItemLayout.slideActionController;
                // The folder editor is looked up by its layout id through the slide-up host. If
                // the host is missing or returns something other than a FolderEditLayout, nothing
                // is shown.
                ViewGroup findContainer = slideUpHost != null ? slideUpHost.findContainer(R.layout.filem_edit_folder_layout) : null;
                FolderEditLayout folderEditLayout = findContainer instanceof FolderEditLayout ? (FolderEditLayout) findContainer : null;
                if (folderEditLayout != null) {
                    // The callback bound to this move layout is installed before the editor is
                    // shown, so it is in place as soon as the panel appears.
                    folderEditLayout.setActionListener(new FolderEditCallback(moveFileItemLayout));
                    SlideUpHost slideUpHost2 = moveFileItemLayout.slideActionController;
                    if (slideUpHost2 != null) {
                        slideUpHost2.showContent(folderEditLayout, true, false);
                        return;
                    }
                    return;
                }
                return;
            case 22:
                NoteEditLayout noteEditLayout = (NoteEditLayout) this.target;
                // Kind 22 sets the DARK template color, then rebuilds the template list after the
                // color change.
                noteEditLayout.setSelectedTemplateColor(TemplateItem.Color.DARK);
                noteEditLayout.refreshTemplateList();
                return;
            case 23:
                PDFExportOptionLayout pDFExportOptionLayout = (PDFExportOptionLayout) this.target;
                // Kind 23 reports onCancel to the export listener, then sets the slide-up host
                // dimmed.
                EditCallback editCallback2 = pDFExportOptionLayout.completionListener;
                if (editCallback2 != null) {
                    editCallback2.onCancel();
                }
                SlideUpHost slideUpHost3 = pDFExportOptionLayout.slideActionController;
                if (slideUpHost3 != null) {
                    slideUpHost3.setDimmed(true);
                    return;
                }
                return;
            case 24:
                ReviewNegativeLayout reviewNegativeLayout = (ReviewNegativeLayout) this.target;
                // Kind 24 dims the host first and then calls onNext, the reverse of kind 23's
                // order.
                SlideUpHost slideUpHost4 = reviewNegativeLayout.slideActionController;
                if (slideUpHost4 != null) {
                    slideUpHost4.setDimmed(true);
                }
                PageNavigationListener pageNavigationListener = reviewNegativeLayout.reviewActionListener;
                if (pageNavigationListener != null) {
                    pageNavigationListener.onNext();
                    return;
                }
                return;
            case 25:
                SearchDocumentLayout searchDocumentLayout = (SearchDocumentLayout) this.target;
                // Kind 25 passes the layout's own filterButton view to the listener's
                // onFilterButtonClicked.
                SearchDocumentLayout.SearchActionListener searchActionListener = searchDocumentLayout.actionListener;
                if (searchActionListener != null) {
                    searchActionListener.onFilterButtonClicked(searchDocumentLayout.filterButton);
                    return;
                }
                return;
            case 26:
                SettingAboutNorrilorLayout settingAboutNorrilorLayout = (SettingAboutNorrilorLayout) this.target;
                // Kind 26 opens a fixed address through the layout's openUrl.
                settingAboutNorrilorLayout.openUrl("https://blog.example/creator");
                return;
            case 27:
                SettingBackupLayout settingBackupLayout = (SettingBackupLayout) this.target;
                // Kind 27 asks the backup listener to start a backup.
                SettingBackupLayout.BackupActionListener backupActionListener = settingBackupLayout.actionListener;
                if (backupActionListener != null) {
                    backupActionListener.onBackupRequested();
                    return;
                }
                return;
            case 28:
                SettingDmcAccountDeleteCaustionLayout settingDmcAccountDeleteCaustionLayout = (SettingDmcAccountDeleteCaustionLayout) this.target;
                // Kind 28 only sets the slide-up host dimmed, and does nothing without a host.
                SlideUpHost slideUpHost5 = settingDmcAccountDeleteCaustionLayout.slideUpController;
                if (slideUpHost5 != null) {
                    slideUpHost5.setDimmed(true);
                    return;
                }
                return;
            default:
                // Reached by every kind not matched above. The toast appears before the deletion
                // starts.
                SettingGeneralLayout settingGeneralLayout = (SettingGeneralLayout) this.target;
                Toast.makeText(settingGeneralLayout.getContext(), "Setting > General > Clear cache.", Toast.LENGTH_SHORT).show();
                // Builds "<cacheDirPath>/Belvirix/Documents", e.g. "/cache" gives
                // "/cache/Belvirix/Documents".
                String format = androidx.activity.h_2.m(new Object[]{CacheUtils.cacheDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)");
                File file = new File(format);
                // Only the directory's children are deleted; the directory itself stays. A missing
                // path, or a file that is not a directory, skips deletion.
                if (file.isDirectory() && file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    // listFiles() returns null on an I/O error, so an empty array is used instead
                    // and the loop does nothing.
                    File[] fileArr = listFiles != null ? listFiles : new File[0];
                    for (File file2 : fileArr) {
                        CacheUtils.deleteRecursively(file2);
                    }
                }
                // The size display is refreshed after deletion, so it reflects what was removed.
                settingGeneralLayout.updateFileSize();
                return;
        }
    }
}
