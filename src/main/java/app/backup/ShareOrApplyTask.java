/*
 * Runnable with two unrelated jobs, selected by kind, which each constructor sets. The String/File
 * constructor sets kind 0 and the CoverItem/TemplateItem constructor sets kind 1. Kind 0 shares a
 * file through a chooser: it exposes the file with a FileProvider Uri and grants access to every
 * app the chooser lists. Kind 1 creates a document from a cover and a template in the current
 * folder and reloads that folder, or shows a toast when either item is null. The fields are typed
 * Object so one set serves both shapes, and run casts them back according to kind.
 */
package app.backup;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.publicdata.CoverItem;
import com.belvirix.flexcilnote.ui.publicdata.TemplateItem;
import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import app.audio.more.DocumentsFragment;
import app.document.DocumentManager;
import app.fab.FabMenuFragment;
import app.fileitem.ParentInfoItem;
import kotlin.jvm.internal.Intrinsics;

public final class ShareOrApplyTask implements Runnable {
    /**
     * Set to 0 for sharing and 1 for creating from a template; run's switch sends any value other
     * than 0 to the template branch.
     */
    public final int kind;
    public final Object item;
    public final Object template;
    public final MainActivity activity;
    public final String label;
    public final Object extra;

    public ShareOrApplyTask(CoverItem item,
                            TemplateItem template,
                            MainActivity activity,
                            String label,
                            NoteEditLayout extra) {
        this.kind = 1;
        this.item = item;
        this.template = template;
        this.activity = activity;
        this.label = label;
        this.extra = extra;
    }

    public ShareOrApplyTask(String label,
                            MainActivity activity,
                            File extra,
                            String item,
                            String template) {
        this.kind = 0;
        this.label = label;
        this.activity = activity;
        this.extra = extra;
        this.item = item;
        this.template = template;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String label = this.label;
        MainActivity activity = this.activity;
        Object extra = this.extra;
        Object template = this.template;
        Object item = this.item;
        switch (kind) {
            case 0: {
                File file = (File) extra;
                // In the share case the captured values are reused by role: item holds the path,
                // template the file name, label the MIME type and extra the File to share.
                String sharedFilePath = (String) item;
                String shareFileName = (String) template;
                int NONE = MainActivity.NONE;
                Intrinsics.checkNotNullParameter(label, "$mimeType");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(file, "$sharedFile");
                Intrinsics.checkNotNullParameter(sharedFilePath, "$sharedFilePath");
                Intrinsics.checkNotNullParameter(shareFileName, "$shareFileName");
                Intent intent = new Intent();
                // Flags 1 and 2 are FLAG_GRANT_READ_URI_PERMISSION and
                // FLAG_GRANT_WRITE_URI_PERMISSION, giving the receiving app read and write access
                // to the Uri.
                intent.addFlags(1);
                intent.addFlags(2);
                intent.setAction("android.intent.action.SEND");
                intent.setType(label);
                // The authority is the package name plus .sharefileprovider. getUriForFile throws
                // IllegalArgumentException if no FileProvider with that authority covers the
                // file's location.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sharefileprovider", file);
                intent.putExtra("flexciluri", sharedFilePath);
                intent.putExtra("flexcilfilename", shareFileName);
                // The MIME type is copied into a custom extra alongside the path and the name, in
                // addition to being set as the Intent type.
                char[] cs = label.toCharArray();
                Intrinsics.checkNotNullExpressionValue(cs, "toCharArray(...)");
                intent.putExtra("flexcilmimetype", new String(cs));
                intent.putExtra("android.intent.extra.STREAM", uri);
                Intent chooser = Intent.createChooser(intent, "Share Notebook PDF");
                // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept the
                // default category are listed.
                List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(chooser, 65536);
                Intrinsics.checkNotNullExpressionValue(list, "queryIntentActivities(...)");
                // every app offered in the chooser needs read/write access to the shared uri
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    ResolveInfo info = (ResolveInfo) iterator.next();
                    // Mode 3 combines the read and write grant flags and is given to each listed
                    // package explicitly.
                    activity.grantUriPermission(info.activityInfo.packageName, uri, 3);
                }
                // The chooser's result comes back to the activity under request code 4511.
                activity.startActivityForResult(chooser, 4511);
                break;
            }
            default: {
                CoverItem coverItem = (CoverItem) item;
                TemplateItem templateItem = (TemplateItem) template;
                // In this case extra is used only for its Context, when the toast is shown.
                View view = (NoteEditLayout) extra;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(label, "$name");
                // Both items must be present. A null cover or template creates nothing; that path
                // only hides progress and shows msg_cannot_find_document.
                if (coverItem != null && templateItem != null) {
                    List<ParentInfoItem> trashedItems = DocumentManager.trashedItems;
                    // The document goes into the static DocumentsFragment.currentFolderKey,
                    // whichever fragment is in front.
                    DocumentManager.createFromTemplate(activity,
                            DocumentsFragment.currentFolderKey,
                            label, coverItem, templateItem);
                    FabMenuFragment fragment = activity.currentFragment;
                    DocumentsFragment documentsFragment;
                    if (fragment instanceof DocumentsFragment) {
                        documentsFragment = (DocumentsFragment) fragment;
                    } else {
                        documentsFragment = null;
                    }
                    // The folder reloads only when the documents fragment is the current one.
                    if (documentsFragment != null) {
                        documentsFragment.loadFolder(DocumentsFragment.currentFolderKey, false);
                    }
                    // Both branches hide progress, and only the success branch updates the
                    // toolbar.
                    activity.hideProgress();
                    activity.updateToolbar();
                } else {
                    activity.hideProgress();
                    Toast.makeText(view.getContext(), R.string.msg_cannot_find_document, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
