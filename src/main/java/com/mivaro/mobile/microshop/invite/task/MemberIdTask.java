/*
 * Queries the member-id path under sumisUrl and, through BaseJsonTask's parseData hook, pulls the
 * entityType string out of the reply.
 */
package com.mivaro.mobile.microshop.invite.task;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.d.BaseJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberIdTask extends BaseJsonTask {
    private String account;

    public void setAccount(String phone) {
        account = phone;
    }

    private String entityType;

     @Override
     protected Object parseData(JSONObject jsonObject) {
         if(jsonObject == null){
             return null;
         }
         entityType = jsonObject.optString("entityType");

         return entityType;
     }

     @Override
    public List<NameValuePair> getRequestBody() {
        // The body carries only the fixed regSource parameter.
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("regSource","3"));

        return list;
     }

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "member/v2/queryMemberId.json";
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
