package app.stroke;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.handwriting.smoothpen.SmoothPenCorrectionConfigLayout;

/**
 * Index 0 (the plus button) raises the smoothing weight; any other index (the good-setting button)
 * applies the good setting.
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
                SmoothPenCorrectionConfigLayout.increaseSmoothCurveWeight(this.layout);
                return;
            default:
                SmoothPenCorrectionConfigLayout.applyGoodSetting(this.layout);
                return;
        }
    }
}
