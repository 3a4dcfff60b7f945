/*
 * Lays out six playback-speed buttons, 0.5x to 2.0x, and keeps their selected state in step with
 * the audio play speed stored in AppSettings.globalConfig. onFinishInflate looks up each button by
 * id and gives it a click listener built with this layout. setPlaybackSpeed stores a new speed,
 * refreshes the selection, then informs the optional SpeedChangeListener. Because the speed lives
 * in the global setting, updateSelection can be called at any time to resync the buttons after the
 * stored speed changes.
 */
package com.belvirix.flexcilnote.recording.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.audio.share.CheckClickListener;
import app.audio.share.ClickDispatcher;

import app.settings.AppSettings;

import app.audio.speed.HalfStepSpeedClickListener;
import app.audio.speed.QuarterStepSpeedClickListener;
import app.audio.speed.SpeedChangeListener;

import com.belvirix.flexcilnote.dmc.R;

public final class AudioSpeedListLayout extends LinearLayout {
    public static final int DEFAULT_STATE = 0;
    /**
     * Each button field stays null when the layout lacks that id or the view there is not a
     * Button; every use checks for null.
     */
    public Button speed05Button;
    public Button speed075Button;
    public Button speed10Button;
    public Button speed125Button;
    public Button speed15Button;
    public Button speed20Button;
    /**
     * Optional; set through setActionListener and called only from setPlaybackSpeed.
     */
    public SpeedChangeListener speedChangeListener;

    public AudioSpeedListLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Selects the button whose speed equals the stored speed exactly. All six constants are exact
     * binary floats, so a speed stored from them matches; any other value, such as 1.1f, leaves
     * all six unselected.
     */
    public final void updateSelection() {
        Button button = this.speed05Button;
        if (button != null) {
            Bitmap.Config bitmapConfig = AppSettings.defaultBitmapConfig;
            button.setSelected(AppSettings.globalConfig.getAudioPlaySpeed() == 0.5f);
        }
        Button button2 = this.speed075Button;
        if (button2 != null) {
            Bitmap.Config bitmapConfig = AppSettings.defaultBitmapConfig;
            button2.setSelected(AppSettings.globalConfig.getAudioPlaySpeed() == 0.75f);
        }
        Button button3 = this.speed10Button;
        if (button3 != null) {
            Bitmap.Config bitmapConfig = AppSettings.defaultBitmapConfig;
            button3.setSelected(AppSettings.globalConfig.getAudioPlaySpeed() == 1.0f);
        }
        Button button4 = this.speed125Button;
        if (button4 != null) {
            Bitmap.Config bitmapConfig = AppSettings.defaultBitmapConfig;
            button4.setSelected(AppSettings.globalConfig.getAudioPlaySpeed() == 1.25f);
        }
        Button button5 = this.speed15Button;
        if (button5 != null) {
            Bitmap.Config bitmapConfig = AppSettings.defaultBitmapConfig;
            button5.setSelected(AppSettings.globalConfig.getAudioPlaySpeed() == 1.5f);
        }
        Button button6 = this.speed20Button;
        if (button6 != null) {
            Bitmap.Config bitmapConfig = AppSettings.defaultBitmapConfig;
            button6.setSelected(AppSettings.globalConfig.getAudioPlaySpeed() == 2.0f);
        }
    }

    public final void setActionListener(SpeedChangeListener speedChangeListener2) {
        this.speedChangeListener = speedChangeListener2;
    }

    /**
     * The setting is written before updateSelection reads it and before the listener runs, so both
     * see the new speed. Example: setPlaybackSpeed(1.5f) selects speed15Button and deselects the
     * other five.
     */
    public final void setPlaybackSpeed(float f10) {
        AppSettings.globalConfig.setAudioPlaySpeed(f10);
        updateSelection();
        SpeedChangeListener speedChangeListener2 = this.speedChangeListener;
        if (speedChangeListener2 != null) {
            speedChangeListener2.onSpeedChanged(f10);
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onFinishInflate() {
        Button button;
        super.onFinishInflate();
        // Runs once the inflated children exist, which is the earliest point at which findViewById
        // can find the buttons.
        View findViewById = findViewById(R.id.id_play_speed_0_5x);
        if (findViewById instanceof Button) {
            button = (Button) findViewById;
        } else {
            button = null;
        }
        this.speed05Button = button;
        if (button != null) {
            // Each listener is built with this layout and an int argument. One listener class
            // serves 0.5x and 1.5x with arguments 0 and 1, and another serves 0.75x and 2.0x the
            // same way.
            button.setOnClickListener(new HalfStepSpeedClickListener(this, 0));
        }
        View findViewById2 = findViewById(R.id.id_play_speed_0_75x);
        Button button2 = findViewById2 instanceof Button ? (Button) findViewById2 : null;
        this.speed075Button = button2;
        if (button2 != null) {
            button2.setOnClickListener(new QuarterStepSpeedClickListener(this, 0));
        }
        View findViewById3 = findViewById(R.id.id_play_speed_1_0x);
        Button button3 = findViewById3 instanceof Button ? (Button) findViewById3 : null;
        this.speed10Button = button3;
        if (button3 != null) {
            button3.setOnClickListener(new ClickDispatcher(7, this));
        }
        View findViewById4 = findViewById(R.id.id_play_speed_1_25x);
        Button button4 = findViewById4 instanceof Button ? (Button) findViewById4 : null;
        this.speed125Button = button4;
        if (button4 != null) {
            button4.setOnClickListener(new CheckClickListener(5, this));
        }
        View findViewById5 = findViewById(R.id.id_play_speed_1_5x);
        Button button5 = findViewById5 instanceof Button ? (Button) findViewById5 : null;
        this.speed15Button = button5;
        if (button5 != null) {
            button5.setOnClickListener(new HalfStepSpeedClickListener(this, 1));
        }
        View findViewById6 = findViewById(R.id.id_play_speed_2_0x);
        Button button6 = findViewById6 instanceof Button ? (Button) findViewById6 : null;
        this.speed20Button = button6;
        if (button6 != null) {
            button6.setOnClickListener(new QuarterStepSpeedClickListener(this, 1));
        }
    }
}
