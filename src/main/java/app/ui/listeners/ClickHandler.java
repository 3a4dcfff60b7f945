/*
 * Routes clicks from popover, panel, side-list and menu views to the object that owns them. The
 * constructor pairs a numeric action with that owner, and onClick switches on the number, casts
 * the owner and calls one method on it. Most cases first check that a field or the view's context
 * is present and quietly do nothing when it is not. An actionId outside 0 to 7 matches no case, so
 * the click is ignored.
 */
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

/**
 * One listener class that serves several views; actionId picks the behaviour and target must be
 * the object of the type that case casts it to, or the cast throws. The library lambdas that the
 * shrinker had merged into the same class run from the libraries themselves.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Chosen at construction and fixed; only values 0 to 7 have a case in onClick.
     */
    public final int actionId;
    public final Object target;

    public ClickHandler(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int id = this.actionId;
        Object target = this.target;
        switch(id) {
            case 0:
                PopoverContainer popoverContainer = (PopoverContainer) target;
                // A target of the wrong type has already failed at the cast above; this check adds
                // a failure for a handler built with a null target.
                Intrinsics.checkNotNullParameter(popoverContainer, "this$0");
                // A click only hides a popover that is showing
                // and is otherwise ignored.
                if (popoverContainer.getVisibility() == View.VISIBLE) {
                    popoverContainer.hide(null);
                    return;
                }
                return;
            case 1:
                // Calls isAvailable only for whatever it does itself, because the returned value
                // is not used here. A missing purchasable makes the click a no-op.
                StandardColorTrialLayout standardColorTrialLayout = (StandardColorTrialLayout) target;
                Intrinsics.checkNotNullParameter(standardColorTrialLayout, "this$0");
                Purchasable purchasable = standardColorTrialLayout.purchasable;
                if (purchasable != null) {
                    purchasable.isAvailable();
                    return;
                }
                return;
            case 2:
                // Steps the panel's web view forward in its history only when there is a page to
                // go forward to. The field is read again before goForward, so a null there also
                // ends quietly.
                LeftPannelContainerLayout leftPannelContainerLayout = (LeftPannelContainerLayout) target;
                Intrinsics.checkNotNullParameter(leftPannelContainerLayout, "this$0");
                WebView webView = leftPannelContainerLayout.webView;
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
                Intrinsics.checkNotNullParameter(sideContainerLayout, "this$0");
                // Switches the side container to outline content, whatever it was showing before.
                sideContainerLayout.setContentType(SideContentType.OUTLINE);
                return;
            case 4:
                SideAnnotationLayout sideAnnotationLayout = (SideAnnotationLayout) target;
                Intrinsics.checkNotNullParameter(sideAnnotationLayout, "this$0");
                // Narrows the side annotation list to link annotations.
                sideAnnotationLayout.setFilterType(SideAnnoFilterType.LINK);
                return;
            case 5:
                SideBookmarkLayout sideBookmarkLayout = (SideBookmarkLayout) target;
                Intrinsics.checkNotNullParameter(sideBookmarkLayout, "this$0");
                Context context = sideBookmarkLayout.getContext();
                // Only works when the layout sits inside a MiveViaActivity; in any other
                // context the click does nothing.
                MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                if (miveViaActivity != null) {
                    miveViaActivity.showBookmarkEdit(null, null);
                    return;
                }
                return;
            case 6:
                // Uses the same context check as the bookmark case: it opens the outline editor
                // with all four arguments null, and does nothing outside that activity.
                SideOutlineLayout sideOutlineLayout = (SideOutlineLayout) target;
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
                Intrinsics.checkNotNullParameter(popupNoneSelectionMenuContainerLayout, "this$0");
                // With no listener attached, the click does nothing.
                NoneSelectionMenuListener noneSelectionMenuListener = popupNoneSelectionMenuContainerLayout.actionListener;
                if (noneSelectionMenuListener != null) {
                    // The paste button.
                    noneSelectionMenuListener.onPaste();
                    return;
                }
                return;
        }
    }
}
