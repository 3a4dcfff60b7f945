package app.backup;

import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import types.DocumentType;
import app.document.DocumentManager;
import app.audio.more.DocumentsFragment;
import app.fileitem.ParentInfoItem;
import app.fileutil.UriFileUtils;
import kotlin.jvm.functions.Function2;
import app.popup.PickerCallback;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;

import java.util.List;

/**
 * Coroutine body that copies a picked PDF into app storage and then imports it as a document in
 * the current folder.
 */
@DebugMetadata(c = "com.belvirix.flexcilnote.MainActivity$onAddPdfFileItem$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class AddPdfFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity context;
    public final Uri uri;
    public final PickerCallback listener;
    public final CancelClickListener cancelFlag;

    public AddPdfFileCoroutine(MainActivity mainActivity, Uri uri2, PickerCallback pickerCallback, CancelClickListener cancelClickListener, Continuation<? super AddPdfFileCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.context = mainActivity;
        this.uri = uri2;
        this.listener = pickerCallback;
        this.cancelFlag = cancelClickListener;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AddPdfFileCoroutine(this.context, this.uri, this.listener, this.cancelFlag, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AddPdfFileCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure passed in from the previous step before any work starts.
        ResultKt.throwOnFailure(obj);
        AddPdfProgressListener addPdfProgressListener = new AddPdfProgressListener(this.listener, this.cancelFlag);
        MainActivity mainActivity = this.context;
        Uri uri2 = this.uri;
        // The copy reports size progress and can be cancelled through the shared cancel flag; a
        // null or empty result means the copy failed or was cancelled.
        String copyUriToFile = UriFileUtils.copyUriToFile(mainActivity, uri2, (String) null, "pdf", addPdfProgressListener);
        if (copyUriToFile == null || copyUriToFile.length() == 0) {
            PickerCallback pickerCallback = this.listener;
            // With no listener there is nobody to notify, so the coroutine ends with null.
            if (pickerCallback == null) {
                return null;
            }
            // On a failed copy the listener still gets onOpen, so any waiting UI can react.
            pickerCallback.onOpen();
            return Unit.INSTANCE;
        }
        PickerCallback pickerCallback2 = this.listener;
        if (pickerCallback2 != null) {
            pickerCallback2.onSelect(R.string.progressing_msg_adddocument);
        }
        List<ParentInfoItem> documentEntries = DocumentManager.trashedItems;
        // The import goes into whichever folder DocumentsFragment currently shows, and the same
        // cancel flag lets a cancel stop it.
        return DocumentManager.addNewDocument(copyUriToFile, "", DocumentType.type_pdf, null, DocumentsFragment.currentFolderKey, null, null, (DocumentManager.ImportListener) new AddPdfFileCallback(mainActivity, this.listener, this.cancelFlag));
    }
}
