/*
 * Cipher step whose transform is the MD5 hex digest of its input.
 */
package com.mivaro.mobile.mpaas.safekeyboard.cipherchain;

import com.mivaro.mobile.epaencryption.Md5Encrypt;

class Md5Step extends CipherStep {

    @Override
    String transform(String str) {
        return Md5Encrypt.getMD5HexStr(str);
    }
}
