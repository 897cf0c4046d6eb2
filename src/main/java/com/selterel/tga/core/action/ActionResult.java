package com.selterel.tga.core.action;

import java.util.HashMap;
import java.util.Map;

/**
 * What an action answers: a code (8 is success), a message, string data and objects.
 */
public class ActionResult {

    public static final int CODE_SUCCESS = 8;

    private int code;
    private String msg;
    private final Map<String, Object> data = new HashMap<>();
    private final Map<String, Object> objs = new HashMap<>();

    private ActionResult() {
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Map<String, Object> getObjs() {
        return objs;
    }

    public static class Builder {
        private final ActionResult result = new ActionResult();

        public Builder code(int code) {
            result.code = code;
            return this;
        }

        public Builder msg(String msg) {
            result.msg = msg;
            return this;
        }

        public Builder data(String key, String value) {
            result.data.put(key, value);
            return this;
        }

        public ActionResult build() {
            return result;
        }
    }
}
