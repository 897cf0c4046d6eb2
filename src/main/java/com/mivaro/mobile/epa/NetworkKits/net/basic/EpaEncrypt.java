/*
 * Static helpers over SymEncrypt for symmetric encryption, decryption and key handling, plus an
 * MD5 hex digest. decrypt picks between the stored key and a key the caller passes; the last three
 * methods create, set and check the key that stored-key decryption relies on.
 */
package com.mivaro.mobile.epa.NetworkKits.net.basic;

import android.text.TextUtils;

import com.mivaro.mobile.epa.NetworkKits.net.other.LogUtils;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EpaEncrypt
{

	public static String pbeDecrypt(String cipherText)
	{

		 return SymEncrypt.decryptWithStoredKey(cipherText);

	}

	public static String pbeDecrypt(String cipherText, String password)
	{
		return SymEncrypt.decryptWithKey(cipherText, password);
	}

	public static String decrypt(String cryptKey,String cipherText){
		// A null or empty key, for example "", falls back to decryption with the key SymEncrypt
		// already holds.
		if(TextUtils.isEmpty(cryptKey))
			return pbeDecrypt(cipherText);
		return pbeDecrypt(cipherText, cryptKey);
	}

	public static String encrypt(String cryptKey,String plainText){
		return SymEncrypt.encryptWithAlgorithm(cryptKey, plainText);
	}

	public static String pbeLocalEncrypt(String plainText)
	{
		return SymEncrypt.encryptWithDefaultKey(plainText);
	}

	public static String getMD5Str(String message)
	{
		MessageDigest md5 = null;

		try
		{
			// If the platform has no MD5 the process exits after logging; a null message throws
			// NullPointerException at getBytes.
			md5 = MessageDigest.getInstance("MD5");
			/* 第一步，首先重置 */
			md5.reset();
			/* 第二步，准备要加密的数据 */
			md5.update(message.getBytes("UTF-8"));

		}
		catch (NoSuchAlgorithmException e)
		{
			LogUtils.e(e);
			System.exit(-1);
		}
		catch (UnsupportedEncodingException e)
		{
			LogUtils.e(e);
		}
		if (md5 == null)
			return null;
		/*
		 * 第三步， 使用 digest方法完成加密，返回的是字节数组，也就是二进制数据
		 */
		byte[] byteArray = md5.digest();
		/* 第四步，把二进制数据变成十六进制字符串 */
		int size = byteArray.length;
		StringBuffer md5StrBuff = new StringBuffer(size + 10);

		for (int i = 0; i < size; i++)
		{

			// Pads single-digit bytes so each byte gives exactly two hex characters: 0x0A gives
			// "0a", not "a", so a 16-byte digest always gives 32 characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
			{
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			}
			else
			{
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}

		return md5StrBuff.toString();
	}

	 /**
     * 生成对称加密密钥
     */
    public static String createRandomPass() {
        return SymEncrypt.generateKey();
    }
    
    /**
     * 设置对称加密密钥
     */
    public static void setRandomPass(String key) {
       SymEncrypt.setKey(key);
    }
    
    /**
     * 是否已经有了对称加密的密钥
     */
    public static boolean hasRandomPass() {
        return SymEncrypt.hasKey();
    }	

}
