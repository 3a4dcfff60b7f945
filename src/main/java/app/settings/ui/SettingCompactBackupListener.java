/*
 * Edit-popup callback that answers onReset by showing the file-item selector in backup mode within
 * a compact settings container. It finds the selector through the container's slide-up host and
 * sets the backup label on its title and button. It then resizes the selector and links it to the
 * host's inner slide-up layout and a CompactBackupSelectorCallback. It makes that layout's
 * background transparent, lets a DimmedBgListener handle dimming and finally shows the selector.
 * onCancel and onConfirm do nothing.
 */
package app.settings.ui;

import android.view.ViewGroup;

import app.popup.EditCallback;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.CompactBackupSelectorCallback;
import com.belvirix.flexcilnote.ui.slideup.FileItemSelectorLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingCompactContainer;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

public final class SettingCompactBackupListener implements EditCallback {

    /**
     * Supplies the slide-up host, which is read again at each step because it may be null.
     */
    public final SettingCompactContainer container;

    public SettingCompactBackupListener(SettingCompactContainer settingCompactContainer) {
        this.container = settingCompactContainer;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onReset() {
        FileItemSelectorLayout fileItemSelectorLayout;
        ViewGroup viewGroup;
        SettingCompactContainer settingCompactContainer = this.container;
        SlideUpHost slideUpHost = settingCompactContainer.slideUpController;
        if (slideUpHost != null) {
            // With no host there is no selector to look up, and onReset ends without showing
            // anything.
            viewGroup = slideUpHost.findContainer(R.layout.fileitem_selector_layout);
        } else {
            viewGroup = null;
        }
        // A container of any other type is treated as missing, so nothing is shown.
        if (viewGroup instanceof FileItemSelectorLayout) {
            fileItemSelectorLayout = (FileItemSelectorLayout) viewGroup;
        } else {
            fileItemSelectorLayout = null;
        }
        if (fileItemSelectorLayout != null) {
            SlideUpHost slideUpHost2 = settingCompactContainer.slideUpController;
            // The inner layout may be null; the selector is then still configured and shown, but
            // without the transparent background or the dimming listener.
            SlideUpContainerLayout innerSlideupLayout = slideUpHost2 != null ? slideUpHost2.getInnerSlideupLayout() : null;
            // Title and action button both use the backup action label, so the selector is shown
            // in its backup role.
            fileItemSelectorLayout.setTitleText(R.string.setting_backup_action_name);
            fileItemSelectorLayout.setActionButtonText(R.string.setting_backup_action_name);
            fileItemSelectorLayout.updateLayoutSize();
            fileItemSelectorLayout.setSlideActionController(innerSlideupLayout);
            fileItemSelectorLayout.setActionListener(new CompactBackupSelectorCallback(settingCompactContainer));
            if (innerSlideupLayout != null) {
                innerSlideupLayout.setContentContainerBackgroundResource(R.color.colorTransparent);
                // Dimming for this selector goes through DimmedBgListener, which fades this
                // container's id_dimmed_bg overlay.
                innerSlideupLayout.setSlideUpUIStatusListener(new DimmedBgListener(settingCompactContainer));
            }
            SlideUpHost slideUpHost3 = settingCompactContainer.slideUpController;
            if (slideUpHost3 != null) {
                // The host is read a third time here; if it became null the selector is configured
                // but not shown.
                slideUpHost3.showContent(fileItemSelectorLayout, false, false);
            }
        }
    }
}
