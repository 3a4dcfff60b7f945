/*
 * Toolbar layout that forwards pen events from the shared PenManager to one ToolbarListener. It
 * registers its PenViewListener in onFinishInflate and unregisters it in onDetachedFromWindow. Any
 * event that arrives while no listener is set is dropped. A size change posts an a1_2 task holding
 * this view.
 */
package com.belvirix.flexcilnote.miveVia.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.a1_2;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.drawing2.PenManager;
import app.drawing2.PenViewListener;

import toolbar.ToolbarListener;

public final class WritingToolbarLayout extends ConstraintLayout {
    public ToolbarListener toolbarListener;
    public static final int DEFAULT_MODE = 0;

    public WritingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    // 리스너 등록
    public void setToolbarListener(@Nullable ToolbarListener listener) {
        // Replaces any previous listener. Passing null stops forwarding but leaves the
        // registration with PenManager in place.
        this.toolbarListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters with this view as the key, matching the key passed to registerListener in
        // onFinishInflate.
        PenManager.unregisterListener(this);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        post(new a1_2(17, this));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        PenManager.registerListener(this, new PenViewListener() {
            @Override
            public void onPenSelected(int index) {
                // toolbarListener is read when each event arrives, so a listener set after
                // inflation still receives events.
                if (toolbarListener != null) {
                    toolbarListener.onPenSelected(index);
                }
            }
            @Override
            public void onPenUpdated(int index) {
                if (toolbarListener != null) {
                    toolbarListener.onPenUpdated(index);
                }
            }
            @Override
            public void onPenRemoved(int index) {
                if (toolbarListener != null) {
                    // The index is not passed on, because the toolbar listener's onPenRemoved
                    // takes no argument.
                    toolbarListener.onPenRemoved();
                }
            }
            @Override
            public void onModeChanged() {
                if (toolbarListener != null) {
                    toolbarListener.onModeChanged();
                }
            }
            @Override
            public void onViewRedraw() {
                if (toolbarListener != null) {
                    toolbarListener.onViewRedraw();
                }
            }
            @Override
            public void onViewClear() {
                if (toolbarListener != null) {
                    toolbarListener.onViewClear();
                }
            }
        });
    }
}
