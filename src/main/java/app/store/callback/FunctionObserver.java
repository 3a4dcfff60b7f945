/*
 * Wraps a Kotlin Function0 as a saved-state provider that is also a FunctionAdapter. Equality and
 * hashing follow the wrapped function rather than the wrapper, so two instances around the same
 * function are equal.
 */
package app.store.callback;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.savedstate.SavedStateRegistry;

import kotlin.Function;
import kotlin.jvm.functions.Function0;

/**
 * Adapts a store activity callback to the SavedStateRegistry.SavedStateProvider interface while exposing the wrapped function.
 */
public final class FunctionObserver implements SavedStateRegistry.SavedStateProvider, FunctionAdapter {

    public final Function0 function;

    public FunctionObserver(Function0 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    // The wrapped function builds the state bundle the registry saves.
    @Override
    public final Bundle saveState() {
        // The result is cast to Bundle, so a function returning any other type throws
        // ClassCastException here, while null passes through.
        return (Bundle) function.invoke();
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean equals(Object object) {
        boolean areEqual;
        // The other object must implement both interfaces, and then only the two delegates are
        // compared.
        if (!(object instanceof SavedStateRegistry.SavedStateProvider) || !(object instanceof FunctionAdapter)) {
            return false;
        }
        areEqual = Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) object).getFunctionDelegate());
        return areEqual;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
