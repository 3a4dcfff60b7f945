/*
 * Holds encoder providers, each tied to a type, and looks one up for a requested class.
 * findAdapter scans the entries in list order under the object lock. It returns the first entry
 * whose type is the class itself or a supertype of it, or null when none matches.
 */
package app.registry;

import image.options.ResourceEncoderProvider;

import java.util.ArrayList;

public final class AdapterRegistry {
    public final ArrayList adapters = new ArrayList();

    public static final class AdapterEntry<T> {
        public final ResourceEncoderProvider<T> adapter;
        public final Class<T> type;

        public AdapterEntry(Class<T> cls, ResourceEncoderProvider<T> resourceEncoderProvider) {
            this.type = cls;
            this.adapter = resourceEncoderProvider;
        }
    }

    public final synchronized <Z> ResourceEncoderProvider<Z> findAdapter(Class<Z> clz) {
        int size = this.adapters.size();
        for (int i = 0; i < size; i++) {
            AdapterEntry adapterEntry = (AdapterEntry) this.adapters.get(i);
            // Order decides the result: an entry for Object placed first would be returned ahead
            // of any later, more specific entry.
            if (adapterEntry.type.isAssignableFrom(clz)) {
                ResourceEncoderProvider<Z> resourceEncoderProvider = (ResourceEncoderProvider<Z>) adapterEntry.adapter;
                return resourceEncoderProvider;
            }
        }
        return null;
    }
}
