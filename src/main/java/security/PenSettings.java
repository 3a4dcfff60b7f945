package security;

import android.util.Base64;

import app.copyright.CopyrightInfo;
import app.copyright.CopyrightRegistry;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords stored with copyright-protected documents under the key that the
 * copyright registry holds for the document's copyright: AES/CBC with the SHA-256 of that key, a
 * random IV in front of the cipher text, Base64 without line breaks. A copyright that is not
 * registered has no key, so nothing is encrypted or decrypted for it.
 */
public final class PenSettings {
    private PenSettings() {
    }

    /** The encrypted value, or null when the copyright is not registered or encryption fails. */
    public static String encrypt(String value, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A fresh random IV on every call makes the same value encrypt to a different string
            // each time.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            // PKCS5 padding rounds up to whole 16-byte blocks: a 5-byte value becomes 16 bytes, so
            // with the IV the combined array is 32 bytes and the Base64 text is 44 characters.
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] combined = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(encrypted, 0, combined, iv.length, encrypted.length);
            return Base64.encodeToString(combined, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain value, or null when the value was not encrypted under this key. */
    public static String decrypt(String value, String key) {
        try {
            // Text that is not valid Base64 throws here and ends in null; the first 16 decoded
            // bytes are the IV, the rest is cipher text.
            byte[] combined = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Fewer than 16 decoded bytes make IvParameterSpec throw, which also ends in null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(combined, 0, 16));
            return new String(cipher.doFinal(combined, 16, combined.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec secretKey(String copyright) throws Exception {
        CopyrightInfo info = CopyrightRegistry.findCopyright(copyright);
        if (info == null) {
            throw new GeneralSecurityException("copyright not registered");
        }
        // SHA-256 always yields 32 bytes, so the key is AES-256 whatever the length of the stored
        // aesKey text.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(info.aesKey.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
