/*
 * Holds a single boolean result; equality and hashing use that flag alone.
 */
package response;

import com.google.gson.annotations.SerializedName;

public final class UpdateDownloadCountResponse {
    @SerializedName("result") private boolean result;

    public final boolean getResult() {
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UpdateDownloadCountResponse)) return false;

        UpdateDownloadCountResponse otherUpdateDownloadCountResponse = (UpdateDownloadCountResponse)o;

        return this.result == otherUpdateDownloadCountResponse.result;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode yields 1231 for true and 1237 for false, so the two possible values
        // hash apart.
        int hc = Boolean.hashCode(this.result);
        return hc;
    }

    @Override
    public final String toString() {
        return "DMCUpdateDownloadCountResponse(result=" + this.result + ")";
    }
}
