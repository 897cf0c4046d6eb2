package com.mivaro.mobile.im.clerk.control.prototype;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.im.clerk.entity.ActiveIndicatorBean;
import com.mivaro.mobile.im.clerk.entity.Prototype;
import com.mivaro.mobile.im.clerk.entity.ProductCatagoriesBean.CatagoriesBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the clerk's "me" pages keep on the device (ClientConfig store 16): the categories he serves,
 * his latest praise counts and his prototypes (sample devices), read a page at a time.
 */
public class PrototypeManager {

    private static final String KEY_CATEGORIES = "categories";
    private static final String KEY_ACTIVE_INDICATOR = "active_indicator";
    private static final String KEY_PROTOTYPES = "prototypes";

    /** Prototypes in one page of the list. */
    private static final int PAGE_SIZE = 6;

    private static final PrototypeManager INSTANCE = new PrototypeManager();

    public static PrototypeManager getInstance() {
        return INSTANCE;
    }

    /** The categories the clerk chose; they become his account's categories. */
    public void saveCategories(List<CatagoriesBean> categories) {
        AccountManager.getAccount().setCategories(categories);
        ClientConfig.putObject(16, KEY_CATEGORIES, new ArrayList<CatagoriesBean>(categories));
    }

    /** The names of the clerk's categories, comma separated. */
    @SuppressWarnings("unchecked")
    public String getCategoryName() {
        List<CatagoriesBean> categories = AccountManager.getAccount().getCategories();
        if (categories == null) {
            categories = (List<CatagoriesBean>) ClientConfig.getObject(16, KEY_CATEGORIES);
        }
        List<String> names = new ArrayList<String>();
        if (categories != null) {
            for (CatagoriesBean category : categories) {
                names.add(category.getCategoryName());
            }
        }
        return TextUtils.join(",", names);
    }

    /** The praise counts last received, or null. */
    public ActiveIndicatorBean getActiveIndicator() {
        String json = ClientConfig.getString(16, KEY_ACTIVE_INDICATOR, null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ActiveIndicatorBean.class);
    }

    public void saveActiveIndicator(ActiveIndicatorBean bean) {
        ClientConfig.putString(16, KEY_ACTIVE_INDICATOR, new Gson().toJson(bean));
    }

    /** The page of the kept prototypes that starts at offset (empty past the end). */
    @SuppressWarnings("unchecked")
    public List<Prototype> getPrototypes(int offset) {
        List<Prototype> all = (List<Prototype>) ClientConfig.getObject(16, KEY_PROTOTYPES);
        List<Prototype> page = new ArrayList<Prototype>();
        if (all != null && offset < all.size()) {
            page.addAll(all.subList(offset, Math.min(all.size(), offset + PAGE_SIZE)));
        }
        return page;
    }
}
