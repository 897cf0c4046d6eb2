package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One batch action of the shop page on goods of a shelf group: put on top, take off the shelf, or
 * delete from the group. The goods go as a JSON array of commodityCode/supplierCode. Code "1" is success.
 */
public class ShopGoodsOperateTask extends SuningJsonTask {

    public static final int TYPE_TOP = 1;
    public static final int TYPE_OFF_SHELF = 2;
    public static final int TYPE_DELETE = 3;

    private String shopCode;
    private int groupId;
    private int type;
    private JSONArray goods = new JSONArray();

    public ShopGoodsOperateTask(String shopCode, int groupId, int type, List<MicroCommodityGroupInfoBean> list) {
        this.shopCode = shopCode;
        this.groupId = groupId;
        this.type = type;
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject item = new JSONObject();
            try {
                item.put("commodityCode", list.get(i).getCommodityCode());
                item.put("supplierCode", Utils.padTo10Digits(list.get(i).getSupplierCode()));
            } catch (Exception e) {
                // put fails only on a null key
            }
            goods.put(item);
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public String getUrl() {
        // path not in the tree: guessed from the sibling xiaopu shelf requests (xiaopuUrl xiaopu/private/upProd2.do, delShopGroup.do)
        if (type == TYPE_TOP) {
            return UrlConfig.xiaopuUrl + "xiaopu/private/topProd.do";
        } else if (type == TYPE_OFF_SHELF) {
            return UrlConfig.xiaopuUrl + "xiaopu/private/downProd.do";
        }
        return UrlConfig.xiaopuUrl + "xiaopu/private/delGroupProd.do";
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        List<NameValuePair> body = new ArrayList<>();
        body.add(new BasicNameValuePair("shopCode", shopCode));
        body.add(new BasicNameValuePair("groupId", String.valueOf(groupId)));
        body.add(new BasicNameValuePair("commodityList", goods.toString()));
        return body;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public SuningNetResult onNetResponse(Object json) {
        JSONObject jsonObject = (JSONObject) json;
        if (jsonObject == null) {
            return new BasicNetResult(false);
        }
        if (!"1".equals(jsonObject.optString("code"))) {
            return new BasicNetResult(false, jsonObject.optString("msg"));
        }
        return new BasicNetResult(true);
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, "");
    }
}
