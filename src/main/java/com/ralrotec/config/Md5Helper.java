/*
 * Computes MD5 digests as lowercase hexadecimal: md5Hex hashes a string's UTF-8 bytes in one call,
 * while an instance keeps its source string and a digest engine built once in the constructor.
 */
package com.ralrotec.config;

import java.security.MessageDigest;

public class Md5Helper {
	private MessageDigest digest;
	private String source;

	public Md5Helper(String str) {
		this.source = str;
		try {
			digest = java.security.MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Returns null on any failure; otherwise the 16 digest bytes become 32 hex characters.
	 */
	public static final String md5Hex(String src) {
		try {
			byte[] bSrc = src.getBytes("utf-8");
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(bSrc);
			byte[] bRet = md5.digest();
			StringBuffer hexVal = new StringBuffer();
			for (int i = 0; i < bRet.length; i++) {
				int val = ((int) bRet[i]) & 0xff;
				if (val < 0x10) {
					hexVal.append("0");
				}
				hexVal.append(Integer.toHexString(val));
			}
			return hexVal.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public String digestHex() {
		// Each char is cast to a byte that keeps only its low 8 bits, so the result matches md5Hex
		// only for characters up to U+007F.
		char[] charArray = source.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = digest.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
}
