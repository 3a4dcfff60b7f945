/*
 * Coroutine body that imports a PDF picked by Uri. It first copies the Uri's content into a local
 * file, passing "pdf" and an AddPdfProgressListener that reports copy progress. It then registers
 * that file as a new PDF document in the folder currently shown by DocumentsFragment, with
 * AddPdfFileCallback receiving the import events. Both listeners share the picker callback and the
 * cancel flag, so the copy stage and the import stage read the same cancel state.
 */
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
import app.fileutil.UriFileUtils;
import kotlin.jvm.functions.Function2;
import app.popup.PickerCallback;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;

@DebugMetadata(c = "com.belvirix.flexcilnote.MainActivity$onAddPdfFileItem$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class AddPdfFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity context;
    public final Uri uri;
    public final PickerCallback listener;
    public final CancelClickListener cancelFlag;

    public AddPdfFileCoroutine(MainActivity mainActivity, Uri uri, PickerCallback pickerCallback, CancelClickListener cancelClickListener, Continuation<? super AddPdfFileCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.context = mainActivity;
        this.uri = uri;
        this.listener = pickerCallback;
        this.cancelFlag = cancelClickListener;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Copies every captured field into a new instance bound to the given continuation. The
        // value argument is not used.
        return (Continuation<Unit>) (Continuation) new AddPdfFileCoroutine(this.context, this.uri, this.listener, this.cancelFlag, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance and runs its body with Unit, so each launch starts from the same
        // captured state.
        return ((AddPdfFileCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, so the copy never runs after an
        // error.
        ResultKt.throwOnFailure(result);
        AddPdfProgressListener addPdfProgressListener = new AddPdfProgressListener(this.listener, this.cancelFlag);
        MainActivity mainActivity = this.context;
        String copiedPath = UriFileUtils.copyUriToFile(mainActivity, this.uri, null, "pdf", addPdfProgressListener);
        // A null or empty path means the copy produced no file. In that case the picker's onOpen
        // is called and no document is added. With no picker callback the body returns null
        // instead of Unit.
        if (copiedPath == null || copiedPath.length() == 0) {
            PickerCallback pickerCallback = this.listener;
            if (pickerCallback == null) {
                return null;
            }
            pickerCallback.onOpen();
            return Unit.INSTANCE;
        }
        if (this.listener != null) {
            // Before the import starts, the picker is given the add-document message resource id
            // in place of the copy-size title.
            this.listener.onSelect(R.string.progressing_msg_adddocument);
        }
        // The folder key is read at this moment, so a folder change made during the copy puts the
        // document in the new folder. The return value of addNewDocument becomes the coroutine's
        // result.
        return DocumentManager.addNewDocument(copiedPath, "", DocumentType.type_pdf, null, DocumentsFragment.currentFolderKey, null, null, new AddPdfFileCallback(mainActivity, this.listener, this.cancelFlag));
    }
}
