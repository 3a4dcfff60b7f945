/*
 * A single callback through which an implementer reacts to a back press.
 */
package app.settings.ui;

public interface BackPressConsumer {
    boolean onBackPressed();
}
