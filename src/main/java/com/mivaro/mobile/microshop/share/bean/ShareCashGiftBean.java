/*
 * Holds a cash-gift share link, its share text and a list of report strings, built either from the
 * JSON data object that ShareSgmTask receives or rebuilt from a Parcel. The JSON constructor hands
 * off to parseJson. writeToParcel and the Parcel constructor must write and read the three fields
 * in the same order (htmlUrl, shareDesc, reports), or the values come back in the wrong fields.
 */
package com.mivaro.mobile.microshop.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 现金红包分享链接(SGM)
 */
public class ShareCashGiftBean implements Parcelable {

    private String htmlUrl;//红包分享链接
    private String shareDesc;
    private List<String> reports;

    public ShareCashGiftBean(JSONObject response) {
        parseJson(response);
    }

    private void parseJson(JSONObject data) {
        // With null input every field stays null, so all three getters return null.
        if (null == data) {
            SuningLog.e("data is null in ShareCashGiftBean");
            return;
        }
        try {
            htmlUrl = data.optString("htmlUrl");
            shareDesc = data.optString("shareDesc");
            JSONArray jsonArray = data.optJSONArray("reports");
            // reports stays null, not empty, when the array is missing or has no items, so callers
            // must null-check getReports.
            if (null != jsonArray && jsonArray.length() > 0) {
                reports = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString turns non-string elements into text, so a number 5 in the array is
                    // stored as "5".
                    String item = jsonArray.optString(i);
                    reports.add(item);
                }
            }
        } catch (Exception e) {
            // A parse failure is only printed, and fields assigned before the failure keep their
            // values.
            e.printStackTrace();
        }
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public List<String> getReports() {
        return reports;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.htmlUrl);
        dest.writeString(this.shareDesc);
        dest.writeStringList(this.reports);
    }

    protected ShareCashGiftBean(Parcel in) {
        this.htmlUrl = in.readString();
        this.shareDesc = in.readString();
        // A null list written by writeStringList comes back as null here, which matches the JSON
        // path's null reports.
        this.reports = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ShareCashGiftBean> CREATOR = new Parcelable.Creator<ShareCashGiftBean>() {
        @Override
        public ShareCashGiftBean createFromParcel(Parcel source) {
            return new ShareCashGiftBean(source);
        }

        @Override
        public ShareCashGiftBean[] newArray(int size) {
            return new ShareCashGiftBean[size];
        }
    };
}
