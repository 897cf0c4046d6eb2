/*
 * Looks up the detail of one outside POI by its id with a GET whose parameters all ride in the
 * query string, then turns the reply into a result. The district comes from the OutPoiBean given
 * at construction, and the city comes from a separate argument. A reply carrying a non-empty poiId
 * becomes an SnPoi. Every other reply, including a null one, still counts as success but carries
 * no data, so callers tell not-found from failure by the missing data.
 */
package com.mivaro.mobile.microshop.address.task;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.address.model.OutPoiBean;
import com.mivaro.mobile.microshop.address.model.SnPoi;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 根据外部POI id查询POI详情
 *
 */
public class PoiDetailTask extends SuningJsonTask {
    private String outPoiId;
    private String cityName;
    private String districtName;
    public OutPoiBean outPoi;

    public PoiDetailTask(OutPoiBean outPoi, String outPoiId,String cityName) {
        this.outPoi=outPoi;
        this.outPoiId = outPoiId;
        this.cityName = cityName;
        // A null bean leaves the district empty, so getUrl sends an empty districtName instead of
        // failing.
        this.districtName = outPoi==null?"":outPoi.getDistrictName();
    }

    @Override
    public String getUrl() {
        String cityNameEncode = TextUtils.isEmpty(cityName) ? "" : URLEncoder.encode(cityName);
        String districtNameEncode = TextUtils.isEmpty(districtName) ? "" : URLEncoder.encode(districtName);
        return SuningUrl.IPSERVICE_SUNING_COM + "ip-web/app/o2o/getPoiInfoByOutPoiId.html?outPoiId="
                + outPoiId + "&cityName=" + cityNameEncode + "&districtName=" + districtNameEncode +"&fromEvt=2";
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // Only a positive status code is passed on as text, so 404 becomes "404"; zero or a
        // negative code gives an empty string.
        return new BasicNetResult(false,error.statusCode<=0 ? "" : error.statusCode+"");
    }

    public SuningNetResult parseResponse(JSONObject response) {
        if (response == null) {
            return new BasicNetResult(true);
        }
        JSONObject poiData = response.optJSONObject("resultData");
        if (poiData != null && poiData.length() > 0) {
            String poiId =poiData.optString("poiId");
            // A resultData object without a poiId is treated as no match rather than built into an
            // SnPoi.
            if(TextUtils.isEmpty(poiId)) {
                return new BasicNetResult(true);
            }
            SnPoi snPoi = new SnPoi(poiData);
            return new BasicNetResult(true, snPoi);
        } else {
            return new BasicNetResult(true);
        }
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject)response);
    }
}
