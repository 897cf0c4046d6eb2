package com.mivaro.mobile.mpaas.safekeyboard.cipherchain;

import android.text.TextUtils;

/**
 * One step of a cipher chain: builds prefix + transform(input) + suffix
 * and hands the result to the next step, if any.
 */
abstract class CipherStep {
    CipherStep next;
    String key;
    String prefix;
    String suffix;

    abstract String transform(String str);

    /**
     * Null or empty prefix and suffix are skipped. This step's output is the next step's input, so
     * steps run from the head onward.
     */
    public String apply(String str) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(prefix)) {
            sb.append(prefix);
        }
        sb.append(transform(str));
        if (!TextUtils.isEmpty(suffix)) {
            sb.append(suffix);
        }
        if (next != null) {
            return next.apply(sb.toString());
        } else {
            return sb.toString();
        }
    }
}
