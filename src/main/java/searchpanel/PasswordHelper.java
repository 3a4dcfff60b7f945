/*
 * The declared order sets each constant's ordinal, from NONE at 0 to FAILED at 5.
 */
package searchpanel;

/**
 * State of the side search panel; the result label switches on the ordinal (none hides the
 * results, then waiting for text analysis, searching, and a finished search showing the count).
 */
public enum PasswordHelper {
    NONE,
    WAITING_ANALYSIS,
    SEARCHING,
    SEARCH_FINISHED,
    CANCELED,
    FAILED
}
