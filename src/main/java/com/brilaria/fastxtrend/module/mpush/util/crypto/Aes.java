/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using the caller's
 * key and initialization vector. Each call builds a fresh Cipher, so the two methods share no
 * state. If anything fails inside the try block, they log the exception through the MpushClient
 * logger and return CryptoConstants.EMPTY_BYTES instead of throwing.
 */
package com.brilaria.fastxtrend.module.mpush.util.crypto;

import com.brilaria.fastxtrend.module.mpush.client.MpushClient;
import constants.CryptoConstants;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Aes {

    public static final String ALGORITHM_AES = "AES";
    public static final String CIPHER_AES_CBC_PKCS5 = "AES/CBC/PKCS5Padding";

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16 bytes, as AES requires. A wrong length, a
     * wrong key or broken padding ends in the empty result rather than an exception.
     */
    public static byte[] decrypt(byte[] data, byte[] decryptKey, byte[] ivps) {
        IvParameterSpec ivSpec = new IvParameterSpec(ivps);
        SecretKeySpec keySpec = new SecretKeySpec(decryptKey, ALGORITHM_AES);
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_AES_CBC_PKCS5);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            MpushClient.INSTANCE.getLogger().error(e, "decrypt ex, decryptKey=%s", decryptKey);
        }
        return CryptoConstants.EMPTY_BYTES;
    }


    public static byte[] encrypt(byte[] data, byte[] encryptKey, byte[] ivps) {
        IvParameterSpec ivSpec = new IvParameterSpec(ivps);
        SecretKeySpec keySpec = new SecretKeySpec(encryptKey, ALGORITHM_AES);
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_AES_CBC_PKCS5);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            MpushClient.INSTANCE.getLogger().error(e, "encrypt ex, decryptKey=%s", encryptKey);
        }
        return CryptoConstants.EMPTY_BYTES;
    }
}
