/*
 * Operations a host offers for slide-up panels: showing content, closing, dimming, and finding
 * containers by id.
 */
package app.settings.ui;

import android.view.ViewGroup;

import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

public interface SlideUpHost {
    void closeSlideUp();
    ViewGroup findContainer(int containerId);
    SlideUpContainerLayout getInnerSlideupLayout();
    void setDimmed(boolean dimmed);
    void showContent(ViewGroup content, boolean overlay, boolean dismiss);
}
