/*
 * Callback pair that OpenedDocumentStore fires after it adds a key to its list or removes one from
 * it.
 */
package app.document;

public interface OpenedDocsListener {
    void onDocumentClosed(String docKey);

    void onDocumentOpened(String docKey);
}
