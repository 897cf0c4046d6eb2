package com.mivaro.snlive.chat.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Turns the frames of the message connection into ChatMessages and hands them, and the messages
 * that the app makes itself (dispatch), to every MsgCallBack on the main thread. A frame whose
 * type no supplier names, or that fails to parse, is dropped.
 */
public class ParseManager {

    private final ParseBody parseBody;
    private final Map<String, ParseMethodSupplier> suppliers = new HashMap<>();
    private final List<MsgCallBack> callBacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ParseManager(ParseBody parseBody, List<ParseMethodSupplier> parseSuppliers) {
        this.parseBody = parseBody != null ? parseBody : new DefaultParseBody();
        if (parseSuppliers != null) {
            for (ParseMethodSupplier supplier : parseSuppliers) {
                for (String type : supplier.getParseTypes()) {
                    suppliers.put(type, supplier);
                }
            }
        }
    }

    public void addMsgCallBack(MsgCallBack msgCallBack) {
        if (msgCallBack != null) {
            callBacks.add(msgCallBack);
        }
    }

    public void clear() {
        callBacks.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Parses one frame; answers the message delivered, or null. */
    public ChatMessage parse(String frame) {
        try {
            JSONObject body = parseBody.parseBody(new JSONObject(frame), new ParseReceipt(frame));
            if (body == null) {
                return null;
            }
            String type = parseBody.parseType(body);
            ParseMethodSupplier supplier = suppliers.get(type);
            if (supplier == null) {
                return null;
            }
            ChatMessage message = new ChatMsg<>(type, supplier.createParseMethod().parseRawString(body.toString()));
            dispatch(message);
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Hands a message to the callbacks on the main thread. */
    public void dispatch(final ChatMessage message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (MsgCallBack callBack : callBacks) {
                    callBack.getMsg(message);
                }
            }
        });
    }
}
