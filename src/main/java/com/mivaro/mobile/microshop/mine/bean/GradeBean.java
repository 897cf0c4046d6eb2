package com.mivaro.mobile.microshop.mine.bean;

import org.json.JSONObject;

/**
 * Reads a grade name from the key "grade" and a code from "gradeCode". A null object, a missing
 * key or JSON null leaves the matching field null.
 */
public class GradeBean {

    private String gradeName;
    private String gradeCode;

    public GradeBean(JSONObject jsonObject){
        if(jsonObject==null)
            return;
        if (!jsonObject.isNull("grade")){
            // The name comes from the key "grade", not from "gradeName".
            this.gradeName = jsonObject.optString("grade");
        }
        if (!jsonObject.isNull("gradeCode")){
            this.gradeCode = jsonObject.optString("gradeCode");
        }
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getGradeCode() {
        return gradeCode;
    }
}
