package com.mivaro.mobile.microshop.request.search;

import android.os.Handler;

import com.mivaro.mobile.microshop.request.ClerkTask;

import org.json.JSONArray;

import java.util.Collections;

/**
 * The hot search words: 921 String, the words joined by commas (no message on failure).
 */
public class HotKeyRequester {

    private final Handler handler;

    public HotKeyRequester(Handler handler) {
        this.handler = handler;
    }

    public void requestHotKeys(String count) {
        // path not in the tree: guessed from the class name (hot search words)
        new ClerkTask(ClerkTask.url("queryHotKeys.do"), 0, Collections.singletonList(handler), 921, 0)
                .param("count", count).parser(new ClerkTask.Parser() {
                    @Override
                    public Object parse(Object data) {
                        if (!(data instanceof JSONArray)) {
                            return data == null ? "" : data.toString();
                        }
                        JSONArray words = (JSONArray) data;
                        StringBuilder joined = new StringBuilder();
                        for (int i = 0; i < words.length(); i++) {
                            if (i > 0) {
                                joined.append(',');
                            }
                            joined.append(words.optString(i));
                        }
                        return joined.toString();
                    }
                }).execute();
    }
}
