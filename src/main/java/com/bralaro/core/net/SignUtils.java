/*
 * Signs text as the lowercase hex MD5 of its UTF-8 bytes, always 32 digits; %032x restores leading
 * zeros that BigInteger drops. Any failure is rethrown as IllegalStateException.
 */
package com.bralaro.core.net;

import java.math.BigInteger;
import java.security.MessageDigest;

public class SignUtils {
	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
