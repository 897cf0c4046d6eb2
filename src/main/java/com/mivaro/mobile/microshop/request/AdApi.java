package com.mivaro.mobile.microshop.request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.microshop.entity.AdDetailInfo.AdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads a clerk can put in the store: the list (its first page kept in ClientConfig 16
 * "AdRecommendList" for offline use), adding one and taking one off.
 */
public class AdApi extends BaseRequestManager {

    private static final AdApi INSTANCE = new AdApi();

    public static AdApi getInstance() {
        return INSTANCE;
    }

    /** pageType 0 = ads still to add, 1 = all; 809 List of AdBean, 810 failure. */
    public void requestAdList(final int offset, int size, int pageType) {
        // path not in the tree: guessed from the method name (ads offered to the store, paged)
        get("queryAdList.do", 809, 810).param("offset", String.valueOf(offset))
                .param("size", String.valueOf(size)).param("pageType", String.valueOf(pageType))
                .parser(new ClerkTask.Parser() {
                    @Override
                    public Object parse(Object data) {
                        String json = data == null ? "[]" : data.toString();
                        if (offset == 0) {
                            ClientConfig.putString(16, "AdRecommendList", json);
                        }
                        return parseAdList(json);
                    }
                }).execute();
    }

    /** 813 added, 814 failure. */
    public void addAd(String labelId, String adId) {
        // path not in the tree: guessed from the method name (put an ad on a label)
        post("addAd.do", 813, 814).param("labelId", labelId).param("adId", adId).execute();
    }

    /** 813 removed (the label shows no ad), 814 failure. */
    public void deleteAd(String labelId, String adId) {
        // path not in the tree: guessed from the method name (take an ad off a label)
        post("deleteAd.do", 813, 814).param("labelId", labelId).param("adId", adId).execute();
    }

    /** A JSON list of ads (as kept offline) read back. */
    public List<AdBean> parseAdList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<AdBean>>() { }.getType());
    }
}
