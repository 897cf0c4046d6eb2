package com.selterel.tga.core.router;

import com.selterel.tga.core.action.ActionResult;

import java.util.Map;

/**
 * The router's answer to a request: the action's code and message, and its data.
 */
public class RouterResponse {

    /** No provider or action under the requested names. */
    public static final int CODE_NOT_FOUND = 4;
    /** The action threw. */
    public static final int CODE_ERROR = 5;

    private final int code;
    private final String msg;
    private final Data data;

    public RouterResponse(int code, String msg, Data data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static RouterResponse of(ActionResult result) {
        return new RouterResponse(result.getCode(), result.getMsg(), new Data(result.getData(), result.getObjs()));
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** The action's data; null when no action ran. */
    public Data get() {
        return data;
    }

    public static class Data {
        private final Map<String, Object> data;
        private final Map<String, Object> objs;

        Data(Map<String, Object> data, Map<String, Object> objs) {
            this.data = data;
            this.objs = objs;
        }

        public Map<String, Object> getData() {
            return data;
        }

        public Map<String, Object> getObjs() {
            return objs;
        }
    }
}
