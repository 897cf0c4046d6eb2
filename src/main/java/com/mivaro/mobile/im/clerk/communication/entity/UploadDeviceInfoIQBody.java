/*
 * Request body for uploading device info: the sender plus a SettingBody under update, rendered
 * through JsonUtils.toJson. The no-argument constructor leaves both null until the setters run.
 */
package com.mivaro.mobile.im.clerk.communication.entity;

import com.mivaro.mobile.im.clerk.communication.json.JsonBody;
import com.mivaro.mobile.util.JsonUtils;

public class UploadDeviceInfoIQBody implements JsonBody {

    private String from;
    private SettingBody update;

    public UploadDeviceInfoIQBody() {

    }

    public UploadDeviceInfoIQBody(String from, SettingBody update) {
        this.from = from;
        this.update = update;
    }

    public String getFrom() {
        return from;
    }

    public SettingBody getUpdate() {
        return update;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setUpdate(SettingBody update) {
        this.update = update;
    }

    @Override
    public String toJson() {
        return JsonUtils.toJson(this);
    }

}
