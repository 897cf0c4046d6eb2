package com.mivaro.mobile.epa.riskinfomodule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.epa.NetworkKits.net.basic.SingleDecryptNetworkBean;
import com.mivaro.mobile.epa.kits.utils.GetJsonAttributeUtil;
import com.mivaro.mobile.epa.riskinfomodule.toolbox.ISafeCheckBean;

import org.json.JSONObject;

/**
 * 获取设备安全检测结果
 */
public class SafeCheckBean extends SingleDecryptNetworkBean implements Parcelable, ISafeCheckBean {
    private String appToken;
    private String tag;
    private String activeTime;
    private boolean pass;

    public SafeCheckBean(JSONObject resultJson, String mD5RequestData) {
        super(resultJson, mD5RequestData);
        parseResult(getResult());
    }

    /**
     * Unlike the other beans, the fields are filled whatever the response code is. pass is true
     * only when isPass is exactly "00".
     */
    private void parseResult(JSONObject result) {
        if (result == null) {
            return;
        }
        appToken = GetJsonAttributeUtil.getString(result, "appToken");
        tag = GetJsonAttributeUtil.getString(result, "tag");
        activeTime = GetJsonAttributeUtil.getString(result, "activetime");
        String isPass = GetJsonAttributeUtil.getString(result, "isPass");
        if ("00".equals(isPass)) {
            pass = true;
        } else {
            pass = false;
        }
    }

    @Override
    public String getActivetime() {
        return activeTime;
    }

    @Override
    public String getAppToken() {
        return appToken;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public boolean isPass() {
        return pass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor. pass travels as a
     * single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appToken);
        out.writeString(tag);
        out.writeString(activeTime);
        out.writeByte((byte) (pass ? 1 : 0));
    }

    /**
     * createFromParcel and newArray simply delegate to the two helper methods above.
     */
    public static final Creator<SafeCheckBean> CREATOR = new Parcelable.Creator<SafeCheckBean>() {
        public SafeCheckBean parseParcel(Parcel in) {
            return new SafeCheckBean(in);
        }

        public SafeCheckBean[] newTypedArray(int size) {
            return new SafeCheckBean[size];
        }

        @Override
        public SafeCheckBean createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        @Override
        public SafeCheckBean[] newArray(int size) {
            return newTypedArray(size);
        }
    };

    /**
     * Reads the four fields back in write order. Nothing from the superclass is written, so the
     * response code and result are not taken from the parcel.
     */
    protected SafeCheckBean(Parcel in) {
        appToken = in.readString();
        tag = in.readString();
        activeTime = in.readString();
        pass = in.readByte() != 0;
    }

}
