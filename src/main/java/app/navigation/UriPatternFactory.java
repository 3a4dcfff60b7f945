package app.navigation;

import app.collections.KotlinLambda;
import app.collections.Intrinsics;
import functions.FunctionBase;

/**
 * Zero-argument lambda that builds a new CollectionUtils from the captured URI pattern each time
 * it is invoked.
 */
public final class UriPatternFactory extends KotlinLambda implements FunctionBase {
    public final String uriPattern;

    public UriPatternFactory(String str) {
        super(0);
        this.uriPattern = str;
    }

    @Override
    public final Object invoke() {
        String str = this.uriPattern;
        // The null check on the captured pattern runs when the lambda is invoked, not when it is
        // constructed.
        Intrinsics.f(str, "uriPattern");
        return new CollectionUtils(str, null, null);
    }
}
