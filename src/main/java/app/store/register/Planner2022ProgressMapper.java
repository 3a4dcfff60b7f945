/*
 * Formats a percentage as the localized 2022 planner-creation message followed by " N%" and passes
 * the result to the purchase progress callback. The message is read through the RestoreImporter's
 * context on every call.
 */
package app.store.register;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.store.fragment.PurchaseProgressCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Planner2022ProgressMapper extends Lambda implements Function1 {
    public final Function1<String, Unit> onProgress;
    public final RestoreImporter registrationContext;

    public Planner2022ProgressMapper(RestoreImporter restoreImporter, PurchaseProgressCallback purchaseProgressCallback) {
        super(1);
        this.registrationContext = restoreImporter;
        this.onProgress = purchaseProgressCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unboxes the Number sent by Note2022CreateListener; a value of 100 produces the message
        // followed by " 100%".
        int intValue = ((Number) obj).intValue();
        StringBuilder builder = new StringBuilder();
        String string = this.registrationContext.context.getString(R.string.progressing_msg_create_planner2022);
        // Throws if getString returned null, rather than letting the text "null" reach the
        // callback.
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        builder.append(string);
        builder.append(' ');
        builder.append(intValue);
        builder.append('%');
        this.onProgress.invoke(builder.toString());
        return Unit.INSTANCE;
    }
}
