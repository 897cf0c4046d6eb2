/*
 * Builds absolute endpoint URLs from shared StatisticsService settings. The scheme follows the
 * config manager's HTTPS switch, the host is chosen by the server environment value, and the given
 * path is joined after a slash.
 */
package com.mivaro.statistics.http;

import android.text.TextUtils;

import com.mivaro.statistics.service.StatisticsService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class UrlPath {
    static String getScheme() {
        if (StatisticsService.getInstance().getConfigManager().httpsEnabled) {
            return "https://";
        }
        return "http://";
    }

    static int getEnvType() {
        StatisticsService config = StatisticsService.getInstance();
        // An empty environment is written back into the shared serverEnv as "1", so later reads
        // see 1 too; a non-numeric value makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(config.serverEnv)) {
            config.serverEnv = "1";
        }
        return Integer.parseInt(config.serverEnv);
    }

    public static String buildUrl(String str) {
        String scheme = getScheme();
        String custom;
        int envType = getEnvType();
        // Only 1 and 0 select their own hosts; any other number, for example 2, falls through to
        // the third host.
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
