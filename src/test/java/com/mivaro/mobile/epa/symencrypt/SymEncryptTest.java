package com.mivaro.mobile.epa.symencrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.mivaro.mobile.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The risk SDK's symmetric encryption of request data: AES under the stored session key, which may be renewed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SymEncryptTest {

    @Test
    public void dataSealedUnderTheFormerKeyStillOpensAfterTheKeyIsRenewed() {
        SymEncrypt.setKey("k1k1k1k1k1k1k1k1");
        String sealed = SymEncrypt.encryptWithStoredKey("aes", "{\"amount\":\"12.50\"}");
        assertNotEquals("{\"amount\":\"12.50\"}", sealed);

        SymEncrypt.setKey(SymEncrypt.generateKey());

        assertEquals("{\"amount\":\"12.50\"}", SymEncrypt.decryptWithStoredKey(sealed));
        assertEquals("{\"amount\":\"12.50\"}", SymEncrypt.decryptWithKey(sealed, "k1k1k1k1k1k1k1k1"));
    }

    @Test
    public void onlyAesIsOffered() {
        SymEncrypt.setKey("k2k2k2k2k2k2k2k2");
        assertEquals("", SymEncrypt.encryptWithStoredKey("SM4", "data"));
        assertEquals("", SymEncrypt.encryptWithAlgorithmAndKey("DES", "k2k2k2k2k2k2k2k2", "data"));
        assertEquals("data", SymEncrypt.decryptWithKey(SymEncrypt.encryptWithAlgorithmAndKey("AES", "", "data"), "k2k2k2k2k2k2k2k2"));
    }
}
