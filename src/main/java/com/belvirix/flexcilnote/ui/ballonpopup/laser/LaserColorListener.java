/*
 * Color-picker host for the laser tool that keeps the current color in a shared ObjectRef and
 * writes each non-null pick to the laser settings. Its creator holds the same ref, so both see one
 * value.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.laser;

import kotlin.jvm.internal.Ref.ObjectRef;

import color.picker.ColorPickerHost;
import color.picker.TrialRequestEvent;

import app.settings.AppSettings;

public final class LaserColorListener implements ColorPickerHost {
    public final ObjectRef<Integer> holder;

    public LaserColorListener(ObjectRef<Integer> backupCountHolder) {
        this.holder = backupCountHolder;
    }

    @Override
    public final void onColorChanged(Integer num) {
        // A null color is ignored, which leaves both the holder and the settings unchanged.
        if (num != null) {
            this.holder.element = num;
            AppSettings.laserConfig.setSelectingLaserColor(num);
        }
    }

    @Override
    public final Integer getSelectedColor() {
        return this.holder.element;
    }

    @Override
    public final void onTrialRequested(TrialRequestEvent trialRequestEvent) {
    }
}
