package com.belvirix.flexcilnote.ui.modalpopup.outline;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.l_2;
import androidx.appcompat.widget.AppCompatEditText;


import com.belvirix.flexcilnote.dmc.R;

import app.modal.ModalPopupContents;

import kotlin.text.StringsKt;

import app.callbacks.ModalController;

import app.ui.focus.OutlineEditCallback;

import app.ui.focus.FocusChangeHandler;

import app.callbacks.ReadyChecker;

import norrilor.login.ClickDispatcher;

/**
 * Modal popup body for adding or editing an outline entry: a title and a page number that must lie
 * between 1 and pageCount.
 */
public final class OutlineEditLayout extends LinearLayout implements ModalPopupContents, ReadyChecker {
    public ModalController controller;
    public TextView titleView;
    public AppCompatEditText titleEdit;
    public AppCompatEditText pageNumEdit;
    public TextView pageRangeView;
    public Button confirmButton;
    public OutlineEditCallback popupListener;
    public boolean isNewOutline;
    /**
     * Upper bound for a valid page number; at the default of 1 only "1" is accepted.
     */
    public int pageCount = 1;

    public OutlineEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Every view is optional; a missing id or another type leaves the field null.
        View findViewById = findViewById(R.id.id_outline_edit_title);
        this.titleView = findViewById instanceof TextView ? (TextView) findViewById : null;
        View findViewById2 = findViewById(R.id.id_edit_outline);
        this.titleEdit = findViewById2 instanceof AppCompatEditText ? (AppCompatEditText) findViewById2 : null;
        View findViewById3 = findViewById(R.id.id_outline_pagenum);
        this.pageNumEdit = findViewById3 instanceof AppCompatEditText ? (AppCompatEditText) findViewById3 : null;
        View findViewById4 = findViewById(R.id.id_textview_pagerange);
        this.pageRangeView = findViewById4 instanceof TextView ? (TextView) findViewById4 : null;
        View findViewById5 = findViewById(R.id.id_confirm);
        this.confirmButton = findViewById5 instanceof Button ? (Button) findViewById5 : null;
        Button button = this.confirmButton;
        if (button != null) {
            button.setOnClickListener(new app.audio.share.ClickDispatcher(17, this));
        }
        TextView textView = this.titleEdit;
        if (textView != null) {
            // Title watcher: confirm needs a non-empty title and a page field whose text parses to
            // 1..pageCount. With pageCount 10, "0", "11" or "" keep confirm off.
            textView.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    int i = 0;
                    Editable text;
                    int length = editable != null ? editable.length() : 0;
                    AppCompatEditText pageNumEdit = OutlineEditLayout.this.pageNumEdit;
                    String str = null;
                    // A missing page field or null text leaves str null, which counts as an
                    // invalid page.
                    if (!(pageNumEdit == null || (text = pageNumEdit.getText()) == null)) {
                        str = text.toString();
                    }
                    if (str != null) {
                        // A null result means the text did not parse as a number and counts as
                        // invalid.
                        Integer r = StringsKt.toIntOrNull(str);
                        if (r != null) {
                            int intValue = r.intValue();
                            if (1 <= intValue && intValue <= OutlineEditLayout.this.pageCount) {
                                i = 1;
                            }
                        }
                    }
                    Button confirmButton = OutlineEditLayout.this.confirmButton;
                    if (confirmButton != null) {
                        confirmButton.setEnabled(length > 0 && i != 0);
                    }
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
        }
        TextView textView2 = this.pageNumEdit;
        if (textView2 != null) {
            // Page watcher: the same two rules as the title watcher, checked from the other side
            // so confirm stays right whichever field changes last.
            textView2.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    int i = 0;
                    int i2 = 0;
                    Editable text;
                    String str = null;
                    // pageCount is read at each change, so a later change to it takes effect on
                    // the next edit.
                    String obj = editable != null ? editable.toString() : null;
                    int pageCount = OutlineEditLayout.this.pageCount;
                    if (obj != null) {
                        Integer r = StringsKt.toIntOrNull(obj);
                        if (r != null) {
                            int intValue = r.intValue();
                            if (1 <= intValue && intValue <= pageCount) {
                                i = 1;
                            }
                        }
                    }
                    AppCompatEditText titleEdit = OutlineEditLayout.this.titleEdit;
                    if (titleEdit != null && (text = titleEdit.getText()) != null) {
                        str = text.toString();
                    }
                    if (str != null && str.length() > 0) {
                        i2 = 1;
                    }
                    Button confirmButton = OutlineEditLayout.this.confirmButton;
                    if (confirmButton != null) {
                        confirmButton.setEnabled(i != 0 && i2 != 0);
                    }
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }
            });
        }
        // The page field also reacts to focus changes.
        View view = this.pageNumEdit;
        if (view != null) {
            view.setOnFocusChangeListener(new FocusChangeHandler(0, this));
        }
        View findViewById6 = findViewById(R.id.id_cancel);
        Button button2 = (Button) (findViewById6 instanceof Button ? findViewById6 : null);
        if (button2 != null) {
            button2.setOnClickListener(new ClickDispatcher(19, this));
        }
        // The title field gets initial focus before the posted runnable runs.
        AppCompatEditText appCompatEditText = this.titleEdit;
        if (appCompatEditText != null) {
            appCompatEditText.requestFocus();
        }
        post(new l_2(16, this));
    }

    @Override
    public void setModalController(ModalController modalController) {
        Intrinsics.checkNotNullParameter(modalController, "controller");
        this.controller = modalController;
    }

    @Override
    public final boolean isReady() {
        // Always reports not ready.
        return false;
    }

    public final void setPopupListener(OutlineEditCallback outlineEditCallback) {
        this.popupListener = outlineEditCallback;
    }

    /**
     * Only stores the flag; no view changes here.
     */
    public final void setNewOutline(boolean z) {
        this.isNewOutline = z;
    }

    public static final int DEFAULT_VALUE = 0;
}
