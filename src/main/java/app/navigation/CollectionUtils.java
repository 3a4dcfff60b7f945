/*
 * Holds a deep link's pattern, action and MIME type. keyNames scans the pattern each time it is
 * called.
 */
package app.navigation;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A deep link: its URI pattern, action and MIME type. The key names are the {name} placeholders of
 * the pattern, in order.
 */
public final class CollectionUtils {
    public final String uriPattern;
    public final String action;
    public final String mimeType;

    public CollectionUtils(String uriPattern, String action, String mimeType) {
        this.uriPattern = uriPattern;
        this.action = action;
        this.mimeType = mimeType;
    }

    public List<String> keyNames() {
        List<String> names = new ArrayList<>();
        if (uriPattern != null) {
            // The lazy +? stops at the first closing brace, so "/user/{id}/post/{postId}" gives
            // [id, postId] rather than one long name. A null pattern gives an empty list.
            Matcher matcher = Pattern.compile("\\{(.+?)\\}").matcher(uriPattern);
            while (matcher.find()) {
                names.add(matcher.group(1));
            }
        }
        return names;
    }
}
