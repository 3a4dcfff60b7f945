/*
 * Handles a rejected backup file by deleting the restore backup and then sending the localized
 * wrong-backup message to the RestoreMessageRelay.
 */
package app.store.register;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.files.FileUtilsKt;
import com.belvirix.flexcilnote.dmc.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class WrongBackupFileReporter extends Lambda implements Function0 {
    public final Function1<String, Unit> onError;
    public final RestoreImporter registrationContext;

    public WrongBackupFileReporter(RestoreImporter restoreImporter, RestoreMessageRelay restoreMessageRelay) {
        super(0);
        this.onError = restoreMessageRelay;
        this.registrationContext = restoreImporter;
    }

    @Override
    public final Object invoke() {
        // Deletion comes first, so the error is reported only after deleteRestoreBackup has
        // returned; if it throws, no message is sent.
        FileUtilsKt.deleteRestoreBackup();
        String string = this.registrationContext.context.getString(R.string.wrong_backup_file);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        this.onError.invoke(string);
        return Unit.INSTANCE;
    }
}
