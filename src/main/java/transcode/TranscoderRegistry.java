package transcode;

import java.util.ArrayList;

public final class TranscoderRegistry {
    public final ArrayList entries = new ArrayList();

    /**
     * If srcClass already fits destClass, only destClass is returned and no entry is consulted.
     * Otherwise results keep registration order without duplicates, and the list is empty when
     * nothing matches.
     */
    public final synchronized ArrayList findTranscodeTypes(Class srcClass, Class destClass) {
        ArrayList result = new ArrayList();
        // The source class can already be used as the destination class
        if (destClass.isAssignableFrom(srcClass)) {
            result.add(destClass);
            return result;
        }

        // For each entry with the given resource and transcoded class,
        // see if the requested transcode class is a super class of the registered
        // entry.
        for (TranscoderEntry entry : (ArrayList<TranscoderEntry>) this.entries) {
            if (entry.fromClass.isAssignableFrom(srcClass) && destClass.isAssignableFrom(entry.toClass) && !result.contains(entry.toClass)) {
                result.add(entry.toClass);
            }
        }
        return result;
    }

    public static final class TranscoderEntry<Z, R> {
        public final Class<Z> fromClass;
        public final Class<R> toClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public TranscoderEntry(Class<Z> fromClass, Class<R> toClass, ResourceTranscoder<Z, R> transcoder) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.transcoder = transcoder;
        }
    }
}
