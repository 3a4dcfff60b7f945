/*
 * Holds a key alias with a fixed AES/CBC/PKCS7Padding transformation; keyGenerator stays null
 * until assigned.
 */
package app.files;

import javax.crypto.KeyGenerator;

public final class CipherConfig {
    public final String transformation;
    public final String alias;
    public KeyGenerator keyGenerator;

    public CipherConfig(String str) {
        this.alias = str;
        this.transformation = "AES/CBC/PKCS7Padding";
    }
}
