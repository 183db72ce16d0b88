/*
 * Hashes a byte array with MD5 and returns the digest as lowercase hex, two characters per byte,
 * or an empty string when MD5 is unavailable.
 */
package com.pridelin.pridelin.util2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名摘要：MD5 的十六进制小写串
 */
public final class SignatureHasher {

	public static String hash(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns the signed byte into 0..255, so -1 prints as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
	}
}
