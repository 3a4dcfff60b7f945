/*
 * Shows the running page count while all annotations are being cleared. Each launch formats a
 * localized message from the shared counter and the page total. If the processing overlay is
 * visible, the message goes there; otherwise it goes to the slide-up container's current content,
 * if that content accepts processing messages. The counter is the same object the clearing loop
 * increments, so the number shown is whatever it holds when this step runs on the main thread.
 */
package app.mivevia.listeners;

import android.view.View;
import app.popup.ProcessingCallback;

import android.view.ViewGroup;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

import java.lang.ref.Reference;
import java.util.Arrays;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

/**
 * Holds the activity, the counter shared with the clearing loop and the fixed total. create hands
 * on the same counter object, not a copy of its value.
 */
@DebugMetadata(c = "com.belvirix.flexcilnote.activities.MiveViaActivity$onSideAnnoClearAllAnnotations$1$onCompleted$1$1$1", f = "MiveViaActivity.kt", l = {}, m = "invokeSuspend")
public final class ClearAnnotationsProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ref.IntRef $counter;
    public final MiveViaActivity $it;
    public final int $total;

    public ClearAnnotationsProgressCoroutine(MiveViaActivity miveViaActivity, Ref.IntRef intRef, int i, Continuation<? super ClearAnnotationsProgressCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$it = miveViaActivity;
        this.$counter = intRef;
        this.$total = i;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ClearAnnotationsProgressCoroutine(this.$it, this.$counter, this.$total, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ClearAnnotationsProgressCoroutine) (Object) create(coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The resource string is filled with two integers in order: the pages done so far, then
        // the total.
        String string = this.$it.getResources().getString(R.string.clear_all_annotations_processing_fmt);
        // The counter is read now; for example, it may give 3 of 10 pages even if this step was
        // launched when the count was 2.
        Object[] format = {new Integer(this.$counter.element), new Integer(this.$total)};
        String format2 = String.format(string, Arrays.copyOf(format, 2));
        MiveViaActivity miveViaActivity = this.$it;
        // Show the progress text in the progress overlay if visible, else in the current slide-up content
        DefaultProcessingProgressLayout defaultProcessingProgressLayout = miveViaActivity.processingProgressLayout;
        // A hidden overlay falls through to the slide-up content.
        if (defaultProcessingProgressLayout != null && defaultProcessingProgressLayout.getVisibility() == View.VISIBLE) {
            DefaultProcessingProgressLayout defaultProcessingProgressLayout2 = miveViaActivity.processingProgressLayout;
            if (defaultProcessingProgressLayout2 != null) {
                defaultProcessingProgressLayout2.setMessage(format2);
            }
        } else {
            SlideUpContainerLayout slideUpContainerLayout = miveViaActivity.slideUpContainer;
            // Each step here can yield null: no container, no current content, or a reference
            // whose target is gone.
            Reference<ViewGroup> currentContentViewGroup = slideUpContainerLayout != null ? slideUpContainerLayout.getCurrentContentViewGroup() : null;
            ViewGroup viewGroup = currentContentViewGroup != null ? currentContentViewGroup.get() : null;
            // Content that does not implement ProcessingCallback, like a missing view, gets no
            // message, so this update is dropped.
            ProcessingCallback processingCallback = viewGroup instanceof ProcessingCallback ? (ProcessingCallback) viewGroup : null;
            if (processingCallback != null) {
                processingCallback.setProcessingMessage(format2);
            }
        }
        return Unit.INSTANCE;
    }
}
