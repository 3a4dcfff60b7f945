/*
 * Title bar for the popup note. It wires its buttons and title area to one ButtonActionListener
 * and offers hit-testing for touches that arrive as strokes instead of ordinary clicks. The
 * container calls findChildAt at stroke start and stores the result in touchedView,
 * touchStartPoint and isButtonTouched. At stroke end it tests the point again before calling
 * performClick, which runs the click listeners set in onFinishInflate. The container both writes
 * and clears those three fields.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupnote;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.constants.LayoutMetrics;

import com.belvirix.flexcilnote.dmc.R;

public final class PopupNoteTitleBar extends LinearLayout {

    public ButtonActionListener buttonActionListener;

    /**
     * True when the child hit at stroke start is a Button. The container then skips dragging and
     * clicks on release without the distance check.
     */
    public boolean isButtonTouched;

    public PointF touchStartPoint;

    public View touchedView;

    public TextView titleTextView;

    public ImageButton undoButton;

    public ImageButton redoButton;

    /**
     * One callback per title bar action. onTitleClick receives the title area's bounds in
     * content-layout coordinates.
     */
    public interface ButtonActionListener {
        void onCloseClick();

        void onPinClick();

        void onUndoClick();

        void onTitleClick(Rect guideRect);

        void onRedoClick();

        void onFullScreenClick();

        void onNavigationClick();
    }

    public PopupNoteTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Walks the children in order and returns the first ImageButton, or the title text container
     * matched by id, whose content-layout rectangle contains the point. Other children are
     * skipped, and null means nothing was hit. Coordinates are cut to int, so a point at (120.7,
     * 15.2) is tested as (120, 15). A null child within the child count throws
     * IndexOutOfBoundsException.
     */
    public final View findChildAt(PointF position) {
        int child = 0;
        while (true) {
            ImageButton imageButton = null;
            if (child >= getChildCount()) {
                return null;
            }
            int cur = child + 1;
            View viewChild = getChildAt(child);
            if (viewChild == null) {
                throw new IndexOutOfBoundsException();
            }
            if (viewChild instanceof ImageButton) {
                if (viewChild instanceof ImageButton) {
                    imageButton = (ImageButton) viewChild;
                }
                if (imageButton != null) {
                    int x = (int) position.x;
                    if (LayoutMetrics.getRectInContentLayout(imageButton).contains(x, (int) position.y)) {
                        return imageButton;
                    }
                }
            } else {
                int id = viewChild.getId();
                if (id == R.id.id_popup_note_titletext_container && LayoutMetrics.getRectInContentLayout(viewChild).contains((int) position.x, (int) position.y)) {
                    return viewChild;
                }
            }
            child = cur;
        }
    }

    public final void setButtonActionListener(ButtonActionListener listener) {
        this.buttonActionListener = listener;
    }

    public final void setTitleText(String title) {
        TextView textView = this.titleTextView;
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * Each click listener reads buttonActionListener at click time, so a listener set after
     * inflation still gets the events. With no listener set, clicks do nothing.
     */
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        ImageButton imageButton = (ImageButton) findViewById(R.id.id_popup_note_fullscreenbtn);
        if (imageButton != null) {
            imageButton.setOnClickListener(view -> {
                ButtonActionListener listener = this.buttonActionListener;
                if (listener != null) {
                    listener.onFullScreenClick();
                }
            });
        }
        ImageButton imageButton2 = (ImageButton) findViewById(R.id.id_popup_note_navbtn);
        if (imageButton2 != null) {
            imageButton2.setOnClickListener(view -> {
                ButtonActionListener listener = this.buttonActionListener;
                if (listener != null) {
                    listener.onNavigationClick();
                }
            });
        }
        ImageButton imageButton3 = (ImageButton) findViewById(R.id.id_popup_note_pinbtn);
        if (imageButton3 != null) {
            imageButton3.setOnClickListener(view -> {
                ButtonActionListener listener = this.buttonActionListener;
                if (listener != null) {
                    listener.onPinClick();
                }
            });
        }
        // Undo and redo are kept in fields as well as wired here, because the container switches
        // their visibility based on pending page changes.
        this.undoButton = (ImageButton) findViewById(R.id.id_popup_note_undobtn);
        ImageButton view = this.undoButton;
        if (view != null) {
            view.setOnClickListener(clickedView -> {
                ButtonActionListener listener = this.buttonActionListener;
                if (listener != null) {
                    listener.onUndoClick();
                }
            });
        }
        this.redoButton = (ImageButton) findViewById(R.id.id_popup_note_redobtn);
        ImageButton view2 = this.redoButton;
        if (view2 != null) {
            view2.setOnClickListener(clickedView -> {
                ButtonActionListener listener = this.buttonActionListener;
                if (listener != null) {
                    listener.onRedoClick();
                }
            });
        }
        ImageButton closeButton = (ImageButton) findViewById(R.id.id_popupnote_closebtn);
        if (closeButton != null) {
            closeButton.setOnClickListener(clickedView -> {
                ButtonActionListener listener = this.buttonActionListener;
                if (listener != null) {
                    listener.onCloseClick();
                }
            });
        }
        this.titleTextView = (TextView) findViewById(R.id.id_popup_note_titletextview);
        View viewFindViewById2 = findViewById(R.id.id_popup_note_titletext_container);
        if (viewFindViewById2 != null) {
            viewFindViewById2.setOnClickListener(clickedView -> {
                ButtonActionListener listener = this.buttonActionListener;
                if (listener != null) {
                    // Sends the clicked container's bounds, measured in content-layout
                    // coordinates, along with the click.
                    listener.onTitleClick(LayoutMetrics.getRectInContentLayout(clickedView));
                }
            });
        }
    }
}
