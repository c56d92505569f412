/*
 * Computes MD5, SHA-1 and HMAC-SHA1 digests of text, bytes or a file and returns them as lowercase
 * hex, two characters per byte. Text is first turned into bytes with CryptoConstants.CHARSET.
 * Failures inside each method's try block are swallowed and yield an empty string instead of an
 * exception.
 */
package com.brilaria.fastxtrend.module.mpush.util.crypto;

import app.bytes.Compression;
import constants.CryptoConstants;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Digest {
	public static String md5Text(String src) {
		String digest = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(src.getBytes(CryptoConstants.CHARSET));
			byte[] digestBytes = md5.digest();
			digest = Digest.toHex(digestBytes);
		} catch (Exception e) {
		}
		return digest;
	}

	public static String md5Bytes(byte[] src) {
		String digest = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(src);
			byte[] digestBytes = md5.digest();
			digest = Digest.toHex(digestBytes);
		} catch (Exception e) {
		}
		return digest;
	}

	/**
	 * The key's bytes become the HMAC key. The key spec is built before the try block, so a null
	 * or empty key throws from SecretKeySpec instead of returning an empty string.
	 */
	public static String hmacSha1(String src, String key) {
		SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(CryptoConstants.CHARSET), "HmacSHA1");
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(signingKey);
			mac.update(src.getBytes(CryptoConstants.CHARSET));
			byte[] digestBytes = mac.doFinal();
			return Digest.toHex(digestBytes);
		} catch (Exception e) {
		}
		return "";
	}

	public static String sha1(String src) {
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			return Digest.toHex(sha1.digest(src.getBytes(CryptoConstants.CHARSET)));
		} catch (Exception e) {
		}
		return "";
	}

	public static String md5File(File file) {
		MessageDigest digester = null;
		FileInputStream in = null;
		try {
			digester = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// Reads the file in 10240-byte chunks, so the whole file never has to be held in
			// memory. The stream is closed quietly in finally whether or not hashing succeeds.
			byte[] bytes = new byte[10240];
			int len = 0;
			while ((len = in.read(bytes)) != -1) {
				digester.update(bytes, 0, len);
			}
			byte[] digestBytes = digester.digest();
			return Digest.toHex(digestBytes);
		} catch (Exception e) {
		} finally {
			Compression.closeQuietly(in);
		}
		return "";
	}

	/**
	 * Emits the high nibble and then the low nibble of each byte. For 0xAF, (0xA0>>4) is 10,
	 * giving 'a', and 0xF gives 'f', so the result is "af". Masking first keeps negative bytes in
	 * the range 0 to 15.
	 */
	private static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			sb.append(Character.forDigit((bytes[i] & 0xf0) >> 4, 16));
			sb.append(Character.forDigit(bytes[i] & 0xf, 16));
		}
		return sb.toString();
	}
}
