/*
 * A frame that holds one content view in its content layout, together with a close button and a
 * done button. The owning SlideUpContainerLayout installs the content listener and the
 * prerequisite listener, and mounts content by setting contentGroup. handleEvent tells the
 * listener to dismiss, then runs the given end action.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.settings.ui.MultiActionClickListener2;

import com.belvirix.flexcilnote.dmc.R;

import norrilor.PopupClickListener;

import popup.ViewClickListener;

import java.lang.ref.WeakReference;

public final class SlideUpContentContainer extends FrameLayout implements ViewClickListener {
    public static final int DEFAULT_VALUE = 0;

    public SlideUpContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public interface PrerequisiteListener { boolean canClose(); }
    public interface ContentListener {
        public void onDismiss();
        public void onDone();
    }

    public LinearLayout contentLayout;
    public ImageButton closeButton;
    public Button doneButton;

    public ContentListener listener;
    public PrerequisiteListener prerequisiteListener;
    public ViewGroup contentGroup;


    /**
     * Each call returns a new weak reference, which is never null but may point to null while no
     * content is mounted.
     */
    public final WeakReference<ViewGroup> getContentViewGroup() {
        return new WeakReference<>(this.contentGroup);
    }

    public final void setListener(ContentListener listener) { this.listener = listener; }
    public final void setPrerequisiteListener(PrerequisiteListener listener) { this.prerequisiteListener = listener; }
    public final PrerequisiteListener getContentPrerequisiteListener() { return this.prerequisiteListener; }

    @Override
    public final void handleEvent(Runnable endAction) {
        if (listener != null) listener.onDismiss();
        if (endAction != null) endAction.run();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Missing views, or views of the wrong type, leave their fields null and get no click
        // handler.
        final View contentLayout = findViewById(R.id.id_content);
        this.contentLayout = (contentLayout instanceof LinearLayout) ? (LinearLayout) contentLayout : null;
        final View closeButton = findViewById(R.id.id_close);
        this.closeButton = (closeButton instanceof ImageButton) ? (ImageButton) closeButton : null;
        final View doneButton = findViewById(R.id.id_done);
        this.doneButton = (doneButton instanceof Button) ? (Button) doneButton : null;

        // Each button's click handler is given this container.
        if(this.closeButton != null) this.closeButton.setOnClickListener(new MultiActionClickListener2(1, this));
        if(this.doneButton != null) this.doneButton.setOnClickListener(new PopupClickListener(26, this));
    }
}
