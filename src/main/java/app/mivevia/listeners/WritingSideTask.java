/*
 * Runnable carrying one of five layout or UI actions for the writing activity, chosen by kind.
 * Kind 0 focuses the side container's search field, 1 and 3 make the writing fragment update its
 * layout, and 1 also repositions the floating view on large screens. Kind 2 shows a popup through
 * the activity's static helper, and any other value adjusts the activity to the keyboard tracker's
 * current visible height. Branches skip silently on a null fragment or side container, but not on
 * an unset keyboard tracker.
 */
package app.mivevia.listeners;

import android.graphics.Rect;
import android.view.View;

import app.constants.KeyboardHeightTracker;
import app.constants.LayoutMetrics;
import app.writing.callbacks.AnnotationPopupCallback;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout;

import kotlin.jvm.internal.Intrinsics;

public final class WritingSideTask implements Runnable {

    /**
     * Values other than 0 to 3, negatives included, reach the keyboard branch.
     */
    public final int kind;
    public final MiveViaActivity activity;

    public WritingSideTask(MiveViaActivity miveViaActivity, int kind) {
        this.kind = kind;
        this.activity = miveViaActivity;
    }

    @Override
    public final void run() {
        boolean canUndo;
        switch (this.kind) {

            case 0:
                int requestCode = MiveViaActivity.navRequestCode;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                MiveViaActivity miveViaActivity = this.activity;
                SideContainerLayout sideContainerLayout = miveViaActivity.sideContainer;
                if (sideContainerLayout != null) {
                    sideContainerLayout.focusSearchField();
                    break;
                } else {
                    break;
                }

            case 1:
                int requestCode2 = MiveViaActivity.navRequestCode;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                MiveViaActivity miveViaActivity2 = this.activity;
                WritingFragment writingFragment = miveViaActivity2.writingFragment;
                if (writingFragment != null) {
                    writingFragment.updateLayout(true);
                    boolean isLargeScreen = LayoutMetrics.isLargeScreen;
                    AnnotationPopupCallback annotationPopupCallback = writingFragment.popupCallback;
                    if (annotationPopupCallback != null) {
                        canUndo = annotationPopupCallback.canUndo();
                    } else {
                        canUndo = false;
                    }

                    // The floating view is moved only when the screen counts as large and the
                    // popup callback reports it can undo; with no callback, canUndo is false.
                    if (isLargeScreen && canUndo) {
                        Rect rect = new Rect();
                        View view = writingFragment.contentContainer;
                        if (view != null) {
                            // With no content container the rect stays zero, so the width computed
                            // below is 0.
                            view.getGlobalVisibleRect(rect);
                        }

                        int left = rect.left;
                        int right = rect.right;
                        int inset = 0;
                        // The inset is subtracted only outside the compact layout.
                        if (!LayoutMetrics.isCompactLayout()) {
                            inset = LayoutMetrics.inset;
                        }

                        View view2 = writingFragment.floatingView;
                        if (view2 != null) {
                            // In portrait the view goes to the container's visible width minus the
                            // inset: left 0, right 1600 and inset 24 give x = 1576. In landscape
                            // it goes to 0.
                            view2.setX(!LayoutMetrics.isLandscape() ? (right - left) - inset : 0.0f);

                            break;
                        } else {
                            break;
                        }

                    } else {
                        break;
                    }

                } else {
                    break;
                }


            case 2:
                int requestCode3 = MiveViaActivity.navRequestCode;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Static helper that takes the activity explicitly; only the first flag is set
                // true, and the other values are passed as null or false.
                MiveViaActivity.showPopupWithDefaults(this.activity, true, null, null, false, 48);
                break;
            case 3:
                int requestCode4 = MiveViaActivity.navRequestCode;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                MiveViaActivity miveViaActivity3 = this.activity;
                WritingFragment writingFragment2 = miveViaActivity3.writingFragment;
                if (writingFragment2 != null) {
                    // Same layout update as kind 1, without the floating view step.
                    writingFragment2.updateLayout(true);
                    break;
                } else {
                    break;
                }


            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                KeyboardHeightTracker keyboardHeightTracker = this.activity.keyboardVisibilityUtils;
                if (keyboardHeightTracker != null) {
                    // The tracker's visible height decides how the activity lays itself out around
                    // the keyboard.
                    MiveViaActivity.adjustForKeyboard(this.activity, keyboardHeightTracker.getVisibleHeight());
                    break;
                } else {
                    // An unset tracker throws UninitializedPropertyAccessException naming
                    // keyboardVisibilityUtils; the throw after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("keyboardVisibilityUtils");
                    throw null;
                }

        }
    }
}
