/*
 * A recording toolbar built on LinearLayout: once inflated, it binds its action container, action
 * icon, time text and player button, attaches click handlers to them, and shows the stored total
 * duration when no recording is running. Start, stop and pause commands go through toggleRecording
 * to a ViewClickListener that a caller sets with setRecordingControlInterface. Without that
 * listener, toggling does nothing. recordingTimeText and playerButton stay null until
 * onFinishInflate, so setRecordingTimeText and resetUi do nothing for those views before then.
 */
package com.belvirix.flexcilnote.recording;

import app.analytics.CacheUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

import norrilor.login.ClickDispatcher;

import norrilor.PopupClickListener;

import recorder.AnnotationCheckListener;
import app.audio.AudioLibrary;
import app.audio.RecordingDefaults;
import recorder.ViewClickListener;

import app.recordings.TimeFormat;

public final class RecordingToolbarSetLayout extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;

    public ViewClickListener recordingControlInterface;
    public TextView recordingTimeText;
    public ImageButton playerButton;

    public RecordingToolbarSetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setRecordingControlInterface(ViewClickListener recordingControlInterface) {
        this.recordingControlInterface = recordingControlInterface;
    }

    /**
     * The long cast truncates seconds toward zero before formatting, so 65.9 is shown as 65.
     * Nothing happens until inflation has bound the text view.
     */
    public final void setRecordingTimeText(double seconds) {
        if (this.recordingTimeText != null) {
            String timeString = TimeFormat.formatDuration((long) seconds);
            TextView textView = this.recordingTimeText;
            if (textView != null) {
                textView.setText(timeString);
            }
        }
    }

    /**
     * Deselects the player button. Only when no recording is running does it replace the timer
     * text with AudioLibrary's total duration, so a running recording's time is left alone.
     */
    public final void resetUi() {
        View view = this.playerButton;
        if (view != null) {
            view.setSelected(false);
        }
        if (!RecordingDefaults.isRecording()) {
            setRecordingTimeText(AudioLibrary.getTotalDuration());
        }
    }

    public final void setRecordingToolbarActionListener(AnnotationCheckListener annotationChecker) {
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Each view is bound only if it is found with the expected type. A missing or differently
        // typed view gets no listener and causes no failed cast.
        ViewGroup viewGroup = null;
        View actionContainer = findViewById(R.id.id_recording_action_container);
        if (actionContainer instanceof ViewGroup) {
            viewGroup = (ViewGroup) actionContainer;
        }
        if (viewGroup != null) {
            viewGroup.setOnClickListener(new ClickDispatcher(5, this));
        }
        ImageView toolElement = null;
        View actionView = findViewById(R.id.id_recording_action);
        if (actionView instanceof ImageView) {
            toolElement = (ImageView) actionView;
        }
        if (toolElement != null) {
            toolElement.setOnClickListener(new PopupClickListener(7, this));
        }
        View textView = findViewById(R.id.id_recording_timetext);
        this.recordingTimeText = textView instanceof TextView ? (TextView) textView : null;
        View player = findViewById(R.id.id_player_view);
        ImageButton imageButton = player instanceof ImageButton ? (ImageButton) player : null;
        this.playerButton = imageButton;
        if (imageButton != null) {
            imageButton.setOnClickListener(new app.audio.share.ClickDispatcher(6, this));
        }
        // Runs last, after playerButton and recordingTimeText have been assigned, so the reset can
        // reach both.
        resetUi();
    }

    public final void close() {
        setVisibility(View.GONE);
    }

    /**
     * When CacheUtils.enabled is set, a tap only toggles pause. Otherwise it starts a recording if
     * the listener reports none running, and stops it if one is running. Every branch does nothing
     * while no listener has been set.
     */
    public final void toggleRecording() {
        if (CacheUtils.enabled) {
            ViewClickListener viewClickListener = this.recordingControlInterface;
            if (viewClickListener != null) {
                viewClickListener.togglePause();
                return;
            }
            return;
        }
        ViewClickListener viewClickListener2 = this.recordingControlInterface;
        // A null listener also enters this branch, but then the start call below is skipped as
        // well.
        if (!(viewClickListener2 != null && viewClickListener2.isRecording())) {
            ViewClickListener viewClickListener3 = this.recordingControlInterface;
            if (viewClickListener3 != null) {
                viewClickListener3.startRecording();
                return;
            }
            return;
        }
        ViewClickListener viewClickListener4 = this.recordingControlInterface;
        if (viewClickListener4 != null) {
            viewClickListener4.stopRecording();
        }
    }
}
