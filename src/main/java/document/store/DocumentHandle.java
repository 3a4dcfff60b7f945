package document.store;

public final class DocumentHandle {

    public final String docKey;

    public final n.a_2 pageCache;

    /**
     * The key is copied into a new String; a null key throws.
     */
    public DocumentHandle(String docKey) {
        char[] charArray = docKey.toCharArray();
        this.docKey = new String(charArray);
        this.pageCache = new n.a_2<>();
    }
}
