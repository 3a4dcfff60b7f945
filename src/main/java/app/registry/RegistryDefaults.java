/*
 * Holds one shared placeholder load chain, an initially empty map of load chains keyed by
 * MultiClassKey, and an AtomicReference slot for a MultiClassKey. Nothing in this class fills the
 * map or the slot.
 */
package app.registry;

import androidx.collection.ArrayMap;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class RegistryDefaults {
    // Chain typed on Object throughout, holding a single spec.
    public static final LoadPath<?, ?, ?> EMPTY_CHAIN;
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> converters;
    public final AtomicReference<MultiClassKey> cachedKey;

    static {
        Class<Object> cls = Object.class;
        // Every class argument is Object, the single decode path has no decoders and uses
        // UnitTranscoder, and the last argument of both constructors is null.
        EMPTY_CHAIN = new LoadPath<>(cls, cls, cls, Collections.singletonList(new DecodePath(cls, cls, cls, Collections.emptyList(), new UnitTranscoder(), null)), null);
    }

    public RegistryDefaults() {
        ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> typeMap = new ArrayMap<>();
        this.converters = typeMap;
        this.cachedKey = new AtomicReference<>();
    }
}
