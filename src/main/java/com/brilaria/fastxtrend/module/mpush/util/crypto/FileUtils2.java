/*
 * Moves bytes between files and Base64 text. writeBytes copies an array into a file in 1024-byte
 * chunks, readBytes reads a whole file back, and the Base64 helpers convert at either end.
 * writeBase64 decodes Base64 before writing, while readText returns the file's bytes encoded as
 * Base64 text.
 */
package com.brilaria.fastxtrend.module.mpush.util.crypto;

import constants.CryptoConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

public class FileUtils2 {

	private final static int BUFFER_SIZE = 1024;

	/**
	 * 写字节到本地文件
	 */
	public static void writeBytes(byte[] bytes, String fileName) throws Exception {
		InputStream is = new ByteArrayInputStream(bytes);
		File file = new File(fileName);
		// Creates any missing parent directories. The FileOutputStream then truncates an existing
		// file, so afterwards the file holds exactly the given bytes.
		if (file.getParentFile() != null && !file.getParentFile().exists())
			file.getParentFile().mkdirs();
		file.createNewFile();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			while ((count = is.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				out.flush();
			}
		} finally {
			out.close();
			is.close();
		}
	}

	public static void writeBase64(String fileName, String base64) throws Exception {
		writeBytes(FileUtils2.decodeBase64(base64), fileName);
	}

	/**
	 * 读取字节
	 */
	public static String readText(String fileName) throws Exception {
		return FileUtils2.decodeText(FileUtils2.readBytes(fileName));
	}

	public static byte[] readBytes(String fileName) throws Exception {
		byte[] bytes = new byte[] {};
		File file = new File(fileName);
		// A missing file yields an empty array rather than an exception.
		if (file.exists()) {
			InputStream in = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE * 2);
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;
				while ((count = in.read(buffer)) != -1) {
					baos.write(buffer, 0, count);
					baos.flush();
				}
				baos.close();
			} finally {
				in.close();
			}
			bytes = baos.toByteArray();
		}
		return bytes;
	}

	/**
	 * Uses the basic decoder, which throws IllegalArgumentException on any character outside the
	 * Base64 alphabet, including line breaks.
	 */
	public static byte[] decodeBase64(String src) throws Exception {
		return Base64.getDecoder().decode(src);
	}

	/**
	 * Base64-encodes the bytes and returns the result as a string in CryptoConstants.CHARSET; for
	 * example, the bytes 'M','a' give "TWE=".
	 */
	public static String decodeText(byte[] src) throws Exception {
		return new String(Base64.getEncoder().encode(src), CryptoConstants.CHARSET);
	}
}
