package com.mivaro.statistics.http;

import android.text.TextUtils;

import com.mivaro.statistics.a_2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class UrlPath {
    static String getScheme() {
        if (a_2.a().f().h) {
            return "https://";
        }
        return "http://";
    }

    static int getEnvType() {
        a_2 config = a_2.a();
        // An empty value is stored back as "1" before parsing, so later calls read "1" too; a
        // non-numeric value makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(config.d_3)) {
            config.d_3 = "1";
        }
        return Integer.parseInt(config.d_3);
    }

    public static String buildUrl(String str) {
        String scheme = getScheme();
        String custom;
        int envType = getEnvType();
        // Only 1 and 0 pick their own hosts; every other number falls through to the last host.
        if (1 == envType) {
            custom = "apm.statsvendor.example";
        } else if (0 == envType) {
            custom = "apmpre.statsvendor.example";
        } else {
            custom = "apmxgpre.statsvendor.example";
        }
        return scheme + custom + "/" + str;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Path {

    }
}
