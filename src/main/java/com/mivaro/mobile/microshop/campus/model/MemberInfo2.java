/*
 * Parses team member records from a JSON array, one fromJson call per object element, into a list.
 * Each member keeps a type code, nickname, custNum, wxNo and avatar picture; isTypeOne is the only
 * check made on the type.
 */
package com.mivaro.mobile.microshop.campus.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 战队成员信息
 */

public class MemberInfo2 {
    private int type;
    private String nickName;
    private String custNum;
    private String wxNo;
    private String headPic;

    private MemberInfo2() {
    }

    /**
     * Returns null, not an empty list, when the array is null, empty or holds no JSON objects,
     * because the list is created only when the first object is found; callers must null-check.
     * Non-object entries are skipped, so [obj, null, obj] gives a list of two.
     */
    public static List<MemberInfo2> fromJsonArray(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<MemberInfo2> memberInfos = null;
        for (int i = 0, size = jsonArray.length(); i < size; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            if (memberInfos == null) {
                memberInfos = new ArrayList<>();
            }
            memberInfos.add(fromJson(jsonObject));
        }
        return memberInfos;
    }

    /**
     * A missing type reads as 0 and missing strings as empty strings.
     */
    public static MemberInfo2 fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MemberInfo2 info = new MemberInfo2();
        info.type = jsonObject.optInt("type");
        info.nickName = jsonObject.optString("nickName");
        info.custNum = jsonObject.optString("custNum");
        info.wxNo = jsonObject.optString("wxNo");
        info.headPic = jsonObject.optString("headPic");
        return info;
    }

    /**
     * True only when type is exactly 1; a missing type, read as 0, gives false.
     */
    public boolean isTypeOne() {
        return type == 1;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCustNum() {
        return custNum;
    }

    public String getWxNo() {
        return wxNo;
    }

    public String getHeadPic() {
        return headPic;
    }
}
