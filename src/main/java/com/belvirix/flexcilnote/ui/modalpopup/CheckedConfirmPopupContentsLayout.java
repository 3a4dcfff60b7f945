/*
 * Modal popup contents with a title, a message, confirm and cancel buttons, and a check toggle
 * with its own label. onFinishInflate finds each child by id and wires the confirm, cancel and
 * check clicks. The hosting ModalPopupContainerLayout injects a ModalController through
 * setModalController before the popup fades in. The setters write into the views only after
 * inflation has filled their fields; before that they do nothing.
 */
package com.belvirix.flexcilnote.ui.modalpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.ModalController;

import com.belvirix.flexcilnote.dmc.R;

import app.modal.ModalPopupContents;

import app.popup.EditCallback;

/**
 * Confirm popup with an extra check toggle; like the plain confirm popup, confirming reports
 * onReset and cancelling onCancel through the EditCallback, then the modal closes.
 */
public final class CheckedConfirmPopupContentsLayout extends LinearLayout implements ModalPopupContents {
    public TextView titleView;
    public TextView messageView;
    public Button confirmButton;
    public TextView checkMessageView;
    public Button cancelButton;
    public ImageButton checkButton;
    /**
     * Optional. When it is null, confirm and cancel still close the popup.
     */
    public EditCallback listener;
    /**
     * Supplied by ModalPopupContainerLayout.showContent; its dismiss fades the whole container
     * out.
     */
    public ModalController modalController;

    public final void setListener(EditCallback editCallback) {
        this.listener = editCallback;
    }

    /**
     * Takes a string resource id. Like every setter here, it does nothing until onFinishInflate
     * has found the view.
     */
    public final void setTitle(int i) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(i);
        }
    }

    public final void setTitle(String title) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Sets the confirm button label from a string resource.
     */
    public final void setConfirmMsg(int i) {
        Button button = this.confirmButton;
        if (button != null) {
            button.setText(i);
        }
    }

    /**
     * Sets the label next to the check toggle from a string resource.
     */
    public final void setCheckMessage(int i) {
        TextView textView = this.checkMessageView;
        if (textView != null) {
            textView.setText(i);
        }
    }

    @Override // app.modal.ModalPopupContents
    public void setModalController(ModalController controller) {
        this.modalController = controller;
    }

    public CheckedConfirmPopupContentsLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.widget.LinearLayout, android.view.ViewGroup, android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        View titleCandidate = findViewById(R.id.id_title_textview);
        // A view that is not found or has another type is stored as null, and the matching setter
        // then skips it.
        this.titleView = titleCandidate instanceof TextView ? (TextView) titleCandidate : null;
        View messageCandidate = findViewById(R.id.id_message_textview);
        this.messageView = messageCandidate instanceof TextView ? (TextView) messageCandidate : null;
        View confirmCandidate = findViewById(R.id.id_confirm);
        Button confirm = confirmCandidate instanceof Button ? (Button) confirmCandidate : null;
        this.confirmButton = confirm;
        if (confirm != null) {
            confirm.setOnClickListener(view -> onConfirmClick(this, view));
        }
        View checkMessageCandidate = findViewById(R.id.id_check_textview);
        this.checkMessageView = checkMessageCandidate instanceof TextView ? (TextView) checkMessageCandidate : null;
        View cancelCandidate = findViewById(R.id.id_cancel);
        Button cancel = cancelCandidate instanceof Button ? (Button) cancelCandidate : null;
        this.cancelButton = cancel;
        if (cancel != null) {
            cancel.setOnClickListener(view -> onCancelClick(this, view));
        }
        View checkCandidate = findViewById(R.id.id_check_btn);
        ImageButton check = checkCandidate instanceof ImageButton ? (ImageButton) checkCandidate : null;
        this.checkButton = check;
        if (check != null) {
            // Clicks on the check button only toggle state; nothing is reported to the listener.
            check.setOnClickListener(view -> onCheckClick(this, view));
        }
    }

    private static void onConfirmClick(CheckedConfirmPopupContentsLayout layout, View view) {
        EditCallback editCallback = layout.listener;
        if (editCallback != null) {
            // The listener is notified before dismiss is requested, so it runs while the popup is
            // still on screen.
            editCallback.onReset();
        }
        if (layout.modalController != null) {
            // Without an injected controller, the choice is reported but the popup stays open.
            layout.modalController.dismiss();
        }
    }

    private static void onCancelClick(CheckedConfirmPopupContentsLayout layout, View view) {
        EditCallback editCallback = layout.listener;
        if (editCallback != null) {
            editCallback.onCancel();
        }
        if (layout.modalController != null) {
            layout.modalController.dismiss();
        }
    }

    /**
     * Toggles the check; the confirm button is enabled only while it is checked.
     */
    private static void onCheckClick(CheckedConfirmPopupContentsLayout layout, View view) {
        ImageButton imageButton = layout.checkButton;
        if (imageButton != null) {
            // Flips the selected state; the starting state and the confirm button's initial
            // enabled flag come from the layout.
            imageButton.setSelected(!imageButton.isSelected());
            if (layout.confirmButton != null) {
                // Confirm's enabled flag follows the new state: the first tap from unselected
                // enables it, and a second tap disables it again.
                layout.confirmButton.setEnabled(imageButton.isSelected());
            }
        }
    }
}
