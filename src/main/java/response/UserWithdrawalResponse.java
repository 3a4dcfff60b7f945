/*
 * Holds a code and a message from a JSON reply. Only code has a getter; message is used by equals,
 * hashCode and toString.
 */
package response;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class UserWithdrawalResponse {
    @SerializedName("code") private int code;
    @SerializedName("message") private String message;

    public final int getCode() {
        return code;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserWithdrawalResponse)) return false;

        UserWithdrawalResponse otherUserWithdrawalResponse = (UserWithdrawalResponse)o;

        if (this.code != otherUserWithdrawalResponse.code) return false;
        return Intrinsics.areEqual(this.message, otherUserWithdrawalResponse.message);
    }

    @Override
    public final int hashCode() {
        // Multiplies the code by 31 and adds the message hash, so code 200 with an empty message
        // hashes to 6200.
        int hc = Integer.hashCode(this.code);
        return (hc * 31) + this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "DMCUserWithdrawalResponse(code=" + this.code + ", message=" + this.message + ")";
    }
}
