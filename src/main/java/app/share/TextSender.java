/*
 * Declares one operation that hands a piece of text onward.
 */
package app.share;

public interface TextSender {
    void sendText(String text);

}
