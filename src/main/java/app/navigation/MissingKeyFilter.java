/*
 * One-argument predicate lambda that returns true when a key string is absent from the wrapped
 * object's keyNames().
 */
package app.navigation;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class MissingKeyFilter extends Lambda implements Function1 {
    public final CollectionUtils cache;

    public MissingKeyFilter(CollectionUtils collectionUtils) {
        super(1);
        this.cache = collectionUtils;
    }

    @Override
    public final Object invoke(Object obj) {
        String key = (String) obj;
        // A null key throws here instead of yielding an answer.
        Intrinsics.checkNotNullParameter(key, "key");
        return !this.cache.keyNames().contains(key);
    }
}
