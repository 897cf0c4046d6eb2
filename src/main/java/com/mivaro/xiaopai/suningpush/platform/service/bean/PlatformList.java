package com.mivaro.xiaopai.suningpush.platform.service.bean;

import java.util.ArrayList;

/**
 * Answer of the platform query: {"data":{"list":[{"cpId":..,"cpName":..,"appId":..,
 * "permission":..,"roomId":..}]}}. permission 1 lets the anchor push to the platform, 0 shows it disabled.
 */
public class PlatformList {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private java.util.List<List> list = new ArrayList<>();

        public java.util.List<List> getList() {
            return list;
        }
    }

    public static class List {

        private int cpId;
        private String cpName;
        private String appId;
        private int permission;
        private String roomId;

        public int getCpId() {
            return cpId;
        }

        public String getCpName() {
            return cpName;
        }

        public int getPermission() {
            return permission;
        }

        public void setPermission(int permission) {
            this.permission = permission;
        }
    }
}
