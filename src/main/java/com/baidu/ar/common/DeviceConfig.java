/*
 * Process-wide static store for the current user id, token and session id, shared by every caller
 * and null until set. setDeviceModel keeps no copy of its own and forwards to DeviceInfo2 instead.
 */
package com.baidu.ar.common;

public class DeviceConfig {

    private static String userId;

    private static String token;
    
    private static String sessionId;

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        DeviceConfig.userId = userId;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        DeviceConfig.token = token;
    }
    
    public static void setSessionId(String sessionId) {
        DeviceConfig.sessionId = sessionId;
    }
    
    public static void setDeviceModel(String deviceModel){
        DeviceInfo2.setDeviceModel(deviceModel);
    }
}
