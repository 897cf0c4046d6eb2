/*
 * Base for models built from a JSONObject: the parsing constructor passes the object to the
 * subclass's parseJson and logs any JSONException instead of throwing it.
 */
package com.mivaro.mobile.paysdk.kernel.password.model;

import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonModel {

    public BaseJsonModel() {
    }

    public BaseJsonModel(JSONObject jsonObject) {
        try {
            // Runs before subclass field initializers, so an initializer declared in a subclass
            // would overwrite values set here; on failure the fields assigned so far are kept.
            parseJson(jsonObject);
        } catch (JSONException e) {
            EpaLog.error(BaseJsonModel.class, e);
        }
    }

    protected abstract void parseJson(JSONObject jsonObject) throws JSONException;

}
