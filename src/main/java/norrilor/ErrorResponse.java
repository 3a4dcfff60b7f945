package norrilor;

import json.GsonName;

/**
 * Parsed error body. The fields map to the JSON keys error and error_description.
 */
public final class ErrorResponse {
    @GsonName("error_description")
    private String errorDescription;

    @GsonName("error")
    private String error;

    public final String getErrorDescription() { return errorDescription; }

    public final String getError() { return error; }
}
