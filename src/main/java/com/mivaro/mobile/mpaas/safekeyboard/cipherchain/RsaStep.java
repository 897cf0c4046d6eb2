/*
 * Cipher step that RSA-encrypts its input with the step's key through RsaUtil.
 */
package com.mivaro.mobile.mpaas.safekeyboard.cipherchain;

import com.mivaro.mobile.mpaas.safekeyboard.util.RsaUtil;

class RsaStep extends CipherStep {


    @Override
    String transform(String str) {
        return RsaUtil.encryptRsa(key,str);
    }
}
