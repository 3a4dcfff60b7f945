package app.stroke;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.handwriting.smoothpen.SmoothPenCorrectionConfigLayout;

/**
 * Index 0 applies the good setting; any other value applies the original setting.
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
                SmoothPenCorrectionConfigLayout.useGoodSetting$lambda$4(this.layout);
                return;
            default:
                SmoothPenCorrectionConfigLayout.useOriginalSetting$lambda$8(this.layout);
                return;
        }
    }
}
