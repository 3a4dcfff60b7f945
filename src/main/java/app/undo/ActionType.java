/*
 * Two kinds, one per direction; a payload's references go with either.
 */
package app.undo;

/** What an action did besides changing page objects. */
public enum ActionType {
    ADDOBJECT_WITH_REFERENCE,
    REMOVEOBJECT_WITH_REFERENCE
}
