/*
 * Binds the two text views of a page-slider guide after inflation: one shows the current page
 * number and one the maximum. The fields are public and are not null-checked here. Callers set
 * their text and must handle null when a child is missing or is not a TextView.
 */
package com.belvirix.flexcilnote.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

public final class PageSliderMovingGuide extends FrameLayout {
    public TextView maxPageNumView;
    public TextView pageNumView;

    public PageSliderMovingGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.id_page_num_tv);
        this.pageNumView = findViewById instanceof TextView ? (TextView) findViewById : null;
        View findViewById2 = findViewById(R.id.id_max_page_num_tv);
        this.maxPageNumView = findViewById2 instanceof TextView ? (TextView) findViewById2 : null;
    }
}
