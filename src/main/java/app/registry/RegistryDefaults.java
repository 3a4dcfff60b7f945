package app.registry;

import androidx.collection.ArrayMap;
import conversion.ConverterChain;
import conversion.ConverterSpec;
import handlers.NoOpHandler;
import keys.TypeKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a shared fallback chain plus a per-instance map of converter chains keyed by type, and a
 * slot for one cached key.
 */
public final class RegistryDefaults {
    // Chain typed on Object throughout, holding a single spec.
    public static final ConverterChain<?, ?, ?> EMPTY_CHAIN;
    public final ArrayMap<TypeKey, ConverterChain<?, ?, ?>> converters;
    public final AtomicReference<TypeKey> cachedKey;

    static {
        Class<Object> cls = Object.class;
        // Every type slot is Object, so the single spec's no-op handler accepts and returns any
        // value.
        EMPTY_CHAIN = new ConverterChain<>(cls, cls, cls, Collections.singletonList(new ConverterSpec(cls, cls, cls, Collections.emptyList(), new NoOpHandler(), null)), null);
    }

    public RegistryDefaults() {
        ArrayMap<TypeKey, ConverterChain<?, ?, ?>> typeMap = new ArrayMap<>();
        this.converters = typeMap;
        this.cachedKey = new AtomicReference<>();
    }
}
