/*
 * Carries a numeric code and a message; equality and hashing use both fields.
 */
package response;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectedUserResponse {
    public final int code;
    public final String message;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectedUserResponse)) return false;

        ConnectedUserResponse otherDmcConnectedUserResponse = (ConnectedUserResponse)o;

        if (this.code != otherDmcConnectedUserResponse.code) return false;
        return Intrinsics.areEqual(this.message, otherDmcConnectedUserResponse.message);
    }

    @Override
    public final int hashCode() {
        int hc = Integer.hashCode(this.code);
        // With the defaults, code 500 and an empty message hash to 500 * 31 + 0 = 15500.
        return (hc * 31) + this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "DMCConnectedUserResponse(code=" + this.code + ", message=" + this.message + ")";
    }

    /**
     * A new instance starts at code 500 with an empty message. The class has no other constructor
     * or setter for either final field.
     */
    public ConnectedUserResponse() {
        this.code = 500;
        this.message = "";
    }
}
