package app.store.callback;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.store.BelvirixStoreActivity$c;

import j1.c_2;

import kotlin.Function;
import kotlin.jvm.functions.Function0;

/**
 * Adapts a store activity callback to the c_2.a_2 interface while exposing the wrapped function.
 */
public final class FunctionObserver implements c_2.a_2, FunctionAdapter {

    public final Function0 function;

    public FunctionObserver(BelvirixStoreActivity$c function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean equals(Object object) {
        boolean areEqual;
        // Equality requires the other object to implement both interfaces, then compares only the
        // wrapped function delegates.
        if (!(object instanceof c_2.a_2) || !(object instanceof FunctionAdapter)) {
            return false;
        }
        areEqual = Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) object).getFunctionDelegate());
        return areEqual;
    }

    @Override
    public final int hashCode() {
        // Hashes the delegate so equal observers, per equals, also share a hash code.
        return getFunctionDelegate().hashCode();
    }
}
