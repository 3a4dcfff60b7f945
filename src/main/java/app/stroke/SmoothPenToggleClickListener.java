package app.stroke;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.handwriting.smoothpen.SmoothPenCorrectionConfigLayout;

/**
 * Index 0 and any other index route to two different initView handlers of the same layout.
 */
public final class SmoothPenToggleClickListener implements View.OnClickListener {
    public final int index;
    public final SmoothPenCorrectionConfigLayout layout;

    public SmoothPenToggleClickListener(SmoothPenCorrectionConfigLayout layout, int index) {
        this.index = index;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                SmoothPenCorrectionConfigLayout.initView$lambda$2(this.layout);
                return;
            default:
                SmoothPenCorrectionConfigLayout.initView$lambda$3(this.layout);
                return;
        }
    }
}
