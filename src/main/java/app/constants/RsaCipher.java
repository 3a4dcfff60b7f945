/*
 * Encrypts and decrypts short strings with an RSA key pair kept in the Android Keystore under an
 * alias built from the package name. init must succeed first: it loads the keystore, generates the
 * pair when the alias is missing, caches the entry and sets ready. Until then, and whenever a
 * cipher step throws, encrypt and decrypt return their input unchanged.
 */
package app.constants;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.Cipher;

public final class RsaCipher {
    public static KeyStore.Entry keyEntry;
    public static boolean ready;

    public static String decrypt(String base64EncryptedCipherText) {
        if (!ready)
            return base64EncryptedCipherText;

        try {
            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // The cast assumes the alias holds a private-key entry, which the generated pair
            // provides.
            PrivateKey private_key = ((KeyStore.PrivateKeyEntry) keyEntry).getPrivateKey();
            output.init(Cipher.DECRYPT_MODE, private_key);

            Charset charset = kotlin.text.Charsets.UTF_8;
            byte[] bytes = base64EncryptedCipherText.getBytes(charset);

            // Reverses encrypt: it decodes the unwrapped Base64 text, runs PKCS#1 v1.5 decryption
            // and reads the result as UTF-8.
            return new String(output.doFinal(Base64.decode(bytes, Base64.NO_WRAP)), charset);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return base64EncryptedCipherText;
    }

    public static String encrypt(String plainText) {
        if (!ready)
            return plainText;

        try {
            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            PublicKey public_key = ((KeyStore.PrivateKeyEntry) keyEntry).getCertificate().getPublicKey();
            output.init(Cipher.ENCRYPT_MODE, public_key);

            Charset charset = kotlin.text.Charsets.UTF_8;
            byte[] bytes = plainText.getBytes(charset);

            // A 2048-bit key with PKCS#1 v1.5 padding accepts at most 256 - 11 = 245 input bytes,
            // so longer UTF-8 plaintext makes doFinal throw and the text comes back as given.
            return new String(Base64.encode(output.doFinal(bytes), Base64.NO_WRAP), charset);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return plainText;
    }

    public static void init(Context applicationContext) {
        if (ready)
            return;

        try {
            String key_alias = applicationContext.getPackageName() + ".rsakeypairs";

            KeyStore key_store = KeyStore.getInstance("AndroidKeyStore");
            // The Android Keystore has no backing file, so it is loaded with a null parameter.
            key_store.load(null);

            // Generation runs only when the alias is absent; ready becomes true when the alias
            // already existed or generation reported success.
            boolean success = key_store.containsAlias(key_alias) || createKeyPair(key_alias);

            KeyStore.Entry key_entry = key_store.getEntry(key_alias, null);

            keyEntry = key_entry;
            // If any step above throws, neither static is assigned, so ready stays false and a
            // later call tries again.
            ready = success;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean createKeyPair(String key_alias) {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            // Purpose 3 is PURPOSE_ENCRYPT plus PURPOSE_DECRYPT; the key is 2048 bits with public
            // exponent F4, which is 65537.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(key_alias, 3)
                    .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
                    .setBlockModes("CBC")
                    .setEncryptionPaddings("PKCS1Padding")
                    .setDigests("SHA-512", "SHA-384", "SHA-256")
                    .setUserAuthenticationRequired(false)
                    .build();

            kpg.initialize(spec);
            kpg.generateKeyPair();

            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
