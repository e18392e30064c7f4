/*
 * Encrypts strings with AES under a key derived from a passphrase and carries the ciphertext as
 * uppercase hex text. encrypt and decrypt both pass the passphrase bytes through deriveKey, so a
 * round trip works only while the same passphrase yields the same 128-bit key. Text is converted
 * to and from bytes with the platform default charset.
 */
package com.ralrotec.util;

import android.os.Build;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

	/**
	 * Chains deriveKey, aesEncrypt and toHex; a null key or cleartext fails at getBytes before any
	 * cipher work.
	 */
	public static String encrypt(String key, String cleartext)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] rawKey = deriveKey(key.getBytes());
		byte[] result = aesEncrypt(rawKey, cleartext.getBytes());
		return toHex(result);
	}

	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	private static void appendHex(StringBuffer sb, byte b) {
		String HEX = "0123456789ABCDEF";
		// Masking after the shift strips sign extension: byte -1 (0xFF) shifts to -1, masks to 15
		// and prints "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));

	}

	/**
	 * Null or empty input yields null, an odd trailing character is dropped, and a non-hex pair
	 * throws NumberFormatException; "ff" parses to 255 and byteValue narrows it to -1.
	 */
	public static byte[] fromHex(String hex) {
		byte[] result = null;
		if (hex == null || "".equals(hex)) {
			return result;
		}
		result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16)
					.byteValue();
		}
		return result;
	}

	private static byte[] aesEncrypt(byte[] raw, byte[] clear)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] result = null;
		if (raw != null && clear != null) {
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			result = cipher.doFinal(clear);
		}
		return result;
	}

	public static String decrypt(String seed, String encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		String clear = null;
		// A null or empty seed or ciphertext returns null without touching the cipher.
		if (seed != null && !"".equals(seed) && encrypted != null
				&& !"".equals(encrypted)) {
			byte[] rawKey = deriveKey(seed.getBytes());
			byte[] enc = fromHex(encrypted);
			byte[] result = aesDecrypt(rawKey, enc);
			clear = new String(result);
		}
		return clear;
	}

	// Derives a 128-bit AES key from the seed bytes via a seeded SHA1PRNG
	private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		SecureRandom sr = null;
		// From API level 17 the generator is requested from the provider named "Crypto"; if it is
		// absent, NoSuchProviderException reaches the caller.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		}else {
			sr = SecureRandom.getInstance("SHA1PRNG");
		}
		// Seeding before any output is drawn makes the key depend only on the seed bytes.
		sr.setSeed(seed);
		kgen.init(128, sr);
		SecretKey skey = kgen.generateKey();
		byte[] raw = skey.getEncoded();
		return raw;
	}

	private static byte[] aesDecrypt(byte[] raw, byte[] encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encrypted);
		return decrypted;
	}
}
