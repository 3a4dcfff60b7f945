/*
 * Runs one UI step, chosen by kind, against target each time run is called. The steps share no
 * state beyond the target they act on. Most of them change a view's visibility, show a token-error
 * toast, call an optional listener after a null check, or refresh a fragment's list. Kind 6
 * re-posts the guide layout's auto-slide runnable on its handler, kind 18 chains a fade into
 * another runnable, and kind 21 rebuilds the search status line from the search index total and
 * the layout's state.
 */
package androidx.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.a1_2;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import app.audio.more.DocumentsFragment;
import app.constants.AppResources;
import app.document.SearchIndex;
import app.fab.FabMenuCallback;
import guide.GuideAdapter;
import app.pdf.render.SearchCallback;
import app.popup.EditCallback;
import app.popup.PickerCallback;
import app.settings.ui.DimmedBackgroundController;
import app.store.clicklisteners.StoreProgressFragment;
import app.trash.TrashFileFragment;
import app.util2.FilesFragment;
import app.mycourse.MyCourseFragment;
import app.mycourse.MyCourseHost;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCGuideLayout;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.modalpopup.ModalPopupContainerLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingMyAccountLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContentContainer;
import com.belvirix.flexcilnote.ui.webview.BelvirixWebView;
import com.belvirix.flexcilnote.miveVia.ScaleLockLayout;
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout;
import com.belvirix.flexcilnote.miveVia.belradex.bookmark.SideBookmarkLayout;
import com.belvirix.flexcilnote.miveVia.belradex.search.SearchContainerLayout;
import com.belvirix.flexcilnote.miveVia.toolbar.floating.DraleLixContainer;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupPdfTextMenuContainerLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.PopupNoteContainerLayout;

import java.util.Arrays;

import searchpanel.PasswordHelper;
import app.search.SearchResultAdapter;
import session.TokenErrorListener;

/**
 * One Runnable class for many small UI actions; kind picks the action and target must be of the
 * type that kind casts it to, or run throws ClassCastException. The library lambdas that the
 * shrinker had merged into the same class run from the libraries themselves.
 */
public final class ViewActionRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 2, 3 and 5 to 24 have their own cases, while 1, 4 and any
     * other value reach the default, which treats target as a SearchCallback.
     */
    public final int kind;
    /**
     * The object the chosen step acts on; it may be null only for kinds whose case checks it (5,
     * 12, 16 and the default), since every other case dereferences it.
     */
    public final Object target;

    public ViewActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;

        switch(kind) {
            case 0:
                ((ComponentActivity) target).invalidateOptionsMenu();
                return;
            case 2:
                throw null;
            case 3:
                ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) target;
                System.currentTimeMillis();
                progressBar.setVisibility(View.VISIBLE);
                return;
            case 5:
                PickerCallback pickerCallback = (PickerCallback) target;
                if(pickerCallback != null) {
                    // Hands the add-document progress message resource to the picker callback.
                    pickerCallback.onSelect(R.string.progressing_msg_adddocument);
                }

                return;
            case 6:
                DMCGuideLayout guideLayout = (DMCGuideLayout) target;
                // Without both a pager and an adapter, auto-slide is switched off and nothing is
                // posted, so the cycle stops here until something posts the runnable again.
                if(guideLayout.viewPager == null || guideLayout.guideAdapter == null) {
                    guideLayout.autoSlideEnabled = false;
                    return;
                }

                // Set on every pass that gets past the check above, marking the cycle as running.
                guideLayout.autoSlideEnabled = true;
                Integer currentItem = guideLayout.viewPager == null ? null : guideLayout.viewPager.getCurrentItem();
                GuideAdapter guideAdapter = guideLayout.guideAdapter;
                Integer itemCount = guideAdapter == null ? null : guideAdapter.items.size();

                // Both values come from the fields already checked non-null, so in practice this
                // test only unboxes them safely.
                if(itemCount != null && currentItem != null) {
                    // Advances one page and wraps to the first page after the last: with 3 items,
                    // page 1 moves to 2 and page 2 moves back to 0.
                    if(currentItem < itemCount - 1) {
                        ViewPager2 pager = guideLayout.viewPager;
                        if(pager != null) {
                            pager.setCurrentItem(currentItem + 1);
                        }
                    }
                    else {
                        ViewPager2 pager = guideLayout.viewPager;
                        if(pager != null) {
                            pager.setCurrentItem(0);
                        }
                    }
                }

				Handler handler = guideLayout.handler;
                Runnable slideRunnable = guideLayout.autoSlideRunnable;
				// Removing every pending copy before posting leaves exactly one auto-slide queued
				// on this handler, even if run was also triggered from elsewhere; the next slide
				// comes autoSlideDelay milliseconds later.
				handler.removeCallbacks(slideRunnable);
                handler.postDelayed(slideRunnable, guideLayout.autoSlideDelay);
                return;
            case 7:
                DocumentsFragment documentsFragment = (DocumentsFragment) target;
                documentsFragment.setupRecyclerView();
                return;
            case 8:
                FilesFragment filesFragment = (FilesFragment) target;
                // Recomputes the grid columns from the list's current width before showing it;
                // with no list view neither step runs and run leaves the switch.
                if(filesFragment.recyclerView != null) {
                    filesFragment.recyclerView.updateSpanCount(filesFragment.recyclerView.getWidth(), false);
                }

                View listView = filesFragment.recyclerView;
                if(listView != null) {
                    listView.setVisibility(View.VISIBLE);
                    return;
                }

                break;
            case 9:
				MyCourseFragment courseFragment = (MyCourseFragment) target;
                // Shows the token-update-failure toast, then asks the host, when one is set, to
                // handle the device as unbound.
                Toast.makeText(courseFragment.requireContext(), R.string.dmc_error_update_token_failed, Toast.LENGTH_LONG).show();
				MyCourseHost host = courseFragment.listener;
				if(host != null) {
					host.onDeviceUnbound();
                    return;
				}

				break;
            case 10:
                TrashFileFragment trashFragment = (TrashFileFragment) target;
                // All three steps need the list view: the span count from its width, closing the
                // floating menu if there is a listener, then reloading the trash list; with no
                // list view this kind does nothing.
                if(trashFragment.recyclerView != null) {
                    trashFragment.recyclerView.updateSpanCount(trashFragment.recyclerView.getWidth(), false);
                    FabMenuCallback menuCallback = trashFragment.menuListener;
                    if(menuCallback != null) {
                        menuCallback.onCloseMenu();
                    }
                    trashFragment.refreshTrashList();
	                return;
                }

				break;
            case 11:
                StoreProgressFragment storeFragment = (StoreProgressFragment) target;
                DialogFragment dialogFragment = storeFragment.toastFragment;
                if(dialogFragment != null) {
                    // Dismisses the fragment's toast dialog even after state has been saved, when
                    // a plain dismiss would throw.
                    dialogFragment.dismissAllowingStateLoss();
                }

                return;
            case 12:
                EditCallback editCallback = (EditCallback) target;
                if(editCallback != null) {
                    editCallback.onReset();
                }

                return;
            case 13:
                View modalView = (ModalPopupContainerLayout) target;
                // GONE rather than INVISIBLE, so the modal container also gives up its layout
                // space.
                modalView.setVisibility(View.GONE);
                return;
            case 14:
                SettingMyAccountLayout accountLayout = (SettingMyAccountLayout) target;
                accountLayout.updateAccountInfo();
                return;
            case 15:
                SlideUpContainerLayout slideUpLayout = (SlideUpContainerLayout) target;
                // The status listener is optional; when it is absent this kind does nothing.
                if(slideUpLayout.slideUpUIStatusListener == null) {
                    return;
                }

                DimmedBackgroundController statusListener = slideUpLayout.slideUpUIStatusListener;
				statusListener.onSlideUpOpened();
                return;
            case 16:
                SlideUpContentContainer.ContentListener contentListener = (SlideUpContentContainer.ContentListener) target;
                if(contentListener != null) {
                    contentListener.onDone();
                }

                return;
            case 17:
                View webView = (BelvirixWebView) target;
                // Uses the web view's context for the token-error toast, shown with the short
                // duration while kinds 9 and 19 use the long one.
                Toast.makeText(webView.getContext(), R.string.dmc_error_update_token_failed, Toast.LENGTH_SHORT).show();
                return;
            case 18:
                // Fades the lock view from its current alpha to fully transparent, speeding up as
                // the fade runs.
                View scaleLockView = (ScaleLockLayout) target;
                // After the 400 ms fade, kind 19 of a1_2 runs on this view.
                scaleLockView.animate().alpha(0.0f).setDuration(400L).withEndAction(new a1_2(19, scaleLockView)).setInterpolator(new AccelerateInterpolator()).start();
                return;
            case 19:
                LeftPannelContainerLayout leftPannelLayout = (LeftPannelContainerLayout) target;
                Toast.makeText(leftPannelLayout.getContext(), R.string.dmc_error_update_token_failed, Toast.LENGTH_LONG).show();

				// After the toast, the token error is forwarded to the listener when one is set.
				TokenErrorListener tokenListener = leftPannelLayout.tokenErrorListener;
                if(tokenListener != null) {
                    tokenListener.onTokenError();
                }

                return;
            case 20:
                SideBookmarkLayout bookmarkLayout = (SideBookmarkLayout) target;
                SideBookmarkLayout.updateEmptyState(bookmarkLayout);
                return;
            case 21:
                SearchContainerLayout searchLayout = (SearchContainerLayout) target;
                // The total is read from the search index up front, but it is only used once the
                // search text is known to be non-empty.
                int resultCount = SearchIndex.totalCount();
                // With no search text the result container is hidden whatever the state, and no
                // count text is built.
                if(searchLayout.searchText.length() == 0) {
                    PasswordHelper noneState = PasswordHelper.NONE;
					View emptyContainer = searchLayout.resultContainer;
					if(emptyContainer != null) {
                        emptyContainer.setVisibility(View.GONE);
                    }

                    return;
                }

                // Totals above 1000 show as "999+": 1001 shows "999+", while 1000 and below go
                // through the formatter.
                String countText = resultCount > 1000 ? "999+" : (h_2.m(new Object[]{resultCount}, 1, "%d", "format(...)"));
                // Ordinal 0 hides the container and returns; ordinals 1 to 3 set the text and then
                // reach the code that shows the container, as do any higher ordinals, which leave
                // the text unchanged.
                switch(searchLayout.state.ordinal()) {
                    case 0: {
                        View hiddenContainer = searchLayout.resultContainer;
                        if(hiddenContainer != null) {
                            hiddenContainer.setVisibility(View.GONE);
                        }

                        return;
                    }
                    case 1: {
                        TextView waitText = searchLayout.resultTextView;
                        if(waitText != null) {
                            waitText.setText(R.string.msg_wait_analysis);
                        }

                        break;
                    }
                    case 2: {
                        TextView progressText = searchLayout.resultTextView;
                        if(progressText != null) {
                            Object[] formatArgs = new Object[3];
                            formatArgs[0] = countText;
                            Integer focusedIndex = searchLayout.focusedIndex;
                            // The focused position is shown one-based, and a missing focus counts
                            // as the first: null shows 1, 4 shows 5.
                            formatArgs[1] = (focusedIndex == null ? 0 : ((int)focusedIndex)) + 1;
                            formatArgs[2] = searchLayout.pendingCount;
                            progressText.setText(String.format(AppResources.searchingFormat, Arrays.copyOf(formatArgs, 3)));
                        }

                        break;
                    }
                    case 3: {
                        SearchResultAdapter resultAdapter = searchLayout.adapter;
                        // A missing adapter counts as no selection, index -1.
                        int selectedIndex = (resultAdapter == null ? -1 : resultAdapter.selectedIndex);
                        // Without a selection the line shows the no-result message when the total
                        // is 0, or else the total; with a selection it shows the one-based index
                        // with the total, so index 4 prints 5 together with countText.
                        if(selectedIndex < 0) {
                            if(resultCount == 0) {
                                TextView noResultText = searchLayout.resultTextView;
                                if(noResultText != null) {
                                    noResultText.setText(AppResources.searchNoResultMessage);
                                }
                            }
                            else {
                                TextView resultText = searchLayout.resultTextView;
                                if(resultText != null) {
                                    resultText.setText(String.format(AppResources.searchedResultFormat, Arrays.copyOf(new Object[]{countText}, 1)));
                                }
                            }

                            break;
                        }

                        TextView selectionText = searchLayout.resultTextView;
                        if(selectionText != null) {
                            selectionText.setText(String.format(AppResources.searchResultSelectionFormat, Arrays.copyOf(new Object[]{selectedIndex + 1, countText}, 2)));
                        }

                        break;
                    }
                }

				// Reached after ordinals 1 to 3 and any higher ones, so the status line is visible
				// whenever it has text to show.
				View visibleContainer = searchLayout.resultContainer;
				if(visibleContainer != null) {
					visibleContainer.setVisibility(View.VISIBLE);
				}

                return;
            case 22:
                DraleLixContainer floatingContainer = (DraleLixContainer) target;
                floatingContainer.toggleFolded(true);
                return;
            case 23:
                PopupPdfTextMenuContainerLayout menuLayout = (PopupPdfTextMenuContainerLayout) target;
                menuLayout.setVisibility(View.GONE);
				return;
            case 24:
                PopupNoteContainerLayout noteLayout = (PopupNoteContainerLayout) target;
                noteLayout.updateLayout();
                return;
            default:
                // Also covers kinds 1 and 4; a null target is skipped.
                SearchCallback searchCallback = (SearchCallback) target;
                if(searchCallback != null) {
                    searchCallback.advance();
                }

                break;
        }
    }
}
