/*
 * Modal popup contents with a title, a message and confirm/cancel buttons. After inflation,
 * confirm reports onReset and cancel reports onCancel to the optional EditCallback. Each then
 * closes the popup through the ModalController that the container supplies via setModalController.
 * The setters for title, message and button texts take effect only after onFinishInflate has found
 * the views.
 */
package com.belvirix.flexcilnote.ui.modalpopup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

import app.modal.ModalPopupContents;

import app.popup.EditCallback;

import app.callbacks.ModalController;

public final class ConfirmPopupContentsLayout extends LinearLayout implements ModalPopupContents {
    public TextView titleView;
    public TextView messageView;
    public Button confirmButton;
    public Button cancelButton;
    /**
     * Optional. Clicks still dismiss the popup when it is null.
     */
    public EditCallback listener;
    /**
     * Injected by ModalPopupContainerLayout.showContent; its dismiss fades the container out.
     */
    public ModalController modalController;

    public final void setListener(EditCallback editCallback) {
        this.listener = editCallback;
    }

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

    @Override // app.modal.ModalPopupContents
    public void setModalController(ModalController controller) {
        this.modalController = controller;
    }

    public ConfirmPopupContentsLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Sets the confirm label from a string resource. When num is non-null, it also sets the text
     * color as a color int; null keeps the current color.
     */
    public final void setConfirmText(int i, Integer num) {
        Button button = this.confirmButton;
        if (button != null) {
            button.setText(i);
        }
        if (num != null) {
            int intValue = num.intValue();
            Button button2 = this.confirmButton;
            if (button2 == null) {
                return;
            }
            button2.setTextColor(intValue);
        }
    }

    /**
     * Sets the cancel button label from a string resource; it does nothing before inflation.
     */
    public final void setCancelText(int i) {
        Button button = this.cancelButton;
        if (button != null) {
            button.setText(i);
        }
    }

    /**
     * Takes plain text rather than a resource id.
     */
    public final void setMessage(String msgText) {
        TextView textView = this.messageView;
        if (textView != null) {
            textView.setText(msgText);
        }
    }

    @Override // android.widget.LinearLayout, android.view.ViewGroup, android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        View titleCandidate = findViewById(R.id.id_title_textview);
        // A view that is missing or has another type is kept as null, and the setters then skip it
        // silently.
        this.titleView = titleCandidate instanceof TextView ? (TextView) titleCandidate : null;
        View messageCandidate = findViewById(R.id.id_message_textview);
        this.messageView = messageCandidate instanceof TextView ? (TextView) messageCandidate : null;
        View confirmCandidate = findViewById(R.id.id_confirm);
        Button confirm = confirmCandidate instanceof Button ? (Button) confirmCandidate : null;
        this.confirmButton = confirm;
        if (confirm != null) {
            confirm.setOnClickListener(view -> onConfirmClick(this, view));
        }
        View cancelCandidate = findViewById(R.id.id_cancel);
        Button cancel = cancelCandidate instanceof Button ? (Button) cancelCandidate : null;
        this.cancelButton = cancel;
        if (cancel != null) {
            cancel.setOnClickListener(view -> onCancelClick(this, view));
        }
    }

    private static void onConfirmClick(ConfirmPopupContentsLayout layout, View view) {
        EditCallback editCallback = layout.listener;
        if (editCallback != null) {
            // The callback runs before dismiss, while the popup is still visible.
            editCallback.onReset();
        }
        if (layout.modalController != null) {
            // Without a controller, the choice is reported but the popup stays open.
            layout.modalController.dismiss();
        }
    }

    private static void onCancelClick(ConfirmPopupContentsLayout layout, View view) {
        EditCallback editCallback = layout.listener;
        if (editCallback != null) {
            // Cancel follows the same order as confirm: notify first, then dismiss.
            editCallback.onCancel();
        }
        if (layout.modalController != null) {
            layout.modalController.dismiss();
        }
    }
}
