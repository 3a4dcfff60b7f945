package app.settings.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.export.PdfExportSettings;
import com.belvirix.flexcilnote.ui.slideup.PDFExportOptionLayout;
import com.google.android.material.chip.Chip;

/**
 * Action 0 toggles the PDF export option; any other action forwards the change to the Chip's own
 * listener z_3.
 */
public final class ChipCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int action; public final View target;
    public ChipCheckChangeListener(int action, View target) { this.action = action; this.target = target; }
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (action) {
            case 0: {
                PDFExportOptionLayout layout = (PDFExportOptionLayout) target;
                PdfExportSettings.instance.setOptionEnabled(isChecked);
                // The layout is refreshed after the setting is written so views read the new
                // value.
                layout.updateOptionViews();
                break;
            }
            default: {
                CompoundButton.OnCheckedChangeListener listener = ((Chip) target).z_3;
                if (listener != null) { listener.onCheckedChanged(buttonView, isChecked); }
                break;
            }
        }
    }
}
