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

/**
 * Horizontal seek bar for the playlist: a position in 0..1 across the summed item lengths, a dot
 * at each item boundary, and a handle showing the elapsed time.
 */
public final class AudioPlayingSllder extends View {
    public SliderListener sliderListener;
    public final int trackColor = Color.argb(204, 67, 67, 67);
    public final int handleColor = Color.argb(255, 255, 255, 255);
    /**
     * Fraction of the whole track in 0..1; touch input clamps it, but setSliderPosition itself
     * stores any value.
     */
    public float sliderPosition = 0.0f;
    public final Paint linePaint = new Paint();
    public final Paint dotPaint = new Paint();
    public final Paint textPaint = new Paint();
    public final float dotSize = 8.0f * LayoutMetrics.density;
    /**
     * The handle is 36 by 10 scaled pixels, since handleHeight is used as a half-height above and
     * below the centre line.
     */
    public final float handleWidth = 36.0f * LayoutMetrics.density;
    public final float handleHeight = 5.0f * LayoutMetrics.density;
    public final float textBaseline;
    public final float cornerRadius = 2.5f * LayoutMetrics.density;
    /**
     * Set while the user touches the bar so that playback progress callbacks do not move the
     * handle under the finger.
     */
    public boolean isDragging = false;

    public interface SliderListener {
        void onSliderChanged(float f10);
    }

    public AudioPlayingSllder(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Paint paint = this.linePaint;
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(this.trackColor);
        paint.setStrokeWidth(LayoutMetrics.density * 5.0f);
        Paint paint2 = this.dotPaint;
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        paint2.setColor(-12303292);
        paint2.setStrokeWidth(LayoutMetrics.density);
        Paint paint3 = this.textPaint;
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.FILL);
        paint3.setColor(-16777216);
        paint3.setStrokeWidth(LayoutMetrics.density);
        paint3.setTextSize(AppResources.audioControlHandleFontSize);
        // Text height is at least 10 pixels, so a font with tiny metrics still gets a sensible
        // baseline.
        float max = Math.max(10.0f, paint3.getFontMetrics().descent - paint3.getFontMetrics().ascent);
        float f11 = this.handleHeight;
        // Baseline offset that centers the time text vertically inside the handle
        this.textBaseline = (((f11 * 2) - max) / 2.0f) - paint3.getFontMetrics().ascent;
    }

    /**
     * Time under the handle, found as the sum of every item's position field times the slider
     * fraction; a null list gives zero.
     */
    private final String getCurrentTimeString() {
        double currentOffset;
        double d10;
        ArrayList arrayList = AudioLibrary.audioTracks;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            d10 = 0.0d;
            while (it.hasNext()) {
                d10 += ((RecordingSyncInfo) it.next()).duration;
            }
        } else {
            d10 = 0.0d;
        }
        // Example: items of 30 and 90 at slider 0.5 give 60, which is then formatted.
        currentOffset = d10 * this.sliderPosition;
        return TimeFormat.formatDuration((long) currentOffset);
    }

    /**
     * The track is inset by a sixth of the handle width at each end, 6 scaled pixels for a
     * 36-pixel handle.
     */
    private final float getHandleLineStartingPt() {
        return this.handleWidth / 6.0f;
    }

    /**
     * The handle centre moves along the track shortened by one handle width and both insets, so at
     * 0 and 1 the handle stays inside the view.
     */
    private final RectF getSliderHandlerRect() {
        float f10 = this.handleWidth;
        float f11 = 2;
        float f12 = f10 / f11;
        float height = getHeight() / f11;
        float f13 = this.handleHeight;
        float f14 = this.sliderPosition;
        // Example: width 300, handle 36 and inset 6 give a travel of 252, so slider 0.5 puts the
        // centre at 6 + 18 + 126 = 150.
        float width = ((getWidth() - f10) - (getHandleLineStartingPt() * f11)) * f14;
        float handleLineStartingPt = (getHandleLineStartingPt() + (f10 / f11)) + width;
        return new RectF(handleLineStartingPt - f12, height - f13, handleLineStartingPt + f12, height + f13);
    }

    /**
     * Running totals of item lengths divided by the grand total, so each entry is where an item
     * ends as a fraction of the bar.
     */
    private final List<Float> getTimeStopRatioList() {
        ArrayList arrayList;
        ArrayList arrayList2 = AudioLibrary.audioTracks;
        if (arrayList2 != null) {
            Iterator it = arrayList2.iterator();
            double d10 = 0.0d;
            arrayList = new ArrayList();
            while (it.hasNext()) {
                d10 += ((RecordingSyncInfo) it.next()).duration;
                // Example: lengths 30, 90 and 60 give totals 30, 120 and 180, then ratios of about
                // 0.17, 0.67 and 1.0.
                arrayList.add(Double.valueOf(d10));
            }
        } else {
            arrayList = new ArrayList();
        }
        Iterator it2 = arrayList.iterator();
        double d11 = 0.0d;
        while (it2.hasNext()) {
            d11 = ((Number) it2.next()).doubleValue();
        }
        // A zero or empty total becomes 1 so the division cannot produce NaN or infinity.
        if (d11 == 0.0d) {
            d11 = 1.0d;
        }
        ArrayList arrayList3 = new ArrayList();
        Iterator it3 = arrayList.iterator();
        while (it3.hasNext()) {
            arrayList3.add(Float.valueOf((float) (((Number) it3.next()).doubleValue() / d11)));
        }
        return arrayList3;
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
        float f10 = 2;
        float height = getHeight() / f10;
        Paint paint = this.linePaint;
        paint.setColor(this.trackColor);
        canvas.drawLine(handleLineStartingPt, height, getWidth() - handleLineStartingPt, height, paint);
        List<Float> timeStopRatioList = getTimeStopRatioList();
        float f11 = this.dotSize / f10;
        int size = timeStopRatioList.size();
        for (int i10 = 0; i10 < size; i10++) {
            // The last ratio is always 1.0, the end of the track, so no dot is drawn there.
            if (i10 != timeStopRatioList.size() - 1) {
                Float f12 = (Float) CollectionsKt.getOrNull(timeStopRatioList, i10);
                if (f12 != null) {
                    // Dots use the inset track without the handle-width reduction, so they line up
                    // with the track line and not with the handle travel.
                    float width = ((getWidth() - (getHandleLineStartingPt() * 2)) * f12.floatValue()) + getHandleLineStartingPt();
                    canvas.drawOval(new RectF(width - f11, height - f11, width + f11, height + f11), this.dotPaint);
                }
            }
        }
        Resources resources = getContext().getResources();
        paint.setColor(resources != null ? resources.getColor(R.color.color_setting_button_control_primary, null) : AppResources.blueColor);
        // The played part is drawn in the accent colour up to the handle's left edge, after the
        // dots so it covers any dots already passed.
        canvas.drawLine(handleLineStartingPt, height, sliderHandlerRect.left, height, paint);
        paint.setColor(this.handleColor);
        float f13 = this.cornerRadius;
        canvas.drawRoundRect(sliderHandlerRect, f13, f13, paint);
        String currentTimeString = getCurrentTimeString();
        Paint paint2 = this.textPaint;
        // Centres the time text horizontally inside the handle rectangle.
        float measureText = (this.handleWidth - paint2.measureText(currentTimeString)) / f10;
        float f14 = sliderHandlerRect.left + measureText;
        float f15 = sliderHandlerRect.top;
        float f16 = this.textBaseline;
        canvas.drawText(currentTimeString, f14, f15 + f16, paint2);
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return super.onTouchEvent(null);
        }
        int action = motionEvent.getAction();
        // Action codes: 0 is down, 1 is up, 2 is move and 3 is cancel.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // Stops a scrolling parent from taking over the gesture while dragging.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    this.isDragging = true;
                    // X is divided by the full view width, not the inset track, and the result is
                    // clamped to 0..1; a zero width divides by 1.
                    setSliderPosition(Math.min(1.0f, Math.max(0.0f, motionEvent.getX() / (getWidth() != 0 ? getWidth() : 1))));
                    return true;
                }
                if (action != 3) {
                    // Any other action is left unhandled.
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
                // The listener is told only on release, not on every move, so seeking happens once
                // per drag.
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

    public final void setSliderPosition(float f10) {
        this.sliderPosition = f10;
        invalidate();
    }
}
