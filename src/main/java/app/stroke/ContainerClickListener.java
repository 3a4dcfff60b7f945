/*
 * Dispatches a click on a container layout according to a fixed index. Index 0 applies the smooth
 * pen's plain setting to the container. Any other index calls onAddOutline on the none-selection
 * popup's action listener and does nothing while that listener is null.
 */
package app.stroke;

import android.view.View;
import android.view.ViewGroup;

import com.belvirix.flexcilnote.miveVia.writingContent.handwriting.smoothpen.SmoothPenCorrectionConfigLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupNoneSelectionMenuContainerLayout;

import app.writing.popup.NoneSelectionMenuListener;

public final class ContainerClickListener implements View.OnClickListener {
    public final int index;
    public final ViewGroup container;

    public ContainerClickListener(ViewGroup container, int index) {
        this.index = index;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // Each branch casts the container, which throws ClassCastException if it is not the layout
        // type that the index expects.
        switch (this.index) {
            case 0:
                SmoothPenCorrectionConfigLayout.applyPlainSetting((SmoothPenCorrectionConfigLayout) this.container);
                return;
            default: {
                PopupNoneSelectionMenuContainerLayout layout = (PopupNoneSelectionMenuContainerLayout) this.container;
                NoneSelectionMenuListener listener = layout.actionListener;
                if (listener != null) {
                    listener.onAddOutline();
                }
                return;
            }
        }
    }
}
