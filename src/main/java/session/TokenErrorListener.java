/*
 * A single no-argument callback, so implementers learn only that renewal failed.
 */
package session;

/**
 * Told when the access token could not be renewed (the editor's course panel shows the token error
 * first).
 */
public interface TokenErrorListener {
    void onTokenError();
}
