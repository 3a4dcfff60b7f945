/*
 * Starts the merge of the selected documents when the edit popup reports a reset; cancel and
 * confirm do nothing. The job runs in the global coroutine scope, so it is not cancelled together
 * with the fragment.
 */
package app.audio.more;

import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.internal.Ref;
import app.popup.EditCallback;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

// 功能  : 合并操作的回调监听器，实现了 EditCallback 接口。
//          onReset 被调用时，以保存的名称启动后台协程执行合并任务 (MergeSelectedJob)。
public final class MergeConfirmListener implements EditCallback {

    public final DocumentsFragment fragment;

    public final Ref.ObjectRef<String> title;

    public MergeConfirmListener(DocumentsFragment fragment, Ref.ObjectRef<String> objectRef) {
        this.fragment = fragment;
        this.title = objectRef;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onReset() {
        // The name is read from the shared reference now, not at construction, so the latest value
        // the popup stored there is the one used.
        String name = this.title.element;

        DocumentsFragment documentsFragment = this.fragment;
        documentsFragment.getClass();
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MergeSelectedJob(documentsFragment, name, null));
    }
}
