/*
 * Holds search filter conditions: a brand list and a list of attribute parameter groups. Each
 * group has a field name, a description, a multi-select flag string and SSearvice options named
 * from the singleAttrDTO strings. Both constructors create every list before reading input, so the
 * getters return non-null lists until a setter replaces them. getBrandLogoQueryString joins brand
 * codes with commas.
 */
package com.mivaro.mobile.microshop.category.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchConditionBean {
    private ArrayList<SearchBrandBean.SearchBrandItemBean> brandList;
    private ArrayList<SearchConditionParam> paramList;

    public static class SearchConditionParam {
        private String fieldName;
        private String filedNameDesc;
        private String isMultiSel;
        private ArrayList<SSearvice> paramList;

        public SearchConditionParam() {
            paramList = new ArrayList<SSearvice>();
        }

        /**
         * paramList is created before the null check, so it exists even for null input.
         */
        public SearchConditionParam(JSONObject jsonObject) {
            paramList = new ArrayList<SSearvice>();
            if (jsonObject == null) {
                return;
            }
            if (!jsonObject.isNull("fieldName")) {
                fieldName = jsonObject.optString("fieldName");
            }
            if (!jsonObject.isNull("filedNameDesc")) {
                filedNameDesc = jsonObject.optString("filedNameDesc");
            }
            if (!jsonObject.isNull("isMultiSel")) {
                isMultiSel = jsonObject.optString("isMultiSel");
            }
            JSONArray singleAttrDTO = jsonObject.optJSONArray("singleAttrDTO");
            if (singleAttrDTO != null) {
                for (int i = 0; i < singleAttrDTO.length(); i++) {
                    // Each array element becomes one SSearvice whose name is its string value.
                    String paramName = singleAttrDTO.optString(i);
                    SSearvice paramItemBean = new SSearvice();
                    paramItemBean.setName(paramName);
                    paramList.add(paramItemBean);
                }
            }
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getFiledNameDesc() {
            return filedNameDesc;
        }

        public String getIsMultiSel() {
            return isMultiSel;
        }

        public ArrayList<SSearvice> getParamList() {
            return paramList;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public void setFiledNameDesc(String filedNameDesc) {
            this.filedNameDesc = filedNameDesc;
        }

        public void setParamList(ArrayList<SSearvice> paramList) {
            this.paramList = paramList;
        }

        public void setIsMultiSel(String isMultiSel) {
            this.isMultiSel = isMultiSel;
        }
    }

    public SearchConditionBean() {
        brandList = new ArrayList<SearchBrandBean.SearchBrandItemBean>();
        paramList = new ArrayList<SearchConditionParam>();
    }

    /**
     * Unlike SearchBrandBean, this keeps every brand object, including ones without a code or
     * picture, and keeps duplicates in order.
     */
    public SearchConditionBean(JSONObject conditionObj) {
        brandList = new ArrayList<SearchBrandBean.SearchBrandItemBean>();
        paramList = new ArrayList<SearchConditionParam>();
        if (conditionObj == null) {
            return;
        }
        JSONArray brandListObj = conditionObj.optJSONArray("brandList");
        if (brandListObj != null) {
            for (int i = 0; i < brandListObj.length(); i++) {
                JSONObject brandItem = brandListObj.optJSONObject(i);
                if (brandItem != null) {
                    SearchBrandBean.SearchBrandItemBean itemBean = new SearchBrandBean.SearchBrandItemBean(brandItem);
                    brandList.add(itemBean);
                }
            }
        }

        JSONArray attrList = conditionObj.optJSONArray("attrList");
        if (attrList != null) {
            for (int k = 0; k < attrList.length(); k++) {
                // Non-object entries in attrList are skipped.
                JSONObject paramAttr = attrList.optJSONObject(k);
                if (paramAttr != null) {
                    SearchConditionParam param = new SearchConditionParam(paramAttr);
                    this.paramList.add(param);
                }
            }
        }
    }

    public ArrayList<SearchBrandBean.SearchBrandItemBean> getBrandList() {
        return brandList;
    }

    public ArrayList<SearchConditionParam> getParamList() {
        return paramList;
    }

    public void setBrandList(ArrayList<SearchBrandBean.SearchBrandItemBean> brandList) {
        this.brandList = brandList;
    }

    /**
     * brandList must be non-null. For example, codes A, B and C give "A,B,C", an empty list gives
     * "", and a null code is appended as "null".
     */
    public static String getBrandLogoQueryString(ArrayList<SearchBrandBean.SearchBrandItemBean> brandList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < brandList.size(); i++) {
            builder.append(brandList.get(i).getBrandCode());
            // Breaking on the last element before appending stops a trailing comma.
            if (i == brandList.size() - 1) {
                break;
            }
            builder.append(",");
        }
        return builder.toString();
    }
}
