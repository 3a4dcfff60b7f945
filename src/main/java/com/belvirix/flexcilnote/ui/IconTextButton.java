/*
 * A button made of an icon and a label, whose child views are bound in onFinishInflate.
 * setTextAndColors sets the label text and stores two text colors. setSelect later flips the
 * selected state of the button and both children, then paints the label with the stored color for
 * that state. Until colors are stored, selection changes state but leaves the label color as it
 * was.
 */
package com.belvirix.flexcilnote.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

public final class IconTextButton extends LinearLayout {
    public Integer normalColor;
    public Integer selectedColor;
    public TextView textView;
    public ImageView iconView;

    /**
     * Both arguments are checked, so a null attrs fails here at once.
     */
    public IconTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    /**
     * Colors are stored even when the label is not yet bound, so they still take effect at the
     * next setSelect; only the normal color is applied now, whatever the current selected state.
     */
    public final void setTextAndColors(int textId, int normalColor, int selectedColor) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(textId);
        }
        TextView textView2 = this.textView;
        if (textView2 != null) {
            textView2.setTextColor(normalColor);
        }
        this.normalColor = Integer.valueOf(normalColor);
        this.selectedColor = Integer.valueOf(selectedColor);
    }

    public final ImageView getIconView() {
        return this.iconView;
    }

    public final Integer getNormalColor() {
        return this.normalColor;
    }

    public final Integer getSelectedColor() {
        return this.selectedColor;
    }

    public final TextView getTextView() {
        return this.textView;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.id_icon_imageview);
        this.iconView = findViewById instanceof ImageView ? (ImageView) findViewById : null;
        View findViewById2 = findViewById(R.id.id_icon_textview);
        this.textView = findViewById2 instanceof TextView ? (TextView) findViewById2 : null;
    }

    public final void setIcon(int resId) {
        ImageView imageView = this.iconView;
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public final void setIconView(ImageView imageView) {
        this.iconView = imageView;
    }

    public final void setNormalColor(Integer num) {
        this.normalColor = num;
    }

    public final void setSelect(boolean isSelect) {
        Integer color;
        // The selected flag is set on the button and on each child, so state-based drawables or
        // colors on any of them follow it.
        setSelected(isSelect);
        ImageView imageView = this.iconView;
        if (imageView != null) {
            imageView.setSelected(isSelect);
        }
        TextView textView = this.textView;
        if (textView != null) {
            textView.setSelected(isSelect);
        }
        // Example: after setTextAndColors(id, grey, blue), setSelect(true) paints the label blue
        // and setSelect(false) grey; a null color leaves the label unchanged.
        if (isSelect) {
            color = this.selectedColor;
        } else {
            color = this.normalColor;
        }
        if (color != null) {
            TextView textView2 = this.textView;
            if (textView2 != null) {
                textView2.setTextColor(color.intValue());
            }
        }
    }

    public final void setSelectedColor(Integer num) {
        this.selectedColor = num;
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
    }
}
