/*
 * Gson-serialized token record built from an authorize response: both tokens are kept only in
 * RsaCipher-encrypted form, and the lifetime in seconds is kept for computing a local expiry.
 */
package norrilor;

import app.constants.RsaCipher;
import com.google.gson.annotations.SerializedName;
import response.AuthorizeResponse;

public final class TokenInfo {

    @SerializedName("encrypted_access_token")
    private String encryptedAccessToken = "";

    @SerializedName("encrypted_refresh_token")
    private String encryptedRefreshToken = "";

    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("auth_start_time")
    private long authStartTime = System.currentTimeMillis();

    @SerializedName("local_expiring_time")
    private long localExpiringTime;

    public TokenInfo(AuthorizeResponse response) {
        this.expiresIn = response.getExpiresIn();
        this.encryptedAccessToken = RsaCipher.encrypt(response.getAccessToken());
        this.encryptedRefreshToken = RsaCipher.encrypt(response.getRefreshToken());
    }

    public final String getEncryptedAccessToken() { return encryptedAccessToken; }
    public final String getEncryptedRefreshToken() { return encryptedRefreshToken; }
    public final long getLocalExpiringTime() { return localExpiringTime; }

    // Expires two minutes before the server-side lifetime ends.
    public final void updateLocalExpiringTime() {
        long now = System.currentTimeMillis();
        // expiresIn is in seconds, so 120 s is subtracted before converting to ms: for expires_in
        // 3600 the token counts as expiring 3480000 ms after now, and a lifetime under 120 s
        // yields a time already in the past.
        this.localExpiringTime = now + (this.expiresIn - 120) * 1000;
    }
}
