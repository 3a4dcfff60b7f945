/*
 * Shows page number labels over a PDF view and hides them after a delay with a fade.
 * onFinishInflate looks up the popup and main containers and their label views by id, and
 * setIsInPopupNote switches which container is shown. setPageNumber writes the text into the
 * popup, left or right label. show cancels any running fade and makes the layout fully visible;
 * scheduleHide restarts a 1200 ms timer on the main looper, and fadeOut animates alpha from 1 to 0
 * over 400 ms, ending GONE unless cancelled. fadeAnimator is set by fadeOut and cleared when the
 * fade ends or is cancelled, and toggleVisibility reads it to tell a steady visible state from a
 * fading one.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.scroll;

import kotlin.jvm.internal.Intrinsics;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.h_2;
import androidx.activity.l_2;

import app.braronor.SideAnimUpdateListener;

import com.belvirix.flexcilnote.dmc.R;

import pageinfo.PageInfoView;

public final class PDFPageNumberInfoLayout extends RelativeLayout implements PageInfoView {
    public static final int DEFAULT_STATE = 0;

    /**
     * Bound to the main looper, so the posted hide runnable runs on the UI thread.
     */
    public final Handler handler;

    /**
     * One shared instance, so removeCallbacks can cancel a pending post made earlier.
     */
    public final l_2 hideRunnable;
    /**
     * Read by updateContainers to decide which container to show.
     */
    public boolean isInPopupNote;
    public ViewGroup mainLeftPageContainer;
    public ViewGroup mainPageInfoContainer;
    public ViewGroup popupPageInfoContainer;
    public TextView popupPageNumView;
    public TextView rightPageNumView;

    public TextView leftPageNumView;

    /**
     * Non-null from fadeOut until the fade ends or is cancelled.
     */
    public ValueAnimator fadeAnimator;

    public PDFPageNumberInfoLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.handler = new Handler(Looper.getMainLooper());
        this.hideRunnable = new l_2(23, this);
    }

    @Override // pageinfo.PageInfoView
    public final void fadeOut() {
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
        this.fadeAnimator = valueAnimatorOfFloat;
        if (valueAnimatorOfFloat != null) {
            valueAnimatorOfFloat.addUpdateListener(new SideAnimUpdateListener(2, this));
        }
        ValueAnimator valueAnimator = this.fadeAnimator;
        if (valueAnimator != null) {
            valueAnimator.addListener(new Animator.AnimatorListener() {
                // On cancel, ValueAnimator also calls onAnimationEnd, so this flag makes the end
                // callback restore the layout instead of hiding it.
                public boolean cancelled;

                @Override // android.animation.Animator.AnimatorListener
                public final void onAnimationCancel(Animator animation) {
                    Intrinsics.checkNotNullParameter(animation, "animation");
                    this.cancelled = true;
                    PDFPageNumberInfoLayout layout = PDFPageNumberInfoLayout.this;
                    layout.setAlpha(1.0f);
                    layout.setVisibility(View.VISIBLE);
                    layout.fadeAnimator = null;
                }

                @Override // android.animation.Animator.AnimatorListener
                public final void onAnimationEnd(Animator animation) {
                    Intrinsics.checkNotNullParameter(animation, "animation");
                    if (this.cancelled) {
                        PDFPageNumberInfoLayout layout = PDFPageNumberInfoLayout.this;
                        layout.setAlpha(1.0f);
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        // Hidden as GONE, so a completed fade also removes the layout from layout
                        // passes, not just from sight.
                        PDFPageNumberInfoLayout.this.setVisibility(View.GONE);
                    }
                    PDFPageNumberInfoLayout.this.fadeAnimator = null;
                }

                @Override // android.animation.Animator.AnimatorListener
                public final void onAnimationRepeat(Animator animation) {
                    Intrinsics.checkNotNullParameter(animation, "animation");
                }

                @Override // android.animation.Animator.AnimatorListener
                public final void onAnimationStart(Animator animation) {
                    Intrinsics.checkNotNullParameter(animation, "animation");
                    // Cleared on each start so a cancel from an earlier run cannot carry over.
                    this.cancelled = false;
                }
            });
        }
        ValueAnimator valueAnimator2 = this.fadeAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.setDuration(400L);
        }
        ValueAnimator valueAnimator3 = this.fadeAnimator;
        if (valueAnimator3 != null) {
            valueAnimator3.start();
        }
    }

    @Override // pageinfo.PageInfoView
    public final boolean isPageInfoVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override // pageinfo.PageInfoView
    public final void scheduleHide() {
        Handler handler = this.handler;
        l_2 hideRunnable = this.hideRunnable;
        // Removing first means repeated calls push the hide back instead of queuing several, e.g.
        // calls at 0 ms and 1000 ms give a single run at 2200 ms.
        handler.removeCallbacks(hideRunnable);
        Runnable hideRunnable2 = this.hideRunnable;
        handler.postDelayed(hideRunnable2, 1200L);
    }

    @Override // pageinfo.PageInfoView
    public void setIsInPopupNote(boolean inPopupNote) {
        this.isInPopupNote = inPopupNote;
        updateContainers();
    }

    @Override // pageinfo.PageInfoView
    public final void setLeftContainerVisible(boolean visible) {
        View view = this.mainLeftPageContainer;
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden left label takes no space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override // pageinfo.PageInfoView
    public final void setPageNumber(int pageNumber, int pageCount, boolean inPopup, boolean isLeftPage) {
        String string = getResources().getString(R.string.page_num_info_fmt);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // Text built from the page_num_info_fmt resource with the page number and count.
        String str = h_2.m(new Object[]{Integer.valueOf(pageNumber), Integer.valueOf(pageCount)}, 2, string, "format(...)");
        // The popup flag takes priority, so isLeftPage is ignored in a popup; a label that was not
        // found by id is simply skipped.
        if (inPopup) {
            TextView textView = this.popupPageNumView;
            if (textView != null) {
                textView.setText(str);
                return;
            }
            return;
        }
        if (isLeftPage) {
            TextView textView2 = this.leftPageNumView;
            if (textView2 != null) {
                textView2.setText(str);
                return;
            }
            return;
        }
        TextView textView3 = this.rightPageNumView;
        if (textView3 != null) {
            textView3.setText(str);
        }
    }

    @Override // pageinfo.PageInfoView
    public final void show() {
        ValueAnimator valueAnimator = this.fadeAnimator;
        if (valueAnimator != null && valueAnimator != null) {
            // Cancelling runs the listener above, which restores alpha and visibility and clears
            // fadeAnimator; the next two lines give the same state when no fade was running.
            valueAnimator.cancel();
        }
        setAlpha(1.0f);
        setVisibility(View.VISIBLE);
    }

    @Override // pageinfo.PageInfoView
    public final void toggleVisibility() {
        // Visible and not fading: only cancels the pending hide, so the labels stay until the next
        // scheduleHide. Hidden or mid-fade: shows them again.
        if (isPageInfoVisible() && this.fadeAnimator == null) {
            Handler handler = this.handler;
            l_2 hideRunnable = this.hideRunnable;
            handler.removeCallbacks(hideRunnable);
        } else {
            show();
        }
    }

    /**
     * Shows exactly one of the popup and main containers; containers not yet found are skipped, so
     * calls before inflation finishes change nothing.
     */
    public final void updateContainers() {
        if (this.isInPopupNote) {
            ViewGroup viewGroup = this.popupPageInfoContainer;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.VISIBLE);
            }
            ViewGroup viewGroup2 = this.mainPageInfoContainer;
            if (viewGroup2 == null) {
                return;
            }
            viewGroup2.setVisibility(View.GONE);
            return;
        }
        ViewGroup viewGroup3 = this.popupPageInfoContainer;
        if (viewGroup3 != null) {
            viewGroup3.setVisibility(View.GONE);
        }
        ViewGroup viewGroup4 = this.mainPageInfoContainer;
        if (viewGroup4 == null) {
            return;
        }
        viewGroup4.setVisibility(View.VISIBLE);
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        View viewFindViewById = findViewById(R.id.id_popup_pageinfo_container);
        // The instanceof checks leave a field null when the id is missing or of another type, and
        // every user null-checks these fields.
        this.popupPageInfoContainer = viewFindViewById instanceof ViewGroup ? (ViewGroup) viewFindViewById : null;
        View viewFindViewById2 = findViewById(R.id.id_popup_pagenum);
        this.popupPageNumView = viewFindViewById2 instanceof TextView ? (TextView) viewFindViewById2 : null;
        View viewFindViewById3 = findViewById(R.id.id_main_pageinfo_container);
        this.mainPageInfoContainer = viewFindViewById3 instanceof ViewGroup ? (ViewGroup) viewFindViewById3 : null;
        View viewFindViewById4 = findViewById(R.id.id_main_leftpage_container);
        this.mainLeftPageContainer = viewFindViewById4 instanceof ViewGroup ? (ViewGroup) viewFindViewById4 : null;
        View viewFindViewById5 = findViewById(R.id.id_pagenum_left);
        this.leftPageNumView = viewFindViewById5 instanceof TextView ? (TextView) viewFindViewById5 : null;
        View viewFindViewById6 = findViewById(R.id.id_pagenum_right);
        this.rightPageNumView = viewFindViewById6 instanceof TextView ? (TextView) viewFindViewById6 : null;
        // Applies an isInPopupNote value that was set before inflation, when the containers were
        // still null.
        updateContainers();
    }
}
