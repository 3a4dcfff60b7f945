package app.settings.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.settings2.AppAnalytics;
import com.belvirix.flexcilnote.ui.slideup.PDFExportOptionLayout;
import com.google.android.material.chip.Chip;

/**
 * Action 0 toggles the PDF export option; any other action forwards the change to the Chip's own
 * internal listener (Chip.onCheckedChangeListenerInternal, private in the library: read reflectively).
 */
public final class ChipCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int action; public final View target;
    public ChipCheckChangeListener(int action, View target) { this.action = action; this.target = target; }
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (action) {
            case 0: {
                PDFExportOptionLayout layout = (PDFExportOptionLayout) target;
                AppAnalytics.pdfSettings.setIncludeTextbox(isChecked);
                // The layout is refreshed after the setting is written so views read the new
                // value.
                layout.syncSwitchStates();
                break;
            }
            default: {
                CompoundButton.OnCheckedChangeListener listener;
                try {
                    java.lang.reflect.Field field = Chip.class.getDeclaredField("onCheckedChangeListenerInternal");
                    field.setAccessible(true);
                    listener = (CompoundButton.OnCheckedChangeListener) field.get((Chip) target);
                } catch (ReflectiveOperationException e) {
                    listener = null;
                }
                if (listener != null) { listener.onCheckedChanged(buttonView, isChecked); }
                break;
            }
        }
    }
}
