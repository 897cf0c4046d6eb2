package com.mivaro.mobile.microshop.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.im.clerk.config.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One call of the clerk program's server, which its RPC service (blh/BlhService) reaches
 * at AppContext.BASE_URL under suning-web-mobile/shopguide/ and which answers {"successFlg":"1",
 * "errorCode":...,"errorMsg":...} with its payload beside the flags (or under "data"). A success goes
 * to the page's handlers as message okWhat with obj = the parsed payload, anything else as failWhat
 * with obj = a Bundle holding the server's message under "error_msg" and "errorMsg" (the pages read
 * both) and the answer's plain fields. A code 0 sends nothing.
 */
public class ClerkTask extends SuningJsonTask implements SuningNetTask.OnResultListener {

    /** Turns the answer's "data" (null when absent) into what the page reads from msg.obj. */
    public interface Parser {
        Object parse(Object data) throws JSONException;
    }

    private static final Gson GSON = new Gson();

    /** Where the clerk server's call of this name (e.g. "getFriends.do") is. */
    public static String url(String name) {
        return AppContext.BASE_URL + "suning-web-mobile/shopguide/" + name;
    }

    private final String url;
    private final int method;
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();
    private final List<Handler> handlers;
    private final int okWhat;
    private final int failWhat;
    private Parser parser;
    private int netWhat;
    private final Bundle failExtras = new Bundle();
    private String messageKey;
    private int alsoOkWhat;
    private int alsoFailWhat;
    private String successKey = "successFlg";
    private String successValue = "1";

    public ClerkTask(String url, int method, List<Handler> handlers, int okWhat, int failWhat) {
        this.url = url;
        this.method = method;
        this.handlers = handlers;
        this.okWhat = okWhat;
        this.failWhat = failWhat;
        this.netWhat = failWhat;
        setOnResultListener(this);
    }

    public ClerkTask param(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
        return this;
    }

    /** The message sent when the server cannot be reached (the pages' 258 "server busy"). */
    public ClerkTask netError(int what) {
        this.netWhat = what;
        return this;
    }

    /** An entry the failure Bundle carries besides the message (e.g. the label the page asked for). */
    public ClerkTask failExtra(String key, String value) {
        failExtras.putString(key, value);
        return this;
    }

    /** Codes sent as well, to the pages that wait for the same answer under other codes. */
    public ClerkTask also(int okWhat, int failWhat) {
        this.alsoOkWhat = okWhat;
        this.alsoFailWhat = failWhat;
        return this;
    }

    /** The answer's field and value that mean success (another service than the clerk server); a null key: any answer. */
    public ClerkTask success(String key, String value) {
        this.successKey = key;
        this.successValue = value;
        return this;
    }

    /** A further key under which the failure Bundle holds the message. */
    public ClerkTask messageKey(String key) {
        this.messageKey = key;
        return this;
    }

    public ClerkTask parser(Parser parser) {
        this.parser = parser;
        return this;
    }

    /** The data read by Gson as the given bean type (a class or a TypeToken's type). */
    public ClerkTask as(final Type type) {
        return parser(new Parser() {
            @Override
            public Object parse(Object data) {
                return data == null ? null : GSON.fromJson(data.toString(), type);
            }
        });
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public List<NameValuePair> getRequestBody() {
        return params;
    }

    @Override
    public SuningNetResult onNetResponse(JSONObject json) {
        if (json == null || successKey != null && !successValue.equals(json.optString(successKey))) {
            // With no message the server's code is what the page shows or checks (e.g. "2301").
            String msg = json == null ? "" : json.optString("errorMsg", json.optString("errorCode"));
            // The failure's details (e.g. loginFailFlag, processUrl) go into the page's Bundle.
            return json == null ? new BasicNetResult(false, 0, msg) : new BasicNetResult(false, 0, (Object) new Object[] {msg, json});
        }
        Object data = json.has("data") ? json.opt("data") : json;
        if (data == JSONObject.NULL) {
            data = null;
        }
        try {
            return new BasicNetResult(true, parser == null ? data : parser.parse(data));
        } catch (JSONException e) {
            return new BasicNetResult(false, 0, "");
        }
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        return new BasicNetResult(false, -1, "");
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        Object obj;
        int what;
        if (result.isSuccess()) {
            what = okWhat;
            obj = result.getData();
        } else {
            what = result.getErrorCode() == -1 ? netWhat : failWhat;
            Bundle bundle = new Bundle(failExtras);
            String msg = result.getErrorMessage() == null ? "" : result.getErrorMessage();
            if (result.getData() instanceof Object[]) {
                Object[] details = (Object[]) result.getData();
                msg = (String) details[0];
                putAll(bundle, (JSONObject) details[1]);
            }
            bundle.putString("error_msg", msg);
            bundle.putString("errorMsg", msg);
            if (messageKey != null) {
                bundle.putString(messageKey, msg);
            }
            obj = bundle;
        }
        int alsoWhat = result.isSuccess() ? alsoOkWhat : alsoFailWhat;
        for (Handler handler : new ArrayList<Handler>(handlers)) {
            if (handler != null && what != 0) {
                Message.obtain(handler, what, obj).sendToTarget();
                if (alsoWhat != 0) {
                    Message.obtain(handler, alsoWhat, obj).sendToTarget();
                }
            }
        }
    }

    /** The answer's plain entries (strings, numbers, booleans) as a Bundle. */
    public static Bundle toBundle(Object data) {
        Bundle bundle = new Bundle();
        if (data instanceof JSONObject) {
            putAll(bundle, (JSONObject) data);
        }
        return bundle;
    }

    private static void putAll(Bundle bundle, JSONObject data) {
        java.util.Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = data.opt(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof String || value instanceof Number) {
                bundle.putString(key, value.toString());
            }
        }
    }
}
