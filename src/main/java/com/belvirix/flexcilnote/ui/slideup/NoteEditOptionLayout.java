/*
 * Modal popup content that offers template actions through three buttons. onFinishInflate attaches
 * to each button it finds a click listener built with this layout. The TemplateActionListener and
 * ModalController are stored through their setters.
 */
package com.belvirix.flexcilnote.ui.slideup;

import app.audio.share.CheckClickListener;
import app.audio.share.ClickDispatcher;
import app.modal.ModalPopupContents;
import app.settings.ui.SlideUpHost;
import norrilor.PopupClickListener;
import app.callbacks.ModalController;
import app.callbacks.ReadyChecker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belvirix.flexcilnote.dmc.R;

public final class NoteEditOptionLayout extends RelativeLayout implements ModalPopupContents, ReadyChecker {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Null until setActionListener is called.
     */
    public TemplateActionListener actionListener = null;

    /**
     * Set through the ModalPopupContents hook setModalController, and null before that.
     */
    public ModalController modalController = null;

    public interface TemplateActionListener {
        void onApplyTemplateDefault();

        void onApplyTemplateAll();

        void onCancel();
    }

    public NoteEditOptionLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Reports false whatever the state of the view.
     */
    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final void onFinishInflate() {
        // A button that is missing or of another type is left without a listener, and the other
        // buttons are still wired.
        super.onFinishInflate();
        View viewFindViewById = findViewById(R.id.id_apply_template_default);
        Button button = viewFindViewById instanceof Button ? (Button) viewFindViewById : null;
        if (button != null) {
            button.setOnClickListener(new PopupClickListener(17, this));
        }
        View viewFindViewById2 = findViewById(R.id.id_apply_template_all);
        Button button2 = viewFindViewById2 instanceof Button ? (Button) viewFindViewById2 : null;
        if (button2 != null) {
            button2.setOnClickListener(new ClickDispatcher(22, this));
        }
        View viewFindViewById3 = findViewById(R.id.id_cancel);
        Button button3 = viewFindViewById3 instanceof Button ? (Button) viewFindViewById3 : null;
        if (button3 != null) {
            button3.setOnClickListener(new CheckClickListener(23, this));
        }
    }

    public final void setActionListener(TemplateActionListener templateActionListener) {
        this.actionListener = templateActionListener;
    }

    @Override
    public void setModalController(ModalController modalController) {
        this.modalController = modalController;
    }

    public final void setSlideActionController(SlideUpHost slideUpHost) {
    }
}
