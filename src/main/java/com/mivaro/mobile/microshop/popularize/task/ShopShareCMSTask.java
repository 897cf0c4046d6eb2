package com.mivaro.mobile.microshop.popularize.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.popularize.bean.ShopShareCMSBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 店铺分享图片 cms（store_shar1 楼层）
 */
public class ShopShareCMSTask extends SuningJsonTask {
    @Override
    public String getUrl() {
        // path not in the tree: guessed from the sibling cms tasks (libUrl /scms/api/app/tuikeinvite.json, tuikesmallshop.json)
        return UrlConfig.libUrl + "/scms/api/app/tuikeshopshare.json";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public SuningNetResult onNetResponse(Object o) {
        if (o == null) {
            return new BasicNetResult(false);
        }
        return new BasicNetResult(true, new ShopShareCMSBean((JSONObject) o));
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
