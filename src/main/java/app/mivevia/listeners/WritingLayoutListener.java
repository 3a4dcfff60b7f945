/*
 * Global layout listener with two jobs chosen by kind. Kind 0 keeps the activity's keyboard menu
 * bar positioned above the bottom of the visible window area, and any other kind feeds a
 * KeyboardHeightTracker that detects the soft keyboard opening or closing. The target is cast to
 * the type its kind needs, so a mismatched pair throws ClassCastException on the first layout
 * pass.
 */
package app.mivevia.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.constants.AppResources;
import app.constants.KeyboardHeightTracker;
import app.constants.LayoutMetrics;
import app.settings.AppSettings;
import app.settings.MiveViaSettings;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class WritingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int kind;
    /**
     * MiveViaActivity for kind 0 and KeyboardHeightTracker for every other kind.
     */
    public final Object target;

    public WritingLayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {

            case 0:
                MiveViaActivity miveViaActivity = (MiveViaActivity) this.target;
                int requestCode = MiveViaActivity.navRequestCode;
                Intrinsics.checkNotNullParameter(miveViaActivity, "this$0");
                Rect rect = new Rect();
                View decorView = miveViaActivity.getWindow().getDecorView();
                Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
                // The visible display frame excludes the area the soft keyboard covers, so its
                // height shrinks while the keyboard is open.
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                // Example: a visible height of 1400 and an edit-text layout height of 120 give
                // 1280; a bottom bar of 96 lowers it to 1184, and a status bar of 60 added back
                // gives 1244.
                float menuY = (float) height - AppResources.editTextLayoutHeight;
                MiveViaSettings miveViaSettings = AppSettings.viewSettings;
                // The bottom bar height is subtracted when either override flag is set, and 0 is
                // used when no fragment exists.
                if (miveViaSettings.temporaryOverride || miveViaSettings.temporaryOverrideValue) {
                    WritingFragment writingFragment = miveViaActivity.writingFragment;
                    menuY -= writingFragment != null ? writingFragment.getBottomBarHeight() : 0.0f;
                }

                MiveViaSettings miveViaSettings2 = AppSettings.viewSettings;
                // The status bar height is added only when the override value is off, the status
                // bar is shown and the navigation bar is hidden. With temporaryOverride on and its
                // value off, both adjustments apply.
                if (!miveViaSettings2.temporaryOverrideValue && miveViaSettings2.isShowStatusBar()
                        && !AppSettings.viewSettings.isShowNavigationBar()) {
                    menuY += (float) LayoutMetrics.statusBarHeight;
                }

                View view = miveViaActivity.keyboardMenuLayout;
                if (view != null) {
                    // X is reset to 0 on every pass, so the bar always starts at the left edge.
                    view.setX(0.0f);
                }

                View view2 = miveViaActivity.keyboardMenuLayout;
                if (view2 != null) {
                    view2.setY(menuY);
                    break;
                } else {
                    break;
                }


            default:
                KeyboardHeightTracker keyboardHeightTracker = (KeyboardHeightTracker) this.target;
                Intrinsics.checkNotNullParameter(keyboardHeightTracker, "this$0");
                keyboardHeightTracker.window.getDecorView().getWindowVisibleDisplayFrame(keyboardHeightTracker.visibleRect);
                int visibleHeight = keyboardHeightTracker.visibleRect.height();
                int previousHeight = keyboardHeightTracker.keyboardHeight;
                // keyboardHeight keeps the last visible frame height, not a keyboard size. A
                // stored 0 marks the first pass, which only records the height.
                if (previousHeight != 0) {
                    // A shrink of more than 50px means the keyboard opened, a growth of more than 50px that it closed
                    if (previousHeight > visibleHeight + 50) {
                        Function1<? super Integer, Unit> function1 = keyboardHeightTracker.onHeightChanged;
                        if (function1 != null) {
                            // Example: a previous height of 2000 and a new one of 1200 differ by
                            // 800, so onHeightChanged gets the tracker's getVisibleHeight(); a
                            // change of 50 px or less fires neither callback.
                            function1.invoke(Integer.valueOf(keyboardHeightTracker.getVisibleHeight()));
                        }
                    } else if (previousHeight + 50 < visibleHeight) {
                        Function0<Unit> function0 = keyboardHeightTracker.onDismiss;
                        if (function0 != null) {
                            function0.invoke();
                        }
                    }
                }

                // Stored on every pass, so each comparison is against the previous layout only.
                keyboardHeightTracker.keyboardHeight = visibleHeight;
                return;

        }

    }

}
