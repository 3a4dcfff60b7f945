/*
 * One listener class serves two header views, told apart by the kind passed at construction; the
 * two outcomes are the layout's listener field and its setContentType call.
 */
package sidemenu;

import android.view.View;

import app.belradex.SideContentType;

import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout;

/**
 * Clicks on the side container's header: kind 0 is the close button, which tells the listener;
 * kind 1 is the annotation tab, which shows the annotation panel.
 */
public final class SideTabClickListener implements View.OnClickListener {
    public final SideContainerLayout layout;
    public final int kind;

    public SideTabClickListener(SideContainerLayout layout, int kind) {
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Close reaches the container's listener only if one is set; otherwise the tap is
            // ignored.
            case 0: {
                SideContainerListener listener = this.layout.listener;
                if (listener != null) {
                    listener.onTriggered();
                }
                return;
            }
            // Every kind other than 0 lands here, so any non-zero kind acts as the annotation tab.
            default:
                this.layout.setContentType(SideContentType.ANNOTATION);
        }
    }
}
