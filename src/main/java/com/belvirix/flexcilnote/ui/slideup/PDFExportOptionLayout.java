/*
 * Binds a slide-up panel of PDF export options to the shared settings object
 * AppAnalytics.pdfSettings. When inflation finishes, onFinishInflate looks up each child view by
 * id and keeps only views of the expected widget type. It attaches click and check-change
 * listeners to them, then calls updateThumbnailSelection and syncSwitchStates so the panel shows
 * the stored export type and include flags. Both refresh methods only read settings and push them
 * into the views. They skip any view field that is still null, so nothing is shown until
 * onFinishInflate has filled the fields.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import app.audio.share.CheckClickListener;
import norrilor.PopupClickListener;
import app.popup.EditCallback;
import app.settings2.AppAnalytics;
import app.settings.ui.ChipCheckChangeListener;
import app.settings.ui.SlideUpHost;
import app.settingsview.SettingsLabCheckListener;
import ui.settings.listeners.SettingsCheckListener;

import com.belvirix.flexcilnote.dmc.R;

public final class PDFExportOptionLayout extends FrameLayout {
    public static final int defaultValue = 0;
    /**
     * Filled only through setCompletionListener and stays null until a caller sets it.
     */
    public EditCallback completionListener;
    /**
     * Set in onFinishInflate and null when the layout has no ImageButton under the flatten
     * thumbnail id; every use below checks for that.
     */
    public ImageButton flattenThumbButton;
    public TextView flattenThumbTitle;
    public TextView descriptionTextView;
    /**
     * The four include switches mirror boolean flags of pdfSettings; each is null if its id is
     * missing or names a view that isn't a Switch.
     */
    public Switch includeTextboxSwitch;
    public Switch includeImageSwitch;
    public Switch handwritingSwitch;
    public Switch pdfBackgroundSwitch;

    public PDFExportOptionLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public ImageButton originalThumbButton;
    public TextView originalThumbTitle;
    public SlideUpHost slideActionController;

    /**
     * Copies the four include flags from pdfSettings into the switches, one getter per switch. In
     * onFinishInflate the check-change listeners are attached before this runs, so setChecked
     * invokes them whenever a stored flag differs from the switch's current state.
     */
    public final void syncSwitchStates() {
        final Switch textSwitch = includeTextboxSwitch;
        if (textSwitch != null) {
            textSwitch.setChecked(AppAnalytics.pdfSettings.getIncludeTextbox());
        }
        final Switch imageSwitch = includeImageSwitch;
        if (imageSwitch != null) {
            imageSwitch.setChecked(AppAnalytics.pdfSettings.getIncludeImage());
        }
        final Switch handwritingSwitch = this.handwritingSwitch;
        if (handwritingSwitch != null) {
            handwritingSwitch.setChecked(AppAnalytics.pdfSettings.getIncludeDrawing());
        }
        final Switch pdfBackgroundSwitch = this.pdfBackgroundSwitch;
        if (pdfBackgroundSwitch != null) {
            pdfBackgroundSwitch.setChecked(AppAnalytics.pdfSettings.getIncludePdfBackground());
        }
    }

    /**
     * Maps the stored export type onto the two thumbnail choices: the original button and title
     * are selected exactly when the type is 1, and the flatten pair always gets the opposite
     * state, so one pair is selected at a time. For example, type 1 selects original and shows the
     * original description, while type 0 or 2 selects flatten and shows the flatten description.
     */
    public final void updateThumbnailSelection() {
        int selectedType = AppAnalytics.pdfSettings.getExportType();
        boolean exportOriginalSelected;
        // export type 1 is EXPORT_ORIGNAL
        if (selectedType == 1) {
            exportOriginalSelected = true;
        } else {
            exportOriginalSelected = false;
        }
        final ImageButton originalButton = originalThumbButton;
        if (originalButton != null) {
            originalButton.setSelected(exportOriginalSelected);
        }
        final TextView originalTitle = originalThumbTitle;
        if (originalTitle != null) {
            originalTitle.setSelected(exportOriginalSelected);
        }
        final ImageButton flattenButton = flattenThumbButton;
        if (flattenButton != null) {
            flattenButton.setSelected(!exportOriginalSelected);
        }
        final TextView flattenTitle = flattenThumbTitle;
        if (flattenTitle != null) {
            flattenTitle.setSelected(!exportOriginalSelected);
        }
        if (exportOriginalSelected) {
            final TextView description = descriptionTextView;
            if (description != null) {
                description.setText(R.string.pdfexport_opt_desc_original);
            }
        } else {
            final TextView description = descriptionTextView;
            if (description != null) {
                description.setText(R.string.pdfexport_opt_desc_flatten);
            }
        }
    }

    /**
     * Called after the XML children have been added, which is why the lookups happen here rather
     * than in the constructor.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup keeps the view only if it has the expected widget class, so a missing id or
        // a view of another type leaves null and no listener is attached.
        View cancelButton = findViewById(R.id.id_export_cancel);
        if (cancelButton instanceof Button) {
            cancelButton = (Button) cancelButton;
        } else {
            cancelButton = null;
        }
        if (cancelButton != null) {
            // The listener receives this layout; what happens on click is defined by the listener
            // class and its numeric argument.
            cancelButton.setOnClickListener(new norrilor.login.ClickDispatcher(23, this));
        }
        View exportButton = findViewById(R.id.id_do_export);
        if (exportButton instanceof Button) {
            exportButton = (Button) exportButton;
        } else {
            exportButton = null;
        }
        if (exportButton != null) {
            exportButton.setOnClickListener(new PopupClickListener(18, this));
        }
        // Unlike the cancel and export buttons, the thumbnail views are kept in fields because
        // updateThumbnailSelection changes their selected state later.
        View originalThumb = findViewById(R.id.id_original_thumb_btn);
        originalThumbButton = (ImageButton) (originalThumb instanceof ImageButton
                ? (ImageButton) originalThumb
                : null);
        if (originalThumbButton != null) {
            originalThumbButton.setOnClickListener(new app.audio.share.ClickDispatcher(23, this));
        }
        View originalTitle = findViewById(R.id.id_origial_thumb_title);
        originalThumbTitle = (TextView) (originalTitle instanceof TextView ? (TextView) originalTitle : null);
        View flattenThumb = findViewById(R.id.id_flatten_thumb_btn);
        flattenThumbButton = (ImageButton) (flattenThumb instanceof ImageButton
                ? (ImageButton) flattenThumb
                : null);
        if (flattenThumbButton != null) {
            flattenThumbButton.setOnClickListener(new CheckClickListener(24, this));
        }
        View flattenTitle = findViewById(R.id.id_flatten_thumb_title);
        flattenThumbTitle = (TextView) (flattenTitle instanceof TextView ? (TextView) flattenTitle : null);
        View description = findViewById(R.id.id_description_textview);
        descriptionTextView = (TextView) (description instanceof TextView ? (TextView) description : null);
        // Each switch field is assigned before its listener is attached, and all listeners are
        // attached before syncSwitchStates runs below.
        View textSwitch = findViewById(R.id.id_include_textbox_switch);
        if (textSwitch instanceof Switch) {
            textSwitch = (Switch) textSwitch;
        } else {
            textSwitch = null;
        }
        includeTextboxSwitch = (Switch) textSwitch;
        final Switch textSwitch2 = includeTextboxSwitch;
        if (textSwitch2 != null) {
            textSwitch2.setOnCheckedChangeListener(new ChipCheckChangeListener(0, this));
        }
        View imageSwitch = findViewById(R.id.id_switch_include_image_switch);
        if (imageSwitch instanceof Switch) {
            imageSwitch = (Switch) imageSwitch;
        } else {
            imageSwitch = null;
        }
        includeImageSwitch = (Switch) imageSwitch;
        final Switch imageSwitch2 = includeImageSwitch;
        if (imageSwitch2 != null) {
            imageSwitch2.setOnCheckedChangeListener(new app.settingsview.SettingsCheckListener(this, 1));
        }
        View handwritingSwitch = findViewById(R.id.id_include_handwriting_switch);
        if (handwritingSwitch instanceof Switch) {
            handwritingSwitch = (Switch) handwritingSwitch;
        } else {
            handwritingSwitch = null;
        }
        this.handwritingSwitch = (Switch) handwritingSwitch;
        final Switch handwritingSwitch2 = this.handwritingSwitch;
        if (handwritingSwitch2 != null) {
            handwritingSwitch2.setOnCheckedChangeListener(new SettingsCheckListener(3, this));
        }
        View pdfBackgroundSwitch = findViewById(R.id.id_include_pdfbackground_switch);
        if (pdfBackgroundSwitch instanceof Switch) {
            pdfBackgroundSwitch = (Switch) pdfBackgroundSwitch;
        } else {
            pdfBackgroundSwitch = null;
        }
        this.pdfBackgroundSwitch = (Switch) pdfBackgroundSwitch;
        final Switch pdfBackgroundSwitch2 = this.pdfBackgroundSwitch;
        if (pdfBackgroundSwitch2 != null) {
            pdfBackgroundSwitch2.setOnCheckedChangeListener(new SettingsLabCheckListener(this, 1));
        }
        // Must come after every field assignment above; if called earlier, the null checks in both
        // methods would skip every view and the panel would show default states instead of the
        // saved settings.
        updateThumbnailSelection();
        syncSwitchStates();
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public final void setCompletionListener(EditCallback callback) {
        completionListener = callback;
    }

    public final void setSlideActionController(SlideUpHost slideUpHost) {
        slideActionController = slideUpHost;
    }

}
