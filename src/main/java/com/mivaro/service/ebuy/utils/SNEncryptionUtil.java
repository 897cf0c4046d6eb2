/*
 * Wraps RSA encryption, decryption and signing through RsaCoder, and computes lowercase hex MD5
 * digests with MessageDigest. RSA results are turned into strings with DigestCodec, and every
 * conversion between strings and bytes uses UTF-8.
 */
package com.mivaro.service.ebuy.utils;

import com.mivaro.framework.security.asymmetric.rsa.RsaCoder;
import com.mivaro.framework.security.digest.codec.DigestCodec;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * 加密解密工具类
 * </p>
 */
public class SNEncryptionUtil {
	/**
	 * Mask that turns a signed byte into its unsigned value, 0 to 255, before hex conversion.
	 */
	private static final int CONVERTSPARM = 255;

	/**
	 * 对密码进行RSA加密。
	 *
	 * @param inputStr 需要加密的密码明文
	 * @return 返回的加密串
	 */
	public static String encryptRSA(String inputStr, String keyStr) throws Exception {
		RsaCoder coder = new RsaCoder();
		// Encoding to UTF-8 and decoding back leaves valid text unchanged before the bytes are
		// encrypted with the public key.
		String encryptData = new String(inputStr.getBytes("UTF-8"), "UTF-8");
		byte[] output = coder.encryptWithPublicKey(encryptData.getBytes("UTF-8"), keyStr);
		// The cipher bytes are returned in the string form produced by DigestCodec.digestHex.
		return DigestCodec.digestHex(output);
	}

	/***
	 * 对数据进行解密。
	 */
	public static String decryptRSA(String inputStr, String keyStr) throws Exception {
		RsaCoder coder = new RsaCoder();
		// The input must be in a form that DigestCodec.decode accepts. The decrypted bytes are
		// read as UTF-8 text.
		byte[] d = DigestCodec.decode(inputStr);
		byte[] byteArray = coder.decryptWithPrivateKey(d, keyStr);
		return new String(byteArray, "UTF-8");
	}

	public static String getMD5Str(String s) {
		MessageDigest messageDigest = null;
		try {
			// If MD5 is unavailable, messageDigest stays null and the method returns an empty
			// string. If only the UTF-8 encoding fails, the digest of empty input is returned. A
			// null s throws an uncaught NullPointerException.
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			SuningLog.e("getMD5Str", e);
		} catch (UnsupportedEncodingException e) {
			SuningLog.e("getMD5Str", e);
		}
		if (messageDigest == null) {
			return "";
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			// Integer.toHexString drops leading zeros, so single-digit values get a "0" prefix:
			// byte 0x0A gives "a", written as "0a". A 16-byte MD5 digest therefore gives 32
			// characters.
			if (Integer.toHexString(CONVERTSPARM & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(CONVERTSPARM & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(CONVERTSPARM & byteArray[i]));
			}
		}

		return md5StrBuff.toString();
	}
	
	/**
	 * 通过RSA进行签名。
	 *
	 * @param inputStr  需要签名的串。
	 */
	public static String signatureRSA(String inputStr, String keyStr) throws Exception {
		RsaCoder coder = new RsaCoder();
		String encryptData = new String(inputStr.getBytes("UTF-8"), "UTF-8");
		// Signs with the given key and returns RsaCoder's signature string unchanged.
		return coder.sign(encryptData.getBytes("UTF-8"), keyStr);
	}

}
