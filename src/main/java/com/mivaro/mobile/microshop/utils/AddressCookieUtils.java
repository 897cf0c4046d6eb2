/*
 * Turns a selected address into public cookies for the site's domain, so that later requests
 * through the shared caller carry the customer's region. The domain pattern comes from the host of
 * a configured site URL. The city codes are passed in unchanged, while the province code is
 * normalised first.
 */
package com.mivaro.mobile.microshop.utils;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.util.HostUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.location.model.SNAddress;

import java.net.URI;
import java.net.URISyntaxException;

public class AddressCookieUtils {

    public static void setAddressCookies(SNAddress sNAddress) {
        if (sNAddress != null) {
            URI uri = null;
            try {
                uri = new URI(SuningUrl.WWW_SUNING_COM);
            } catch (URISyntaxException e) {
                SuningLog.e("setLoginCookie", e);
                // If the configured site URL does not parse, the error is logged and the call ends
                // before any cookie is written.
                return;
            }
            String regexDomain = HostUtils.getRegexDomain(uri.getHost());
            // 添加公用的 CityCode 和 CityId
            SuningCaller.getInstance().addPublicCookie("cityCode", sNAddress.getCityPDCode(), regexDomain);
            // Both cityCode and cityId carry the same city code value.
            SuningCaller.getInstance().addPublicCookie("cityId", sNAddress.getCityPDCode(), regexDomain);

            String provinceCode = "";
            // Codes that are null, empty or at most two characters long become an empty string,
            // and longer codes lose one leading zero, so "010" becomes "10", "100" stays "100" and
            // "01" becomes empty.
            if (TextUtils.isEmpty(sNAddress.getProvinceB2CCode()) || sNAddress.getProvinceB2CCode().length() <= 2) {
                provinceCode = "";
            } else {
                if ("0".equals(sNAddress.getProvinceB2CCode().substring(0, 1))) {
                    provinceCode = sNAddress.getProvinceB2CCode().substring(1, sNAddress.getProvinceB2CCode().length());
                } else {
                    provinceCode = sNAddress.getProvinceB2CCode();
                }
            }
            // provinceCode and province receive the same normalised value.
            SuningCaller.getInstance().addPublicCookie("provinceCode", provinceCode, regexDomain);
            SuningCaller.getInstance().addPublicCookie("province", provinceCode, regexDomain);
            SuningCaller.getInstance().addPublicCookie("city", sNAddress.getCityMDMCode(),regexDomain);
            SuningCaller.getInstance().addPublicCookie("district", sNAddress.getDistrictMDMCode(),regexDomain);
        }
    }

}
