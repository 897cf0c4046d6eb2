/*
 * Holds one AES cipher pair for the whole process, built once from a fixed key string, and turns
 * text into encrypted bytes. The constructor encodes the key as GBK, copies at most 16 bytes into
 * a 16-byte key and sets up an encrypt and a decrypt Cipher. Callers reach it through getInstance
 * and then call encrypt.
 */
package com.mivaro.mobile.microshop.webview.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	/**
	 * Created when the class loads, so every getInstance call returns this same object and its
	 * Cipher objects.
	 */
	private static AesCipher instance = new AesCipher("AES_KEY_PLACEHOLDER");

	private Cipher encryptCipher = null;

	private Cipher decryptCipher = null;

	private AesCipher(String key) {
		Security.addProvider(new com.sun.crypto.provider.SunJCE());
		if (null == key) {
			key = "AES_KEY_PLACEHOLDER";
		}
		byte[] raw1 = null;
		try {
			raw1 = key.getBytes("GBK");
		} catch (UnsupportedEncodingException e1) {
		}
		// A shorter key is padded with zero bytes: a 5-byte key leaves bytes 5 to 15 as zero. A
		// longer key keeps only its first 16 bytes.
		byte[] raw = new byte[16];
		// If GBK encoding failed, the constructor stops here and both ciphers stay null.
		if (raw1 == null) {
			return;
		}
		for (int i = 0; i < raw1.length && i < 16; i++) {
			raw[i] = raw1[i];
		}
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		try {
			encryptCipher = Cipher.getInstance("AES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec);

			decryptCipher = Cipher.getInstance("AES");
			decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec);
		} catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
		}

	}

	public static AesCipher getInstance() {
		return instance;
	}

	public byte[] encrypt(String content) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		byte[] result = null;
		byte[] byteContent = null;
		try {
			byteContent = content.getBytes("GBK");
		} catch (UnsupportedEncodingException e1) {
		}
		// Returns null when encoding failed; otherwise the whole GBK byte form goes through one
		// doFinal.
		if (byteContent != null) {
			result = encryptCipher.doFinal(byteContent);
		}
		return result;
	}

}
