/*
 * Builds a chain of cipher steps for the chosen type and runs the password through it. Type 1
 * gives randomStr1 + md5(password) + randomStr2, type 2 gives the RSA encryption of the password
 * with rsaKey, and type 3 passes the type 1 result to that RSA step. Any other type returns the
 * password unchanged.
 */
package com.mivaro.mobile.mpaas.safekeyboard.cipherchain;

public class CipherFactory {

    /**
     * 随机串a+md5(password)+随机串b
     */
    public static final int MD5 = 1;
    /**
     * rsa(password)
     */
    public static final int RSA = 2;
    /**
     * rsa(随机串a+md5(password)+随机串b)
     */
    public static final int MD5_RSA = 3;


    public static String encrypt(int encryptType, String password, String randomStr1, String randomStr2, String rsaKey) {
        CipherStep head = null;
        switch (encryptType) {
            case RSA:
                head = new RsaStep();
                head.key = rsaKey;
                break;
            case MD5:
                head = new Md5Step();
                head.prefix = randomStr1;
                head.suffix = randomStr2;
                break;
            case MD5_RSA:
                CipherStep last = new RsaStep();
                last.key = rsaKey;
                head = new Md5Step();
                head.prefix = randomStr1;
                head.suffix = randomStr2;
                // Linking next makes the framed MD5 output the input of the RSA step.
                head.next = last;
                break;
        }

        if (head == null) {
            return password;
        }
        return head.apply(password);
    }
}
