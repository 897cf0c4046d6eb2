/*
 * Builds a category from a JSON object, copying the code and name only when each key is present
 * and not JSON null, so absent keys leave the field null; a null object gives a category with both
 * fields null.
 */
package com.mivaro.mobile.microshop.instantkill.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * ClassName: Category2 <p>
 * Description: 类目bean <p>
 */
public class Category2 extends BaseBean {
    /**
     * 类别编码
     */
    private String categCode;
    /**
     * 类目名称
     */
    private String categName;

    public Category2() {
        super();
    }

    public Category2(JSONObject object) {
        if (object == null)
            return;
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // skips the assignment.
        if (!object.isNull("categCode")) {
            categCode = object.optString("categCode");
        }

        if (!object.isNull("categName")) {
            categName = object.optString("categName");
        }
    }

    public String getCategCode() {
        return categCode;
    }

    public String getCategName() {
        return categName;
    }
}
