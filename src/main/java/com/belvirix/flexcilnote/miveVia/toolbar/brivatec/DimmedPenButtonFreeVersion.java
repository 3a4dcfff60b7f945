/*
 * Adds no behaviour to AppCompatImageView; it only passes the context and XML attributes to the
 * superclass.
 */
package com.belvirix.flexcilnote.miveVia.toolbar.brivatec;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class DimmedPenButtonFreeVersion extends AppCompatImageView {
    public DimmedPenButtonFreeVersion(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
