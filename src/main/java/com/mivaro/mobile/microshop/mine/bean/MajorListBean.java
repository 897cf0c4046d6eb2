/*
 * Wraps a list of MajorBean built from the "majorList" array of a JSON object, leaving the element
 * parsing to MajorBean.parseMajorList.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MajorListBean extends BaseBean {

    private List<MajorBean> mList = new ArrayList<>();

    public MajorListBean(JSONObject majorListObj) {
        parseMajorList(majorListObj);
    }

    /**
     * Public, so calling it again replaces mList with the newly parsed result. A null object or a
     * missing key keeps the current list, which starts empty. If "majorList" is not an array,
     * getJSONArray throws, the catch swallows it, and mList keeps its previous value.
     */
    public void parseMajorList(JSONObject majorListObj) {
        if (majorListObj == null)
            return;
        if(majorListObj.has("majorList")){
            try {
                JSONArray majorListArray = majorListObj.getJSONArray("majorList");
                if(majorListArray == null ) return ;
                // Takes the list returned by MajorBean.parseMajorList as is, replacing the
                // reference rather than appending to it.
                mList = MajorBean.parseMajorList(majorListArray);
            }catch (JSONException e){

            }
        }
    }

    public List<MajorBean> getMajorList() {
        return mList;
    }
}
