package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.CacheUtils;
import app.billing2.Purchasable;
import app.belradex.SideAnnoFilterType;
import app.belradex.SideContentType;
import app.writing.popup.NoneSelectionMenuListener;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.ui.slideup.popoverstyle.PopoverContainer;
import com.belvirix.flexcilnote.ui.trial.StandardColorTrialLayout;
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout;
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.SideAnnotationLayout;
import com.belvirix.flexcilnote.miveVia.belradex.bookmark.SideBookmarkLayout;
import com.belvirix.flexcilnote.miveVia.belradex.outline.SideOutlineLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupNoneSelectionMenuContainerLayout;
import com.google.android.material.datepicker.r_2;
import com.google.android.material.textfield.q_2;

/**
 * One listener class that serves several views; actionId picks the behaviour and target must be
 * the object of the type that case casts it to, or the cast throws.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int actionId;
    public final Object target;

    public ClickHandler(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int toggled;
        int id = this.actionId;
        Object target = this.target;
        switch(id) {
            case 0:
                PopoverContainer popoverContainer = (PopoverContainer) target;
                // Each case reads its owner's static field so that the class is initialized first.
                int popoverInit = PopoverContainer.CLASS_INIT;
                Intrinsics.checkNotNullParameter(popoverContainer, "this$0");
                // Visibility 0 is View.VISIBLE, so a click only hides a popover that is showing
                // and is otherwise ignored.
                if (popoverContainer.getVisibility() == 0) {
                    popoverContainer.hide(null);
                    return;
                }
                return;
            case 1:
                StandardColorTrialLayout standardColorTrialLayout = (StandardColorTrialLayout) target;
                int trialInit = StandardColorTrialLayout.CLASS_INIT;
                Intrinsics.checkNotNullParameter(standardColorTrialLayout, "this$0");
                Purchasable purchasable = standardColorTrialLayout.purchasable;
                if (purchasable != null) {
                    // The return value is discarded, so this click only invokes the availability
                    // check.
                    purchasable.isAvailable();
                    return;
                }
                return;
            case 2:
                LeftPannelContainerLayout leftPannelContainerLayout = (LeftPannelContainerLayout) target;
                int leftPannelInit = LeftPannelContainerLayout.CLASS_INIT;
                Intrinsics.checkNotNullParameter(leftPannelContainerLayout, "this$0");
                WebView webView = leftPannelContainerLayout.webView;
                // The field is read again before goForward, and each read is null-checked, so a
                // cleared WebView is simply skipped.
                if (webView != null && webView.canGoForward()) {
                    WebView webView2 = leftPannelContainerLayout.webView;
                    if (webView2 != null) {
                        webView2.goForward();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                SideContainerLayout sideContainerLayout = (SideContainerLayout) target;
                int sideContainerInit = SideContainerLayout.CLASS_INIT;
                Intrinsics.checkNotNullParameter(sideContainerLayout, "this$0");
                sideContainerLayout.setContentType(SideContentType.OUTLINE);
                return;
            case 4:
                SideAnnotationLayout sideAnnotationLayout = (SideAnnotationLayout) target;
                int sideAnnotationInit = SideAnnotationLayout.CLASS_INIT;
                Intrinsics.checkNotNullParameter(sideAnnotationLayout, "this$0");
                sideAnnotationLayout.setFilterType(SideAnnoFilterType.LINK);
                return;
            case 5:
                SideBookmarkLayout sideBookmarkLayout = (SideBookmarkLayout) target;
                int sideBookmarkInit = SideBookmarkLayout.CLASS_INIT;
                Intrinsics.checkNotNullParameter(sideBookmarkLayout, "this$0");
                Context context = sideBookmarkLayout.getContext();
                // Only works when the layout sits inside a MiveViaActivity; in any other
                // context the click does nothing.
                MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                if (miveViaActivity != null) {
                    miveViaActivity.showBookmarkEdit(new CacheUtils(0), null);
                    return;
                }
                return;
            case 6:
                SideOutlineLayout sideOutlineLayout = (SideOutlineLayout) target;
                int sideOutlineInit = SideOutlineLayout.CLASS_INIT;
                Intrinsics.checkNotNullParameter(sideOutlineLayout, "this$0");
                Context context2 = sideOutlineLayout.getContext();
                MiveViaActivity miveViaActivity2 = context2 instanceof MiveViaActivity ? (MiveViaActivity) context2 : null;
                if (miveViaActivity2 != null) {
                    miveViaActivity2.showOutlineEdit(null, null, null, null);
                    return;
                }
                return;
            case 7:
                PopupNoneSelectionMenuContainerLayout popupNoneSelectionMenuContainerLayout = (PopupNoneSelectionMenuContainerLayout) target;
                int popupMenuInit = PopupNoneSelectionMenuContainerLayout.CLASS_INIT;
                Intrinsics.checkNotNullParameter(popupNoneSelectionMenuContainerLayout, "this$0");
                NoneSelectionMenuListener noneSelectionMenuListener = popupNoneSelectionMenuContainerLayout.menuListener;
                if (noneSelectionMenuListener != null) {
                    noneSelectionMenuListener.onMenuAction();
                    return;
                }
                return;
            case 8:
                r_2 datePicker = (r_2) target;
                datePicker.d1.setEnabled(datePicker.m2().isSelectionComplete());
                datePicker.b1.toggle();
                // Flips Q0 between 1 and 0; any value other than 1 becomes 1.
                int previous = datePicker.Q0;
                if (previous == 1) {
                    toggled = 0;
                } else {
                    toggled = 1;
                }
                datePicker.Q0 = toggled;
                datePicker.q2(datePicker.b1);
                datePicker.p2();
                return;
            // Any id above 8 lands here, so the target must then be a q_2.
            default:
                q_2 delegate = (q_2) target;
                TextView textView = delegate.f;
                if (textView != null) {
                    // The cursor position is saved first because swapping the transformation
                    // method resets the selection; a negative value means there is none to
                    // restore.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentView = delegate.f;
                    // Toggles between masked and plain text: a password mask is removed, and
                    // otherwise one is applied.
                    if (currentView != null && currentView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        delegate.f.setTransformationMethod(null);
                    } else {
                        delegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd);
                    }
                    delegate.q();
                }
                return;
        }
    }
}
