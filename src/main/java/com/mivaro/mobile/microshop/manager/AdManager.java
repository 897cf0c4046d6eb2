package com.mivaro.mobile.microshop.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.microshop.entity.AdDetailInfo.AdBean;
import com.mivaro.mobile.microshop.request.BaseRequestManager;
import com.mivaro.mobile.microshop.request.ClerkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads the store shows (my ads page): the list, kept in ClientConfig 16 "MyAdList" for offline
 * use, and taking one off.
 */
public class AdManager extends BaseRequestManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** 861 List of AdBean, 862 failure. */
    public void loadAdList() {
        // path not in the tree: guessed from the method name (ads the store shows)
        get("queryMyAdList.do", 861, 862).parser(new ClerkTask.Parser() {
            @Override
            public Object parse(Object data) {
                String json = data == null ? "[]" : data.toString();
                ClientConfig.putString(16, "MyAdList", json);
                return parseAdList(json);
            }
        }).execute();
    }

    /** 813 removed, 814 failure. */
    public void deleteAd(String labelId, String adId) {
        // path not in the tree: guessed from the method name (take an ad off a label)
        post("deleteAd.do", 813, 814).param("labelId", labelId).param("adId", adId).execute();
    }

    /** A JSON list of ads (as kept offline) read back. */
    public List<AdBean> parseAdList(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<AdBean>>() { }.getType());
    }
}
