/*
 * Asks whether a product is on shelf for a given shop and user token. The constructor replaces
 * null or empty arguments with empty strings, and getUrl packs all three into the path.
 * parseResult returns success carrying a Boolean that is true only when the first data entry's
 * isUp is "1". A code other than "1", a missing or empty data array, or a first entry that is not
 * an object fails with the reply's msg text.
 */
package com.mivaro.mobile.microshop.home.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询商品上下架状态的Task
 *
 */
public class ProductUpStatusTask extends SuningJsonTask {
    @Override
    public SuningNetResult onNetResponse(Object response) {
        JSONObject jo = (JSONObject) response;
        return parseResult(jo);
    }

    private String productCode;
    private String shopId;
    private String userToken;

    /**
     * Using "" keeps the path segments from containing the text "null" that concatenation and
     * MessageFormat would produce.
     */
    public ProductUpStatusTask(String productCode, String shopId, String userToken) {
        if (TextUtils.isEmpty(productCode)) {
            this.productCode = "";
        } else {
            this.productCode = productCode;
        }
        if (TextUtils.isEmpty(shopId)) {
            this.shopId = "";
        } else {
            this.shopId = shopId;
        }
        if (TextUtils.isEmpty(userToken)) {
            this.userToken = "";
        } else {
            this.userToken = userToken;
        }
    }

    @Override
    public String getUrl() {
        try {
            // The second segment joins shopId, the URL-encoded '|' (%7C) and the padded token.
            // Product P9 and shop S1 give ".../qProdUp-P9-S1%7C<padded token>-v3-.htm".
            return UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qProdUp-{0}-{1}-v3-.htm",
                    productCode, shopId + URLEncoder.encode("|", "UTF-8") + Utils.padTo10Digits(userToken));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This line is reached only if UTF-8 is reported as unsupported; it builds the same path
        // with the single-argument encode.
        return UrlConfig.xiaopuUrl + MessageFormat.format("xiaopu/public/qProdUp-{0}-{1}-v3-.htm",
                productCode, shopId + URLEncoder.encode("|") + Utils.padTo10Digits(userToken));
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    public SuningNetResult parseResult(JSONObject result) {
        if (result == null) {
            return new BasicNetResult(false);
        }
        if ("1".equals(result.optString("code"))) {
            JSONArray array = result.optJSONArray("data");
            if (array == null) {
                return new BasicNetResult(false, result.optString("msg"));
            } else {
                if (array.length() > 0) {
                    // Only the first array element is read; any further entries are ignored.
                    JSONObject baseInfo = array.optJSONObject(0);
                    if (baseInfo != null) {
                        String upDown = baseInfo.optString("isUp");
                        if ("1".equals(upDown)) {
                            // The Boolean payload is the shelf state. A reply with code "1" and
                            // any isUp other than "1", including a missing one, reports false
                            // rather than failure.
                            return new BasicNetResult(true, true);
                        } else {
                            return new BasicNetResult(true, false);
                        }
                    } else {
                        //其他异常
                        return new BasicNetResult(false, result.optString("msg"));
                    }
                } else {
                    //其他异常
                    return new BasicNetResult(false, result.optString("msg"));
                }
            }
        } else {
            //其他异常
            return new BasicNetResult(false, result.optString("msg"));
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }

}
