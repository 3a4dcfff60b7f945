/*
 * Acts as the main activity's callback target for an edit popup, the dimmed background overlay and
 * page navigation, doing its work through the wrapped MainActivity. Cancel and confirm both hide
 * progress and, when the documents screen has checked items, leave selection mode; confirm first
 * reloads the shown folder. Reset zips the share directory's Documents folder into a freshly
 * emptied Zip folder, empties Documents, then posts a follow-up task. The overlay is looked up by
 * id_dimmed_bg on each show or hide call and is not kept in a field.
 */
package app.backup;

import android.support.v4.media.session.b_2;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Toast;

import app.audio.more.DocumentsFragment;
import app.audio.more.FileListAdapter;
import app.fab.FabMenuFragment;
import app.files.FileUtilsKt;
import app.files.ZipUtilsKt;
import app.popup.EditCallback;
import app.settings.ui.DimmedBackgroundController;
import app.settings.ui.PageNavigationListener;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

import java.io.File;
import java.text.SimpleDateFormat;

public final class MainActivityActions implements EditCallback, DimmedBackgroundController, PageNavigationListener {
    public final MainActivity activity;

    public MainActivityActions(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides progress, then does nothing more unless the current fragment is a DocumentsFragment;
     * the instanceof check turns any other fragment, or none, into null.
     */
    @Override
    public void onCancel() {
        MainActivity activity = this.activity;
        activity.hideProgress();
        FabMenuFragment fabMenuFragment2 = activity.currentFragment;
        if (!(fabMenuFragment2 instanceof DocumentsFragment)) {
            fabMenuFragment2 = null;
        }
        DocumentsFragment documentsFragment = (DocumentsFragment) fabMenuFragment2;
        if (documentsFragment != null) {
            FileListAdapter fileListAdapter = documentsFragment.adapter;
            // Selection mode is switched off only when at least one item is checked, so a cancel
            // with nothing checked leaves the list mode unchanged.
            if (fileListAdapter != null && fileListAdapter.getCheckedCount() > 0) {
                FileListAdapter fileListAdapter2 = documentsFragment.adapter;
                if (fileListAdapter2 != null) {
                    activity.setSelectionMode(false);
                }
            }
        }
    }

    /**
     * Fades the overlay to transparent over 250 ms and gives the view to a HideViewRunnable as the
     * end action, which runs only once the fade completes; a null at any step of the chain skips
     * start.
     */
    @Override
    public void hideDimmedBackground() {
        View view = this.activity.findViewById(R.id.id_dimmed_bg);
        if (view != null) {
            ViewPropertyAnimator animate = view.animate();
            if (animate != null) {
                ViewPropertyAnimator alpha = animate.alpha(0.0f);
                if (alpha != null) {
                    int i = SlideUpContainerLayout.DEFAULT_VALUE;
                    ViewPropertyAnimator duration = alpha.setDuration(250);
                    if (duration != null) {
                        ViewPropertyAnimator withEndAction = duration.withEndAction(new HideViewRunnable(1, view));
                        if (withEndAction != null) {
                            ViewPropertyAnimator prepared = b_2.o(withEndAction);
                            if (prepared != null) {
                                prepared.start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same steps as onCancel with a folder reload added before the checked-count test, so the list
     * refreshes even when nothing is checked.
     */
    @Override
    public void onConfirm() {
        MainActivity activity = this.activity;
        activity.hideProgress();
        FabMenuFragment fabMenuFragment2 = activity.currentFragment;
        if (!(fabMenuFragment2 instanceof DocumentsFragment)) {
            fabMenuFragment2 = null;
        }
        DocumentsFragment documentsFragment = (DocumentsFragment) fabMenuFragment2;
        if (documentsFragment != null) {
            // The imported documents are in the store: the shown folder lists them now.
            documentsFragment.loadFolder(DocumentsFragment.currentFolderKey, false);
            FileListAdapter fileListAdapter = documentsFragment.adapter;
            if (fileListAdapter != null && fileListAdapter.getCheckedCount() > 0) {
                FileListAdapter fileListAdapter2 = documentsFragment.adapter;
                if (fileListAdapter2 != null) {
                    activity.setSelectionMode(false);
                }
            }
        }
    }

    /**
     * Shows a compressing message, archives Documents, clears it, hides the message, and posts a
     * follow-up task only when zipFile returned a non-null value.
     */
    @Override
    public void onReset() {
        MainActivity activity = this.activity;
        activity.showProgressMessage(R.string.msg_compressing_zip);
        String joinPath = FileUtilsKt.joinPath(FileUtilsKt.getShareDirectory(), "Documents");
        boolean zipped = false;
        // When this check fails, the progress message is hidden and an error is shown.
        if (b_2.E(joinPath)) {
            String joinPath2 = FileUtilsKt.joinPath(FileUtilsKt.getShareDirectory(), "Zip");
            File file = new File(joinPath2);
            // Both branches end with mkdirs, so the Zip folder exists and is empty before the
            // archive is written; an archive from an earlier reset is removed here.
            if (file.exists()) {
                kotlin.io.FilesKt.deleteRecursively(file);
                file.mkdirs();
            } else {
                file.mkdirs();
            }
            // The time pattern puts dots, not colons, between hours, minutes and seconds, keeping
            // characters that some file systems reject out of the name.
            String str = b_2.u("Notely PDFs ", new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(Long.valueOf(System.currentTimeMillis())), ".zip");
            String joinPath3 = FileUtilsKt.joinPath(joinPath2, str);
            try {
                // A null return leaves zipped false, so no task is posted and, unlike the thrown
                // case, no error toast appears.
                String zipFile = ZipUtilsKt.zipFile(joinPath, joinPath3, Boolean.FALSE, null);
                zipped = zipFile != null;
                // Documents is emptied and recreated whether zipFile returned null or not.
                File file2 = new File(FileUtilsKt.joinPath(FileUtilsKt.getShareDirectory(), "Documents"));
                if (file2.exists()) {
                    kotlin.io.FilesKt.deleteRecursively(file2);
                    file2.mkdirs();
                } else {
                    file2.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.hideProgress();
                Toast.makeText(activity, R.string.err_failed_to_compress_pdfs, Toast.LENGTH_SHORT).show();
            }
            activity.hideProgress();
            if (zipped) {
                // Posting to the decor view runs the task on a later main-thread pass; it gets the
                // archive path, the activity, the zip MIME type and the bare file name.
                activity.getWindow().getDecorView().post(new DeferredTask(joinPath3, activity, "application/zip", str));
            }
        } else {
            activity.hideProgress();
            Toast.makeText(activity, R.string.err_failed_to_compress_pdfs, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The three slide-up lifecycle callbacks need no action here and are empty.
     */
    @Override
    public void onSlideUpOpened() {
    }

    @Override
    public void onSlideUpClosed() {
    }

    @Override
    public void onSlideUpResumed() {
    }

    /**
     * Defers its work by posting a MainActivityMessageTask built with 5, so it runs after this
     * callback returns.
     */
    @Override
    public void onPrevious() {
        MainActivity activity = this.activity;
        activity.getWindow().getDecorView().post(new MainActivityMessageTask(activity, 5));
    }

    /**
     * Like onPrevious, defers by posting a ResetFlagTask built with 0.
     */
    @Override
    public void onNext() {
        this.activity.getWindow().getDecorView().post(new ResetFlagTask(0));
    }

    /**
     * Alpha is set to 0 before the view becomes visible, so each show fades from transparent to
     * opaque over 300 ms instead of appearing at whatever alpha was left; without id_dimmed_bg in
     * the layout nothing happens.
     */
    @Override
    public void showDimmedBackground() {
        View view = this.activity.findViewById(R.id.id_dimmed_bg);
        if (view != null) {
            view.setAlpha(0.0f);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (view != null) {
            ViewPropertyAnimator animate = view.animate();
            if (animate != null) {
                ViewPropertyAnimator alpha = animate.alpha(1.0f);
                if (alpha != null) {
                    int i = SlideUpContainerLayout.DEFAULT_VALUE;
                    ViewPropertyAnimator duration = alpha.setDuration(300);
                    if (duration != null) {
                        ViewPropertyAnimator prepared = b_2.o(duration);
                        if (prepared != null) {
                            prepared.start();
                        }
                    }
                }
            }
        }
    }
}
