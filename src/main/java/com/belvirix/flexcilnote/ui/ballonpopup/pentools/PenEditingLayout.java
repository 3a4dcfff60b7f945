/*
 * Edits one pen's type, stroke width, opacity, color, dash pattern and straight-line flag in a
 * popup. It either writes the changes into an existing pen or adds a new pen. All edit state lives
 * in static fields, read and clamped through the nested PenSettings helpers, so every instance and
 * the static methods share one state. onFinishInflate binds the child views and listeners, then
 * updatePenTypeLayout and refreshUi paint the controls from that state. Seek bar and color changes
 * update the statics, call applyPenSettings to push them into PenManager's pen at selectedIndex,
 * then redraw the preview. confirmEdit and deleteCurrentPen end by asking a ViewClickListener
 * parent to close.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.pentools;

import app.analytics.CacheUtils;
import app.drawing2.PenManager;
import app.drawing2.PenViewListener;
import app.copyright.PenType;
import app.pen.PenItem;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.settings.AppSettings;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.ColorPickerLayout;

import color.picker.ColorLayoutListener;
import color.picker.RecentColorSet;
import color.picker.TrialRequestEvent;

import kotlin.Pair;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import ui.callbacks.AudioStateListener;
import popup.ViewClickListener;

import ui.pen.listeners.PenDefaultClickListener;
import ui.pen.listeners.PenHighlighterClickListener;
import ui.pen.listeners.PenLayoutTouchListener;
import ui.pen.listeners.PenModeClickListener;
import ui.pen.listeners.PenSelectClickListener;

import ui.settings.listeners.SettingsCheckListener;

/**
 * The view fields are filled in onFinishInflate. Each stays null when the layout has no view with
 * the matching id, or the view has another type, so most uses null-check it. The pen state itself
 * is static and shared.
 */
public final class PenEditingLayout extends LinearLayout implements AudioStateListener {
    /**
     * The four type buttons have their icons swapped and their vertical positions moved by
     * updatePenTypeLayout.
     */
    public ImageButton ballPenButton;
    public ImageButton highlighterButton;
    public ImageButton squareHighlighterButton;
    public ImageButton vectorButton;
    public LinearLayout opacityContainer;
    public TextView opacityTextView;
    /**
     * The range is 10 to 91 percent, set both in onFinishInflate and in refreshUi.
     */
    public SeekBar opacitySeekBar;
    public CardView strokePreview;
    /**
     * Its background carries the pen color, and for ordinals 1 and 9 an oval mask image is laid
     * over it.
     */
    public ImageView previewColorView;
    public LinearLayout lineFeatureContainer;
    public ViewGroup dashTypeContainer;
    public ImageButton dashLineButton;
    public ImageButton dashButton;
    public ImageButton dotButton;
    public Switch straightLineSwitch;
    public ColorPickerLayout colorPicker;
    public TextView strokeWidthTextView;
    /**
     * Progress is the width in tenths, so 1.5 maps to 15. Min and max are reset per pen type in
     * refreshUi.
     */
    public SeekBar strokeWidthSeekBar;
    /**
     * Both the container and the button get click listeners in onFinishInflate, and confirmEdit
     * and deleteCurrentPen clear both.
     */
    public View actionButtonContainer;
    public Button actionButton;

    /**
     * Adds one step to the current width and lets setStrokeWidth clamp it to the type's range. The
     * step is 0.5 or 0.1 for non-highlighters and 1.0 for highlighters, so a ball pen at 20.0
     * stays at 20.0. The label, seek bar and PenManager's pen then follow the new value.
     */
    public static void increaseStrokeWidth(PenEditingLayout layout) {
        float step = PenSettings.getStrokeWidthStep();
        PenSettings.setStrokeWidth(PenSettings.getStrokeWidth() + step);
        TextView textView = layout.strokeWidthTextView;
        if (textView != null) {
            textView.setText(LayoutMetrics.formatPixels(PenSettings.getStrokeWidth()));
        }
        // Setting the seek bar's progress fires its change listener whenever the value differs.
        // That listener recomputes the width from the snapped progress and applies it again.
        layout.setStrokeWidthToSeekValue(PenSettings.getStrokeWidth());
        applyPenSettings();
    }

    public static void decreaseStrokeWidth(PenEditingLayout layout) {
        float step = PenSettings.getStrokeWidthStep();
        // Adding 0.0005, scaling by 1000 and truncating snaps the result to three decimals,
        // absorbing float error from steps such as 0.1. For example 1.5 - 0.5 + 0.0005 = 1.0005,
        // times 1000 truncates to 1000, giving 1.0. The setter then clamps to the type's minimum.
        PenSettings.setStrokeWidth((int) ((PenSettings.getStrokeWidth() - step + 0.0005f) * 1000) / 1000.0f);
        TextView textView = layout.strokeWidthTextView;
        if (textView != null) {
            textView.setText(LayoutMetrics.formatPixels(PenSettings.getStrokeWidth()));
        }
        layout.setStrokeWidthToSeekValue(PenSettings.getStrokeWidth());
        applyPenSettings();
    }

    /**
     * True for either highlighter enum constant, checked by constant rather than ordinal. It
     * decides whether applyPenSettings keeps the color's alpha and how seek progress is rounded.
     */
    public static boolean isHighlighterMode() {
        return penType == PenType.highlighter || penType == PenType.highlighter_squre;
    }

    /**
     * Writes the current static edit state into the pen at selectedIndex. It does nothing while
     * selectedIndex is negative, as it is when no existing pen is being edited, or when
     * PenManager.getPen returns null for that index.
     */
    public static void applyPenSettings() {
        if (selectedIndex < 0) {
            return;
        }
        // Highlighters keep penColor's alpha, so the opacity slider reaches the pen. Other types
        // store the value returned by LayoutMetrics.toOpaqueColor.
        int colorOrAlpha = isHighlighterMode() ? penColor : LayoutMetrics.toOpaqueColor(penColor);
        int index = selectedIndex;
        PenType type = penType;
        float width = PenSettings.getStrokeWidth();
        boolean straightLine = straightLineEnabled;
        // getDashType yields 0 for any type other than ballPen, so another type writes no dash
        // pattern to the pen, while the stored dashType stays untouched.
        int dash = PenSettings.getDashType();
        PenItem pen = PenManager.getPen(index);
        if (pen != null) {
            pen.setType(type);
            pen.setStrokeWidth(width);
            pen.setColor(colorOrAlpha);
            pen.setStraightLine(straightLine);
            pen.setDashType(dash);
            // the edited pen is the active one, so the manager's current state follows it
            if (index == PenManager.selectedIndex) {
                PenManager.currentMode = type;
                PenManager.currentDashType = dash;
                PenManager.currentColor = colorOrAlpha;
                PenManager.currentStrokeWidth = width;
                PenManager.penFlag = straightLine;
            }
            // Only listeners whose weakly held view is still alive are told the pen changed.
            // Entries whose view was collected are skipped but left in the map.
            for (Map.Entry entry : (Set<Map.Entry>) PenManager.viewListeners.entrySet()) {
                Reference key = (WeakReference) entry.getKey();
                if ((key != null ? (View) key.get() : null) != null) {
                    PenViewListener value = (PenViewListener) entry.getValue();
                    if (value != null) {
                        value.onPenUpdated(index);
                    }
                }
            }
            // Persisted after every change, including each step of a seek bar drag.
            PenManager.savePens();
        }
    }

    /**
     * Converts a width to seek progress in tenths and snaps it to the bar's granularity:
     * highlighters to multiples of 10, others to multiples of getSeekScale. For example, 1.3 with
     * scale 5 gives progress 13, and 13 / 5 = 2.6 rounds to 3, so the bar shows 15. For a
     * highlighter, 4.4 gives 44, which rounds to 4 and shows 40.
     */
    private final void setStrokeWidthToSeekValue(float width) {
        float scale = 10;
        int progress = (int) (width * scale);
        int round = isHighlighterMode() ? 10 * Math.round(progress / scale) : PenSettings.getSeekScale() * Math.round((float) progress / PenSettings.getSeekScale());
        SeekBar seekBar = this.strokeWidthSeekBar;
        if (seekBar != null) {
            seekBar.setProgress(round);
        }
    }

    /**
     * Adds the color to the recent colors only when selectedIndex is not -1 and the picker reports
     * a change. confirmEdit records the color itself for new pens.
     */
    @Override
    public final void onStateChanged() {
        if (selectedIndex != -1) {
            ColorPickerLayout colorPickerLayout = this.colorPicker;
            if (colorPickerLayout != null && colorPickerLayout.colorChanged) {
                RecentColorSet recentColorSet = RecentColorSet.instance;
                recentColorSet.addColor(LayoutMetrics.toOpaqueColor(penColor));
            }
        }
    }

    /**
     * Adds a new pen from the current editing state, then closes the editor through the parent
     * when the parent is a ViewClickListener (the balloon's BallonContentLayout, the slide-up's
     * PopoverContainer).
     */
    public final void confirmEdit() {
        // Listeners on both the container and the button are removed first, so a second tap cannot
        // add a second pen before the parent closes the editor.
        View view = this.actionButtonContainer;
        if (view != null) {
            view.setOnClickListener(null);
        }
        View view2 = this.actionButton;
        if (view2 != null) {
            view2.setOnClickListener(null);
        }
        // The new pen takes the current static state, with a wall-clock timestamp. getDashType
        // supplies 0 for any type other than ballPen.
        PenManager.addPen(penType, PenSettings.getStrokeWidth(), penColor, straightLineEnabled, PenSettings.getDashType(), System.currentTimeMillis(), true, true, true);
        Object parent = getParent();
        ViewClickListener resultCallback = parent instanceof ViewClickListener ? (ViewClickListener) parent : null;
        if (resultCallback != null) {
            resultCallback.handleEvent(null);
        }
        // Records the same toOpaqueColor value that the picker was given as its pending color.
        RecentColorSet recentColorSet = RecentColorSet.instance;
        recentColorSet.addColor(LayoutMetrics.toOpaqueColor(penColor));
    }

    /**
     * Removes the pen at selectedIndex unless CacheUtils.enabled is set. In that case the store
     * upsell dialog opens with a DeletePenCallback and nothing is removed. Either way, a
     * ViewClickListener parent is asked to close the editor afterwards.
     */
    public final void deleteCurrentPen() {
        View view = this.actionButtonContainer;
        if (view != null) {
            view.setOnClickListener(null);
        }
        View view2 = this.actionButton;
        if (view2 != null) {
            view2.setOnClickListener(null);
        }
        if (CacheUtils.enabled) {
            Context context = getContext();
            MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
            if (miveViaActivity != null) {
                miveViaActivity.showStoreUpsellDialog(new DeletePenCallback());
            }
        } else {
            int index = selectedIndex;
            // An out-of-range index, including -1, skips removal but still reaches the close call
            // below.
            if (index >= 0 && index <= PenManager.getPenCount() - 1) {
                PenManager.settings.getPens().remove(index);
                // deleting the active pen moves the selection to the previous one
                if (PenManager.selectedIndex == index) {
                    // For example, removing active index 3 selects 2, while removing active index
                    // 0 selects index 0 through Math.max.
                    PenManager.selectPenAt(Math.max(0, index - 1), false);
                }
                for (Map.Entry entry : (Set<Map.Entry>) PenManager.viewListeners.entrySet()) {
                    Reference key = (WeakReference) entry.getKey();
                    if ((key != null ? (View) key.get() : null) != null) {
                        PenViewListener value = (PenViewListener) entry.getValue();
                        if (value != null) {
                            // Listeners receive the removed index after the selection has already
                            // moved.
                            value.onPenRemoved(index);
                        }
                    }
                }
                // Saved once, after the removal and the notifications.
                PenManager.savePens();
            }
        }
        Object parent = getParent();
        ViewClickListener resultCallback = parent instanceof ViewClickListener ? (ViewClickListener) parent : null;
        if (resultCallback != null) {
            resultCallback.handleEvent(null);
        }
    }

    /**
     * Selects exactly one of the line, dash and dot buttons from the static dashType: 0 selects
     * line, 1 dash and 2 dot, and any other value falls back to line. It reads dashType directly
     * rather than through getDashType, so it shows the stored pattern even when the type is not
     * ballPen.
     */
    public final void updateDashTypeButtons() {
        int type = dashType;
        if (type == 0) {
            View view = this.dashLineButton;
            if (view != null) {
                view.setSelected(true);
            }
            View view2 = this.dashButton;
            if (view2 != null) {
                view2.setSelected(false);
            }
            View view3 = this.dotButton;
            if (view3 != null) {
                view3.setSelected(false);
            }
        } else if (type == 1) {
            View view4 = this.dashLineButton;
            if (view4 != null) {
                view4.setSelected(false);
            }
            View view5 = this.dashButton;
            if (view5 != null) {
                view5.setSelected(true);
            }
            View view6 = this.dotButton;
            if (view6 != null) {
                view6.setSelected(false);
            }
        } else if (type == 2) {
            View view7 = this.dashLineButton;
            if (view7 != null) {
                view7.setSelected(false);
            }
            View view8 = this.dashButton;
            if (view8 != null) {
                view8.setSelected(false);
            }
            View view9 = this.dotButton;
            if (view9 != null) {
                view9.setSelected(true);
            }
        } else {
            View view10 = this.dashLineButton;
            if (view10 != null) {
                view10.setSelected(true);
            }
            View view11 = this.dashButton;
            if (view11 != null) {
                view11.setSelected(false);
            }
            View view12 = this.dotButton;
            if (view12 != null) {
                view12.setSelected(false);
            }
        }
    }

    /**
     * Copies the static state into the controls: the width label, the seek range in tenths, the
     * current progress and the straight-line switch. For ordinal 0 it also sets the dash buttons;
     * for ordinals 1 and 9 it sets the opacity row. Every path ends in updatePreviewSize. For
     * example, a type outside ordinals 1 and 9 with scale 5 gets range 0.5..20, which becomes seek
     * range 5..200.
     */
    public final void refreshUi() {
        TextView textView = this.strokeWidthTextView;
        if (textView != null) {
            textView.setText(LayoutMetrics.formatPixels(PenSettings.getStrokeWidth()));
        }
        // The range depends on penType's ordinal, so it reflects whichever type is current at this
        // call.
        Pair<Float, Float> strokeWidthRange = PenSettings.getStrokeWidthRange(penType);
        float strokeWidth = PenSettings.getStrokeWidth();
        float floatValue = strokeWidthRange.getFirst().floatValue();
        float floatValue2 = strokeWidthRange.getSecond().floatValue();
        SeekBar seekBar = this.strokeWidthSeekBar;
        if (seekBar != null) {
            seekBar.setMin((int) (floatValue * 10));
        }
        SeekBar seekBar2 = this.strokeWidthSeekBar;
        if (seekBar2 != null) {
            seekBar2.setMax((int) (floatValue2 * 10));
        }
        // Runs after min and max are updated, so the SeekBar does not clamp the new progress to
        // the previous type's range.
        setStrokeWidthToSeekValue(strokeWidth);
        int ordinal = penType.ordinal();
        // Ordinal 0 gets the dash buttons and ordinals 1 and 9 get the opacity row. Every other
        // ordinal, including 4, only sets the switch before the preview is sized.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 4) {
                    Switch lineSwitch = this.straightLineSwitch;
                    if (lineSwitch == null) {
                        updatePreviewSize();
                        return;
                    } else {
                        lineSwitch.setChecked(straightLineEnabled);
                        updatePreviewSize();
                        return;
                    }
                }
                if (ordinal != 9) {
                    Switch lineSwitch2 = this.straightLineSwitch;
                    if (lineSwitch2 == null) {
                        updatePreviewSize();
                        return;
                    } else {
                        lineSwitch2.setChecked(straightLineEnabled);
                        updatePreviewSize();
                        return;
                    }
                }
            }
            Switch lineSwitch3 = this.straightLineSwitch;
            if (lineSwitch3 != null) {
                lineSwitch3.setChecked(straightLineEnabled);
            }
            int alpha = Color.alpha(penColor);
            // Adding 0.5 before truncating rounds alpha scaled to percent, and the result is
            // clamped to the slider's 10..91. Alpha 128 gives 50.2, so 50; alpha 255 gives 100,
            // which is clamped to 91.
            int opacity = Math.max(10, Math.min(91, (int) (alpha * 100 / 255.0f + 0.5f)));
            TextView textView2 = this.opacityTextView;
            if (textView2 != null) {
                textView2.setText(LayoutMetrics.formatPercent(opacity));
            }
            SeekBar seekBar3 = this.opacitySeekBar;
            if (seekBar3 != null) {
                seekBar3.setMin(10);
            }
            SeekBar seekBar4 = this.opacitySeekBar;
            if (seekBar4 != null) {
                seekBar4.setMax(91);
            }
            SeekBar seekBar5 = this.opacitySeekBar;
            if (seekBar5 != null) {
                seekBar5.setProgress(opacity);
            }
        } else {
            Switch lineSwitch4 = this.straightLineSwitch;
            if (lineSwitch4 != null) {
                lineSwitch4.setChecked(straightLineEnabled);
            }
            updateDashTypeButtons();
        }
        updatePreviewSize();
    }

    /**
     * Rebuilds the pen type row. Every type button first gets its unselected icon. Then one button
     * gets a newly composited icon tinted with penColor, the option rows are shown or hidden, and
     * that button moves to y 0 while the others move to the penEditingPopupUnselectingPos offset.
     * With animate true the moves run as 200 ms translationY animations; otherwise positions are
     * set at once.
     */
    public final void updatePenTypeLayout(boolean animate) {
        float offset = AppResources.penEditingPopupUnselectingPos;
        ImageView imageView = this.ballPenButton;
        if (imageView != null) {
            imageView.setImageBitmap(AppResources.ballpenUnselectedIcon);
        }
        ImageView imageView2 = this.vectorButton;
        if (imageView2 != null) {
            imageView2.setImageBitmap(AppResources.vectorpenUnselectedIcon);
        }
        ImageView imageView3 = this.highlighterButton;
        if (imageView3 != null) {
            imageView3.setImageBitmap(AppResources.highlightpenUnselectedIcon);
        }
        ImageView imageView4 = this.squareHighlighterButton;
        if (imageView4 != null) {
            imageView4.setImageBitmap(AppResources.squareHighlightpenUnselectedIcon);
        }
        // The icon bitmaps are chosen by the PenType.value codes 5, 2 and 20, with anything else
        // using the ball pen. The button that receives the icon and the visible rows are chosen by
        // ordinal further below.
        int typeCode = penType.value;
        int dash = PenSettings.getDashType();
        // Vector and ball pen icons use the toOpaqueColor value. Both highlighter icons keep
        // penColor's alpha, so the icon shows the chosen opacity.
        int iconColor = penColor;
        // One anti-aliased Paint is reused for every draw, and its xfermode is set only for the
        // mask step.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap colorMask;
        Bitmap iconBase;
        Bitmap iconOverlay;
        if (typeCode == 5) {
            colorMask = AppResources.vectorpenMaskIcon;
            iconBase = AppResources.vectorpenSelectedIcon;
            iconOverlay = AppResources.vectorpenSelectedIcon;
            iconColor = LayoutMetrics.toOpaqueColor(iconColor);
        } else if (typeCode == 2) {
            colorMask = AppResources.highlightpenMaskIcon;
            iconBase = AppResources.highlightpenSelectedIcon;
            iconOverlay = AppResources.highlightpenSelectedIcon;
        } else if (typeCode == 20) {
            colorMask = AppResources.squareHighlightpenMaskIcon;
            iconBase = AppResources.squareHighlightpenSelectedIcon;
            iconOverlay = AppResources.squareHighlightpenSelectedIcon;
        } else {
            iconBase = AppResources.ballpenSelectedIcon;
            iconOverlay = AppResources.ballpenSelectedIcon;
            iconColor = LayoutMetrics.toOpaqueColor(iconColor);
            // the ball pen mask also carries the selected dash pattern
            Bitmap patternIcon;
            // Dash types 1 and 2 add their pattern mask; 0 or any other value keeps the plain ball
            // pen mask.
            if (dash == 1) {
                patternIcon = AppResources.dashTypeDashMask;
            } else if (dash == 2) {
                patternIcon = AppResources.dashTypeDotMask;
            } else {
                patternIcon = null;
            }
            Bitmap plainMask = AppResources.ballpenMaskIcon;
            if (plainMask != null && patternIcon != null) {
                // The pattern is drawn into a new bitmap over a copy of the plain mask, so the
                // shared ballpenMaskIcon bitmap is not drawn on.
                colorMask = Bitmap.createBitmap(plainMask.getWidth(), plainMask.getHeight(), Bitmap.Config.ARGB_8888);
                if (colorMask != null) {
                    Canvas patternCanvas = new Canvas(colorMask);
                    patternCanvas.drawBitmap(plainMask, 0.0f, 0.0f, paint);
                    patternCanvas.drawBitmap(patternIcon, 0.0f, 0.0f, paint);
                }
            } else {
                colorMask = plainMask;
            }
        }
        Bitmap generateAlphaIconBitmap;
        // The result has the mask's size. The base icon is drawn at its own size, because the
        // source and destination rects match, then the overlay is drawn, then the masked color.
        if (colorMask != null && iconBase != null && iconOverlay != null) {
            int width = colorMask.getWidth();
            int height = colorMask.getHeight();
            Bitmap.Config config = Bitmap.Config.ARGB_8888;
            generateAlphaIconBitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(generateAlphaIconBitmap);
            canvas.drawBitmap(iconBase, new Rect(0, 0, iconBase.getWidth(), iconBase.getHeight()),
                    new RectF(0.0f, 0.0f, iconBase.getWidth(), iconBase.getHeight()), paint);
            canvas.drawBitmap(iconOverlay, 0.0f, 0.0f, paint);
            // fill with the pen color and keep it only where the mask is drawn
            Bitmap colorFill = Bitmap.createBitmap(colorMask.getWidth(), colorMask.getHeight(), config);
            new Canvas(colorFill).drawColor(iconColor);
            Bitmap maskedColor = Bitmap.createBitmap(colorMask.getWidth(), colorMask.getHeight(), config);
            Canvas maskCanvas = new Canvas(maskedColor);
            maskCanvas.drawBitmap(colorFill, 0.0f, 0.0f, paint);
            // DST_IN keeps the color fill only where the mask has alpha, scaled by that alpha, so
            // the tint takes the mask's shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            maskCanvas.drawBitmap(colorMask, 0.0f, 0.0f, paint);
            // The xfermode is cleared so that the final draw onto the icon composites normally.
            paint.setXfermode(null);
            canvas.drawBitmap(maskedColor, 0.0f, 0.0f, paint);
        } else {
            generateAlphaIconBitmap = null;
        }
        // If the mask or either icon bitmap is missing, the unselected ball pen icon is used
        // instead.
        if (generateAlphaIconBitmap == null) {
            generateAlphaIconBitmap = AppResources.ballpenUnselectedIcon;
        }
        // Ordinals 1 and 9 show the opacity row, and only the last branch, the ball pen, shows the
        // dash row.
        int ordinal = penType.ordinal();
        if (ordinal == 1) {
            ImageView imageView5 = this.highlighterButton;
            if (imageView5 != null) {
                imageView5.setImageBitmap(generateAlphaIconBitmap);
            }
            LinearLayout linearLayout = this.opacityContainer;
            if (linearLayout != null) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            LinearLayout linearLayout2 = this.lineFeatureContainer;
            if (linearLayout2 != null) {
                linearLayout2.setVisibility(View.VISIBLE);
            }
            ViewGroup viewGroup = this.dashTypeContainer;
            if (viewGroup != null) {
                viewGroup.setVisibility(View.GONE);
            }
            // The animated path needs all four buttons: requireNonNull throws NullPointerException
            // for a missing one, unlike the null-checked path below.
            if (animate) {
                ImageButton imageButton = this.ballPenButton;
                Objects.requireNonNull(imageButton);
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(imageButton, "translationY", offset);
                ofFloat.setDuration(200L);
                ofFloat.start();
                ImageButton imageButton2 = this.highlighterButton;
                Objects.requireNonNull(imageButton2);
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(imageButton2, "translationY", 0.0f);
                ofFloat2.setDuration(200L);
                ofFloat2.start();
                ImageButton imageButton3 = this.squareHighlighterButton;
                Objects.requireNonNull(imageButton3);
                ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(imageButton3, "translationY", offset);
                ofFloat3.setDuration(200L);
                ofFloat3.start();
                ImageButton imageButton4 = this.vectorButton;
                Objects.requireNonNull(imageButton4);
                ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(imageButton4, "translationY", offset);
                ofFloat4.setDuration(200L);
                ofFloat4.start();
                return;
            }
            // setY moves the view to that absolute y within its parent, whereas the animation
            // drives translationY.
            View view = this.ballPenButton;
            if (view != null) {
                view.setY(offset);
            }
            View view2 = this.highlighterButton;
            if (view2 != null) {
                view2.setY(0.0f);
            }
            View view3 = this.squareHighlighterButton;
            if (view3 != null) {
                view3.setY(offset);
            }
            View view4 = this.vectorButton;
            if (view4 != null) {
                view4.setY(offset);
                return;
            }
            return;
        }
        // For ordinal 4, vectorButton gets the icon and y 0, and both the opacity and dash rows
        // are hidden.
        if (ordinal == 4) {
            ImageView imageView6 = this.vectorButton;
            if (imageView6 != null) {
                imageView6.setImageBitmap(generateAlphaIconBitmap);
            }
            LinearLayout linearLayout3 = this.opacityContainer;
            if (linearLayout3 != null) {
                linearLayout3.setVisibility(View.GONE);
            }
            LinearLayout linearLayout4 = this.lineFeatureContainer;
            if (linearLayout4 != null) {
                linearLayout4.setVisibility(View.VISIBLE);
            }
            ViewGroup viewGroup2 = this.dashTypeContainer;
            if (viewGroup2 != null) {
                viewGroup2.setVisibility(View.GONE);
            }
            if (animate) {
                ImageButton imageButton5 = this.ballPenButton;
                Objects.requireNonNull(imageButton5);
                ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(imageButton5, "translationY", offset);
                ofFloat5.setDuration(200L);
                ofFloat5.start();
                ImageButton imageButton6 = this.highlighterButton;
                Objects.requireNonNull(imageButton6);
                ObjectAnimator ofFloat6 = ObjectAnimator.ofFloat(imageButton6, "translationY", offset);
                ofFloat6.setDuration(200L);
                ofFloat6.start();
                ImageButton imageButton7 = this.squareHighlighterButton;
                Objects.requireNonNull(imageButton7);
                ObjectAnimator ofFloat7 = ObjectAnimator.ofFloat(imageButton7, "translationY", offset);
                ofFloat7.setDuration(200L);
                ofFloat7.start();
                ImageButton imageButton8 = this.vectorButton;
                Objects.requireNonNull(imageButton8);
                ObjectAnimator ofFloat8 = ObjectAnimator.ofFloat(imageButton8, "translationY", 0.0f);
                ofFloat8.setDuration(200L);
                ofFloat8.start();
                return;
            }
            View view5 = this.ballPenButton;
            if (view5 != null) {
                view5.setY(offset);
            }
            View view6 = this.highlighterButton;
            if (view6 != null) {
                view6.setY(offset);
            }
            View view7 = this.squareHighlighterButton;
            if (view7 != null) {
                view7.setY(offset);
            }
            View view8 = this.vectorButton;
            if (view8 != null) {
                view8.setY(0.0f);
                return;
            }
            return;
        }
        // Every ordinal other than 1, 4 and 9 lands here. The ball pen button gets the icon and y
        // 0, the dash row is shown and the opacity row is hidden.
        if (ordinal != 9) {
            ImageView imageView7 = this.ballPenButton;
            if (imageView7 != null) {
                imageView7.setImageBitmap(generateAlphaIconBitmap);
            }
            LinearLayout linearLayout5 = this.opacityContainer;
            if (linearLayout5 != null) {
                linearLayout5.setVisibility(View.GONE);
            }
            LinearLayout linearLayout6 = this.lineFeatureContainer;
            if (linearLayout6 != null) {
                linearLayout6.setVisibility(View.VISIBLE);
            }
            ViewGroup viewGroup3 = this.dashTypeContainer;
            if (viewGroup3 != null) {
                viewGroup3.setVisibility(View.VISIBLE);
            }
            if (animate) {
                ImageButton imageButton9 = this.ballPenButton;
                Objects.requireNonNull(imageButton9);
                ObjectAnimator ofFloat9 = ObjectAnimator.ofFloat(imageButton9, "translationY", 0.0f);
                ofFloat9.setDuration(200L);
                ofFloat9.start();
                ImageButton imageButton10 = this.highlighterButton;
                Objects.requireNonNull(imageButton10);
                ObjectAnimator ofFloat10 = ObjectAnimator.ofFloat(imageButton10, "translationY", offset);
                ofFloat10.setDuration(200L);
                ofFloat10.start();
                ImageButton imageButton11 = this.squareHighlighterButton;
                Objects.requireNonNull(imageButton11);
                ObjectAnimator ofFloat11 = ObjectAnimator.ofFloat(imageButton11, "translationY", offset);
                ofFloat11.setDuration(200L);
                ofFloat11.start();
                ImageButton imageButton12 = this.vectorButton;
                Objects.requireNonNull(imageButton12);
                ObjectAnimator ofFloat12 = ObjectAnimator.ofFloat(imageButton12, "translationY", offset);
                ofFloat12.setDuration(200L);
                ofFloat12.start();
                return;
            }
            View view9 = this.ballPenButton;
            if (view9 != null) {
                view9.setY(0.0f);
            }
            View view10 = this.highlighterButton;
            if (view10 != null) {
                view10.setY(offset);
            }
            View view11 = this.squareHighlighterButton;
            if (view11 != null) {
                view11.setY(offset);
            }
            View view12 = this.vectorButton;
            if (view12 != null) {
                view12.setY(offset);
                return;
            }
            return;
        }
        // Ordinal 9 shows the opacity row as ordinal 1 does, but the icon and y 0 go to
        // squareHighlighterButton.
        ImageView imageView8 = this.squareHighlighterButton;
        if (imageView8 != null) {
            imageView8.setImageBitmap(generateAlphaIconBitmap);
        }
        LinearLayout linearLayout7 = this.opacityContainer;
        if (linearLayout7 != null) {
            linearLayout7.setVisibility(View.VISIBLE);
        }
        LinearLayout linearLayout8 = this.lineFeatureContainer;
        if (linearLayout8 != null) {
            linearLayout8.setVisibility(View.VISIBLE);
        }
        ViewGroup viewGroup4 = this.dashTypeContainer;
        if (viewGroup4 != null) {
            viewGroup4.setVisibility(View.GONE);
        }
        if (animate) {
            ImageButton imageButton13 = this.ballPenButton;
            Objects.requireNonNull(imageButton13);
            ObjectAnimator ofFloat13 = ObjectAnimator.ofFloat(imageButton13, "translationY", offset);
            ofFloat13.setDuration(200L);
            ofFloat13.start();
            ImageButton imageButton14 = this.highlighterButton;
            Objects.requireNonNull(imageButton14);
            ObjectAnimator ofFloat14 = ObjectAnimator.ofFloat(imageButton14, "translationY", offset);
            ofFloat14.setDuration(200L);
            ofFloat14.start();
            ImageButton imageButton15 = this.squareHighlighterButton;
            Objects.requireNonNull(imageButton15);
            ObjectAnimator ofFloat15 = ObjectAnimator.ofFloat(imageButton15, "translationY", 0.0f);
            ofFloat15.setDuration(200L);
            ofFloat15.start();
            ImageButton imageButton16 = this.vectorButton;
            Objects.requireNonNull(imageButton16);
            ObjectAnimator ofFloat16 = ObjectAnimator.ofFloat(imageButton16, "translationY", offset);
            ofFloat16.setDuration(200L);
            ofFloat16.start();
            return;
        }
        View view13 = this.ballPenButton;
        if (view13 != null) {
            view13.setY(offset);
        }
        View view14 = this.highlighterButton;
        if (view14 != null) {
            view14.setY(offset);
        }
        View view15 = this.squareHighlighterButton;
        if (view15 != null) {
            view15.setY(0.0f);
        }
        View view16 = this.vectorButton;
        if (view16 != null) {
            view16.setY(offset);
        }
    }

    /**
     * Colors and sizes the stroke preview from penColor and the current width.
     */
    public final void updatePreviewSize() {
        int ordinal = penType.ordinal();
        if (ordinal == 1 || ordinal == 9) {
            // highlighters keep the pen color's transparency in the preview
            ImageView imageView = this.previewColorView;
            if (imageView != null) {
                imageView.setImageBitmap(AppResources.ovalMaskIcon);
            }
            View view = this.previewColorView;
            if (view != null) {
                view.setBackgroundColor(penColor);
            }
        } else {
            // Other ordinals show a solid color from toOpaqueColor. The image is cleared so no
            // oval mask from an earlier highlighter state remains.
            int opaqueColor = LayoutMetrics.toOpaqueColor(penColor);
            View view2 = this.previewColorView;
            if (view2 != null) {
                view2.setBackgroundColor(opaqueColor);
            }
            ImageView imageView2 = this.previewColorView;
            if (imageView2 != null) {
                imageView2.setImageBitmap(null);
            }
        }
        // The preview side is the width times the display density in pixels, truncated, so 1.5 at
        // density 3.0 gives 4. The LayoutParams are edited in place, so the requestLayout call
        // below is what makes the new size take effect.
        int previewSize = (int) (PenSettings.getStrokeWidth() * LayoutMetrics.density);
        CardView cardView = this.strokePreview;
        ViewGroup.LayoutParams layoutParams = cardView != null ? cardView.getLayoutParams() : null;
        if (layoutParams != null) {
            layoutParams.width = previewSize;
        }
        CardView cardView2 = this.strokePreview;
        ViewGroup.LayoutParams layoutParams2 = cardView2 != null ? cardView2.getLayoutParams() : null;
        if (layoutParams2 != null) {
            layoutParams2.height = previewSize;
        }
        CardView cardView3 = this.strokePreview;
        if (cardView3 == null) {
            return;
        }
        cardView3.requestLayout();
    }

    /**
     * Binds each child by id, keeping null when the id is missing or the view has another type,
     * and attaches listeners. It then styles the action button for delete or add and applies the
     * lock overlays. It finishes by painting the state with updatePenTypeLayout(false) and then
     * refreshUi.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View ballPenView = findViewById(R.id.id_pentype_ballpen_btn);
        ImageButton ballPen;
        if (ballPenView instanceof ImageButton) {
            ballPen = (ImageButton) ballPenView;
        } else {
            ballPen = null;
        }
        this.ballPenButton = ballPen;
        if (ballPen != null) {
            // Click listeners are chosen by class and integer code, and the same classes serve
            // several buttons, told apart by that code.
            ballPen.setOnClickListener(new PenDefaultClickListener(this, 0));
        }
        View vectorView = findViewById(R.id.id_pentype_vector_btn);
        ImageButton vector;
        if (vectorView instanceof ImageButton) {
            vector = (ImageButton) vectorView;
        } else {
            vector = null;
        }
        this.vectorButton = vector;
        if (vector != null) {
            vector.setOnClickListener(new PenModeClickListener(this, 1));
        }
        View highlighterView = findViewById(R.id.id_pentype_highlighter_btn);
        ImageButton highlighter;
        if (highlighterView instanceof ImageButton) {
            highlighter = (ImageButton) highlighterView;
        } else {
            highlighter = null;
        }
        this.highlighterButton = highlighter;
        if (highlighter != null) {
            highlighter.setOnClickListener(new PenSelectClickListener(this, 1));
        }
        View squareHighlighterView = findViewById(R.id.id_pentype_squrehighlighter_btn);
        ImageButton squareHighlighter;
        if (squareHighlighterView instanceof ImageButton) {
            squareHighlighter = (ImageButton) squareHighlighterView;
        } else {
            squareHighlighter = null;
        }
        this.squareHighlighterButton = squareHighlighter;
        if (squareHighlighter != null) {
            squareHighlighter.setOnClickListener(new PenDefaultClickListener(this, 2));
        }
        View widthTextView = findViewById(R.id.id_stroke_width_textview);
        this.strokeWidthTextView = widthTextView instanceof TextView ? (TextView) widthTextView : null;
        View widthSeekBarView = findViewById(R.id.id_stroke_width_seekbar);
        SeekBar widthSeekBar;
        if (widthSeekBarView instanceof SeekBar) {
            widthSeekBar = (SeekBar) widthSeekBarView;
        } else {
            widthSeekBar = null;
        }
        this.strokeWidthSeekBar = widthSeekBar;
        if (widthSeekBar != null) {
            widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Turns progress back into a width: snap it to the bar's granularity, divide
                    // by 10, then clamp it to the type's range. With scale 5, progress 37 becomes
                    // round(7.4) * 5 = 35, a width of 3.5. In highlighter mode it becomes
                    // round(3.7) * 10 = 40, a width of 4.0. fromUser is not checked, so
                    // programmatic setProgress calls also land here.
                    Pair<Float, Float> strokeWidthRange = PenSettings.getStrokeWidthRange(PenEditingLayout.penType);
                    float minWidth = strokeWidthRange.getFirst().floatValue();
                    PenSettings.setStrokeWidth(Math.min(strokeWidthRange.getSecond().floatValue(),
                            Math.max(minWidth,
                            (float) (PenEditingLayout.isHighlighterMode() ? Math.round((float) progress / 10) * 10
                            : Math.round((float) progress / PenSettings.getSeekScale()) * PenSettings.getSeekScale()) / 10)));
                    TextView textView = PenEditingLayout.this.strokeWidthTextView;
                    if (textView != null) {
                        textView.setText(LayoutMetrics.formatPixels(PenSettings.getStrokeWidth()));
                    }
                    PenEditingLayout.applyPenSettings();
                    PenEditingLayout.this.updatePreviewSize();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        View opacityContainerView = findViewById(R.id.id_opacity_container);
        this.opacityContainer = opacityContainerView instanceof LinearLayout ? (LinearLayout) opacityContainerView : null;
        View opacityTextViewView = findViewById(R.id.id_opacity_textview);
        this.opacityTextView = opacityTextViewView instanceof TextView ? (TextView) opacityTextViewView : null;
        View opacitySeekBarView = findViewById(R.id.id_opacity_seekbar);
        SeekBar opacityBar;
        if (opacitySeekBarView instanceof SeekBar) {
            opacityBar = (SeekBar) opacitySeekBarView;
        } else {
            opacityBar = null;
        }
        this.opacitySeekBar = opacityBar;
        if (opacityBar != null) {
            // The opacity slider runs from 10 to 91 percent, and refreshUi sets the same bounds
            // again before writing progress.
            opacityBar.setMin(10);
        }
        SeekBar seekBar2 = this.opacitySeekBar;
        if (seekBar2 != null) {
            seekBar2.setMax(91);
        }
        SeekBar seekBar3 = this.opacitySeekBar;
        if (seekBar3 != null) {
            seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Progress is read as a percent: alpha = progress * 255 / 100, truncated, so
                    // 50 gives 127 and 91 gives 232. Only the alpha of penColor changes; its RGB
                    // stays.
                    int alpha = (int) (progress * 255 / 100.0f);
                    PenEditingLayout.penColor = Color.argb(alpha, Color.red(PenEditingLayout.penColor), Color.green(PenEditingLayout.penColor), Color.blue(PenEditingLayout.penColor));
                    int opacity = Math.max(10, Math.min(91, (int) ((alpha * 100) / 255.0f)));
                    TextView textView = PenEditingLayout.this.opacityTextView;
                    if (textView != null) {
                        textView.setText(LayoutMetrics.formatPercent(opacity));
                    }
                    PenEditingLayout.applyPenSettings();
                    // The type icon is rebuilt because highlighter icons are tinted with the alpha
                    // that just changed.
                    PenEditingLayout.this.updatePenTypeLayout(false);
                    PenEditingLayout.this.updatePreviewSize();
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
        }
        View strokePreviewView = findViewById(R.id.id_stroke_preview);
        this.strokePreview = strokePreviewView instanceof CardView ? (CardView) strokePreviewView : null;
        View previewColor = findViewById(R.id.id_preview_color);
        this.previewColorView = previewColor instanceof ImageView ? (ImageView) previewColor : null;
        View lineFeatureView = findViewById(R.id.id_linefeature_container);
        this.lineFeatureContainer = lineFeatureView instanceof LinearLayout ? (LinearLayout) lineFeatureView : null;
        View dashTypeView = findViewById(R.id.id_dashtype_container);
        this.dashTypeContainer = dashTypeView instanceof ViewGroup ? (ViewGroup) dashTypeView : null;
        View dashLineView = findViewById(R.id.id_dashtype_linebtn);
        ImageButton dashLine;
        if (dashLineView instanceof ImageButton) {
            dashLine = (ImageButton) dashLineView;
        } else {
            dashLine = null;
        }
        this.dashLineButton = dashLine;
        if (dashLine != null) {
            dashLine.setOnClickListener(new PenHighlighterClickListener(this, 2));
        }
        View dashView = findViewById(R.id.id_dashtype_dashbtn);
        ImageButton dash;
        if (dashView instanceof ImageButton) {
            dash = (ImageButton) dashView;
        } else {
            dash = null;
        }
        this.dashButton = dash;
        if (dash != null) {
            dash.setOnClickListener(new PenModeClickListener(this, 2));
        }
        View dotView = findViewById(R.id.id_dashtype_dotbtn);
        ImageButton dot;
        if (dotView instanceof ImageButton) {
            dot = (ImageButton) dotView;
        } else {
            dot = null;
        }
        this.dotButton = dot;
        if (dot != null) {
            dot.setOnClickListener(new PenSelectClickListener(this, 2));
        }
        View switchView = findViewById(R.id.id_straightline_switch);
        Switch lineSwitch;
        if (switchView instanceof Switch) {
            lineSwitch = (Switch) switchView;
        } else {
            lineSwitch = null;
        }
        this.straightLineSwitch = lineSwitch;
        if (lineSwitch != null) {
            // The switch gets both a touch listener and a checked-change listener created with
            // code 1.
            lineSwitch.setOnTouchListener(new PenLayoutTouchListener(this));
        }
        Switch checkSwitch = this.straightLineSwitch;
        if (checkSwitch != null) {
            checkSwitch.setOnCheckedChangeListener(new SettingsCheckListener(1, this));
        }
        View colorPickerView = findViewById(R.id.id_pen_editing_color_picker);
        ColorPickerLayout pickerLayout;
        if (colorPickerView instanceof ColorPickerLayout) {
            pickerLayout = (ColorPickerLayout) colorPickerView;
        } else {
            pickerLayout = null;
        }
        this.colorPicker = pickerLayout;
        if (pickerLayout != null) {
            // The picker is given the toOpaqueColor value, while opacity is handled by the
            // separate slider.
            pickerLayout.setPendingColor(LayoutMetrics.toOpaqueColor(penColor));
        }
        ColorPickerLayout colorPickerLayout = this.colorPicker;
        if (colorPickerLayout != null) {
            colorPickerLayout.setColorPickerListener(new ColorLayoutListener() {
                @Override
                public void onColorChosen(int color) {
                    // A picked color replaces only the RGB channels; the alpha chosen with the
                    // opacity slider is kept.
                    PenEditingLayout.penColor = Color.argb(Color.alpha(PenEditingLayout.penColor), Color.red(color), Color.green(color), Color.blue(color));
                    PenEditingLayout.applyPenSettings();
                    PenEditingLayout.this.updatePreviewSize();
                    PenEditingLayout.this.updatePenTypeLayout(false);
                }

                @Override
                public void onTrialRequested(TrialRequestEvent requestFrom) {
                    Context context = PenEditingLayout.this.getContext();
                    MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                    if (miveViaActivity != null) {
                        miveViaActivity.showStoreUpsellDialog(requestFrom);
                    }
                }
            });
        }
        View minusView = findViewById(R.id.id_stroke_minus_btn);
        View minusButton;
        if (minusView instanceof ImageButton) {
            minusButton = (ImageButton) minusView;
        } else {
            minusButton = null;
        }
        if (minusButton != null) {
            minusButton.setOnClickListener(new PenModeClickListener(this, 3));
        }
        View plusView = findViewById(R.id.id_stroke_plus_btn);
        View plusButton;
        if (plusView instanceof ImageButton) {
            plusButton = (ImageButton) plusView;
        } else {
            plusButton = null;
        }
        if (plusButton != null) {
            plusButton.setOnClickListener(new PenHighlighterClickListener(this, 0));
        }
        View containerView = findViewById(R.id.id_action_btn_container);
        if (!(containerView instanceof View)) {
            containerView = null;
        }
        this.actionButtonContainer = containerView;
        View actionButtonView = findViewById(R.id.id_action_btn);
        this.actionButton = actionButtonView instanceof Button ? (Button) actionButtonView : null;
        // An in-range selectedIndex means an existing pen is being edited, so the action button is
        // styled as Delete. -1 or any other out-of-range index shows Add.
        int index = selectedIndex;
        if (index >= 0 && index < PenManager.getPenCount()) {
            Button button = this.actionButton;
            if (button != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(AppResources.penDeleteIcon, null, null, null);
            }
            Button button2 = this.actionButton;
            if (button2 != null) {
                button2.setText(getContext().getText(R.string.delete));
            }
            Button button3 = this.actionButton;
            if (button3 != null) {
                button3.setTextColor(getContext().getResources().getColor(R.color.color_penedit_delete, null));
            }
            View view = this.actionButtonContainer;
            if (view != null) {
                view.setBackgroundResource(R.drawable.bg_btn_pen_delete);
            }
            Button button4 = this.actionButton;
            if (button4 != null) {
                button4.setOnClickListener(new PenModeClickListener(this, 0));
            }
            View view2 = this.actionButtonContainer;
            if (view2 != null) {
                view2.setOnClickListener(new PenSelectClickListener(this, 0));
            }
        } else {
            Button button5 = this.actionButton;
            if (button5 != null) {
                button5.setCompoundDrawablesWithIntrinsicBounds(AppResources.penAddIcon, null, null, null);
            }
            Button button6 = this.actionButton;
            if (button6 != null) {
                button6.setText(getContext().getText(R.string.add));
            }
            Button button7 = this.actionButton;
            if (button7 != null) {
                button7.setTextColor(getContext().getResources().getColor(R.color.color_penedit_add, null));
            }
            View view3 = this.actionButtonContainer;
            if (view3 != null) {
                view3.setBackgroundResource(R.drawable.bg_btn_pen_add);
            }
            Button button8 = this.actionButton;
            if (button8 != null) {
                button8.setOnClickListener(new PenDefaultClickListener(this, 1));
            }
            View view4 = this.actionButtonContainer;
            if (view4 != null) {
                view4.setOnClickListener(new PenHighlighterClickListener(this, 1));
            }
        }
        // The three lock views are kept only locally, because nothing besides their visibility is
        // changed.
        View actionLock = findViewById(R.id.id_action_btn_lock);
        if (!(actionLock instanceof View)) {
            actionLock = null;
        }
        View straightLineLock = findViewById(R.id.id_straightline_lock);
        if (!(straightLineLock instanceof View)) {
            straightLineLock = null;
        }
        View dashTypeLock = findViewById(R.id.id_dashtype_lock);
        if (!(dashTypeLock instanceof View)) {
            dashTypeLock = null;
        }
        // When CacheUtils.enabled is set at inflation, the action container is dimmed with an
        // overlay and the three lock views are shown. Otherwise the overlay is cleared and the
        // lock views are hidden. deleteCurrentPen checks the same flag again when tapped.
        if (CacheUtils.enabled) {
            View view5 = this.actionButtonContainer;
            if (view5 != null) {
                view5.setForeground(AppResources.dimmedFreeVersionLightOverlay);
            }
            if (actionLock != null) {
                actionLock.setVisibility(View.VISIBLE);
            }
            if (straightLineLock != null) {
                straightLineLock.setVisibility(View.VISIBLE);
            }
            if (dashTypeLock != null) {
                dashTypeLock.setVisibility(View.VISIBLE);
            }
        } else {
            View view6 = this.actionButtonContainer;
            if (view6 != null) {
                view6.setForeground(null);
            }
            if (actionLock != null) {
                actionLock.setVisibility(View.GONE);
            }
            if (straightLineLock != null) {
                straightLineLock.setVisibility(View.GONE);
            }
            if (dashTypeLock != null) {
                dashTypeLock.setVisibility(View.GONE);
            }
        }
        // Icons, row visibility and button positions are set first, without animation. refreshUi
        // then fills the labels, seek bars and preview from the static state.
        updatePenTypeLayout(false);
        refreshUi();
    }

    /**
     * Constructor used when the view is inflated from XML; child views are bound later, in
     * onFinishInflate.
     */
    public PenEditingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Static edit state is shared by every PenEditingLayout and by the static methods. It outlives
     * any one popup, so a new editor starts from whatever the last one left.
     */
    public static PenType penType = PenType.ballPen;
    /**
     * -1 sets every ARGB bit, so the default color is fully opaque white.
     */
    public static int penColor = -1;
    /**
     * The stored dash pattern, 0, 1 or 2. updateDashTypeButtons reads it directly; elsewhere it is
     * read through getDashType, which returns 0 for types other than ballPen.
     */
    public static int dashType;
    /**
     * Width for non-highlighter types. highlighterWidth is kept separately, so switching between
     * the two kinds of type keeps both values.
     */
    public static float strokeWidth = 1.5f;
    public static float highlighterWidth = 5.0f;
    public static boolean straightLineEnabled;
    /**
     * Index in PenManager of the pen being edited, or -1 when none. applyPenSettings ignores any
     * negative value.
     */
    public static int selectedIndex = -1;

    /**
     * Accessors that pick between the two width fields by pen type and clamp writes to the type's
     * range.
     */
    public static final class PenSettings {
        /**
         * Only ballPen exposes the stored dash pattern; every other type reads as 0, a solid line.
         */
        public static final int getDashType() {
            if (PenEditingLayout.penType == PenType.ballPen) {
                return PenEditingLayout.dashType;
            }
            return 0;
        }

        public static final float getStrokeWidth() {
            if (PenEditingLayout.penType == PenType.highlighter || PenEditingLayout.penType == PenType.highlighter_squre) {
                return PenEditingLayout.highlighterWidth;
            }
            return PenEditingLayout.strokeWidth;
        }

        /**
         * Step for the +/- buttons in width units: getSeekScale() / 10 for non-highlighters, which
         * is 0.5 or 0.1, and 1.0 for highlighters. The float cast makes the division
         * floating-point, so 5 / 10 gives 0.5 rather than 0.
         */
        public static final float getStrokeWidthStep() {
            return (PenEditingLayout.penType != PenType.highlighter && PenEditingLayout.penType != PenType.highlighter_squre ? (float) getSeekScale()
                    : 10) / 10;
        }

        /**
         * Seek granularity in tenths of a width unit: 1 when the finer pen thickness view setting
         * is on, else 5.
         */
        public static int getSeekScale() {
            if (AppSettings.viewSettings.getUseFinerPenThickness()) {
                return 1;
            }
            return 5;
        }

        /**
         * Ordinals 1 and 9 allow widths from 1.0 to 40.0. Every other ordinal allows
         * getSeekScale() / 10, which is 0.5 or 0.1, up to 20.0. The ordinal 4 branch returns the
         * same pair as the default.
         */
        public static Pair<Float, Float> getStrokeWidthRange(PenType type) {
            float seekScale = getSeekScale();
            float minWidth = seekScale / 10;
            int ordinal = type.ordinal();
            if (ordinal != 1) {
                if (ordinal == 4) {
                    return new Pair<>(Float.valueOf(minWidth), Float.valueOf(20.0f));
                }
                if (ordinal != 9) {
                    return new Pair<>(Float.valueOf(minWidth), Float.valueOf(20.0f));
                }
            }
            return new Pair<>(Float.valueOf(1.0f), Float.valueOf(40.0f));
        }

        /**
         * Clamps the width into the current type's range. It writes highlighterWidth for either
         * highlighter constant and strokeWidth otherwise. For example, 0.2 for a non-highlighter
         * with scale 5 becomes 0.5.
         */
        public static void setStrokeWidth(float width) {
            Pair<Float, Float> strokeWidthRange = getStrokeWidthRange(PenEditingLayout.penType);
            if (PenEditingLayout.penType != PenType.highlighter && PenEditingLayout.penType != PenType.highlighter_squre) {
                PenEditingLayout.strokeWidth = Math.min(strokeWidthRange.getSecond().floatValue(), Math.max(strokeWidthRange.getFirst().floatValue(), width));
            } else {
                PenEditingLayout.highlighterWidth = Math.min(strokeWidthRange.getSecond().floatValue(), Math.max(strokeWidthRange.getFirst().floatValue(), width));
            }
        }
    }
}
