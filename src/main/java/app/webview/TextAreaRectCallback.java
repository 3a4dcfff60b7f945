/*
 * Parses a script's string result and reports two values, scaled from page width to the view's
 * pixel width, to a RectListener. The listener is called on every path past the cast, with an
 * empty list when the value is null, malformed, or not a TEXTAREA entry.
 */
package app.webview;

import android.view.View;
import android.webkit.ValueCallback;

import com.belvirix.flexcilnote.ui.webview.BelvirixWebView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class TextAreaRectCallback implements ValueCallback {
    public final RectListener callback;
    public final BelvirixWebView webView;

    public TextAreaRectCallback(BelvirixWebView webView, RectListener callback) {
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The cast sits outside the try, so a non-String value throws ClassCastException instead
        // of yielding an empty list.
        String result = (String) value;
        View view = this.webView;
        ArrayList<String> values = new ArrayList<>();
        try {
            Intrinsics.checkNotNull(result);
            // Five fields separated by "||"; only TEXTAREA entries are scaled to the view width
            List<String> parts = StringsKt.split(StringsKt.replace(result, "\"", "", false), new String[]{"||"}, false, 0);
            // Quotes are removed before splitting; any field count other than five yields an empty
            // list.
            if (parts.size() == 5) {
                String tagName = CollectionsKt.getOrNull(parts, 0);
                String widthText = CollectionsKt.getOrNull(parts, 1);
                Float endValue = null;
                Float contentWidth;
                if (widthText != null) {
                    contentWidth = Float.parseFloat(widthText);
                } else {
                    contentWidth = null;
                }
                String thirdText = CollectionsKt.getOrNull(parts, 2);
                if (thirdText != null) {
                    // A non-numeric third field throws here and leaves the result empty.
                    Float.parseFloat(thirdText);
                }
                String startText = CollectionsKt.getOrNull(parts, 3);
                Float startValue;
                if (startText != null) {
                    startValue = Float.parseFloat(startText);
                } else {
                    startValue = null;
                }
                String endText = CollectionsKt.getOrNull(parts, 4);
                if (endText != null) {
                    endValue = Float.parseFloat(endText);
                }
                if (StringsKt.equals(tagName, "TEXTAREA", true) && contentWidth != null && startValue != null && endValue != null) {
                    // Scale is view width over the page width: TEXTAREA||400||0||100||250 on an
                    // 800-pixel view gives 2, so the list is 200.0 and 500.0; a page width of 0
                    // gives an infinite scale rather than an exception.
                    float scale = view.getWidth() / contentWidth;
                    float scaledStart = startValue * scale;
                    float scaledEnd = endValue * scale;
                    values.add(String.valueOf(scaledStart));
                    values.add(String.valueOf(scaledEnd));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RectListener listener = this.callback;
        if (listener != null) {
            listener.onResult(CollectionsKt.toList(values));
        }
    }
}
