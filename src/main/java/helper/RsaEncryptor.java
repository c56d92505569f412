/*
 * Parses a Base64 X.509 RSA public key and encrypts UTF-8 strings with it, using PKCS#1 v1.5
 * padding. parsePublicKey is static, so a key can be parsed once and passed to each encrypt call.
 */
package helper;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor {
    public static PublicKey parsePublicKey(String publicKeyString) throws GeneralSecurityException, IOException {
        // Malformed Base64 throws IllegalArgumentException.
        byte[] publicKeyBytes = Base64.decode(publicKeyString,Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        return keyFactory.generatePublic(keySpec);
    }

    public byte[] encrypt(String input, PublicKey key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // The padding limits input to the key's byte size minus 11, for example 245 UTF-8 bytes
        // for a 2048-bit key; longer input throws IllegalBlockSizeException.
        return cipher.doFinal(input.getBytes("UTF-8"));
    }
}
