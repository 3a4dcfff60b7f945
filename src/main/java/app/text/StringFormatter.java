/*
 * A null locale makes String.format apply no localization, for example to digits and separators.
 */
package app.text;

import java.util.Locale;

/** String.format with an explicit (possibly null) locale. */
public final class StringFormatter {
    public static String format(Locale locale, String fmt, Object... args) {
        return String.format(locale, fmt, args);
    }
}
