/*
 * Coroutine body that loads a user's avatar into an image view with Glide and crops it to a
 * circle. The image comes from the URL in a shared string reference when that is set; otherwise it
 * comes from base64 text decoded into bytes. create copies the captured layout, reference, data
 * and view into a fresh instance tied to the new continuation, and invoke runs that copy's
 * invokeSuspend straight away. The body never suspends, so it finishes in one pass and returns
 * Unit.
 */
package app.audio.share;

import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCLearningProgressLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

// Glide loading logic in a suspend function
@DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCLearningProgressLayout$updateUserInfo$1", f = "DMCLearningProgressLayout.kt", l = {}, m = "invokeSuspend")
public final class UserInfoImageLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DMCLearningProgressLayout layout;
    public final ObjectRef<String> avatarUrlRef;
    public final String avatarData;
    public final ImageView imageView;

    public UserInfoImageLoader(DMCLearningProgressLayout layout, ObjectRef<String> avatarUrlRef, String avatarData, ImageView imageView, Continuation<? super UserInfoImageLoader> continuation) {
        super(2, (Continuation) continuation);
        this.layout = layout;
        this.avatarUrlRef = avatarUrlRef;
        this.avatarData = avatarData;
        this.imageView = imageView;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UserInfoImageLoader(this.layout, this.avatarUrlRef, this.avatarData, this.imageView, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UserInfoImageLoader) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Any failure handed in by the coroutine machinery is rethrown before any work starts.
        ResultKt.throwOnFailure(result);

        // Nothing is loaded when the layout has no context.
        if (this.layout.getContext() != null) {
            RequestManager requestManager = Glide.with(this.layout.getContext());
            // The reference is read when the body runs, not when the lambda was created, so a URL
            // stored in the meantime is used.
            String avatarUrl = this.avatarUrlRef.element;
            // A non-null URL always takes priority. The inline data is decoded only when the URL
            // is null, and malformed base64 makes Base64.decode throw IllegalArgumentException.
            Object model = avatarUrl != null ? avatarUrl : Base64.decode(this.avatarData, Base64.DEFAULT);

            // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
            RequestBuilder<Drawable> request = requestManager.as(Drawable.class).load(model).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();

            // The circle-crop options are applied after centerCrop on the same request, just
            // before it is sent into the view.
            request.apply(RequestOptions.circleCropTransform()).into(this.imageView);
        }
        return Unit.INSTANCE;
    }
}
