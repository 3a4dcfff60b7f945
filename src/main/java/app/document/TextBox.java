/*
 * Immutable pair of an object id and the snippet text shown for it.
 */
package app.document;

/**
 * A text box on a page whose text matched the search: its object id and the snippet shown.
 */
public final class TextBox {
    public final String id;
    public final String text;

    public TextBox(String id, String text) {
        this.id = id;
        this.text = text;
    }
}
