package com.mivaro.mobile.im.clerk.control.prototype;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.mobile.im.clerk.control.ClerkRequest;
import com.mivaro.mobile.im.clerk.entity.ProductCatagoriesBean.CatagoriesBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The product categories a clerk can serve: 794 with the List of CatagoriesBean, 795 failed.
 */
public class CategoryListRequest extends ClerkRequest {

    public CategoryListRequest() {
        // path not in the tree: guessed from the class name (the list of product categories)
        super(shopguide("queryCategories.do"), METHOD_GET, 794, 795);
    }

    public void send() {
        execute();
    }

    /** The list is the payload itself or, beside the flags, its "categoryList" (as getFriends.do's friendList). */
    @Override
    protected Object parse(Object data) {
        Object array = data instanceof JSONObject ? ((JSONObject) data).opt("categoryList") : data;
        List<CatagoriesBean> list = array instanceof JSONArray
                ? new Gson().<List<CatagoriesBean>>fromJson(array.toString(), new TypeToken<List<CatagoriesBean>>() {
                }.getType()) : null;
        return list != null ? list : new ArrayList<CatagoriesBean>();
    }
}
