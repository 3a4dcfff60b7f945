/*
 * Runnable carrying a string for one of three main-thread UI tasks picked by action. Action 0 sets
 * the processing progress title to the text. Action 1 shows a long toast saying that saving to
 * Downloads failed. Action 2, the default, configures a file item selector in the open settings
 * panel as a single-folder picker tied to the text. The task walks the slide-up container, its
 * current SettingLayout and, in compact mode, a nested container, and it stops silently whenever a
 * step is missing or hidden.
 */
package app.backup;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.settings.ui.DimmedBackgroundFader;
import app.settings.ui.DimmedBgAltListener;
import app.settings.ui.SlideUpHost;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout;
import com.belvirix.flexcilnote.ui.slideup.CompactKeyedSelectorCallback;
import com.belvirix.flexcilnote.ui.slideup.FileItemSelectorLayout;
import com.belvirix.flexcilnote.ui.slideup.SettingCompactContainer;
import com.belvirix.flexcilnote.ui.slideup.SettingKeyedSelectorCallback;
import com.belvirix.flexcilnote.ui.slideup.SettingLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

import java.lang.ref.Reference;

public final class MainActivityTaskRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;
    public final String text;

    /**
     * The three-argument constructor takes the action code directly. The text may be null, and
     * only action 0 checks for that.
     */
    public MainActivityTaskRunnable(String text, MainActivity activity, int action) {
        this.action = action;
        this.text = text;
        this.activity = activity;
    }

    /**
     * Always builds action 2, the restore selector task.
     */
    public MainActivityTaskRunnable(MainActivity activity, String text) {
        this.action = 2;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        String text = this.text;
        MainActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                // A null text leaves the title unchanged, and a missing progress layout skips the
                // update.
                if (text != null) {
                    DefaultProcessingProgressLayout progressLayout = activity.processingProgressLayout;
                    if (progressLayout != null) {
                        progressLayout.setTitle(text);
                    }
                }
                return;
            }
            case 1: {
                String format = activity.getResources().getString(R.string.msg_failed_save_to_download_fmt);
                // The message names the Downloads directory joined with the text, e.g.
                // "Download/backup.zip" when the text is "backup.zip".
                String message = String.format(format, Environment.DIRECTORY_DOWNLOADS + "/" + text);
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                // opens the folder picker for restoring the backup at the given path
                View containerView = activity.slideUpContainer;
                // Acts only while the slide-up container is on screen; a missing or hidden
                // container ends the task.
                if (containerView != null && containerView.getVisibility() == View.VISIBLE) {
                    SlideUpContainerLayout slideUpContainer = activity.slideUpContainer;
                    SlideUpContainerLayout innerLayout = null;
                    Reference currentContentViewGroup;
                    ViewGroup group;
                    // The current content comes as a Reference, so get() may return null, which
                    // ends the task just like a missing container.
                    if (slideUpContainer != null && (currentContentViewGroup = slideUpContainer.getCurrentContentViewGroup()) != null) {
                        group = (ViewGroup) currentContentViewGroup.get();
                    } else {
                        group = null;
                    }
                    SettingLayout settingLayout;
                    // The task continues only if the current content is a SettingLayout.
                    if (group instanceof SettingLayout) {
                        settingLayout = (SettingLayout) group;
                    } else {
                        settingLayout = null;
                    }
                    if (settingLayout != null) {
                        // Compact and regular modes host the selector at different depths. Compact
                        // mode goes through the inner slide-up's SettingCompactContainer and that
                        // container's own controller, while regular mode uses the SettingLayout's
                        // controller directly. Both paths configure the selector in the same way
                        // but use different callback and dimming listener types.
                        if (settingLayout.isCompactMode()) {
                            SlideUpHost slideUpHost = settingLayout.slideUpHost;
                            SlideUpContainerLayout innerSlideupLayout;
                            if (slideUpHost != null) {
                                innerSlideupLayout = slideUpHost.getInnerSlideupLayout();
                            } else {
                                innerSlideupLayout = null;
                            }
                            // A hidden inner slide-up means no compact settings page is open.
                            if (innerSlideupLayout != null && innerSlideupLayout.getVisibility() == View.VISIBLE) {
                                Reference innerContentViewGroup = innerSlideupLayout.getCurrentContentViewGroup();
                                ViewGroup innerGroup;
                                if (innerContentViewGroup != null) {
                                    innerGroup = (ViewGroup) innerContentViewGroup.get();
                                } else {
                                    innerGroup = null;
                                }
                                SettingCompactContainer container;
                                // If the inner slide-up shows anything other than a
                                // SettingCompactContainer, the task stops.
                                if (innerGroup instanceof SettingCompactContainer) {
                                    container = (SettingCompactContainer) innerGroup;
                                } else {
                                    container = null;
                                }
                                if (container != null) {
                                    SlideUpHost containerHost = container.slideUpController;
                                    ViewGroup selectorGroup;
                                    if (containerHost != null) {
                                        // The selector is looked up by its layout id. A null
                                        // result or a view of another type means nothing is shown.
                                        selectorGroup = containerHost.findContainer(R.layout.fileitem_selector_layout);
                                    } else {
                                        selectorGroup = null;
                                    }
                                    FileItemSelectorLayout selectorLayout;
                                    if (selectorGroup instanceof FileItemSelectorLayout) {
                                        selectorLayout = (FileItemSelectorLayout) selectorGroup;
                                    } else {
                                        selectorLayout = null;
                                    }
                                    if (selectorLayout != null) {
                                        // innerLayout, the container's inner slide-up, becomes the
                                        // selector's slide action controller and receives a
                                        // transparent background and a dimming listener. If it is
                                        // null, those two steps are skipped but the selector still
                                        // shows.
                                        SlideUpHost innerHost = container.slideUpController;
                                        if (innerHost != null) {
                                            innerLayout = innerHost.getInnerSlideupLayout();
                                        }
                                        // Setup order matters: single-folder mode, title and
                                        // button texts, then refreshItems, then the controller and
                                        // listener. showContent runs last, so the panel appears
                                        // already configured.
                                        selectorLayout.setIsSingleFolderSelect(true);
                                        selectorLayout.setTitleText(R.string.setting_restore_action_name);
                                        selectorLayout.setActionButtonText(R.string.setting_restore_action_name);
                                        selectorLayout.refreshItems();
                                        selectorLayout.setSlideActionController(innerLayout);
                                        // The callback captures the compact container and the
                                        // text, tying the chosen folder to that path.
                                        selectorLayout.setActionListener(new CompactKeyedSelectorCallback(container, text));
                                        if (innerLayout != null) {
                                            innerLayout.setContentContainerBackgroundResource(R.color.colorTransparent);
                                        }
                                        if (innerLayout != null) {
                                            // DimmedBgAltListener, bound to the compact container,
                                            // receives the inner slide-up's status changes.
                                            innerLayout.setSlideUpUIStatusListener(new DimmedBgAltListener(container));
                                        }
                                        SlideUpHost showHost = container.slideUpController;
                                        if (showHost != null) {
                                            showHost.showContent(selectorLayout, false, false);
                                        }
                                    }
                                }
                            }
                        } else {
                            // In regular mode the selector sits directly under the SettingLayout's
                            // slideUpHost, which is read again and null-checked at each step.
                            SlideUpHost slideUpHost = settingLayout.slideUpHost;
                            if (slideUpHost != null) {
                                ViewGroup selectorGroup = slideUpHost.findContainer(R.layout.fileitem_selector_layout);
                                FileItemSelectorLayout selectorLayout;
                                if (selectorGroup instanceof FileItemSelectorLayout) {
                                    selectorLayout = (FileItemSelectorLayout) selectorGroup;
                                } else {
                                    selectorLayout = null;
                                }
                                if (selectorLayout != null) {
                                    SlideUpHost innerHost = settingLayout.slideUpHost;
                                    if (innerHost != null) {
                                        innerLayout = innerHost.getInnerSlideupLayout();
                                    }
                                    selectorLayout.setIsSingleFolderSelect(true);
                                    selectorLayout.setTitleText(R.string.setting_restore_action_name);
                                    selectorLayout.setActionButtonText(R.string.setting_restore_action_name);
                                    selectorLayout.refreshItems();
                                    selectorLayout.setSlideActionController(innerLayout);
                                    // Same setup as the compact path, except that the callback is
                                    // SettingKeyedSelectorCallback bound to the SettingLayout and
                                    // the dimming listener is DimmedBackgroundFader.
                                    selectorLayout.setActionListener(new SettingKeyedSelectorCallback(settingLayout, text));
                                    if (innerLayout != null) {
                                        innerLayout.setContentContainerBackgroundResource(R.color.colorTransparent);
                                    }
                                    if (innerLayout != null) {
                                        innerLayout.setSlideUpUIStatusListener(new DimmedBackgroundFader(settingLayout));
                                    }
                                    SlideUpHost showHost = settingLayout.slideUpHost;
                                    if (showHost != null) {
                                        showHost.showContent(selectorLayout, false, false);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
