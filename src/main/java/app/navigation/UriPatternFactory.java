/*
 * Zero-argument lambda that builds a new CollectionUtils from the captured URI pattern on each
 * invoke, passing null for the other two arguments.
 */
package app.navigation;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class UriPatternFactory extends Lambda implements Function0 {
    public final String uriPattern;

    public UriPatternFactory(String uriPattern) {
        super(0);
        this.uriPattern = uriPattern;
    }

    @Override
    public final Object invoke() {
        String uriPattern = this.uriPattern;
        // The null check runs at invoke time, so a null pattern fails only when the factory is
        // called.
        Intrinsics.checkNotNullParameter(uriPattern, "uriPattern");
        return new CollectionUtils(uriPattern, null, null);
    }
}
