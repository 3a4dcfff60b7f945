package app.navigation;

import app.collections.KotlinLambda;
import app.collections.Intrinsics;
import functions.Function1;

/**
 * Predicate over key strings that is true when the key is not among the cache's key names.
 */
public final class MissingKeyFilter extends KotlinLambda implements Function1 {
    public final CollectionUtils cache;

    public MissingKeyFilter(CollectionUtils collectionUtils) {
        super(1);
        this.cache = collectionUtils;
    }

    @Override
    public final Object invoke(Object obj) {
        String key = (String) obj;
        Intrinsics.f(key, "key");
        // Key names are read on every call, so later changes to the cache are seen.
        return !this.cache.keyNames().contains(key);
    }
}
