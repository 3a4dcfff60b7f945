/*
 * Edit callback whose reset action opens a file-item selector set up for backup, reached through
 * the SettingLayout's slideUpHost. onReset looks up the selector container and sets its title and
 * action button text. It then wires in the inner slide-up layout, a SettingBackupSelectorCallback
 * and a SettingDimListener, and only after that asks the host to show it.
 */
package app.settings.ui;

import android.view.ViewGroup;

import app.popup.EditCallback;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.FileItemSelectorLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingBackupSelectorCallback;
import com.belvirix.flexcilnote.ui.slideup.SettingLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

public final class SettingBackupListener implements EditCallback {
    public final SettingLayout settingLayout;

    public SettingBackupListener(SettingLayout settingLayout) {
        this.settingLayout = settingLayout;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onReset() {
        SettingLayout settingLayout = this.settingLayout;
        SlideUpHost slideUpHost = settingLayout.slideUpHost;
        SlideUpContainerLayout innerSlideupLayout = null;
        ViewGroup container;
        // With no slideUpHost there is no container, and the whole reset does nothing.
        if (slideUpHost != null) {
            container = slideUpHost.findContainer(R.layout.fileitem_selector_layout);
        } else {
            container = null;
        }
        FileItemSelectorLayout fileItemLayout;
        // The container must be a FileItemSelectorLayout; any other ViewGroup type is ignored just
        // like a missing one.
        if (container instanceof FileItemSelectorLayout) {
            fileItemLayout = (FileItemSelectorLayout) container;
        } else {
            fileItemLayout = null;
        }
        if (fileItemLayout != null) {
            SlideUpHost host = settingLayout.slideUpHost;
            // innerSlideupLayout stays null without a host and is then passed as null to
            // setSlideActionController, while the background and status-listener steps are
            // skipped.
            if (host != null) {
                innerSlideupLayout = host.getInnerSlideupLayout();
            }
            // The title and the action button use the same string resource.
            fileItemLayout.setTitleText(R.string.setting_backup_action_name);
            fileItemLayout.setActionButtonText(R.string.setting_backup_action_name);
            fileItemLayout.updateLayoutSize();
            fileItemLayout.setSlideActionController(innerSlideupLayout);
            fileItemLayout.setActionListener(new SettingBackupSelectorCallback(settingLayout));
            if (innerSlideupLayout != null) {
                innerSlideupLayout.setContentContainerBackgroundResource(R.color.colorTransparent);
            }
            if (innerSlideupLayout != null) {
                innerSlideupLayout.setSlideUpUIStatusListener(new SettingDimListener(settingLayout));
            }
            // The host is read again from the field here; showContent is the final step, after the
            // selector, controller and listeners are set.
            SlideUpHost contentHost = settingLayout.slideUpHost;
            if (contentHost != null) {
                contentHost.showContent(fileItemLayout, false, false);
            }
        }
    }
}
