/*
 * Laser options pop-up that, on inflate, loads the laser settings into a line-pointer switch and a
 * horizontal color grid. The stored color goes into an ObjectRef shared with a LaserColorListener.
 * The grid adapter uses that listener as its host, so each pick updates both the holder and the
 * settings. onStateChanged persists the laser settings by calling saveConfig, and the switch's
 * listener receives the same settings object.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.laser;

import kotlin.jvm.internal.Ref.ObjectRef;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.GridLayoutManager;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;

import color.picker.ColorGridAdapter;
import color.picker.StandardColorSet;
import color.picker.ColorPickerHost;

import java.util.Objects;

import app.settings.AppSettings;
import app.settings.LaserConfig;

import ui.callbacks.AudioStateListener;
import ui.settings.listeners.SettingsCheckListener;

public final class LaserEdtingLayout extends LinearLayout implements AudioStateListener {
    public LaserColorListener colorListener;
    public Switch laserLineSwitch;
    public GridListRecyclerView colorRecycler;

    public LaserEdtingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // ui.callbacks.AudioStateListener
    public final void onStateChanged() {
        AppSettings.laserConfig.saveConfig();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        LaserConfig laserConfig = AppSettings.laserConfig;
        ObjectRef<Integer> backupCountHolder = new ObjectRef<>();
        // The settings are read once here, and the holder is the only copy the color listener
        // consults later.
        backupCountHolder.element = laserConfig.getSelectingLaserColor();
        boolean isSelectingLaserLinePointer = laserConfig.isSelectingLaserLinePointer();
        this.colorListener = new LaserColorListener(backupCountHolder);
        View findViewById = findViewById(R.id.id_switch_laser_line_pointer);
        Switch lineSwitch = findViewById instanceof Switch ? (Switch) findViewById : null;
        this.laserLineSwitch = lineSwitch;
        if (lineSwitch != null) {
            // The switch is set from the settings before its listener is attached, so this initial
            // setChecked does not reach the settings listener.
            lineSwitch.setChecked(isSelectingLaserLinePointer);
        }
        Switch currentLineSwitch = this.laserLineSwitch;
        if (currentLineSwitch != null) {
            currentLineSwitch.setOnCheckedChangeListener(new SettingsCheckListener(0, laserConfig));
        }
        View findViewById2 = findViewById(R.id.id_laser_color_selector);
        this.colorRecycler = findViewById2 instanceof GridListRecyclerView ? (GridListRecyclerView) findViewById2 : null;
        getContext();
        // Twelve spans with orientation 0, which is the horizontal constant, and no reverse
        // layout, so colors run sideways in rows of twelve.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 12, 0, false);
        GridListRecyclerView gridListRecyclerView = this.colorRecycler;
        Context context = gridListRecyclerView != null ? gridListRecyclerView.getContext() : null;
        // This throws NullPointerException when the color view is absent or is not a
        // GridListRecyclerView, because its context is then null.
        Objects.requireNonNull(context);
        ColorGridAdapter colorGridAdapter = new ColorGridAdapter(context, gridLayoutManager, StandardColorSet.instance);
        colorGridAdapter.listener = this.colorListener;
        Integer selectedColor = backupCountHolder.element;
        ColorPickerHost adapterListener = colorGridAdapter.listener;
        if (adapterListener != null) {
            // The stored color is reported through the listener before display. A non-null value
            // is written back unchanged to the holder and the settings, and a null one is skipped.
            adapterListener.onColorChanged(selectedColor);
        }
        colorGridAdapter.notifyDataSetChanged();
        GridListRecyclerView gridListRecyclerView2 = this.colorRecycler;
        if (gridListRecyclerView2 != null) {
            // The adapter and its layout manager are attached only when the grid view was found.
            gridListRecyclerView2.setAdapter(colorGridAdapter);
        }
        GridListRecyclerView gridListRecyclerView3 = this.colorRecycler;
        if (gridListRecyclerView3 != null) {
            gridListRecyclerView3.setLayoutManager(gridLayoutManager);
        }
    }

    public static final int DEFAULT_FLAG = 0;
}
