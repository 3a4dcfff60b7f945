/*
 * Builds the text-selection popup in onFinishInflate. It creates a highlighter button and a
 * ball-pen button from the most recent pen settings and inserts them at the start of the row. It
 * then attaches click handlers to the copy, dictionary, bookmark, outline, search and translate
 * buttons found in the layout. Button size and padding come from dimension resources, with dp
 * fallbacks. The translate panel can be hidden when a required app is missing, and the lock
 * overlays on bookmark, outline and search follow a global flag; the action listener is only
 * stored in a field.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.popupmenu;

import app.analytics.CacheUtils;
import app.copyright.ItemKind;
import app.drawing2.PenManager;
import app.drawing2.RecentBrivaTecInfo;
import app.files.ViewSizeUtils;
import app.writing.popup.PenItemView;
import app.writing.popup.TextSelectionActionClickListener;
import app.writing.popup.TextSelectionActionListener;
import app.writing.popup.TextSelectionClickListener;
import app.writing.popup.TextSelectionLookupClickListener;
import app.writing.popup.TextSelectionPenClickListener;
import app.billing2.PurchaseChecker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvirix.flexcilnote.dmc.R;

public final class PopupTextSelectionMenuLayout extends LinearLayout {

    public static final int DEFAULT_STATE = 0;
    public TextSelectionActionListener actionListener;
    public PenItemView ballPenButton;
    /**
     * Both pen buttons are created in code in onFinishInflate, not inflated, and are null before
     * then.
     */
    public PenItemView highlighterButton;

    public PopupTextSelectionMenuLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public final void onFinishInflate() {
        // dp 값을 px로 변환하여 LayoutParams에 적용
        float dimension;
        Resources resources;
        // getDimension returns pixels already scaled for the display; the dp fallback applies only
        // when there is no context or resources.
        if (this.getContext() != null && (resources = this.getContext().getResources()) != null) {
            dimension = resources.getDimension(R.dimen.popup_textmenu_button_width);
        } else {
            dimension = ViewSizeUtils.dpToPixels(this.getContext(), 42);
        }

        // The (int) cast truncates, so a dimension of 110.25 px becomes 110.
        int buttonWidth = (int)dimension;
        if (this.getContext() != null && (resources = this.getContext().getResources()) != null) {
            dimension = resources.getDimension(R.dimen.popup_textmenu_button_height);
        } else {
            dimension = ViewSizeUtils.dpToPixels(this.getContext(), 32);
        }

        int buttonHeight = (int)dimension;
        if (this.getContext() != null && (resources = this.getContext().getResources()) != null) {
            dimension = resources.getDimension(R.dimen.popup_textmenu_button_padding_vert);
        } else {
            dimension = ViewSizeUtils.dpToPixels(this.getContext(), 4);
        }

        int vertPadding = (int)dimension;
        if (this.getContext() != null && (resources = this.getContext().getResources()) != null) {
            dimension = resources.getDimension(R.dimen.popup_textmenu_button_padding_horz);
        } else {
            dimension = ViewSizeUtils.dpToPixels(this.getContext(), 8);
        }

        int horzPadding = (int)dimension;
        // One params object with zero margins sizes both pen buttons to buttonWidth by
        // buttonHeight.
        MarginLayoutParams layoutParams = new MarginLayoutParams(buttonWidth, buttonHeight);
        layoutParams.setMargins(0, 0, 0, 0);
        // 형광펜 버튼 설정
        Context context = this.getContext();
        this.highlighterButton = new PenItemView(context);
        RecentBrivaTecInfo highlighterInfo = PenManager.getRecentHighlighterInfo();
        PenItemView button = this.highlighterButton;
        if (button != null) {
            // A transparent background and zero padding come first; the resource padding replaces
            // the zero padding after the layout params are applied.
            button.setBackgroundColor(0);
        }

        button = this.highlighterButton;
        if (button != null) {
            button.setPadding(0, 0, 0, 0);
        }

        button = this.highlighterButton;
        if (button != null) {
            button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        button = this.highlighterButton;
        if (button != null) {
            // The icon shows the recent highlighter's pen index, dash type, stroke width and
            // colour as read once here; this method does not refresh it on a later pen change.
            button.setPen(highlighterInfo.penIndex, ItemKind.annotationHighlighter, highlighterInfo.dashType, highlighterInfo.strokeWidth, highlighterInfo.color);
        }

        button = this.highlighterButton;
        if (button != null) {
            button.setLayoutParams(layoutParams);
        }

        // 패딩 적용
        button = this.highlighterButton;
        if (button != null) {
            button.setPadding(horzPadding, vertPadding, horzPadding, vertPadding);
        }

        button = this.highlighterButton;
        if (button != null) {
            button.setOnClickListener(new TextSelectionClickListener(this, 0));
        }

        button = this.highlighterButton;
        if (button != null) {
            // The highlighter is inserted at index 0, and the ball pen is later also inserted at
            // 0, so the row starts ball pen, highlighter, then the views from the layout.
            this.addView(button, 0);
        }

        // 볼펜 버튼 설정
        context = this.getContext();
        this.ballPenButton = new PenItemView(context);
        RecentBrivaTecInfo ballPenInfo = PenManager.getRecentBallPenInfo();
        button = this.ballPenButton;
        if (button != null) {
            button.setBackgroundColor(0);
        }

        button = this.ballPenButton;
        if (button != null) {
            button.setPadding(0, 0, 0, 0);
        }

        button = this.ballPenButton;
        if (button != null) {
            button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        button = this.ballPenButton;
        if (button != null) {
            button.setPen(ballPenInfo.penIndex, ItemKind.annotationBallPen, ballPenInfo.dashType, ballPenInfo.strokeWidth, ballPenInfo.color);
        }

        button = this.ballPenButton;
        if (button != null) {
            button.setLayoutParams(layoutParams);
        }

        // 패딩 적용
        button = this.ballPenButton;
        if (button != null) {
            button.setPadding(horzPadding, vertPadding, horzPadding, vertPadding);
        }

        button = this.ballPenButton;
        if (button != null) {
            button.setOnClickListener(new TextSelectionPenClickListener(this, 0));
        }

        button = this.ballPenButton;
        if (button != null) {
            this.addView(button, 0);
        }

        ImageButton buttonView = findViewById(R.id.id_popupmenu_textcopy);
        if (buttonView != null) {
            buttonView.setOnClickListener(new TextSelectionActionClickListener(this, 0));
        }

        buttonView = findViewById(R.id.id_popupmenu_finddictionary);
        if (buttonView != null) {
            buttonView.setOnClickListener(new TextSelectionLookupClickListener(this, 0));
        }

        buttonView = findViewById(R.id.id_popupmenu_addbookmark);
        if (buttonView != null) {
            buttonView.setOnClickListener(new TextSelectionClickListener(this, 1));
        }

        buttonView = findViewById(R.id.id_popupmenu_addoutline);
        if (buttonView != null) {
            buttonView.setOnClickListener(new TextSelectionPenClickListener(this, 1));
        }

        buttonView = findViewById(R.id.id_popupmenu_searchtext);
        if (buttonView != null) {
            buttonView.setOnClickListener(new TextSelectionActionClickListener(this, 1));
        }

        // The panel is looked up separately from its button so that the whole panel, not just the
        // icon, can be hidden below.
        View translatePanel = (RelativeLayout) findViewById(R.id.rl_popupmenu_translatetext);
        buttonView = (ImageButton) findViewById(R.id.id_popupmenu_translatetext);
        if (buttonView != null) {
            buttonView.setOnClickListener(new TextSelectionLookupClickListener(this, 1));
        }

        // On Huawei builds, hide translation when the HiTouch app is not installed
        if (PurchaseChecker.isHuawei()) {
            Context ctx = this.getContext();
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // and only then is the panel hidden; builds that fail the check above skip this
                // lookup.
                ctx.getPackageManager().getPackageInfo("com.huawei.hitouch", 0);
            } catch (PackageManager.NameNotFoundException e) {
                if (translatePanel != null) {
                    translatePanel.setVisibility(View.GONE);
                }
            }
        }

        // Lock overlays may be absent from the layout, so each one is null-checked before its
        // visibility is set.
        View bookmarkLockView = this.findViewById(R.id.id_popupmenu_addbookmark_lock);
        if (!(bookmarkLockView instanceof View)) {
            bookmarkLockView = null;
        }

        View outlineLockView = this.findViewById(R.id.id_popupmenu_addoutline_lock);
        if (!(outlineLockView instanceof View)) {
            outlineLockView = null;
        }

        View searchLockView = this.findViewById(R.id.id_popupmenu_searchtext_lock);
        if (!(searchLockView instanceof View)) {
            searchLockView = null;
        }

        // The bookmark, outline and search lock overlays show in the free version (CacheUtils.enabled).
        if (CacheUtils.enabled) {
            if (bookmarkLockView != null) {
                bookmarkLockView.setVisibility(View.VISIBLE);
            }

            if (outlineLockView != null) {
                outlineLockView.setVisibility(View.VISIBLE);
            }

            if (searchLockView != null) {
                searchLockView.setVisibility(View.VISIBLE);
            }
        } else {
            if (bookmarkLockView != null) {
                bookmarkLockView.setVisibility(View.GONE);
            }

            if (outlineLockView != null) {
                outlineLockView.setVisibility(View.GONE);
            }

            if (searchLockView != null) {
                searchLockView.setVisibility(View.GONE);
            }
        }

        // All the setup above runs before the superclass callback, so the created and inflated
        // buttons are already wired when it runs.
        super.onFinishInflate();
    }

    /**
     * Unlike the container and the pager, this forwards nothing to child views and only keeps the
     * reference.
     */
    public final void setActionListener(TextSelectionActionListener paramPDFActionListener) {
        this.actionListener = paramPDFActionListener;
    }
}
