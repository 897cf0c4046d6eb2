/*
 * Parses one page of the best-man board from JSON into a last-page marker, a show flag and a list
 * of BullBoardUser entries, each built by BullBoardUser.fromJson.
 */
package com.mivaro.mobile.microshop.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BullBoardResponse implements Serializable {
    public static long serialVersionUID = 5555455415214758521L;

    private int lastPage;
    private String showFlag;
    private final List<BullBoardUser> bullInfoList = new ArrayList<>();

    static BullBoardResponse fromJson(JSONObject object) {
        BullBoardResponse response = new BullBoardResponse();

        // A null object yields an empty response: lastPage 0, showFlag null and no users.
        if (null == object) {
            return response;
        }

        response.lastPage = object.optInt("isLastPage");
        response.showFlag = object.optString("showflag");

        JSONArray bulInfoList = object.optJSONArray("bullInfoList");
        if (null != bulInfoList) {
            for (int i = 0 ; i < bulInfoList.length() ; i++) {
                JSONObject json1 = bulInfoList.optJSONObject(i);
                // Non-object array entries are skipped, so BullBoardUser.fromJson, which reads
                // from its argument without a null check, never receives null.
                if (json1 != null) {
                    BullBoardUser user = BullBoardUser.fromJson(json1);
                    response.bullInfoList.add(user);
                }
            }
        }

        return response;
    }

    public boolean isLastPage() {
        // Only the exact value 1 means last page; 0, which is also what a missing isLastPage key
        // parses to, and 2 both return false.
        return lastPage == 1;
    }

    public int getLastPage() {
        return lastPage;
    }

    public String getShowFlag() {
        return showFlag;
    }

    public List<BullBoardUser> getBullInfoList() {
        return bullInfoList;
    }
}
