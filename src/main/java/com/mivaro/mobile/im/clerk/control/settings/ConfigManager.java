package com.mivaro.mobile.im.clerk.control.settings;

import com.mivaro.mobile.im.clerk.communication.entity.SettingBody;
import com.mivaro.mobile.im.clerk.control.ClientConfig;
import com.mivaro.mobile.util.JsonUtils;

/**
 * The clerk's message settings: the on/off switches (ring, vibration) and the device settings
 * reported to the server (SettingBody), kept in the user store of ClientConfig.
 */
public class ConfigManager {

    private static final int STORE = 32;

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** A switch of the message settings; on until the clerk turns it off. */
    public boolean isSwitchOn(String key) {
        return ClientConfig.getBoolean(STORE, key, true);
    }

    /** The stored device settings, or empty ones when none were stored. */
    public SettingBody getSetting(int store, String key) {
        String json = ClientConfig.getString(store, key, null);
        SettingBody setting = json == null ? null : JsonUtils.fromJson(json, SettingBody.class);
        return setting != null ? setting : new SettingBody();
    }
}
