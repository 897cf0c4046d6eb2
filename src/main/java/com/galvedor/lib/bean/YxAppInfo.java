package com.galvedor.lib.bean;

/**
 * The app user that the push token of this device is bound to.
 */
public class YxAppInfo {
    private final String userId;

    private YxAppInfo(UserInfoBuilder builder) {
        this.userId = builder.userId;
    }

    public String getUserId() {
        return userId;
    }

    public static class UserInfoBuilder {
        private final String userId;

        public UserInfoBuilder(String userId) {
            this.userId = userId;
        }

        public YxAppInfo build() {
            return new YxAppInfo(this);
        }
    }
}
