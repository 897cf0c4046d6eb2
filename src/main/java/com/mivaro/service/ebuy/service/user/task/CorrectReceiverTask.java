/*
 * Asks an address-resolution service for a receiver's transport zone code and writes the answer
 * back into the same receiver object. getUrl packs every parameter into the URL path, so
 * getRequestBody returns null. On a non-empty tzone, onNetResponse calls updateJurstCode and
 * returns the updated receiver as the result data.
 */
package com.mivaro.service.ebuy.service.user.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.location.model.SNAddress;
import com.mivaro.service.ebuy.service.user.model.SNReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 收货人地址编码矫正
 */
public class CorrectReceiverTask extends SuningJsonTask {

    /**
     * Shared with the caller and changed in place when the lookup succeeds.
     */
    private SNReceiver mReceiver;

    public CorrectReceiverTask(SNReceiver receiver) {
        mReceiver = receiver;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        SNAddress address = mReceiver.getAddress();
        String tzCode = mReceiver.getJurstCode();
        // With no stored code, the fallback joins the city, district and town codes with no
        // separator between them.
        if (TextUtils.isEmpty(tzCode)) {
            tzCode = address.getCityPDCode() +
                    address.getDistrictPDCode() +
                    address.getTownPDCode();
        }
        String cityName = address.getCityName();
        String disName = address.getDistrictName();
        String townName = address.getTownName();
        String addrContent = mReceiver.getAddressContent();
        // The four text fields are URL-encoded as UTF-8 one after another; if encoding throws, the
        // exception is logged and the fields not yet encoded go into the path as they are.
        try {
            cityName = URLEncoder.encode(cityName, "utf-8");
            disName = URLEncoder.encode(disName, "utf-8");
            townName = URLEncoder.encode(townName, "utf-8");
            addrContent = URLEncoder.encode(addrContent, "utf-8");
        } catch (UnsupportedEncodingException e) {
            SuningLog.e("CorrectReceiverTask", e);
        }

        StringBuilder sb = new StringBuilder(SuningUrl.SOLP_SUNING_COM);
        // The path is "SOLP20201_", a fresh random UUID, then city, district, town, address text
        // and zone code separated by "_", ending in "_resolveTransportRegion.htm".
        sb.append("solp/http/SOLP20201_")
                .append(UUID.randomUUID().toString())
                .append("_")
                .append(cityName)
                .append("_")
                .append(disName)
                .append("_")
                .append(townName)
                .append("_")
                .append(addrContent)
                .append("_")
                .append(tzCode)
                .append("_resolveTransportRegion.htm");
        return sb.toString();
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject res) {
        // A missing or empty tzone returns failure and leaves the receiver unchanged.
        String tZone = res.optString("tzone");
        if(!TextUtils.isEmpty(tZone)){
            mReceiver.updateJurstCode(tZone);
            return new BasicNetResult(true, mReceiver);
        }
        return new BasicNetResult(false);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Network errors give a plain failure with no message attached.
        return new BasicNetResult(false);
    }
}
