package com.mivaro.mobile.sm;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.Charset;
import java.security.SecureRandom;

/**
 * The Chinese national ciphers that the payment SDK uses: SM2 public-key encryption (curve
 * sm2p256v1, cipher text C1C3C2) and SM4 in CBC mode with PKCS7 padding. Keys and IVs are given as
 * text and used as their UTF-8 bytes; cipher texts travel as hex. A failure gives "".
 */
public class SMProxy {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SM4_CBC_PKCS7 = "SM4/CBC/PKCS7Padding";

    /**
     * Encrypts the data with the SM2 public key given as hex (the uncompressed point, with or
     * without its leading "04").
     */
    public static String SM2EncryptData(String publicKey, byte[] data) {
        if (publicKey == null || data == null) {
            return "";
        }
        try {
            String keyHex = publicKey.length() == 128 ? "04" + publicKey : publicKey;
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
            ECPublicKeyParameters key = new ECPublicKeyParameters(curve.getCurve().decodePoint(Hex.decode(keyHex)), domain);
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
            return Hex.toHexString(engine.processBlock(data, 0, data.length));
        } catch (InvalidCipherTextException | RuntimeException e) {
            return "";
        }
    }

    /** SM4 encryption of the UTF-8 text; the result is hex. */
    public static String SM4EncryptData(String key, String iv, String mode, String data) {
        if (data == null) {
            return "";
        }
        byte[] out = sm4(true, key, iv, mode, data.getBytes(UTF8));
        return out == null ? "" : Hex.toHexString(out);
    }

    /** SM4 decryption of the hex cipher text back to text. */
    public static String SM4DecryptData(String key, String iv, String mode, String data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] out = sm4(false, key, iv, mode, Hex.decode(data));
            return out == null ? "" : new String(out, UTF8);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static byte[] sm4(boolean encrypt, String key, String iv, String mode, byte[] input) {
        if (key == null || iv == null || !SM4_CBC_PKCS7.equalsIgnoreCase(mode)) {
            return null;
        }
        try {
            BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
            cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key.getBytes(UTF8)), iv.getBytes(UTF8)));
            byte[] out = new byte[cipher.getOutputSize(input.length)];
            int len = cipher.processBytes(input, 0, input.length, out, 0);
            len += cipher.doFinal(out, len);
            byte[] result = new byte[len];
            System.arraycopy(out, 0, result, 0, len);
            return result;
        } catch (InvalidCipherTextException | RuntimeException e) {
            return null;
        }
    }
}
