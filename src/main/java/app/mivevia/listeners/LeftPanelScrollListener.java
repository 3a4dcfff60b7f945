/*
 * Reacts to a two-value result by moving the left panel up when its bottom edge would fall below
 * the usable area. The second value is capped at the panel height minus the navigation bar height.
 * It is compared with the rect's bottom minus a fixed offset, and any overflow is animated away
 * through the activity's static animateLayoutY helper.
 */
package app.mivevia.listeners;

import android.graphics.Rect;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout;

import java.util.List;

import app.constants.LayoutMetrics;
import app.webview.RectListener;
import kotlin.collections.CollectionsKt;

public final class LeftPanelScrollListener implements RectListener {
    public final MiveViaActivity activity;
    public final int bottomOffset;
    public final Rect bounds;
    public final LeftPannelContainerLayout panel;

    public LeftPanelScrollListener(LeftPannelContainerLayout leftPannelContainerLayout, Rect rect, int i, MiveViaActivity miveViaActivity) {
        this.panel = leftPannelContainerLayout;
        this.bounds = rect;
        this.bottomOffset = i;
        this.activity = miveViaActivity;
    }

    @Override
    public final void onResult(List<String> result) {
        // Any result without exactly two entries is ignored.
        if (result.size() != 2) {
            return;
        }
        String bottomScrollStr = (String) CollectionsKt.getOrNull(result, 0);
        if (bottomScrollStr == null) {
            return;
        }
        // A non-numeric first value throws NumberFormatException here, so the panel is left where
        // it is.
        Float.parseFloat(bottomScrollStr);
        String panelBottomPxStr = (String) CollectionsKt.getOrNull(result, 1);
        if (panelBottomPxStr == null) {
            return;
        }
        // Example: a panel height of 2000 and a navigation bar of 100 cap the value at 1900, so a
        // reported 1500 stays 1500.
        float panelBottom = Math.min(this.panel.getHeight() - LayoutMetrics.navigationBarHeight, Float.parseFloat(panelBottomPxStr));
        int imeTop = this.bounds.bottom;
        // Shift the panel up by the part that reaches below the visible area
        float diff = panelBottom - (imeTop - this.bottomOffset);
        // A panel that already fits, with diff zero or negative, is not moved, and nothing here
        // animates it back down.
        if (diff <= 0.0f) {
            return;
        }
        LeftPannelContainerLayout leftPannelContainerLayout = this.panel;
        int navRequestCode2 = MiveViaActivity.navRequestCode;
        MiveViaActivity.animateLayoutY(leftPannelContainerLayout, -diff);
    }
}
