/*
 * Caution screen shown before account deletion. onFinishInflate caches the delete and check
 * buttons, the error text and the progress group, starts the check button unselected, and attaches
 * click listeners to delete, check and close. adjustSize, called by the opening container before
 * display, sizes the screen on non-compact layouts. The container also hands it a ConfirmListener
 * and the inner slide-up layout through the two setters, and registers it as the back-press
 * interceptor, whose onBackPressed always returns false.
 */
package com.belvirix.flexcilnote.ui.slideup;

import app.constants.LayoutMetrics;
import norrilor.login.ClickDispatcher;
import app.audio.share.CheckClickListener;
import app.settings.ui.BackPressConsumer;
import app.settings.ui.SlideUpHost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

public final class SettingDmcAccountDeleteCaustionLayout extends FrameLayout implements BackPressConsumer {

    /**
     * Check button, reset to unselected each time the layout is inflated.
     */
    public ImageButton checkButton;

    public Button deleteButton;

    public TextView errorMessageView;

    public ViewGroup progressLayout;

    /**
     * Receives onConfirm. It is set by the opening container and stays null until then.
     */
    public ConfirmListener actionListener;
    public SlideUpHost slideUpController;

    public interface ConfirmListener {
        void onConfirm();
    }

    public SettingDmcAccountDeleteCaustionLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Sizes the screen relative to the display, unless the compact layout is active, in which case
     * it changes nothing. Width is 85% of the smaller of (screen width minus status bar) and
     * screen height. Minimum height is 95% of the smaller of (width minus status bar) and (height
     * minus status bar). Vertical margins are 12 dp. Example: a 1600×2560 screen with a 48 px
     * status bar and density 2 gives width 0.85×1552 = 1319, minimum height 0.95×1552 = 1474, and
     * margins of 24 px, with fractions truncated.
     */
    public final void adjustSize() {
        if (LayoutMetrics.isCompactLayout()) {
            return;
        }
        int iMin = (int) (Math.min(LayoutMetrics.screenSize.getWidth() - LayoutMetrics.statusBarHeight, LayoutMetrics.screenSize.getHeight()) * 0.85f);
        int iMin2 = (int) (Math.min(LayoutMetrics.screenSize.getWidth() - LayoutMetrics.statusBarHeight, LayoutMetrics.screenSize.getHeight() - LayoutMetrics.statusBarHeight) * 0.95f);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Width is applied only when layout params already exist, while the minimum height is
        // applied regardless.
        if (layoutParams != null) {
            layoutParams.width = iMin;
        }
        setMinimumHeight(iMin2);
        ViewGroup.LayoutParams layoutParams2 = getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams2 : null;
        if (marginLayoutParams != null) {
            int margin = (int) (12 * LayoutMetrics.density);
            marginLayoutParams.setMargins(0, margin, 0, margin);
        }
    }

    @Override // app.settings.ui.BackPressConsumer
    public final boolean onBackPressed() {
        return false;
    }

    /**
     * Wires the views after inflation. The back button is made INVISIBLE rather than GONE, so it
     * still takes up its space while the separator and close text stay visible. The root view is
     * set visible at the end.
     */
    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        View viewFindViewById = findViewById(R.id.id_seperator);
        if (!(viewFindViewById instanceof View)) {
            viewFindViewById = null;
        }
        View view = viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.id_back_btn);
        if (!(viewFindViewById2 instanceof ImageButton)) {
            viewFindViewById2 = null;
        }
        final View view2 = (ImageButton) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.id_close_btn);
        if (!(viewFindViewById3 instanceof TextView)) {
            viewFindViewById3 = null;
        }
        final View view3 = (TextView) viewFindViewById3;
        View ffindViewById = findViewById(R.id.id_delete_dmcaccount);
        this.deleteButton = ffindViewById instanceof Button ? (Button) ffindViewById : null;
        View ffindViewById2 = findViewById(R.id.id_check_btn);
        this.checkButton = ffindViewById2 instanceof ImageButton ? (ImageButton) ffindViewById2 : null;
        // Cast without a type check, unlike its neighbours, so the view under tv_error_message
        // must be a TextView or absent.
        this.errorMessageView = (TextView) findViewById(R.id.tv_error_message);
        View ffindViewById3 = findViewById(R.id.id_delete_account_progress_layout);
        this.progressLayout = ffindViewById3 instanceof ViewGroup ? (ViewGroup) ffindViewById3 : null;
        Button button = this.deleteButton;
        if (button != null) {
            button.setOnClickListener(new app.audio.share.ClickDispatcher(28, this));
        }
        ImageButton imageButton = this.checkButton;
        if (imageButton != null) {
            imageButton.setSelected(false);
        }
        ImageButton imageButton2 = this.checkButton;
        if (imageButton2 != null) {
            imageButton2.setOnClickListener(new CheckClickListener(28, this));
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (view2 != null) {
            view2.setVisibility(View.INVISIBLE);
        }
        if (view3 != null) {
            view3.setVisibility(View.VISIBLE);
        }
        if (view3 != null) {
            view3.setOnClickListener(new ClickDispatcher(28, this));
        }
        setVisibility(View.VISIBLE);
    }

    public final void setActionListener(ConfirmListener confirmListener) {
        this.actionListener = confirmListener;
    }

    public final void setSlideActionController(SlideUpHost slideUpHost) {
        this.slideUpController = slideUpHost;
    }
}
