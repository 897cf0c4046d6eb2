/*
 * Turns a JSON array into a list of Category2 items in array order; a null array leaves the list
 * empty.
 */
package com.mivaro.mobile.microshop.instantkill.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * ClassName: CategoryList <p>
 * Description: 类目列表 <p>
 */
public class CategoryList extends BaseBean {
    private List<Category2> categories = new ArrayList<>();

    public CategoryList(JSONArray array) {
        if (array == null)
            return;
        try {
            // getJSONObject throws JSONException when an element is not an object, so the catch
            // ends the loop there: items parsed before that element stay in the list and the error
            // is only logged.
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i) != null) {
                    categories.add(new Category2(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            SuningLog.e("PgBean", e.toString());
        }
    }

    public List<Category2> getCategories() {
        return categories;
    }
}
