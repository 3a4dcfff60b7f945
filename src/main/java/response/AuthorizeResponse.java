/*
 * Holds a token reply that Gson fills from the JSON keys named in the SerializedName annotations.
 * Getters expose the two tokens, the expiry, the error and the user status. tokenType, scope and
 * code have no getter and are read only by equals, hashCode and toString. Equality and hashing
 * cover all eight fields, so two replies are equal exactly when every field matches.
 */
package response;

import android.support.v4.media.session.b_2;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class AuthorizeResponse {
    @SerializedName("access_token") private String accessToken;
    @SerializedName("refresh_token") private String refreshToken;
    @SerializedName("expires_in") private long expiresIn;
    @SerializedName("token_type") private String tokenType;
    @SerializedName("scope") private String scope;
    @SerializedName("code") private int code;
    @SerializedName("error") private String error;
    @SerializedName("user_status") private int userStatus;

    public final String getAccessToken() {
        return accessToken;
    }

    public final String getError() {
        return error;
    }

    public final long getExpiresIn() {
        return expiresIn;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }

    public final int getUserStatus() {
        return userStatus;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuthorizeResponse)) return false;

        AuthorizeResponse otherAuthorizeResponse = (AuthorizeResponse)o;

        // Reference fields go through Intrinsics.areEqual, which treats two nulls as equal and
        // otherwise calls equals. Primitive fields are compared directly with !=.
        if (!Intrinsics.areEqual(this.accessToken, otherAuthorizeResponse.accessToken)) return false;
        if (!Intrinsics.areEqual(this.refreshToken, otherAuthorizeResponse.refreshToken)) return false;

        if (this.expiresIn != otherAuthorizeResponse.expiresIn) return false;
        if (!Intrinsics.areEqual(this.tokenType, otherAuthorizeResponse.tokenType)) return false;
        if (!Intrinsics.areEqual(this.scope, otherAuthorizeResponse.scope)) return false;
        if (this.code != otherAuthorizeResponse.code) return false;
        if (!Intrinsics.areEqual(this.error, otherAuthorizeResponse.error)) return false;
        return this.userStatus == otherAuthorizeResponse.userStatus;
    }

    @Override
    public final int hashCode() {
        // A response without an access token hashes that field as zero.
        int hc = (this.accessToken == null ? 0 : this.accessToken.hashCode()) * 31;
        hc = b_2.l(this.refreshToken, hc, 31);
        // Long.hashCode folds the 64-bit expiry into an int by XORing its high and low halves
        // before it joins the running value.
        hc = (Long.hashCode(this.expiresIn) + hc) * 31;
        hc = b_2.l(this.tokenType, hc, 31);
        hc = b_2.l(this.scope, hc, 31);
        hc = b_2.i(this.code, hc, 31);
        hc = b_2.l(this.error, hc, 31);
        // The last field is added without another multiply by 31, which ends the accumulation.
        return Integer.hashCode(this.userStatus) + hc;
    }

    @Override
    public final String toString() {
        return "DMCAuthorizeResponse(accessToken=" + this.accessToken + ", refreshToken=" + this.refreshToken + ", expiresIn=" + this.expiresIn + ", tokenType=" + this.tokenType + ", scope=" + this.scope + ", code=" + this.code + ", error=" + this.error + ", user_status=" + this.userStatus + ")";
    }
}
