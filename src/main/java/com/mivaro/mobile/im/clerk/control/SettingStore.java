package com.mivaro.mobile.im.clerk.control;

/** The name under which the connect-notice page keeps its settings object: ClientConfig's stored objects. */
public class SettingStore extends ClientConfig {

    public static Object read(int store, String key) {
        return getObject(store, key);
    }

    public static void write(int store, String key, Object value) {
        putObject(store, key, value);
    }
}
