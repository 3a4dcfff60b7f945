/*
 * Base FrameLayout for side menu rows; the constructor requires a non-null context, reset does
 * nothing, and setListener only rejects a null listener without storing it.
 */
package app.sidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.listeners.SideMenuItemListener;

import kotlin.jvm.internal.Intrinsics;

public class SideMenuRowView extends FrameLayout {
    public SideMenuRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public void reset() {
    }

    public void setListener(SideMenuItemListener sideMenuItemListener) {
        Intrinsics.checkNotNullParameter(sideMenuItemListener, "listener");
    }
}
