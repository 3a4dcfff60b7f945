/*
 * Supplies a new StoreItemAdapter on each call; as the initializer of a lazy property it runs once
 * per lazy holder.
 */
package com.belvirix.flexcilnote.store.fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import storelist.StoreItemAdapter;

public final class AdapterFactory extends Lambda implements Function0 {
    public static final AdapterFactory INSTANCE = new AdapterFactory(0);

    @Override
    public final Object invoke() {
        return new StoreItemAdapter();
    }

    public AdapterFactory(int arity) {
        super(arity);
    }
}
