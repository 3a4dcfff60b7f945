/*
 * A toolbar shown with an edit-text keyboard that passes taps on its font-size minus, size, plus,
 * color and done buttons to a single ActionListener. onFinishInflate finds each child by id and
 * keeps the size and color buttons in fields. It wires each button to a static handler that reads
 * the listener only when the click happens, so setActionListener may be called before or after
 * inflation. When no listener is set, the handlers do nothing. setFontSize and setFontColor write
 * state back into the buttons.
 */
package com.belvirix.flexcilnote.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.belvirix.flexcilnote.dmc.R;

import java.util.Arrays;

public final class EditTextKeyboardCustomMenuLayout extends LinearLayout {
    public RoundColorButton fontColorButton;
    public Button fontSizeButton;
    /**
     * Default size until setFontSize runs. The button label is only written by setFontSize, never
     * from this default.
     */
    public float fontSize = 23.0f;
    /**
     * Read at click time by every handler; a null value turns every button into a no-op.
     */
    public ActionListener actionListener;

    public interface ActionListener {
        void onDoneClicked();

        void onFontColorSelected(int i, RoundColorButton roundColorButton);

        void onFontSizeMinusClicked();

        void onFontSizePlusClicked();

        void onFontSizeSelected(int i, Button button);
    }

    public final float getFontSize() {
        return this.fontSize;
    }

    public EditTextKeyboardCustomMenuLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.widget.LinearLayout, android.view.ViewGroup, android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        View minusView = findViewById(R.id.id_fontsize_minus);
        // A view that is missing or has another type becomes null and is left unwired instead of
        // throwing a cast exception.
        ImageButton minusButton = minusView instanceof ImageButton ? (ImageButton) minusView : null;
        if (minusButton != null) {
            minusButton.setOnClickListener(view -> onFontSizeMinusClick(this, view));
        }
        View sizeView = findViewById(R.id.id_fontsize_btn);
        Button sizeButton = sizeView instanceof Button ? (Button) sizeView : null;
        // Kept so setFontSize can relabel this button and onFontSizeClick can pass it to the
        // listener.
        this.fontSizeButton = sizeButton;
        if (sizeButton != null) {
            sizeButton.setOnClickListener(view -> onFontSizeClick(this, view));
        }
        View plusView = findViewById(R.id.id_fontsize_plus);
        ImageButton plusButton = plusView instanceof ImageButton ? (ImageButton) plusView : null;
        if (plusButton != null) {
            plusButton.setOnClickListener(view -> onFontSizePlusClick(this, view));
        }
        View colorView = findViewById(R.id.id_font_color_btn);
        RoundColorButton colorButton = colorView instanceof RoundColorButton ? (RoundColorButton) colorView : null;
        // Kept so setFontColor can repaint the swatch and onFontColorClick can pass it to the
        // listener.
        this.fontColorButton = colorButton;
        if (colorButton != null) {
            colorButton.setOnClickListener(view -> onFontColorClick(this, view));
        }
        View doneView = findViewById(R.id.id_done_btn);
        Button doneButton = doneView instanceof Button ? (Button) doneView : null;
        if (doneButton != null) {
            doneButton.setOnClickListener(view -> onDoneClick(this, view));
        }
    }

    private static void onFontSizeMinusClick(EditTextKeyboardCustomMenuLayout layout, View view) {
        ActionListener actionListener = layout.actionListener;
        if (actionListener != null) {
            actionListener.onFontSizeMinusClicked();
        }
    }

    private static void onFontSizeClick(EditTextKeyboardCustomMenuLayout layout, View view) {
        ActionListener actionListener = layout.actionListener;
        if (actionListener != null) {
            Button button = layout.fontSizeButton;
            if (button == null) {
                return;
            }
            // The int cast truncates toward zero, so a stored 23.7 is reported as 23.
            actionListener.onFontSizeSelected((int) layout.fontSize, button);
        }
    }

    private static void onFontSizePlusClick(EditTextKeyboardCustomMenuLayout layout, View view) {
        ActionListener actionListener = layout.actionListener;
        if (actionListener != null) {
            actionListener.onFontSizePlusClicked();
        }
    }

    private static void onFontColorClick(EditTextKeyboardCustomMenuLayout layout, View view) {
        ActionListener actionListener = layout.actionListener;
        if (actionListener != null) {
            // Only fontColorButton is wired to this handler, so the clicked view is that button
            // and the cast holds. The color reported is whatever the swatch currently shows.
            int currentColor = ((RoundColorButton) view).getCurrentColor();
            RoundColorButton roundColorButton = layout.fontColorButton;
            if (roundColorButton == null) {
                return;
            }
            actionListener.onFontColorSelected(currentColor, roundColorButton);
        }
    }

    private static void onDoneClick(EditTextKeyboardCustomMenuLayout layout, View view) {
        ActionListener actionListener = layout.actionListener;
        if (actionListener != null) {
            actionListener.onDoneClicked();
        }
    }

    public final void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    // Consumes every touch so it does not reach the views below the menu.
    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // The result of super is ignored; the gesture is claimed whatever the base View decides.
        super.onTouchEvent(motionEvent);
        return true;
    }

    public final void setFontColor(int i) {
        RoundColorButton roundColorButton2 = this.fontColorButton;
        if (roundColorButton2 == null) {
            return;
        }
        roundColorButton2.setColor(i);
    }

    public final void setFontSize(float f) {
        // Adding 0.5 before the int cast rounds half up for positive sizes: 23.4 shows as 23 and
        // 23.5 as 24.
        int roundToInt = (int) (0.5f + f);
        Button button2 = this.fontSizeButton;
        if (button2 != null) {
            // Formats with the default locale, so digits follow the device's locale.
            String format = String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf(roundToInt)}, 1));
            button2.setText(format);
        }
        // The unrounded value is stored even when the size button is absent.
        this.fontSize = f;
    }
}
