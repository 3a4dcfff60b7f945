/*
 * Groups decoder entries into named buckets and works out which target classes can be reached from
 * a source class. listFor creates a bucket on first use and records the key's first-seen order.
 * findConverters walks the buckets in that order. Both methods synchronize on the map.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ConverterMap {
    public final ArrayList keys = new ArrayList();
    public final HashMap convertersByKey = new HashMap();

    public static final class ConverterEntry<T, R> {
        public final Class<T> from;
        public final ResourceDecoder<T, R> function;
        public final Class<R> to;

        public ConverterEntry(Class<T> cls, Class<R> cls2, ResourceDecoder<T, R> converterFunction) {
            this.from = cls;
            this.to = cls2;
            this.function = converterFunction;
        }
    }

    public final synchronized List<ConverterEntry<?, ?>> listFor(String key) {
        // keys keeps first-seen order, and that order later fixes the order of findConverters
        // results.
        if (!this.keys.contains(key)) {
            this.keys.add(key);
        }
        List<ConverterEntry<?, ?>> list = (List<ConverterEntry<?, ?>>) this.convertersByKey.get(key);
        if (list == null) {
            list = new ArrayList<>();
            this.convertersByKey.put(key, list);
        }
        return list;
    }

    // Collects, in key order, the distinct target classes of entries that accept cls and produce a subtype of cls2.
    public final synchronized ArrayList findConverters(Class cls, Class cls2) {
        // Returns an empty list, never null, when nothing matches.
        ArrayList arrayList = new ArrayList();
        Iterator it = this.keys.iterator();
        while (it.hasNext()) {
            List<ConverterEntry<?, ?>> list = (List<ConverterEntry<?, ?>>) this.convertersByKey.get((String) it.next());
            if (list != null) {
                for (ConverterEntry<?, ?> converterEntry : list) {
                    // Example: an entry from InputStream to Bitmap matches the query
                    // (FileInputStream, Object), because from accepts the subclass and Object
                    // accepts Bitmap. The same target seen again in a later bucket is not added a
                    // second time.
                    if (converterEntry.from.isAssignableFrom(cls) && cls2.isAssignableFrom(converterEntry.to) && !arrayList.contains(converterEntry.to)) {
                        arrayList.add(converterEntry.to);
                    }
                }
            }
        }
        return arrayList;
    }
}
