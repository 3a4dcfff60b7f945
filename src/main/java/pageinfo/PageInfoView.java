/*
 * Lets page views drive the label without knowing its widget: setPageNumber passes number and
 * total along with the popup and left-page flags.
 */
package pageinfo;

/**
 * The page number label shown over a page view.
 */
public interface PageInfoView {
    void fadeOut();

    boolean isPageInfoVisible();

    void scheduleHide();

    void setIsInPopupNote(boolean inPopupNote);

    void setLeftContainerVisible(boolean visible);

    void setPageNumber(int pageNumber, int pageCount, boolean inPopup, boolean isLeftPage);

    void show();

    void toggleVisibility();
}
