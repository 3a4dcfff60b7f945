/*
 * Presents a lab settings panel whose switches mirror the PDF import options stored in
 * AppAnalytics.pdfSettings. After inflation, onFinishInflate looks up each child view by id and
 * keeps the switches and the options container in fields. It attaches a change listener to each
 * switch and a click listener to a document-list check view, then hides the option views and calls
 * refreshSwitches. refreshSwitches copies the stored flags back into the switches and shows the
 * options container only while importing objects is enabled. Every lookup tolerates a missing or
 * wrongly typed view by leaving its field null.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import ui.settings.BackButtonCheckListener;
import app.settings2.AppAnalytics;
import app.settings.ui.MultiActionClickListener;
import app.settingsview.SettingsLabCheckListener;
import app.audio.ui.OptionCheckedChangeListener;
import app.audio.ui.SettingToggleListener;
import app.audio.ui.SettingsCheckedChangeListener;

import com.belvirix.flexcilnote.dmc.R;

public final class SettingLabLayout extends LinearLayout {
    public static final int defaultValue = 0;
    /**
     * Holds the per-type import switches, and refreshSwitches shows or hides it to follow the
     * import-objects flag.
     */
    public ViewGroup importOptionsContainer;
    public Switch pdfImportSwitch;
    public Switch annotationSwitch;
    public Switch drawingSwitch;
    public Switch imageSwitch;
    public Switch textboxSwitch;

    public SettingLabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Accepts the listener and discards it, because ActionListener declares no methods to call.
     */
    public final void setActionListener(ActionListener actionListener) {
    }

    // Syncs the switches and the options container with the stored import settings.
    public final void refreshSwitches() {
        // Before onFinishInflate assigns the fields, every branch finds null and the call changes
        // nothing on screen.
        Switch pdfSwitch = this.pdfImportSwitch;
        if (pdfSwitch != null) {
            pdfSwitch.setChecked(AppAnalytics.pdfSettings.getUseImportObjects());
        }
        // For example, when getUseImportObjects returns true the container becomes VISIBLE, and
        // when it returns false it becomes GONE, which also frees its space in the layout.
        if (AppAnalytics.pdfSettings.getUseImportObjects()) {
            ViewGroup container = this.importOptionsContainer;
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        } else {
            ViewGroup container = this.importOptionsContainer;
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }
        Switch annotationToggle = this.annotationSwitch;
        if (annotationToggle != null) {
            annotationToggle.setChecked(AppAnalytics.pdfSettings.getImportAnnotations());
        }
        Switch drawingToggle = this.drawingSwitch;
        if (drawingToggle != null) {
            drawingToggle.setChecked(AppAnalytics.pdfSettings.getImportDrawings());
        }
        Switch imageToggle = this.imageSwitch;
        if (imageToggle != null) {
            imageToggle.setChecked(AppAnalytics.pdfSettings.getImportImages());
        }
        Switch textboxToggle = this.textboxSwitch;
        if (textboxToggle != null) {
            textboxToggle.setChecked(AppAnalytics.pdfSettings.getImportTextboxes());
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View checkDocumentListView = findViewById(R.id.id_do_check_documentlist);
        // A plain View check only rejects null, so this keeps any found view and leaves a missing
        // one null.
        if (!(checkDocumentListView instanceof View)) {
            checkDocumentListView = null;
        }
        if (checkDocumentListView != null) {
            checkDocumentListView.setOnClickListener(new MultiActionClickListener(0, this));
        }
        View pdfImportView = findViewById(R.id.id_switch_flexcilobject_pdfimport);
        if (!(pdfImportView instanceof Switch)) {
            pdfImportView = null;
        }
        // The instanceof test before the cast turns a missing or non-Switch view into null instead
        // of throwing ClassCastException.
        this.pdfImportSwitch = (Switch) pdfImportView;
        Switch pdfSwitch = this.pdfImportSwitch;
        if (pdfSwitch != null) {
            pdfSwitch.setOnCheckedChangeListener(new SettingsLabCheckListener(this, 2));
        }
        View optionsContainerView = findViewById(R.id.id_import_opts_container);
        if (!(optionsContainerView instanceof ViewGroup)) {
            optionsContainerView = null;
        }
        this.importOptionsContainer = (ViewGroup) optionsContainerView;
        View annotationView = findViewById(R.id.id_switch_pdfimport_annotation);
        if (!(annotationView instanceof Switch)) {
            annotationView = null;
        }
        this.annotationSwitch = (Switch) annotationView;
        Switch annotationToggle = this.annotationSwitch;
        if (annotationToggle != null) {
            annotationToggle.setOnCheckedChangeListener(new SettingToggleListener(5));
        }
        View drawingView = findViewById(R.id.id_switch_pdfimport_drawing);
        if (!(drawingView instanceof Switch)) {
            drawingView = null;
        }
        this.drawingSwitch = (Switch) drawingView;
        Switch drawingToggle = this.drawingSwitch;
        if (drawingToggle != null) {
            drawingToggle.setOnCheckedChangeListener(new BackButtonCheckListener(4));
        }
        View imageView = findViewById(R.id.id_switch_pdfimport_image);
        if (!(imageView instanceof Switch)) {
            imageView = null;
        }
        this.imageSwitch = (Switch) imageView;
        Switch imageToggle = this.imageSwitch;
        if (imageToggle != null) {
            imageToggle.setOnCheckedChangeListener(new SettingsCheckedChangeListener(6));
        }
        View textboxView = findViewById(R.id.id_switch_pdfimport_textbox);
        if (!(textboxView instanceof Switch)) {
            textboxView = null;
        }
        this.textboxSwitch = (Switch) textboxView;
        Switch textboxToggle = this.textboxSwitch;
        if (textboxToggle != null) {
            textboxToggle.setOnCheckedChangeListener(new OptionCheckedChangeListener(7));
        }
        View mainLayoutView = findViewById(R.id.id_import_pdfopts_main_layout);
        if (!(mainLayoutView instanceof ViewGroup)) {
            mainLayoutView = null;
        }
        ViewGroup mainLayout = (ViewGroup) mainLayoutView;
        // Both option views start GONE. The refreshSwitches call below reopens the container when
        // import objects is enabled, while the main layout stays hidden.
        ViewGroup container = this.importOptionsContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (mainLayout != null) {
            mainLayout.setVisibility(View.GONE);
        }
        // This runs last so every switch field is assigned first. Because the listeners are
        // already attached, setChecked here fires the listener of any switch whose state changes.
        refreshSwitches();
    }

    public interface ActionListener {
    }
}
