/*
 * Each instance carries a kind code and one target, and run() casts target to the type its kind
 * expects, so a mismatched pair fails with ClassCastException when the task runs, not when it is
 * built. Kind 7 reposts a new task to itself to form a repeating playback progress loop. Kind 9
 * hands each unacknowledged purchase to a coroutine on the IO dispatcher and saves owned products
 * to preferences. Any kind without its own case takes the default branch and treats target as a
 * PDFPageNumberInfoLayout.
 */
package androidx.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;
import app.billing.HandlePurchaseCoroutineKt;
import app.billing.StoreBillingManager;
import app.billing2.DragCallback;
import app.billing2.SkuCache;
import com.android.billingclient.api.Purchase;
import com.belvirix.flexcilnote.store.StoreUpdateUiAction;
import java.util.HashSet;

import popup.SectionAdapter;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.callback2.RecentFavoriteFragment;
import app.settings.ui.DimmedBackgroundController;

import audio.NoteSyncService;
import audio.PlaybackListener;
import audio.PlaybackState;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationRecycleView;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonListView;
import com.belvirix.flexcilnote.miveVia.toolbar.brivatec.PenButtonRecyclerView;
import com.belvirix.flexcilnote.miveVia.writingContent.scroll.PDFPageNumberInfoLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayingSllder;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonContentLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.fontsize.FontSizeSelectorLayout;
import com.belvirix.flexcilnote.ui.custom.CustomToastLayout;
import com.belvirix.flexcilnote.ui.modalpopup.bookmark.BookmarkEditLayout;
import com.belvirix.flexcilnote.ui.modalpopup.outline.OutlineEditLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

/**
 * One Runnable class for several small deferred UI actions; kind picks the action and target must
 * be of the type that kind casts it to.
 */
public final class l_2 implements Runnable {
    public final int kind;
    /**
     * Held by a strong reference until the task runs, so a posted task keeps its view or service
     * reachable until then.
     */
    public final Object target;

    public l_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 5: {
                // Runs after layout, when the list has its real width.
                GridListRecyclerView recyclerView = ((RecentFavoriteFragment) target).recyclerView;
                // The fragment may have no list yet; then the span update is skipped.
                if (recyclerView != null) {
                    recyclerView.updateSpanCount(recyclerView.getWidth(), false);
                }
                return;
            }
            case 7: {
                NoteSyncService player = (NoteSyncService) target;
                // Reports the position every 42 ms while playing; pause and stop remove the
                // pending post, which ends the loop.
                if (player.state == PlaybackState.PLAYING) {
                    // The position is read once, so every listener gets the same value in this
                    // tick.
                    long position = player.player.getCurrentPosition();
                    // The size is read once before the loop, so a listener added during the
                    // callbacks is first called on the next tick.
                    int size = player.listeners.size();
                    for (int index = 0; index < size; index++) {
                        ((PlaybackListener) player.listeners.get(index)).onProgress(position);
                    }
                    // A new task is posted rather than reusing this one; a 42 ms delay gives about
                    // 24 updates a second.
                    player.handler.postDelayed(new l_2(7, player), 42L);
                }
                return;
            }
            // Only the drag flag is reset; nothing else on the slider is touched here.
            case 8:
                ((AudioPlayingSllder) target).isDragging = false;
                return;
            case 9: {
                // The store's purchase check: the purchases Play reported as bought are
                // acknowledged and their products recorded as owned, as a purchase query records
                // them; then the store screens are redrawn.
                StoreBillingManager manager = (StoreBillingManager) target;
                // All pending purchases are handled in one pass and the list is emptied
                // afterwards, so a later run does not process them again.
                for (Object item : manager.pendingPurchases) {
                    Purchase purchase = (Purchase) item;
                    // Only purchases not yet acknowledged start a coroutine; each gets its own new
                    // scope, which this task neither keeps nor cancels.
                    if (!purchase.isAcknowledged()) {
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                                CoroutineStart.DEFAULT, (scope, continuation) -> HandlePurchaseCoroutineKt.HandlePurchaseCoroutine(manager, purchase, continuation));
                    }
                    // One purchase can cover several products; each is recorded with the same
                    // purchase token.
                    for (String productId : purchase.getProducts()) {
                        // Checked first so a product that is already owned is not added a second
                        // time.
                        if (!SkuCache.productIds.contains(productId)) {
                            SkuCache.productIds.add(productId);
                        }
                        manager.purchaseTokens.put(productId, purchase.getPurchaseToken());
                    }
                }
                manager.pendingPurchases.clear();
                // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously before returning,
                // and the products are copied into a new HashSet for storage.
                manager.context.getSharedPreferences("flexcilsettings", 0).edit()
                        .putStringSet("products", new HashSet<>(SkuCache.productIds)).commit();
                // This runs even when there were no pending purchases, so the store screens are
                // always redrawn.
                StoreUpdateUiAction.INSTANCE.invoke();
                return;
            }
            case 10: {
                // A template of a section the free version does not include: the store is offered
                // instead of a selection, as for the other free-version limits.
                SectionAdapter sectionAdapter = (SectionAdapter) target;
                // The context comes from the listener only when it is a View; otherwise it is null
                // and neither branch below runs, so nothing is shown.
                Context context = sectionAdapter.listener instanceof View ? ((View) sectionAdapter.listener).getContext() : null;
                // Only these two activities offer an upsell; a View inside any other activity gets
                // nothing.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).showLimitedActionPopup(null);
                } else if (context instanceof MiveViaActivity) {
                    ((MiveViaActivity) context).showStoreUpsellDialog(new DragCallback() {
                    });
                }
                return;
            }
            case 11:
            case 13: {
                // Closes the balloon that holds the popup.
                ViewParent parent = ((View) target).getParent();
                // A popup that is not inside a BallonContentLayout, or has no parent, is left
                // open.
                BallonContentLayout ballonContentLayout = parent instanceof BallonContentLayout ? (BallonContentLayout) parent : null;
                if (ballonContentLayout != null) {
                    ballonContentLayout.forwardEvent(null);
                }
                return;
            }
            case 12: {
                // Rebinds the rows so the newly selected size shows as checked.
                RecyclerView recyclerView = ((FontSizeSelectorLayout) target).recyclerView;
                // A missing list or a list without an adapter skips the rebind.
                RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            case 14: {
                CustomToastLayout layout = (CustomToastLayout) target;
                // A newer message moves the hide time on; only the last post fades the toast out.
                if (System.currentTimeMillis() < layout.getHideTime()) {
                    return;
                }
                ValueAnimator fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                // The fade-out reuses the fade-in duration, so both directions take the same time.
                fadeAnimator.setDuration(layout.getFadeInDuration());
                CustomToastLayout.ToastAnimatorListener listener = layout.getAnimationListener();
                // Without a listener the fade still runs, but nothing here reacts to its frames or
                // its end.
                if (listener != null) {
                    fadeAnimator.addListener(listener);
                    fadeAnimator.addUpdateListener(listener);
                }
                // The animator is stored on the layout before it starts, so the layout holds the
                // running fade.
                layout.setFadeAnimator(fadeAnimator);
                fadeAnimator.start();
                return;
            }
            case 15:
                showKeyboard(((BookmarkEditLayout) target).editText);
                return;
            case 16:
                showKeyboard(((OutlineEditLayout) target).titleEdit);
                return;
            case 17:
                // findViewById returns null if the field is absent; showKeyboard then does
                // nothing.
                showKeyboard(((View) target).findViewById(R.id.id_edit_pagenum));
                return;
            case 18: {
                DimmedBackgroundController statusListener = ((SlideUpContainerLayout) target).slideUpUIStatusListener;
                // With no listener, nothing is told that the slide-up opened.
                if (statusListener != null) {
                    statusListener.onSlideUpOpened();
                }
                return;
            }
            case 21: {
                AnnotationRecycleView recyclerView = ((SideAnnotationLayout) target).recyclerView;
                if (recyclerView != null) {
                    recyclerView.smoothCloseMenu();
                }
                return;
            }
            case 22: {
                // The pen preview has hidden: the pen buttons are drawn again, so the selected
                // one shows even when its row was off-screen when the animation ended.
                PenButtonRecyclerView recyclerView = ((PenButtonListView) target).penButtonRecyclerView;
                RecyclerView.Adapter adapter = recyclerView != null ? recyclerView.getAdapter() : null;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            // Every kind without its own case lands here, so such a kind must carry a
            // PDFPageNumberInfoLayout or the cast throws.
            default:
                ((PDFPageNumberInfoLayout) target).fadeOut();
        }
    }

    /** Shows the soft keyboard for the focused edit field; a missing field or manager is skipped. */
    public static void showKeyboard(View editText) {
        // Null is accepted so callers can pass a findViewById result straight in.
        if (editText == null) {
            return;
        }
        // The field's own context supplies the service, so no Activity reference is needed.
        Object service = editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager inputMethodManager = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        if (inputMethodManager != null) {
            // Flags 0 asks for an explicit show, without SHOW_IMPLICIT or SHOW_FORCED.
            inputMethodManager.showSoftInput(editText, 0);
        }
    }
}
