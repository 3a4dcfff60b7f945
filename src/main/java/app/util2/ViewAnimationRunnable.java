/*
 * Carries an action code, a target object and an int, and run() casts the target to the type that
 * code expects. The actions are: smooth-scrolling a list to a position (codes 0 and 1), flashing
 * the row at a position (codes 2 and 5), setting a layout width (code 3), selecting an annotation
 * list row (code 4), or loading a page's pending drawings (any other code). The int is therefore a
 * list position, a width or a page index, depending on the code. A target of the wrong type for
 * its code throws ClassCastException.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.page.PageRenderer;

import app.callback2.RecentFavoriteFragment;

import app.constants.LayoutMetrics;

import app.popup.ColorFadeAnimation;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioItemRecyclerView;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationListAdapter;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout;
import com.belvirix.flexcilnote.miveVia.belradex.bookmark.BookmarkRecyclerView;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

public final class ViewAnimationRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final int position;

    /**
     * The arguments come in as (index, id, viewRef) but are stored as position, action and target,
     * so callers pass the position first and the action code second.
     */
    public ViewAnimationRunnable(int index, int id, Object viewRef) {
        this.action = id;
        this.target = viewRef;
        this.position = index;
    }

    @Override
    public void run() {
        switch(this.action) {
            case 0: {
                // Codes 0 and 1 do the same thing on different hosts: if the host's recycler view
                // is non-null, it scrolls smoothly to position; otherwise nothing happens.
                FilesFragment filesFragment = (FilesFragment) this.target;
                // checkNotNullParameter throws when the target is null, so a null target fails
                // here before any field is read.
                Intrinsics.checkNotNullParameter(filesFragment, "this$0");
                GridListRecyclerView gridListRecyclerView2 = filesFragment.getRecyclerView();
                if (gridListRecyclerView2 != null) {
                    gridListRecyclerView2.smoothScrollToPosition(this.position);
                }

                return;
            }
            case 1: {
                RecentFavoriteFragment recentFavoriteFragment = (RecentFavoriteFragment) this.target;
                Intrinsics.checkNotNullParameter(recentFavoriteFragment, "this$0");
                GridListRecyclerView gridListRecyclerView = recentFavoriteFragment.recyclerView;
                if (gridListRecyclerView != null) {
                    gridListRecyclerView.smoothScrollToPosition(this.position);
                }

                return;
            }
            case 2: {
                AudioItemRecyclerView audioItemRecyclerView = (AudioItemRecyclerView) this.target;
                Intrinsics.checkNotNullParameter(audioItemRecyclerView, "this$0");
                LinearLayoutManager linearLayoutManager2 = null;
                RecyclerView.LayoutManager layoutManager = audioItemRecyclerView.getLayoutManager();
                // Only a GridLayoutManager is accepted; any other layout manager, or none, skips
                // the flash. findViewByPosition returns null for a row that is not laid out, so a
                // position off screen is also silently ignored.
                if (layoutManager instanceof GridLayoutManager) {
                    linearLayoutManager2 = (GridLayoutManager) layoutManager;
                }

                if (linearLayoutManager2 != null) {
                    View view = linearLayoutManager2.findViewByPosition(this.position);
                    if (view != null) {
                        Animation animation = new ColorFadeAnimation(view, LayoutMetrics.blinkFillColor);
                        // The fade runs for 1800 ms from the shared blink fill color.
                        animation.setDuration(1800L);
                        view.startAnimation(animation);
                    }
                }

                return;
            }
            case 3: {
                AudioPlayController audioPlayController = (AudioPlayController) this.target;
                Intrinsics.checkNotNullParameter(audioPlayController, "this$0");
                // Here position is a width: it is written into the controller's existing layout
                // params. requestLayout then applies it, and it runs even when there are no params
                // to change.
                ViewGroup.LayoutParams lParam = audioPlayController.getLayoutParams();
                if (lParam != null) {
                    lParam.width = this.position;
                }

                audioPlayController.requestLayout();
                return;
            }
            case 4: {
                SideAnnotationLayout sideAnnotationLayout = (SideAnnotationLayout) this.target;
                Intrinsics.checkNotNullParameter(sideAnnotationLayout, "this$0");
                AnnotationListAdapter annotationListAdapter2 = sideAnnotationLayout.adapter;
                if (annotationListAdapter2 != null) {
                    // Stores the new selected index and then re-binds only that row through
                    // notifyItemChanged.
                    annotationListAdapter2.selectedPosition = this.position;
                }

                if (annotationListAdapter2 != null) {
                    annotationListAdapter2.notifyItemChanged(this.position);
                }

                return;
            }
            case 5: {
                BookmarkRecyclerView bookmarkRecyclerView = (BookmarkRecyclerView) this.target;
                Intrinsics.checkNotNullParameter(bookmarkRecyclerView, "this$0");
                LinearLayoutManager linearLayoutManager = null;
                RecyclerView.LayoutManager layoutManager = bookmarkRecyclerView.getLayoutManager();
                // Same grid-only flash as code 2, applied to the bookmark list.
                if (layoutManager instanceof GridLayoutManager) {
                    linearLayoutManager = (GridLayoutManager) layoutManager;
                }

                if (linearLayoutManager != null) {
                    View view = linearLayoutManager.findViewByPosition(this.position);
                    if (view != null) {
                        Animation animation = new ColorFadeAnimation(view, LayoutMetrics.blinkFillColor);
                        animation.setDuration(1800L);
                        view.startAnimation(animation);
                    }
                }

                return;
            }
            default: {
                // Every code other than 0 to 5 lands here, with position used as a page index.
                // Drawings are loaded and the page's annotations reloaded only when that page has
                // a renderer whose drawingsPending flag is set.
                AnnotationPDFView annotationPDFView = (AnnotationPDFView) this.target;
                Intrinsics.checkNotNullParameter(annotationPDFView, "this$0");
                PageRenderer pageThumbnailRenderer = annotationPDFView.getPageRenderer(this.position);
                boolean bl = pageThumbnailRenderer != null;
                if (bl && pageThumbnailRenderer.drawingsPending) {
                    pageThumbnailRenderer.ensureDrawingsLoaded(pageThumbnailRenderer.pageKey);
                    annotationPDFView.loadPageAnnotations(this.position);
                }

                return;
            }
        }
    }
}
