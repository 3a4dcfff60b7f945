/*
 * Each instance holds three values and a kind, and run() casts them to the types its kind expects.
 * Kind 2 builds a note from the panel's chosen cover and template in the folder the list shows.
 * Kind 1 shares an audio file through a chooser and grants every listed app access to it. Any
 * other kind does nothing.
 */
package androidx.emoji2.text;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.document.DocumentManager;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;
import com.belvirix.flexcilnote.ui.publicdata.CoverItem;
import com.belvirix.flexcilnote.ui.publicdata.TemplateItem;
import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout;

import java.io.File;

/**
 * One Runnable class for several deferred actions with three captured values (the shrinker placed
 * this app class in a library package); kind picks the action and first, second and third must be
 * of the types that kind casts them to.
 */
public final class h_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public h_2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // The file navigator's new-note panel was confirmed: the note is made from the
                // chosen cover and template in the folder the list shows, the list reloads and the
                // progress message goes away. Without a cover or template no note is made.
                NoteEditLayout layout = (NoteEditLayout) first;
                PDFFilesNavigationContainerMain container = (PDFFilesNavigationContainerMain) second;
                String name = (String) third;
                CoverItem cover = layout.getSelectedCover();
                TemplateItem template = layout.getSelectedTemplate();
                PDFFilesNavigationLayout fileLayout = container.fileNavigationLayout;
                // With no file navigation layout, the folder key is null, and that null is passed
                // on as the folder.
                String folderKey = fileLayout != null ? fileLayout.getCurrentDocumentListRootKey() : null;
                if (cover != null && template != null) {
                    DocumentManager.createFromTemplate(container.getContext(), folderKey, name, cover, template);
                    // Set only when a note was made; the toast path leaves the list root as it is.
                    container.setFileNavListRootKey(folderKey);
                } else {
                    Toast.makeText(container.getContext(), R.string.msg_cannot_find_document, Toast.LENGTH_SHORT).show();
                }
                // onComplete runs after both branches, so the caller's progress ends on the toast
                // path too.
                container.onComplete();
                return;
            }
            case 1: {
                // ShareRunnable 1 has copied a recording's audio file to a shareable file: the
                // progress goes away and the file is offered through the chooser the way the
                // editor shares a PDF (ShareRunnable 2, request 4600; "Save to device" hands the
                // three extras back).
                String mediaName = (String) first;
                MiveViaActivity activity = (MiveViaActivity) second;
                String fileName = (String) third;
                activity.dismissProgressAndContent();
                // The authority is the package name plus ".sharefileprovider" and must match a
                // FileProvider declared with that authority; otherwise getUriForFile throws
                // IllegalArgumentException, as it does for a file outside that provider's
                // configured paths.
                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".sharefileprovider", new File(mediaName));
                Intent intent = new Intent("android.intent.action.SEND");
                // These flags give the app that receives the intent read and write access to the
                // content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setType("audio/m4a");
                // The three custom extras carry the raw path, the display name and the MIME type;
                // only a receiver that knows these keys reads them.
                intent.putExtra("flexciluri", mediaName);
                intent.putExtra("flexcilfilename", fileName);
                intent.putExtra("flexcilmimetype", "audio/m4a");
                intent.putExtra("android.intent.extra.STREAM", uri);
                Intent chooser = Intent.createChooser(intent, "Share Belvirix Audio");
                // Every activity the query returns is granted read and write access to the URI
                // before the chooser opens.
                for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(chooser, 65536)) {
                    activity.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                // Request code 4600 lets the activity's result handler tell this share's result
                // apart from others.
                activity.startActivityForResult(chooser, 4600);
                return;
            }
            default:
        }
    }
}
