/*
 * A custom View that draws one seek bar across all tracks in AudioLibrary.audioTracks.
 * sliderPosition is a fraction from 0 to 1 of the summed duration. onDraw draws the track line, a
 * dot at each boundary between tracks, the filled part up to the handle, and a rounded handle
 * labelled with the time at that position. Touch sets the position directly and notifies the
 * SliderListener only on release. isDragging is read by the playback listener to hold off progress
 * updates.
 */
package com.belvirix.flexcilnote.recording.ui.audioplayer;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.l_2;
import androidx.appcompat.widget.a1_2;

import app.audio.data.RecordingSyncInfo;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.recordings.TimeFormat;

import com.belvirix.flexcilnote.dmc.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.audio.AudioLibrary;

public final class AudioPlayingSllder extends View {
    public SliderListener sliderListener;
    public final int trackColor = Color.argb(204, 67, 67, 67);
    public final int handleColor = Color.argb(255, 255, 255, 255);
    public float sliderPosition = 0.0f;
    public final Paint linePaint = new Paint();
    public final Paint dotPaint = new Paint();
    public final Paint textPaint = new Paint();
    /**
     * All sizes are scaled by LayoutMetrics.density. handleHeight works as half the handle's
     * height, as getSliderHandlerRect shows.
     */
    public final float dotSize = 8.0f * LayoutMetrics.density;
    public final float handleWidth = 36.0f * LayoutMetrics.density;
    public final float handleHeight = 5.0f * LayoutMetrics.density;
    public final float textBaseline;
    public final float cornerRadius = 2.5f * LayoutMetrics.density;
    public boolean isDragging = false;

    public interface SliderListener {
        void onSliderChanged(float position);
    }

    public AudioPlayingSllder(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Paint linePaint = this.linePaint;
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(this.trackColor);
        linePaint.setStrokeWidth(LayoutMetrics.density * 5.0f);
        Paint dotPaint = this.dotPaint;
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dotPaint.setColor(Color.DKGRAY);
        dotPaint.setStrokeWidth(LayoutMetrics.density);
        Paint textPaint = this.textPaint;
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setStrokeWidth(LayoutMetrics.density);
        textPaint.setTextSize(AppResources.audioControlHandleFontSize);
        // The handle is 2 * handleHeight tall, and the text's top is placed at ascent below half
        // the leftover space. With density 2 the handle is 20 px; a text height of 14 and ascent
        // of -11 give (20 - 14) / 2 + 11 = 14.
        float textHeight = Math.max(10.0f, textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent);
        // Baseline offset that centers the time text vertically inside the handle
        this.textBaseline = (((this.handleHeight * 2) - textHeight) / 2.0f) - textPaint.getFontMetrics().ascent;
    }

    /**
     * Scales the summed track durations by the slider fraction and truncates to whole units: a
     * total of 95 at 0.5 gives 47.5, shown as 47.
     */
    private final String getCurrentTimeString() {
        double currentOffset;
        double totalDuration;
        ArrayList tracks = AudioLibrary.audioTracks;
        if (tracks != null) {
            Iterator it = tracks.iterator();
            totalDuration = 0.0d;
            while (it.hasNext()) {
                totalDuration += ((RecordingSyncInfo) it.next()).duration;
            }
        } else {
            totalDuration = 0.0d;
        }
        currentOffset = totalDuration * this.sliderPosition;
        return TimeFormat.formatDuration((long) currentOffset);
    }

    /**
     * Inset at each end of the track line: one sixth of the handle width.
     */
    private final float getHandleLineStartingPt() {
        return this.handleWidth / 6.0f;
    }

    private final RectF getSliderHandlerRect() {
        float handleWidth = this.handleWidth;
        float halfWidth = handleWidth / 2.0f;
        float centerY = getHeight() / 2.0f;
        float halfHeight = this.handleHeight;
        // The handle centre runs from inset + handleWidth / 2 at position 0 to width - inset -
        // handleWidth / 2 at position 1, so the handle always stays inside the view.
        float offset = ((getWidth() - handleWidth) - (getHandleLineStartingPt() * 2.0f)) * this.sliderPosition;
        float centerX = (getHandleLineStartingPt() + (handleWidth / 2.0f)) + offset;
        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    /**
     * Builds running totals and divides each by the last one, which is the grand total. Durations
     * 30, 45 and 20 give 30/95, 75/95 and 1.0. With no tracks the list is empty. A zero total
     * becomes 1, so every ratio is 0.
     */
    private final List<Float> getTimeStopRatioList() {
        ArrayList totals;
        ArrayList tracks = AudioLibrary.audioTracks;
        if (tracks != null) {
            Iterator it = tracks.iterator();
            double runningTotal = 0.0d;
            totals = new ArrayList();
            while (it.hasNext()) {
                runningTotal += ((RecordingSyncInfo) it.next()).duration;
                totals.add(Double.valueOf(runningTotal));
            }
        } else {
            totals = new ArrayList();
        }
        Iterator totalIterator = totals.iterator();
        double grandTotal = 0.0d;
        while (totalIterator.hasNext()) {
            grandTotal = ((Number) totalIterator.next()).doubleValue();
        }
        if (grandTotal == 0.0d) {
            grandTotal = 1.0d;
        }
        ArrayList ratios = new ArrayList();
        Iterator ratioIterator = totals.iterator();
        while (ratioIterator.hasNext()) {
            ratios.add(Float.valueOf((float) (((Number) ratioIterator.next()).doubleValue() / grandTotal)));
        }
        return ratios;
    }

    public final float getSliderPosition() {
        return this.sliderPosition;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        RectF sliderHandlerRect = getSliderHandlerRect();
        float handleLineStartingPt = getHandleLineStartingPt();
        float centerY = getHeight() / 2.0f;
        Paint linePaint = this.linePaint;
        linePaint.setColor(this.trackColor);
        canvas.drawLine(handleLineStartingPt, centerY, getWidth() - handleLineStartingPt, centerY, linePaint);
        List<Float> timeStopRatioList = getTimeStopRatioList();
        float dotRadius = this.dotSize / 2.0f;
        int size = timeStopRatioList.size();
        for (int index = 0; index < size; index++) {
            // The last ratio is always 1.0, the very end of the line, so no dot is drawn for it.
            // Only boundaries between tracks get dots.
            if (index != timeStopRatioList.size() - 1) {
                Float ratio = CollectionsKt.getOrNull(timeStopRatioList, index);
                if (ratio != null) {
                    float dotX = ((getWidth() - (getHandleLineStartingPt() * 2)) * ratio.floatValue()) + getHandleLineStartingPt();
                    canvas.drawOval(new RectF(dotX - dotRadius, centerY - dotRadius, dotX + dotRadius, centerY + dotRadius), this.dotPaint);
                }
            }
        }
        Resources resources = getContext().getResources();
        linePaint.setColor(resources != null ? resources.getColor(R.color.color_setting_button_control_primary, null) : AppResources.blueColor);
        // The filled part stops at the handle's left edge rather than its centre.
        canvas.drawLine(handleLineStartingPt, centerY, sliderHandlerRect.left, centerY, linePaint);
        linePaint.setColor(this.handleColor);
        canvas.drawRoundRect(sliderHandlerRect, this.cornerRadius, this.cornerRadius, linePaint);
        String currentTimeString = getCurrentTimeString();
        Paint textPaint = this.textPaint;
        // Centres the time text across the handle's width.
        float textOffset = (this.handleWidth - textPaint.measureText(currentTimeString)) / 2.0f;
        float textX = sliderHandlerRect.left + textOffset;
        canvas.drawText(currentTimeString, textX, sliderHandlerRect.top + this.textBaseline, textPaint);
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return super.onTouchEvent(null);
        }
        int action = motionEvent.getAction();
        // DOWN and MOVE set isDragging and ask the parent not to intercept, so a scrolling
        // container does not take the gesture. MOVE and UP map x / width, clamped to 0..1, onto
        // the slider; a width of 0 divides by 1. Only UP notifies the listener. CANCEL releases
        // the parent and posts a task without notifying, and any other action returns false.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    this.isDragging = true;
                    setSliderPosition(Math.min(1.0f, Math.max(0.0f, motionEvent.getX() / (getWidth() != 0 ? getWidth() : 1))));
                    return true;
                }
                if (action != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                post(new l_2(8, this));
                return true;
            }
            getParent().requestDisallowInterceptTouchEvent(false);
            setSliderPosition(Math.min(1.0f, Math.max(0.0f, motionEvent.getX() / (getWidth() != 0 ? getWidth() : 1))));
            SliderListener sliderListener = this.sliderListener;
            if (sliderListener != null) {
                sliderListener.onSliderChanged(this.sliderPosition);
            }
            post(new a1_2(10, this));
            return true;
        }
        this.isDragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    public final void setSliderListener(SliderListener sliderListener) {
        this.sliderListener = sliderListener;
    }

    /**
     * Stores the value as given, with no clamping, and invalidates so onDraw runs with it.
     */
    public final void setSliderPosition(float position) {
        this.sliderPosition = position;
        invalidate();
    }
}
