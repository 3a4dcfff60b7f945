/*
 * Runs the general settings section, which has a keep-screen-on switch and a cache size label with
 * a clear button. onFinishInflate caches the views, attaches listeners, sets the switch from
 * AppAnalytics.displaySettings, and then calls updateFileSize. updateFileSize measures a Documents
 * folder under CacheUtils.cacheDirPath, then shows its size or hides the label.
 */
package com.belvirix.flexcilnote.ui.slideup;

import app.analytics.CacheUtils;
import androidx.activity.h_2;
import norrilor.login.ClickDispatcher;
import app.settings2.AppAnalytics;
import app.settingsview.SettingsCheckListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

import java.io.File;

public final class SettingGeneralLayout extends LinearLayout {

    public TextView fileSizeView;

    public Button clearCacheButton;

    public Switch keepScreenOnSwitch;

    public SettingGeneralLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Measures the folder and scales the size by powers of 1024. Sizes of at least 1024 bytes give
     * unitIndex = floor(log base 1024 of size), which is 1 or more, so unitIndex - 1 indexes
     * "KMGTPE". Example: 5,242,880 bytes gives unitIndex 2, prefix M and value 5.0, which go to
     * h_2.m with the "%.1f %sB" pattern. 1023 bytes is written as "1023 B". A missing folder
     * counts as 0.
     */
    public final void updateFileSize() {
        long directorySize;
        File file = new File(h_2.m(new Object[]{CacheUtils.cacheDirPath, "Belvirix/Documents"}, 2, "%s/%s", "format(...)"));
        if (file.exists()) {
            directorySize = CacheUtils.directorySize(file);
        } else {
            directorySize = 0;
        }
        String sizeText;
        if (directorySize >= 1024) {
            int unitIndex = (int) (Math.log(directorySize) / Math.log(1024.0d));
            StringBuilder unitPrefix = new StringBuilder();
            unitPrefix.append("KMGTPE".charAt(unitIndex - 1));
            sizeText = h_2.m(new Object[]{Double.valueOf(directorySize / Math.pow(1024.0d, unitIndex)), unitPrefix.toString()}, 2, "%.1f %sB", "format(...)");
        } else {
            sizeText = directorySize + " B";
        }
        // A positive size shows the label in parentheses and leaves the clear button's enabled
        // state as it is. A size of zero hides the label and disables the button.
        if (directorySize > 0) {
            TextView textView = this.fileSizeView;
            if (textView != null) {
                textView.setText("(" + sizeText + ")");
            }
            TextView textView2 = this.fileSizeView;
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        TextView textView3 = this.fileSizeView;
        if (textView3 != null) {
            textView3.setVisibility(View.GONE);
        }
        Button button = this.clearCacheButton;
        if (button != null) {
            button.setEnabled(false);
        }
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        View sizeTextView = findViewById(R.id.id_file_size_text);
        this.fileSizeView = sizeTextView instanceof TextView ? (TextView) sizeTextView : null;
        View clearCacheView = findViewById(R.id.id_clear_cache);
        Button button = clearCacheView instanceof Button ? (Button) clearCacheView : null;
        this.clearCacheButton = button;
        if (button != null) {
            button.setOnClickListener(new ClickDispatcher(29, this));
        }
        View keepScreenOnView = findViewById(R.id.id_switch_keep_screen_on);
        Switch switchView = keepScreenOnView instanceof Switch ? (Switch) keepScreenOnView : null;
        this.keepScreenOnSwitch = switchView;
        if (switchView != null) {
            // The listener is attached before setChecked, so it fires if the stored setting
            // differs from the switch's inflated state.
            switchView.setOnCheckedChangeListener(new SettingsCheckListener(this, 2));
        }
        Switch switchView2 = this.keepScreenOnSwitch;
        if (switchView2 != null) {
            switchView2.setChecked(AppAnalytics.displaySettings.isKeepScreenOn());
        }
        updateFileSize();
    }
}
