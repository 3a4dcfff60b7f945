/*
 * Input filter that keeps an edit only if the resulting digits parse as an integer from 0 to 255.
 * It returns null to accept the edit and an empty string to drop it.
 */
package app.popup;

import android.text.InputFilter;
import android.text.Spanned;
import kotlin.jvm.internal.Intrinsics;

public final class ByteRangeInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int i10, int i11, Spanned dest, int i12, int i13) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(dest, "dest");
        try {
            // The whole source is appended after dest, whatever the insertion range. Typing 5
            // after 25 checks 255 and is kept, while 6 gives 256 and is dropped. Non-digits throw
            // and are dropped.
            int parseInt = Integer.parseInt(dest + "" + source);
            if (parseInt >= 0 && parseInt <= 255) {
                return null;
            }
        } catch (NumberFormatException unused) {
        }
        return "";
    }
}
