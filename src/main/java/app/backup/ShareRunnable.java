/*
 * Runs one of three jobs picked by the mode argument, casting its four Object fields to different
 * types in each branch, so callers must pass them in the order that branch expects. Mode 1 copies
 * an audio file, then posts a follow-up to the UI thread or dismisses progress. Mode 0 launches an
 * AddPdfFileCoroutine in GlobalScope to import a picked URI. Any other mode shares a PDF file
 * through a chooser and grants URI access to each app the query resolves.
 */
package app.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.files2.AppUtils;
import app.popup.PickerCallback;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.SaveToDownloadFolderActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ShareRunnable implements Runnable {
    public final int mode;
    public final Object context;
    public final Comparable data;
    public final Object extra;
    public final Object extraName;

    /**
     * Any mode other than 0 or 1 runs the share branch, and an argument of the wrong type throws
     * ClassCastException only when run is called.
     */
    public ShareRunnable(Object context, Comparable data,Object extra,Object extraName,int mode) {
        super();
        this.mode = mode;
        this.context = context;
        this.data = data;
        this.extra = extra;
        this.extraName = extraName;
    }

    public void run() {
        switch (this.mode) {
            
            case 1:{
                String srcFilePath = (String)this.context;
                String mediaName = (String)this.data;
                MiveViaActivity activity = (MiveViaActivity)this.extra;
                String orgFileKey = (String)this.extraName;
                try {
                    // copyFile's boolean result decides between going on to the next step and
                    // closing the progress UI.
                    boolean converted = AppUtils.copyFile(srcFilePath,mediaName,"onAudioShare",true);
                    if(converted) {
                        // Posted to the decor view so the next step runs on the UI thread once the
                        // copy has finished.
                        activity.getWindow().getDecorView().post(new androidx.emoji2.text.h_2(mediaName,activity,orgFileKey,1));
                    }else {
                        activity.dismissProgressAndContent();
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                    activity.dismissProgressAndContent();
                }
                return;
                    
            }
            case 0:{
                MainActivity mainActivity = (MainActivity)this.context;
                Uri uri = (Uri)this.data;
                PickerCallback pickerCallback = (PickerCallback)this.extra;
                CancelClickListener cancelListener = (CancelClickListener)this.extraName;
                int none = MainActivity.NONE;
                // The copy runs as an AddPdfFileCoroutine. The cancel listener is passed so the task can
                // see the canceled flag.
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddPdfFileCoroutine(mainActivity, uri, pickerCallback, cancelListener, null));
                return;
            }
            default:{
                File sharedFile = (File)this.data;
                String docItemKey = (String)this.extra;
                String suggestFileName = (String)this.extraName;
                PDFFilesNavigationContainerMain container = (PDFFilesNavigationContainerMain)this.context;
                Intent shareIntent = new Intent();
                shareIntent.addFlags(1);
                shareIntent.addFlags(2);
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setType("application/pdf");
                // The URI is built from the container's context, which must carry the
                // ".sharefileprovider" authority.
                Uri shareUri = FileProvider.getUriForFile(container.getContext(), container.getContext().getPackageName() + ".sharefileprovider", sharedFile);
                int SAVE_DEFAULT_CODE = SaveToDownloadFolderActivity.SAVE_DEFAULT_CODE;
                shareIntent.putExtra("flexciluri", docItemKey);
                shareIntent.putExtra("flexcilfilename", suggestFileName);
                shareIntent.putExtra("android.intent.extra.STREAM", shareUri);
                Intent chooser = shareIntent.createChooser(shareIntent, "Share Belvirix PDF");
                Context context = container.getContext();
                // If the view's context is not an Activity, no permissions are granted and no
                // chooser appears.
                Activity hostActivity = context instanceof Activity ? (Activity) context : null;
                if(hostActivity != null) {
                    // 65536 is PackageManager.MATCH_DEFAULT_ONLY, limiting the list to activities
                    // that accept the chooser intent by default.
                    List resolvedIntentActivities = hostActivity.getPackageManager().queryIntentActivities(chooser,65536);
                    Iterator iterator = resolvedIntentActivities.iterator();
                    while(iterator.hasNext()){
                        Object resolvedIntent = iterator.next();
                        // Each resolved package gets read and write access to the URI directly, on
                        // top of the flags set on the intent.
                        hostActivity.grantUriPermission(((ResolveInfo) resolvedIntent).activityInfo.packageName, shareUri, (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    }
                    // Request code 4600 differs from the 4500 that ShareOrRestoreRunnable uses for
                    // backup sharing.
                    hostActivity.startActivityForResult(chooser,4600);
                }
                return;
            }
    
        }
    }
}
