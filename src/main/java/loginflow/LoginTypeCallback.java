package loginflow;

/**
 * Told which service the user picked on the login chooser: the foreign (login type 1) or the
 * Korean one (login type 2).
 */
public interface LoginTypeCallback {
    void onFirstType();

    void onSecondType();
}
