/*
 * One callback with no arguments, so the listener learns only that the event happened.
 */
package account;

/**
 * Told by the side menu when the account's session can no longer be renewed.
 */
public interface TokenCheckListener {
    void onTokenExpired();
}
