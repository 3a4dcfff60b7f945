/*
 * Three states, going from no double tap, to one starting, to one performed.
 */
package app.constants;

/**
 * State of a double tap on the stylus button key.
 */
public enum TapAction {
    ACTION_NONE,
    DOUBLETAP_ACTION_STARTING,
    DOUBLETAP_ACTION_PERFORMED
}
