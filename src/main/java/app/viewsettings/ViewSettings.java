/*
 * Holds the viewer's mutable display options with their defaults. Pages default to both sides in
 * one-page layout, with hints and smooth scrolling on, auto lock and spread off, and both fixed
 * margins set to 4. isDualPageActive is true only when the spread flag, the two-page layout and
 * showHints all hold.
 */
package app.viewsettings;

import app.viewer.EraserEditorState;
import app.layout.PageSide;

public final class ViewSettings {

    public PageSide pageSide;

    public EraserEditorState layoutMode;
    public boolean autoLock;
    public boolean showHints;

    public final int topMargin;

    public final int bottomMargin;

    public boolean smoothScroll;

    public boolean twoPageSpread;

    public ViewSettings() {
        PageSide pageSide = PageSide.BOTH;
        EraserEditorState layoutMode = EraserEditorState.ONE_PAGE;
        this.pageSide = pageSide;
        this.layoutMode = layoutMode;
        this.autoLock = false;
        this.showHints = true;
        this.topMargin = 4;
        this.bottomMargin = 4;
        this.smoothScroll = true;
        this.twoPageSpread = false;
    }

    public final boolean isDualPageActive() {
        return this.twoPageSpread && this.layoutMode == EraserEditorState.TWO_PAGE && this.showHints;
    }
}
