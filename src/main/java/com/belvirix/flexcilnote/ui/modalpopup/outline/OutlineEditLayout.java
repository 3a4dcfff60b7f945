/*
 * Popup body for adding or editing an outline entry with a title and a target page number.
 * onFinishInflate finds the title label, the two edit fields, the page-range label and the
 * buttons, then gives each edit field its own watcher. A watcher fires only for its own field, so
 * each one re-reads the other field and applies the same rule. Confirm is enabled only when the
 * title is non-empty and the page text parses to an integer from 1 to pageCount. It also attaches
 * a focus handler to the page field and a cancel handler, focuses the title and posts a runnable.
 */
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

public final class OutlineEditLayout extends LinearLayout implements ModalPopupContents, ReadyChecker {
    public ModalController controller;
    public TextView titleView;
    public AppCompatEditText titleEdit;
    public AppCompatEditText pageNumEdit;
    public TextView pageRangeView;
    public Button confirmButton;
    public OutlineEditCallback popupListener;
    /**
     * Mode flag written only by setNewOutline in this class.
     */
    public boolean isNewOutline;
    /**
     * Upper bound for a valid page number. With the default of 1, only the page text "1" passes
     * the check. The field is public and has no setter, so it is assigned directly.
     */
    public int pageCount = 1;

    public OutlineEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View titleLabelView = findViewById(R.id.id_outline_edit_title);
        this.titleView = titleLabelView instanceof TextView ? (TextView) titleLabelView : null;
        View titleEditView = findViewById(R.id.id_edit_outline);
        // Each lookup yields null when the id is missing or the view has another type, and every
        // later use is null-checked.
        this.titleEdit = titleEditView instanceof AppCompatEditText ? (AppCompatEditText) titleEditView : null;
        View pageNumView = findViewById(R.id.id_outline_pagenum);
        this.pageNumEdit = pageNumView instanceof AppCompatEditText ? (AppCompatEditText) pageNumView : null;
        View pageRangeLabelView = findViewById(R.id.id_textview_pagerange);
        this.pageRangeView = pageRangeLabelView instanceof TextView ? (TextView) pageRangeLabelView : null;
        View confirmView = findViewById(R.id.id_confirm);
        this.confirmButton = confirmView instanceof Button ? (Button) confirmView : null;
        Button button = this.confirmButton;
        if (button != null) {
            button.setOnClickListener(new app.audio.share.ClickDispatcher(17, this));
        }
        TextView titleField = this.titleEdit;
        if (titleField != null) {
            titleField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    // pageValid acts as a boolean: 0 until the page text passes the range check,
                    // then 1.
                    int pageValid = 0;
                    Editable text;
                    int titleLength = editable != null ? editable.length() : 0;
                    AppCompatEditText pageNumEdit = OutlineEditLayout.this.pageNumEdit;
                    String pageText = null;
                    // A missing page field or null text leaves pageText null, which counts as an
                    // invalid page.
                    if (!(pageNumEdit == null || (text = pageNumEdit.getText()) == null)) {
                        pageText = text.toString();
                    }
                    if (pageText != null) {
                        // toIntOrNull returns null for text that is not a decimal integer or does
                        // not fit in an int, e.g. "abc" or "99999999999", which leaves the page
                        // invalid.
                        Integer pageNumber = StringsKt.toIntOrNull(pageText);
                        if (pageNumber != null) {
                            int page = pageNumber.intValue();
                            // With pageCount 10, "3" passes while "0" and "12" fail, so confirm
                            // stays disabled for those even with a title.
                            if (1 <= page && page <= OutlineEditLayout.this.pageCount) {
                                pageValid = 1;
                            }
                        }
                    }
                    Button confirmButton = OutlineEditLayout.this.confirmButton;
                    if (confirmButton != null) {
                        confirmButton.setEnabled(titleLength > 0 && pageValid != 0);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        TextView pageField = this.pageNumEdit;
        if (pageField != null) {
            pageField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    int pageValid = 0;
                    int hasTitle = 0;
                    Editable text;
                    String titleText = null;
                    // In this watcher the edited text is the page number, so it comes from the
                    // editable; the title is read back from titleEdit below.
                    String pageText = editable != null ? editable.toString() : null;
                    int pageCount = OutlineEditLayout.this.pageCount;
                    if (pageText != null) {
                        Integer pageNumber = StringsKt.toIntOrNull(pageText);
                        if (pageNumber != null) {
                            int page = pageNumber.intValue();
                            if (1 <= page && page <= pageCount) {
                                pageValid = 1;
                            }
                        }
                    }
                    AppCompatEditText titleEdit = OutlineEditLayout.this.titleEdit;
                    // A missing title field or null text leaves titleText null, which counts as no
                    // title.
                    if (titleEdit != null && (text = titleEdit.getText()) != null) {
                        titleText = text.toString();
                    }
                    if (titleText != null && titleText.length() > 0) {
                        hasTitle = 1;
                    }
                    Button confirmButton = OutlineEditLayout.this.confirmButton;
                    if (confirmButton != null) {
                        confirmButton.setEnabled(pageValid != 0 && hasTitle != 0);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        View view = this.pageNumEdit;
        if (view != null) {
            view.setOnFocusChangeListener(new FocusChangeHandler(0, this));
        }
        View cancelView = findViewById(R.id.id_cancel);
        Button cancelButton = (Button) (cancelView instanceof Button ? cancelView : null);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ClickDispatcher(19, this));
        }
        AppCompatEditText appCompatEditText = this.titleEdit;
        if (appCompatEditText != null) {
            appCompatEditText.requestFocus();
        }
        // post runs the runnable on the UI thread after onFinishInflate has returned.
        post(new l_2(16, this));
    }

    @Override
    public void setModalController(ModalController modalController) {
        Intrinsics.checkNotNullParameter(modalController, "controller");
        this.controller = modalController;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    public final void setPopupListener(OutlineEditCallback outlineEditCallback) {
        this.popupListener = outlineEditCallback;
    }

    public final void setNewOutline(boolean isNew) {
        this.isNewOutline = isNew;
    }

    public static final int DEFAULT_VALUE = 0;
}
