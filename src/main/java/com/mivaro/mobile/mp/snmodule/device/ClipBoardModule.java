/*
 * Reads and writes plain text on the system clipboard for JavaScript. setClipboardData stores the
 * "data" string as an unlabeled plain-text clip, and reports "failed no data" when the key is
 * missing. getClipboardData returns {data: text} taken from the first item of the primary clip. It
 * calls the error callback instead when there is no clip or when that item has no text.
 */
package com.mivaro.mobile.mp.snmodule.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.mivaro.mobile.mp.snmodule.SBaseModule;

public class ClipBoardModule extends SBaseModule {

    ReactApplicationContext reactContext;

    public ClipBoardModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "SClipBoardModule";
    }

    @ReactMethod
    public void setClipboardData(ReadableMap param, Callback cb, Callback errorCb) {
        if (param.hasKey("data")) {
            ClipboardManager clipboard = (ClipboardManager) reactContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has no label; only its text is used when it is read back.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, param.getString("data")));
            cb.invoke("success set ClipData");
        } else {
            errorCb.invoke("failed no data");
        }
    }

    @ReactMethod
    public void getClipboardData(Callback cb, Callback errorCb) {
        ClipboardManager clipboard = (ClipboardManager) reactContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            // Only the first item is read, so any further items in a multi-item clip are ignored.
            CharSequence text = clipData.getItemAt(0).getText();
            // 剪贴板内容不是文本时（如图片、URI）按无数据处理
            if (text == null) {
                errorCb.invoke("failed no data");
                return;
            }
            String data = text.toString();
            WritableMap params = Arguments.createMap();
            params.putString("data", data);
            cb.invoke(params);
        } else {
            errorCb.invoke("failed no data");
        }
    }

}
