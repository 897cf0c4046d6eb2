/*
 * Builds two pairs of strings, a key and a secret, each with a primary and a fallback variant, by
 * decrypting four hard-coded chunks through StringEncryption.stringDecrypt and joining them in
 * order. Each of the four results lives in its own static field, so the decryption runs once per
 * process and later calls return the stored string. Both getters share the same flow: check the
 * cache, build if empty, store, return. The boolean argument alone chooses the variant, and the
 * two variants never fall back to each other.
 */
package com.mivaro.mobile.epaencryption.keys;

import android.text.TextUtils;

import com.mivaro.mobile.epaencryption.StringEncryption;

public class EncryptedStrings {
    /**
     * Null until the first getKey(true) call; an empty string counts as unset because the check
     * uses TextUtils.isEmpty.
     */
    private static String primaryKeyCache = null;
    private static String fallbackKeyCache = null;
    private static String primarySecretCache = null;
    private static String fallbackSecretCache = null;

    /**
     * A true argument yields the primary key and false yields the fallback key; the result is the
     * concatenation of the four decrypted chunks in source order.
     */
    public static String getKey(boolean usePrimary) {
        if (usePrimary) {
            if (TextUtils.isEmpty(primaryKeyCache)) {
                StringBuffer sb = new StringBuffer();
                try {
                    // Chunk order matters: swapping any two append calls changes the resulting
                    // key.
                    sb.append(StringEncryption.stringDecrypt("pvGTEVHvyKzkLmhppBkFAZDeTGPc3I+ReuNEpKjphoAMWYmZVo800lYPLixodfbM0A3jkCKMn1ElE3ZMJFFuiyJPUOY2CEPYkdUerxfUgzDrQqMf+8lZums5DusqWO/D+Iq5xTEREwQVY6y+IpK63g=="));
                    sb.append(StringEncryption.stringDecrypt("8iDlQEfAGtXL1VsTOavJnPLcPRnvEYQr+QkQRcASZnseuJsmPe//aQJrhTTGSuViAeEIQCxRuer13zRjVjiMM6Ri5dzBvv5/Q/Z6VoDUZI8QyAGccA6yBzahDqL1YScxcMEZMYYFHQagh79EFRB0/Q=="));
                    sb.append(StringEncryption.stringDecrypt("U0dZ+FmXegoIUVMGbhO063sLsRzD/JBkQLio911bKjFxs8dDsILFO40zZ2Ujw9gTBx65FEOpsRRzNlyFNkrq6vkqFSQqn+OynqRKO4RBjLkMVJzc9ZL7OY1zK3X/BvB9g2whcV5OqjsNbIKZlqCq2g=="));
                    sb.append(StringEncryption.stringDecrypt("sFmtq+KBnqm9urXOBJxpqk5OwH9NGM2EAjwIRXbOUBghhPHyhXbo0+NrXvUMGWcZrfuSwOZCXaPO2wSC8Y55QSshgXzPmrk5/0cilVF3GX/zYQe3zRfXVFjnk94wEfFQ"));
                } catch (Exception e) {
                    // ignore
                }
                // If the first chunk throws, the stored value is empty and the next call decrypts
                // again; if a later chunk throws, the chunks appended so far are stored and
                // returned on every later call.
                primaryKeyCache = sb.toString();
            }
            return primaryKeyCache;
        }
        if (TextUtils.isEmpty(fallbackKeyCache)) {
            StringBuffer sb = new StringBuffer();
            try {
                sb.append(StringEncryption.stringDecrypt("pvGTEVHvyKzkLmhppBkFAZDeTGPc3I+ReuNEpKjphoDd2zFFb65nySfJM28IkdjR33YEYT27Qz6rqMTm9NwtMRZzysJwa1oWBgBktcottZa1tuvvuHzxVrF41wfx9ypD"));
                sb.append(StringEncryption.stringDecrypt("SFbVgPEjduup0URQ0OCsFFBjyyYvDs1099/Tl8vDogrjjP8jCIndpOS9vlu35jSp+tyaH8+ymwPFdRoqeAtDKPNz2wse1k9rrForylxdb3RqY934wdGQIIidPFDqTh1W2+v/SCQfQq5ILrY4qvx8pg=="));
                sb.append(StringEncryption.stringDecrypt("M4nVspgaePXOOB+iqfxrG61rVZPlLwPK/VvDEwHH5iLfgwoda7ym24Ehc3MZVFQmAqlInYhAkVLPzhXcNZ1G4AFBA6+4RTPMcowMcWdydTlcBxXhpGHFfodqMnS1UrFKzDQv6JJLNM8/X7BV6oNcBA=="));
                sb.append(StringEncryption.stringDecrypt("07xQSpxZfsSHdjHSsT/oNWI0L0TC31P4yghXWjgghkKEGVHIk70BfivW/Y/nIAdREYMtoSRKdwGPwWY0j9sTn2moIQu2OjGmaHyp9qR89NJHKZKb6WCkiFABGyc4z1vGzPnHeR7naDY2kzp9fsxT+A=="));
            } catch (Exception e) {
                // ignore
            }
            fallbackKeyCache = sb.toString();
        }
        return fallbackKeyCache;
    }

    /**
     * Same scheme as getKey but for the secret pair; the method is synchronized on the class, so
     * concurrent callers fill the secret caches one at a time.
     */
    public static synchronized String getSecret(boolean usePrimary) {
        if (usePrimary) {
            if (TextUtils.isEmpty(primarySecretCache)) {
                StringBuffer sb = new StringBuffer();
                try {
                    sb.append(StringEncryption.stringDecrypt("pvGTEVHvyKzkLmhppBkFAZDeTGPc3I+ReuNEpKjphoB+5dGZt00ixtgsvREkwW5VAb2XWBXituaRZxFB2miKUC1cScAacbpM4N4Qam/HoUrBV0y2cm6y1Mwq8EgLv/OG3ro/jWVbkP2724Rar5UYUQ=="));
                    sb.append(StringEncryption.stringDecrypt("M1tEvTNARHPzHqpTjZtujbIoKjMJbxc6jkPIYmC2ScFfSp7/fXgwQ+e5haNYLDp4t0zCQsk+sm+DStWyiTyYb8n56SNVgamHYVeFiJBA9kUDFrM1lF2mMGvtApgmLgmCyyUyU8uVKvcxPM8PeiztTg=="));
                    sb.append(StringEncryption.stringDecrypt("uJqgd6VIKDDuvQYoKyJA4rmTRjl/YqP81pqt84uTIskc4QxNbc3tV2R2S7i+DSeLF8qvGnQJuOdYn5Vof4p92brYC83Kgm6pcPEBtIDJuPbSjTr9ymNWHqNnnb6ut/28g2whcV5OqjsNbIKZlqCq2g=="));
                    sb.append(StringEncryption.stringDecrypt("r9yGnq95AB9i1uoLF1jIrEI9BfGqX3RZ0GTWuYzhHg7krl+ECmig0RyU+SiL9ID9MSCuvYjYHFb3ZPIyS9lxfxF4YGqsufBdxdIPAe8QHvp2kqnDkQpyAtRWWM6Hp5RkTi6fgyGT01BgZrZf63ZBXw=="));
                } catch (Exception e) {
                    // ignore
                }
                primarySecretCache = sb.toString();
            }
            return primarySecretCache;
        }
        // The fallback path is reached whenever usePrimary is false, and it uses its own cache
        // independent of the primary one.
        if (TextUtils.isEmpty(fallbackSecretCache)) {
            StringBuffer sb = new StringBuffer();
            try {
                sb.append(StringEncryption.stringDecrypt("pvGTEVHvyKzkLmhppBkFAZDeTGPc3I+ReuNEpKjphoCePUr1rcFhWE4VT+ZxWxurWVgVaLfXKExztteigdcltImWwLtmbNu3Y/YBsPgWhUIgnwRoDLgb9CP8yt968ro3Ti6fgyGT01BgZrZf63ZBXw=="));
                sb.append(StringEncryption.stringDecrypt("8QmIC/n9bdmA13PH989Ddz+NZp4yd3uxhp3Z/j2qMYYndRQQWS3SNTD3VgjJXQX6QTZUG0r/hQzvLfRoXQ0FGjqMB2CBs69xQNbr9MWLGv8QGtidIL9g1abiZo+gDIJJsOsKEsHOE8Gyjv4ZswoN5A=="));
                sb.append(StringEncryption.stringDecrypt("ZDzL+UCW2sE0Iw78C/n5d0ptQD2BNtUagKM5B1FZ83HNoIOBwFFZ5VaE7nKe3wJRUyMgSqOt5Fta1v/a1aTlYm+E+K9Lv61tmsUd9LCc/2Dh16+nWF/y3yjmX4/824DC6TmSYL6JB8ftk0EyUVlTGg=="));
                sb.append(StringEncryption.stringDecrypt("kx+rkbgSM5aS9bBL2Y2MjChYzepTSlsqQXfE66CGSrAUUl+6cFnGN3glHrNiQZ9Nqudh9ma3ejNQj0M83IA/KUnMFiD0zKG39328nD8un8uGwmG+BZ+JUmVvh18qbcJjcq6fwr+ePMJaqdJvCoTcXQ=="));
            } catch (Exception e) {
                // ignore
            }
            fallbackSecretCache = sb.toString();
        }
        return fallbackSecretCache;
    }

}
