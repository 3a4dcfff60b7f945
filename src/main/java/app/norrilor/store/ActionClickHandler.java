/*
 * Click handler for one trash action item, chosen by the ordinal of its action type. Ordinal 1
 * passes the item's data to the host's trash listener, ordinal 2 asks that listener to clear
 * everything, and any other ordinal throws IllegalStateException. When the host has no trash
 * listener set, a valid click does nothing. The returned Unit only satisfies the function
 * interface.
 */
package app.norrilor.store;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ActionClickHandler extends Lambda implements Function1 {
    public final NavBarCheckListener.ActionItem actionItem;
    public final NavBarCheckListener host;

    public ActionClickHandler(NavBarCheckListener.ActionItem actionItem, NavBarCheckListener navBarCheckListener) {
        super(1);
        this.actionItem = actionItem;
        this.host = navBarCheckListener;
    }

    @Override
    public final Object invoke(Object view) {
        Intrinsics.checkNotNullParameter((View) view, "it");
        NavBarCheckListener.ActionItem actionItem = this.actionItem;
        NavBarCheckListener navBarCheckListener = this.host;
        // The choice uses the enum constants' declaration positions, so reordering the enum
        // changes which action runs.
        int ordinal = actionItem.actionType.ordinal();
        if (ordinal == 1) {
            NavBarCheckListener.TrashFileAdapterListener trashFileAdapterListener = navBarCheckListener.trashListener;
            if (trashFileAdapterListener != null) {
                trashFileAdapterListener.onItemAction(actionItem.data);
            }
        } else {
            if (ordinal != 2) {
                // The unknown-type check runs before the listener lookup, so it throws even when
                // no listener is set.
                throw new IllegalStateException("Undefine action type.".toString());
            }
            NavBarCheckListener.TrashFileAdapterListener trashFileAdapterListener2 = navBarCheckListener.trashListener;
            if (trashFileAdapterListener2 != null) {
                trashFileAdapterListener2.onClearAll();
            }
        }
        return Unit.INSTANCE;
    }
}
