/*
 * Gson model of an error body, mapping the JSON fields error and error_description to read-only
 * getters.
 */
package norrilor;

import com.google.gson.annotations.SerializedName;

public final class ErrorResponse {
    @SerializedName("error_description")
    private String errorDescription;

    @SerializedName("error")
    private String error;

    public final String getErrorDescription() { return errorDescription; }

    public final String getError() { return error; }
}
