/*
 * Routes click events from many screens through one View.OnClickListener. Each instance pairs an
 * integer kind with a target object, and onClick switches on the kind, casts the target to the
 * type that kind expects and runs that screen's action. Most branches read listener or controller
 * fields from the target and call them only when they are non-null, so a screen whose listener is
 * unset turns the tap into a no-op. A few branches do more work inline: they open browser pages,
 * check typed page numbers, switch the grid or list mode, and launch account deletion on an IO
 * coroutine. The dispatcher keeps no state between clicks beyond its two final fields.
 */
package app.audio.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.util.ArraySet;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.a1_2;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.BelvirixNoteApplication;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCWebViewLayout;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCGuideLayout;
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginLayout;
import com.belvirix.flexcilnote.recording.RecordingToolbarSetLayout;
import com.belvirix.flexcilnote.recording.ui.AudioSpeedListLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemAdapter;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemSettingListLayout;
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.addimage.AddImagePopupMenuLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.ColorCustomItemLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFileItemPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFolderItemPopupLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.braronor.NavPagesAddPageMenuBallonPopupLayout;
import com.belvirix.flexcilnote.ui.keyboard.EditTextKeyboardCustomMenuLayout;
import com.belvirix.flexcilnote.ui.modalpopup.CheckedConfirmPopupContentsLayout;
import com.belvirix.flexcilnote.ui.modalpopup.outline.OutlineEditLayout;
import com.belvirix.flexcilnote.ui.modalpopup.pagemove.PageMovingLayout;
import com.belvirix.flexcilnote.ui.modalpopup.password.DocumentPasswordLayout;
import com.belvirix.flexcilnote.ui.slideup.DeleteAccountConfirmLambda;
import com.belvirix.flexcilnote.ui.slideup.FileItemSelectorLayout;
import com.belvirix.flexcilnote.ui.slideup.MoveFileItemLayout;
import com.belvirix.flexcilnote.ui.slideup.NoteEditOptionLayout;
import com.belvirix.flexcilnote.ui.slideup.PDFExportOptionLayout;
import com.belvirix.flexcilnote.ui.slideup.ReviewLayout;
import com.belvirix.flexcilnote.ui.slideup.ReviewPositiveLayout;
import com.belvirix.flexcilnote.ui.slideup.SearchFilterBallonLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingCompactContainer;
import com.belvirix.flexcilnote.ui.slideup.SettingDmcAccountDeleteCaustionLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingFeedbackLayout;

import app.settings2.AppAnalytics;
import app.settings2.FilterTypeHolder;
import app.audio.ui.AudioPlayerListener2;
import app.audio.data.RecordingSyncInfo;
import callbacks.ActionCallback;
import app.gartario.FileItemCallback;
import loginflow.GuideActionListener;
import app.callbacks.ModalController;
import app.mycourse.LoginCourseUrlFallback;
import app.mycourse.LoginCourseUrlRunnable;
import app.mycourse.MyCourseFragment;
import app.braronor.NavAddPageMenuListener;
import app.ui.focus.OutlineEditCallback;
import app.pagemove.PageMoveCallback;
import app.modal.InputHandler;
import app.popup.EditCallback;
import app.popup.GridViewType;
import app.callback2.RecentFavoriteFragment;
import app.audio.RecordingDefaults;
import app.settings.ui.PageNavigationListener;
import app.settings.ui.SearchFilterListener;
import app.settings.ui.SettingEventListener;
import app.settings.ui.SettingItem;
import app.settings.ui.SlideUpHost;
import app.settings.shared.ExportType;
import app.settings.shared.FilterType;

import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

// Shared click listener; kind selects which target's action runs.
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick: values 0 to 28 have their own cases, and any other
     * value, negative ones included, falls to the default branch.
     */
    public final int kind;
    /**
     * Object the selected branch acts on. Its runtime type must match what the kind's branch casts
     * to, or onClick throws ClassCastException at the cast before any action runs.
     */
    public final Object target;

    /**
     * Stores the pair without checking it, so a mismatched kind and target is only caught when the
     * view is clicked.
     */
    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs exactly one branch per click and returns. The clicked view itself is only used by kind
     * 9, which hands it on to the wrapped listener.
     */
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DMCCourseListLayout courseListLayout = (DMCCourseListLayout) this.target;
                // Clearing the selection first means the adapter refresh and the mode update below
                // both see an empty selection.
                courseListLayout.selectedIndices.clear();
                RecyclerView.Adapter<?> courseListAdapter = courseListLayout.courseListItemAdapter;
                // A full data-set refresh redraws every row, so no stale checked state remains on
                // screen.
                courseListAdapter.notifyDataSetChanged();
                courseListLayout.updateSelectionModeUi();
                return;
            case 1:
                DMCWebViewLayout.handleTap((DMCWebViewLayout) this.target);
                return;
            case 2:
                DMCGuideLayout guideLayout = (DMCGuideLayout) this.target;
                GuideActionListener guideActionListener = guideLayout.guideActionListener;
                if (guideActionListener != null) {
                    guideActionListener.onGuideAction();
                    return;
                }
                return;
            case 3:
                DMCLoginLayout loginLayout = (DMCLoginLayout) this.target;
                // The application context is used only to read preferences; the reset page is
                // started from the layout's own context further down.
                Context appContext = BelvirixNoteApplication.AppContextHolder.requireAppContext();
                String baseUrl;
                try {
                    // Mode 0 is Context.MODE_PRIVATE. If the stored value under this key is not an
                    // int, getInt throws ClassCastException and the catch falls back to the
                    // default site.
                    SharedPreferences sharedPreferences = appContext.getSharedPreferences("dmc_pref", 0);
                    // Login type 1 is the default site; any other type uses the Korean site.
                    if (sharedPreferences.getInt("dmc_user_login_type", 1) != 1) {
                        baseUrl = "https://korean.tutorhub.example/";
                    } else {
                        baseUrl = "https://tutorhub.example/";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    baseUrl = "https://tutorhub.example/";
                }
                // The reset path is appended to whichever base was chosen, so both sites get the
                // same suffix.
                String resetUrl = baseUrl.concat("lostpassword-app/");
                // An ACTION_VIEW intent with an http(s) URI is handed to whatever app handles web
                // links, normally a browser.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(resetUrl));
                Context context = loginLayout.getContext();
                context.startActivity(intent);
                return;
            case 4:
                MyCourseFragment myCourseFragment = (MyCourseFragment) this.target;
                View loadingView = myCourseFragment.loadingView;
                // A visible loading view means a load is already
                // running, so a repeated tap starts nothing new.
                if (loadingView == null || loadingView.getVisibility() != View.VISIBLE) {
                    View currentLoadingView = myCourseFragment.loadingView;
                    if (currentLoadingView != null) {
                        // The indicator is made visible before the load is requested, so a second
                        // tap arriving meanwhile hits the guard above and is ignored.
                        currentLoadingView.setVisibility(View.VISIBLE);
                    }
                    // The runnable and fallback both receive the fragment, so whichever one the
                    // load path calls acts on the same screen.
                    MyCourseFragment.checkNetworkAndLoad(myCourseFragment, new LoginCourseUrlRunnable(myCourseFragment), new LoginCourseUrlFallback(myCourseFragment), true, 2);
                    return;
                }
                return;
            case 5:
                RecentFavoriteFragment recentFragment = (RecentFavoriteFragment) this.target;
                View rootView = recentFragment.getView();
                ImageButton imageButton = null;
                if (rootView != null) {
                    // The toggle button is looked up on every click. Without a root view the mode
                    // still changes but the icon is left alone.
                    imageButton = (ImageButton) rootView.findViewById(R.id.id_btn_gridlist_toggle);
                }
                GridListRecyclerView gridListRecyclerView = recentFragment.recyclerView;
                // Only a present recycler view already in grid mode switches to list. A null
                // recycler view falls through to the grid branch, which still stores grid mode in
                // the settings.
                if (gridListRecyclerView != null && gridListRecyclerView.gridViewType == GridViewType.VIEWTYPE_GRID) {
                    if (gridListRecyclerView != null) {
                        gridListRecyclerView.setGridViewType(GridViewType.VIEWTYPE_LIST, true);
                    }
                    if (imageButton != null) {
                        // The button shows the icon of the mode a further tap would switch to:
                        // list mode shows the grid icon, and grid mode shows the list icon below.
                        imageButton.setImageResource(R.drawable.ic_grid);
                    }
                    // The chosen mode is also written to the shared document settings, so it is
                    // not limited to this view instance.
                    AppAnalytics.documentSettings.setRecentFavoriteGridViewMode(GridViewType.VIEWTYPE_LIST);
                    return;
                }
                if (gridListRecyclerView != null) {
                    gridListRecyclerView.setGridViewType(GridViewType.VIEWTYPE_GRID, true);
                }
                if (imageButton != null) {
                    imageButton.setImageResource(R.drawable.ic_filem_list);
                }
                AppAnalytics.documentSettings.setRecentFavoriteGridViewMode(GridViewType.VIEWTYPE_GRID);
                return;
            case 6:
                RecordingToolbarSetLayout toolbarLayout = (RecordingToolbarSetLayout) this.target;
                // The toolbar is reset only while no recording runs; during a recording the tap
                // does nothing.
                if (!RecordingDefaults.isRecording()) {
                    // During a recording the tap does nothing at all, not even a partial reset.
                    toolbarLayout.resetUi();
                    return;
                }
                return;
            case 7:
                AudioSpeedListLayout speedListLayout = (AudioSpeedListLayout) this.target;
                // Sets playback speed to the fixed value 1.0f, so this button always restores
                // normal speed whatever speed was chosen before.
                speedListLayout.setPlaybackSpeed(1.0f);
                return;
            case 8:
                AudioItemSettingListLayout settingListLayout = (AudioItemSettingListLayout) this.target;
                AudioItemAdapter audioItemAdapter = settingListLayout.adapter;
                if (audioItemAdapter != null) {
                    // Without an adapter there is nothing selected to read, and the listener is
                    // not called.
                    List<RecordingSyncInfo> selectedItems = audioItemAdapter.getSelectedItems();
                    // An ArraySet drops duplicate keys, so two selected items sharing a key
                    // yield one hidden path. An empty selection still sends an empty set to the
                    // listener.
                    ArraySet<String> arraySet = new ArraySet<>();
                    for (RecordingSyncInfo item : selectedItems) {
                        // Each key is copied through a char array into a new String, so the set
                        // holds strings equal in content to the keys rather than the key
                        // references themselves.
                        char[] charArray = item.key.toCharArray();
                        arraySet.add(new String(charArray));
                    }
                    AudioPlayerListener2 audioPlayerListener = settingListLayout.listener;
                    if (audioPlayerListener != null) {
                        // The whole set replaces the hidden paths in one call. For example,
                        // selected items with keys a, b and a send the set {a, b}.
                        audioPlayerListener.setHiddenPaths(arraySet);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                View.OnClickListener listener = (View.OnClickListener) this.target;
                // Kind 9 is a pass-through: the wrapped listener gets the same clicked view.
                listener.onClick(view);
                return;
            case 10:
                AddImagePopupMenuLayout addImageLayout = (AddImagePopupMenuLayout) this.target;
                ActionCallback actionCallback = addImageLayout.onItemClickListener;
                if (actionCallback != null) {
                    // This button maps to the callback's third action; with no callback set, the
                    // tap is dropped.
                    actionCallback.onThird();
                    return;
                }
                return;
            case 11:
                ColorCustomItemLayout colorItemLayout = (ColorCustomItemLayout) this.target;
                // Passes a step of 1 to the blue-channel adjuster; the layout's own method decides
                // how the value and its display change.
                colorItemLayout.adjustBlue(1);
                return;
            case 12:
                DocumentGridFileItemPopupLayout fileItemLayout = (DocumentGridFileItemPopupLayout) this.target;
                String fileKey = fileItemLayout.fileKey;
                // With no file key the popup neither closes nor exports (onMove is the PDF export).
                if (fileKey != null) {
                    // The balloon is notified before the export callback runs, so the popup reacts
                    // before the export flow starts.
                    fileItemLayout.applyDisplayMode(null);
                    FileItemCallback fileItemCallback = fileItemLayout.listener;
                    if (fileItemCallback != null) {
                        fileItemCallback.onMove(fileKey);
                        return;
                    }
                    return;
                }
                return;
            case 13:
                DocumentGridFolderItemPopupLayout folderItemLayout = (DocumentGridFolderItemPopupLayout) this.target;
                String folderKey = folderItemLayout.fileKey;
                // A null key skips both the move callback (onRemove is the move dialog) and the posted follow-up.
                if (folderKey != null) {
                    FileItemCallback folderItemCallback = folderItemLayout.listener;
                    if (folderItemCallback != null) {
                        // The listener is optional, but the posted follow-up below runs whenever
                        // the key is non-null.
                        folderItemCallback.onRemove(folderKey);
                    }
                    // Posting queues the follow-up on the view's message queue, so it runs after
                    // this click handler and the callback above have returned.
                    folderItemLayout.post(new androidx.activity.l_2(11, folderItemLayout));
                    return;
                }
                return;
            case 14:
                NavPagesAddPageMenuBallonPopupLayout addPageLayout = (NavPagesAddPageMenuBallonPopupLayout) this.target;
                NavAddPageMenuListener viewClickListener = addPageLayout.listener;
                if (viewClickListener != null) {
                    // The add-page button: a new page instead of the copied ones.
                    viewClickListener.onAddDefaultPage();
                }
                // Unlike kinds 12 and 13 there is no key check: the follow-up is posted on every
                // tap, whether or not a listener is set.
                addPageLayout.post(new a1_2(11, addPageLayout));
                return;
            case 15:
                EditTextKeyboardCustomMenuLayout keyboardMenuLayout = (EditTextKeyboardCustomMenuLayout) this.target;
                EditTextKeyboardCustomMenuLayout.ActionListener keyboardActionListener = keyboardMenuLayout.actionListener;
                if (keyboardActionListener != null) {
                    // Only notifies the listener; the dispatcher itself does not hide the menu or
                    // touch the edit text.
                    keyboardActionListener.onDoneClicked();
                    return;
                }
                return;
            case 16:
                CheckedConfirmPopupContentsLayout confirmLayout = (CheckedConfirmPopupContentsLayout) this.target;
                EditCallback editCallback = confirmLayout.listener;
                if (editCallback != null) {
                    // The cancel callback runs before the modal is dismissed, and the dismiss
                    // happens even when no callback is set.
                    editCallback.onCancel();
                }
                ModalController confirmModalController = confirmLayout.modalController;
                if (confirmModalController != null) {
                    confirmModalController.dismiss();
                    return;
                }
                return;
            case 17:
                OutlineEditLayout outlineLayout = (OutlineEditLayout) this.target;
                AppCompatEditText titleEdit = outlineLayout.titleEdit;
                // The title is taken as typed, with no trimming and no emptiness check; only the
                // page number is validated.
                String editTitle = String.valueOf(titleEdit != null ? titleEdit.getText() : null);
                AppCompatEditText pageNumEdit = outlineLayout.pageNumEdit;
                // toIntOrNull returns null for empty, non-numeric or out-of-int-range text. A
                // missing field turns into the text null, which parses to nothing, so the edit is
                // dropped.
                Integer pageNumber = StringsKt.toIntOrNull(String.valueOf(pageNumEdit != null ? pageNumEdit.getText() : null));
                if (pageNumber != null) {
                    int intValue = pageNumber.intValue();
                    // Negative numbers are silently ignored. Zero and larger are passed on
                    // unchanged, with no conversion to a zero-based index, so typing 12 calls
                    // onEdit(12, title).
                    if (intValue >= 0) {
                        OutlineEditCallback outlineEditCallback = outlineLayout.popupListener;
                        if (outlineEditCallback != null) {
                            outlineEditCallback.onEdit(intValue, editTitle);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 18:
                PageMovingLayout pageMovingLayout = (PageMovingLayout) this.target;
                AppCompatEditText pageEdit = pageMovingLayout.pageEditText;
                if (pageEdit != null) {
                    CharSequence text = pageEdit.getText();
                    // An empty field shows the range toast at once. A null field skips this check
                    // and reaches the default page below.
                    if (text != null && text.length() == 0) {
                        Toast.makeText(pageMovingLayout.getContext(), R.string.wrong_pagemove_range, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                AppCompatEditText pageInput = pageMovingLayout.pageEditText;
                String pageText = null;
                if (pageInput != null) {
                    Editable editable = pageInput.getText();
                    if (editable != null) {
                        pageText = editable.toString();
                    }
                }
                try {
                    int page = 1;
                    // With no text read the page defaults to 1, which becomes index 0 below, so a
                    // missing field moves to the first page when maxPage is at least 1.
                    if (pageText != null) {
                        page = Integer.parseInt(pageText);
                    }
                    // Converts the typed one-based page to a zero-based index. For example, 5
                    // gives 4; 0 and 1 both give 0, so typing 0 also selects the first page.
                    int max = Math.max(0, page - 1);
                    // The index must be below maxPage. With maxPage 10, typing 10 gives 9 and is
                    // accepted, while typing 11 gives 10 and shows the toast.
                    if (max >= 0 && max < pageMovingLayout.maxPage) {
                        PageMoveCallback pageMoveCallback = pageMovingLayout.actionListener;
                        if (pageMoveCallback != null) {
                            pageMoveCallback.onPageMoved(max);
                        }
                        // The keyboard is dismissed even when no page-move listener is set, as
                        // long as the index was in range.
                        pageMovingLayout.dismissKeyboard();
                        return;
                    }
                    Toast.makeText(pageMovingLayout.getContext(), R.string.wrong_pagemove_range, Toast.LENGTH_SHORT).show();
                    return;
                } catch (Exception e) {
                    Toast.makeText(pageMovingLayout.getContext(), R.string.wrong_pagemove_range, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 19:
                DocumentPasswordLayout passwordLayout = (DocumentPasswordLayout) this.target;
                ModalController passwordController = passwordLayout.controller;
                if (passwordController != null) {
                    // Here the modal is dismissed before the input handler is reset, the reverse
                    // of the order used by kind 16.
                    passwordController.dismiss();
                }
                InputHandler inputHandler = passwordLayout.popupListener;
                if (inputHandler != null) {
                    inputHandler.reset();
                    return;
                }
                return;
            case 20:
                FileItemSelectorLayout fileSelectorLayout = (FileItemSelectorLayout) this.target;
                SlideUpHost selectorHost = fileSelectorLayout.slideActionController;
                if (selectorHost != null) {
                    // Dims the slide-up host first; the cancel callback then runs even when no
                    // host is attached.
                    selectorHost.setDimmed(true);
                }
                FileItemSelectorLayout.ActionListener selectorActionListener = fileSelectorLayout.actionListener;
                if (selectorActionListener != null) {
                    selectorActionListener.onCancel();
                    return;
                }
                return;
            case 21:
                MoveFileItemLayout moveFileLayout = (MoveFileItemLayout) this.target;
                SlideUpHost moveHost = moveFileLayout.slideActionController;
                if (moveHost != null) {
                    moveHost.setDimmed(true);
                }
                // The dismiss event goes through the listener stored on the source setting item,
                // not through a listener on the layout itself.
                SettingItem settingItem = moveFileLayout.srcInfo;
                if (settingItem != null) {
                    SettingEventListener settingEventListener = settingItem.listener;
                    if (settingEventListener != null) {
                        settingEventListener.onDismiss();
                        return;
                    }
                }
                return;
            case 22:
                NoteEditOptionLayout noteEditLayout = (NoteEditOptionLayout) this.target;
                ModalController noteModalController = noteEditLayout.modalController;
                if (noteModalController != null) {
                    // Same order as kind 19: dismiss the modal, then notify the template listener.
                    noteModalController.dismiss();
                }
                NoteEditOptionLayout.TemplateActionListener templateActionListener = noteEditLayout.actionListener;
                if (templateActionListener != null) {
                    templateActionListener.onCancel();
                    return;
                }
                return;
            case 23:
                PDFExportOptionLayout exportLayout = (PDFExportOptionLayout) this.target;
                // The export type is written to the shared PDF settings before the thumbnails are
                // refreshed, so the refresh runs after the new choice is stored.
                AppAnalytics.pdfSettings.setExportType(ExportType.EXPORT_ORIGNAL);
                exportLayout.updateThumbnailSelection();
                return;
            case 24:
                ReviewLayout reviewLayout = (ReviewLayout) this.target;
                SlideUpHost reviewHost = reviewLayout.slideActionController;
                if (reviewHost != null) {
                    // Kinds 24 and 25 run the same steps on two layout types: dim the host, then
                    // advance through onNext.
                    reviewHost.setDimmed(true);
                }
                PageNavigationListener reviewListener = reviewLayout.reviewActionListener;
                if (reviewListener != null) {
                    reviewListener.onNext();
                    return;
                }
                return;
            case 25:
                ReviewPositiveLayout reviewPositiveLayout = (ReviewPositiveLayout) this.target;
                SlideUpHost reviewPositiveHost = reviewPositiveLayout.slideActionController;
                if (reviewPositiveHost != null) {
                    reviewPositiveHost.setDimmed(true);
                }
                PageNavigationListener reviewPositiveListener = reviewPositiveLayout.reviewActionListener;
                if (reviewPositiveListener != null) {
                    reviewPositiveListener.onNext();
                    return;
                }
                return;
            case 26:
                SearchFilterBallonLayout searchFilterLayout = (SearchFilterBallonLayout) this.target;
                FilterType pdfsFilter = FilterType.PDFS;
                // Writes only when the global filter differs, so a repeated tap leaves the field
                // untouched.
                if (FilterTypeHolder.defaultFilterType != pdfsFilter) {
                    FilterTypeHolder.defaultFilterType = pdfsFilter;
                }
                ViewParent parent = searchFilterLayout.getParent();
                // The balloon is found through the view parent. If the layout is not directly
                // inside a BallonContentLayout, no event is forwarded but the listener is still
                // told of the change.
                BallonContentLayout ballonContentLayout = parent instanceof BallonContentLayout ? (BallonContentLayout) parent : null;
                if (ballonContentLayout != null) {
                    ballonContentLayout.forwardEvent(null);
                }
                SearchFilterListener searchFilterListener = searchFilterLayout.searchFilterListener;
                if (searchFilterListener != null) {
                    // Runs after the global filter has been set, so the listener is notified only
                    // once the filter holds PDFS.
                    searchFilterListener.onFilterChanged();
                    return;
                }
                return;
            case 27:
                SettingCompactContainer compactContainer = (SettingCompactContainer) this.target;
                SlideUpHost compactHost = compactContainer.slideUpController;
                if (compactHost != null) {
                    // Kind 27 only dims the host and calls no listener.
                    compactHost.setDimmed(true);
                    return;
                }
                return;
            case 28:
                SettingDmcAccountDeleteCaustionLayout deleteCautionLayout = (SettingDmcAccountDeleteCaustionLayout) this.target;
                View userIdView = deleteCautionLayout.findViewById(R.id.id_delete_account_userid);
                // If the field is missing or not an EditText, every check and the deletion are
                // skipped and the tap does nothing.
                EditText userIdEdit = userIdView instanceof EditText ? (EditText) userIdView : null;
                if (userIdEdit != null) {
                    String userId = userIdEdit.getText().toString();
                    View checkButton = deleteCautionLayout.checkButton;
                    // The agreement check runs first. An unselected check button shows the
                    // agreement error and stops, while a null check button skips this step
                    // entirely.
                    if (checkButton != null && !checkButton.isSelected()) {
                        String agreeMessage = deleteCautionLayout.getContext().getString(R.string.dmc_msg_widhdrawal_fail_agree_error);
                        View agreeErrorView = deleteCautionLayout.errorMessageView;
                        if (agreeErrorView != null) {
                            agreeErrorView.setVisibility(View.VISIBLE);
                        }
                        TextView agreeErrorText = deleteCautionLayout.errorMessageView;
                        if (agreeErrorText != null) {
                            agreeErrorText.setText(agreeMessage);
                            return;
                        }
                        return;
                    }
                    // An empty password field (id_delete_account_userid, the caution screen's one
                    // field) shows the hint-text message, then focuses and selects it.
                    if (userId.length() == 0) {
                        String hintMessage = deleteCautionLayout.getContext().getString(R.string.dmc_login_hint_password);
                        View hintErrorView = deleteCautionLayout.errorMessageView;
                        if (hintErrorView != null) {
                            hintErrorView.setVisibility(View.VISIBLE);
                        }
                        TextView hintErrorText = deleteCautionLayout.errorMessageView;
                        if (hintErrorText != null) {
                            hintErrorText.setText(hintMessage);
                        }
                        View passwordView = deleteCautionLayout.findViewById(R.id.id_delete_account_userid);
                        EditText passwordEdit = passwordView instanceof EditText ? (EditText) passwordView : null;
                        if (passwordEdit != null) {
                            passwordEdit.requestFocus();
                        }
                        if (passwordEdit != null) {
                            // Selecting from 0 to the text length highlights the whole field
                            // contents; with an empty field this is the range 0 to 0.
                            passwordEdit.setSelection(0, passwordEdit.getText().length());
                            return;
                        }
                        return;
                    }
                    View progressLayout = deleteCautionLayout.progressLayout;
                    if (progressLayout != null) {
                        // The progress layout is shown before the coroutine starts, so it is
                        // visible while the IO work runs.
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                    // The work runs on a scope built from Dispatchers.getIO(). The lambda gets the field, the
                    // layout and the id read above, so later edits to the field do not change the
                    // id sent.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteAccountConfirmLambda(userIdEdit, deleteCautionLayout, userId, null));
                    // Each tap builds a fresh scope, and nothing in this method keeps or cancels
                    // it. CoroutineStart.DEFAULT schedules the block at once, and the null
                    // argument is the lambda's continuation slot.
                    return;
                }
                return;
            default:
                // Any kind outside 0 to 28 lands here, so the target must be a
                // SettingFeedbackLayout or the cast throws.
                SettingFeedbackLayout feedbackLayout = (SettingFeedbackLayout) this.target;
                String faqUrl = "https://helpdesk.example/faq";
                // Opens the help page through an ACTION_VIEW intent started from the layout's
                // context, in the same way the password-reset branch opens its page.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(faqUrl));
                Context context2 = feedbackLayout.getContext();
                context2.startActivity(intent2);
                return;
        }
    }
}
