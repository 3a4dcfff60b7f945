package app.stroke;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.handwriting.smoothpen.SmoothPenCorrectionConfigLayout;

/**
 * Index 0 (the minus button) lowers the smoothing weight; any other value (the original-setting
 * button) applies the original setting.
 */
public final class SmoothPenConfigClickListener implements View.OnClickListener {
    public final int index;
    public final SmoothPenCorrectionConfigLayout layout;

    public SmoothPenConfigClickListener(SmoothPenCorrectionConfigLayout layout, int index) {
        this.index = index;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                SmoothPenCorrectionConfigLayout.decreaseSmoothCurveWeight(this.layout);
                return;
            default:
                SmoothPenCorrectionConfigLayout.applyOriginalSetting(this.layout);
                return;
        }
    }
}
