/*
 * Switch listener shared by several settings panels; an integer kind picks both the type the
 * stored target is cast to and the setting changed. Kind 0 sets the laser line pointer flag on a
 * LaserConfig and notifies every PenViewListener whose view is still referenced. Kind 1 sets the
 * static straight-line flag and reapplies pen settings, and kind 2 updates the status bar setting
 * and asks the panel's SettingsCallback to refresh. Any other kind sets whether drawings go into
 * PDF exports and resyncs the export panel's switches. A target of the wrong type for its kind
 * fails with ClassCastException.
 */
package ui.settings.listeners;

import app.drawing2.PenManager;
import app.drawing2.PenViewListener;
import app.settings2.AppAnalytics;
import app.settings.AppSettings;
import app.settings.LaserConfig;
import app.settingsview.SettingsCallback;

import android.view.View;
import android.widget.CompoundButton;

import com.belvirix.flexcilnote.ui.ballonpopup.laser.LaserEdtingLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.viewsettings.MiveViaSettingsLayout;
import com.belvirix.flexcilnote.ui.slideup.PDFExportOptionLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    /**
     * kind must match the target's type: 0 for LaserConfig, 1 for PenEditingLayout, 2 for
     * MiveViaSettingsLayout, anything else for PDFExportOptionLayout.
     */
    public SettingsCheckListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                LaserConfig laserConfig = (LaserConfig) target;
                laserConfig.setSelectingLaserLinePointer(isChecked);
                // Notifies every listener whose view is still alive
                for (Object item : PenManager.viewListeners.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    // Keys are weak references to views, so a view that has been collected yields
                    // null and its listener is skipped but left in the map.
                    Reference reference = (WeakReference) entry.getKey();
                    View listenerView = reference != null ? (View) reference.get() : null;
                    if (listenerView != null) {
                        PenViewListener penViewListener = (PenViewListener) entry.getValue();
                        if (penViewListener != null) {
                            penViewListener.onModeChanged();
                        }
                    }
                }
                return;
            case 1:
                PenEditingLayout penEditingLayout = (PenEditingLayout) target;
                // The pen editor's straight-line switch. This is a static flag, so the change
                // applies to every pen editing layout, and the edited pen takes it.
                PenEditingLayout.straightLineEnabled = isChecked;
                // The flag is assigned before applyPenSettings runs, so the reapplied settings see
                // the new value.
                PenEditingLayout.applyPenSettings();
                return;
            case 2:
                MiveViaSettingsLayout miveViaSettingsLayout = (MiveViaSettingsLayout) target;
                AppSettings.viewSettings.setShowStatusBar(isChecked);
                // Without a callback the status bar setting is still stored, but no refresh is
                // requested.
                SettingsCallback settingsCallback = miveViaSettingsLayout.listener;
                if (settingsCallback != null) {
                    settingsCallback.onRefresh();
                    return;
                }
                return;
            default:
                PDFExportOptionLayout exportOptionLayout = (PDFExportOptionLayout) target;
                // The export options' handwriting switch: whether drawings are written into the
                // exported PDF (AnnotationFlattener reads pdfSettings.includeDrawing).
                AppAnalytics.pdfSettings.setIncludeDrawing(isChecked);
                // Called after the setting is written, so any state it reads already holds the new
                // value.
                exportOptionLayout.syncSwitchStates();
                return;
        }
    }
}
