/*
 * IOException whose message ends with the status code, e.g. ("Request failed", 404, e) gives
 * "Request failed, status code: 404", with e kept as the cause.
 */
package image.options;

import java.io.IOException;

public final class HttpStatusException extends IOException {
    private static final long serialVersionUID = 1;

    public HttpStatusException(String str, int i, IOException iOException) {
        super(str + ", status code: " + i, iOException);
    }
}
