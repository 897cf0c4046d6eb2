package com.mivaro.mobile.epa.statistic;

/**
 * 不包含资源的R，只保留了app_name
 */

public final class R {

    public final static class string {
        public static final int app_name = 2131755335;

        private string() {}
    }
}
