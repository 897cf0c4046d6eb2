/*
 * Holds the agreement page address, built once from UrlConfig.sumisUrl plus a fixed static
 * resource path.
 */
package com.mivaro.mobile.microshop.config;

import com.mivaro.mobile.microshop.base.config.UrlConfig;

public interface Constants {

    public static final String tikeAgreementUrl = UrlConfig.sumisUrl + "staticRes/web/tuike/tuike-agreement.html";
}
