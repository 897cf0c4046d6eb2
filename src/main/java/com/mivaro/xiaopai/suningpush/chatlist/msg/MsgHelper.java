/*
 * Connects a live room's chat to a ChatListView over a WebSocket service and turns incoming
 * messages into list items. Callers set the member code and anchor nickname, bind the list view,
 * and then call connectWs. connectWs builds the WsServiceHolder once, with a custom body parser,
 * the message parsers and a callback that maps each message type to a list item. It then requests
 * a message token and passes it, or null on failure, to connectWsConfig to open the connection.
 * Sent chat text goes out through SendMessageUseCase and, on success, is echoed into the same
 * local dispatcher, so it reaches the list through the same callback as remote messages. closeWs
 * tears the holder down, and a later connectWs builds a new one. Each method first lets an
 * installed Robust patch replace its body.
 */
package com.mivaro.xiaopai.suningpush.chatlist.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.selterel.coreviews.dialog.ToastUtil;
import com.selterel.livenet.RestApi;
import com.selterel.tga.data.DataCache;
import com.selterel.tga.res.UnUseResControlOwner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.view.ChatListView;
import com.mivaro.snlive.chat.LzWsStatus;
import com.mivaro.snlive.chat.parse.MsgCallBack;
import com.mivaro.snlive.chat.parse.ParseBody;
import com.mivaro.snlive.chat.parse.ParseMethodSupplier;
import com.mivaro.snlive.chat.parse.ParseReceipt;
import com.mivaro.snlive.chat.parse.ChatMessage;
import com.mivaro.snlive.chat.parse.ChatMsg;
import com.mivaro.snlive.chat.parse.DefaultParseBody;
import com.mivaro.snlive.msg.WsConnectStatus;
import com.mivaro.snlive.msg.WsConnectRequest;
import com.mivaro.snlive.msg.WsServiceHolder;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.ChatBean;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.GiftBean;
import com.mivaro.xiaopai.suningpush.chatlist.service.usecase.GetMessageTokenUseCase;
import com.mivaro.xiaopai.suningpush.chatlist.service.usecase.SendMessageUseCase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MsgHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily in connectWs and set back to null in closeWs.
     */
    private WsServiceHolder wsServiceHolder;
    /**
     * Used as the user id in token requests and on locally echoed chat lines; null until
     * setMemberCode is called.
     */
    private String memberCode;
    /**
     * Read once in the constructor and sent with token requests, chat sends and connection
     * parameters.
     */
    private String appId;
    private ChatListView chatListView;
    /**
     * Starts as an empty string rather than null, so outgoing and echoed messages always carry a
     * name field.
     */
    private String anchorNickName = "";
    /**
     * Both use cases are created on first use and then reused for later calls.
     */
    private GetMessageTokenUseCase getMessageTokenUseCase;
    private SendMessageUseCase sendMessageUseCase;

    public MsgHelper() {
        // If the cache has no entry, or the entry is not valid JSON, the exception is caught and
        // appId stays null.
        String info = DataCache.instance().getDiskCache().getAsString("user_choose_platform_info");
        try {
            JSONObject jsonObject = new JSONObject(info);
            appId = jsonObject.optString("appId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置memberCode
     *
     * @param memberCode
     */
    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    /**
     * 设置主播昵称
     *
     * @param anchorNickName
     */
    public void setAnchorNickName(String anchorNickName) {
        this.anchorNickName = anchorNickName;
    }

    /**
     * 绑定ChatListView
     * @param chatListView
     */
    public void bindChatListView(ChatListView chatListView) {
        this.chatListView = chatListView;
    }

    /**
     * 添加信息回调
     * @param msgCallBack
     */
    public void addMsgCallBack(MsgCallBack msgCallBack) {
        if (PatchProxy.proxy(new Object[]{msgCallBack}, this, changeQuickRedirect, false, 37419, new Class[]{MsgCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Callbacks added before connectWs are dropped, because the parse manager exists only once
        // the holder does.
        if (wsServiceHolder != null) {
            wsServiceHolder.getParseManager().addMsgCallBack(msgCallBack);
        }
    }

    /**
     * 发送聊天消息
     * @param content
     * @param roomId
     */
    public void sendChatMessage(final String content, final String roomId) {
        if (PatchProxy.proxy(new Object[]{content, roomId}, this, changeQuickRedirect, false, 37420, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sendMessageUseCase == null) {
            sendMessageUseCase = new SendMessageUseCase(new UnUseResControlOwner());
        }

        SendMessageUseCase.Req req = new SendMessageUseCase.Req();
        // A roomId that is not numeric throws NumberFormatException here, before any request is
        // made.
        req.roomId = Integer.valueOf(roomId);
        req.message = content;
        req.uname = anchorNickName;
        req.appId = appId;
        sendMessageUseCase.execute(req, new SendMessageUseCase.Callback() {
            @Override
            public void onSuccess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 37427, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The echoed entry is built from the result string returned by the use case, not
                // the typed content, and uses the member code and anchor name so that it renders
                // like any other chat line.
                ChatBean chatBean = new ChatBean();
                chatBean.setUserId(memberCode);
                chatBean.setUname(anchorNickName);
                chatBean.setMessage(result);

                // The "CommonText" type matches the first branch of the parse callback, so the
                // echo becomes a ChatBean list item.
                ChatMsg<ChatBean> msgResultEntity = new ChatMsg<>("CommonText", chatBean);

                // Shown only while wsServiceHolder exists, because it is only created in
                // connectWs.
                if (wsServiceHolder != null) {
                    wsServiceHolder.getLocalMsgDispatcher().dispatch(msgResultEntity);
                }
            }

            @Override
            public void onFail(String errormsg) {
                if (PatchProxy.proxy(new Object[]{errormsg}, this, changeQuickRedirect, false, 37428, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure only a toast is shown and nothing is added to the list.
                ToastUtil.show(errormsg);
            }
        });
    }

    /**
     * 发送测试消息
     * @param type
     * @param msg
     * @param <A>
     */
    public <A> void sendTestMessage(String type, A msg) {
        if (PatchProxy.proxy(new Object[]{type, msg}, this, changeQuickRedirect, false, 37421, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The payload is pushed into the local dispatcher and handled by the same type-based
        // callback as received messages; the holder must already exist, so connectWs has to run
        // first.
        ChatMsg<A> msgResultEntity = new ChatMsg<>(type, msg);
        wsServiceHolder.getLocalMsgDispatcher().dispatch(msgResultEntity);
    }

    /**
     * 连接ws
     * @param roomId
     */
    public void connectWs(final String roomId) {
        if (PatchProxy.proxy(new Object[]{roomId}, this, changeQuickRedirect, false, 37422, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The holder and its callbacks are built only once, so repeated calls go straight to
        // fetching a fresh token and connecting again.
        if (wsServiceHolder == null) {
            wsServiceHolder = new WsServiceHolder() {
                @Override
                public ParseBody getParseBody() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37429, new Class[0], ParseBody.class);
                    if (proxyResult.isSupported) {
                        return (ParseBody) proxyResult.result;
                    } else {
                        return new DefaultParseBody() {
                            @Override
                            public JSONObject parseBody(JSONObject jsonObject, ParseReceipt parseReceipt) throws Exception {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject, parseReceipt}, this, changeQuickRedirect, false, 37431, new Class[]{JSONObject.class, ParseReceipt.class}, JSONObject.class);
                                if (proxyResult.isSupported) {
                                    return (JSONObject) proxyResult.result;
                                } else {
                                    // The copy goes through toString, so removing "msg" does not
                                    // alter the object given to super.parseBody. For example,
                                    // {"type":"system","msg":{...},"x":1} yields a baseInfo of
                                    // {"type":"system","x":1}, attached to the parsed body so that
                                    // parsers can read the envelope fields.
                                    JSONObject baseInfo = new JSONObject(jsonObject.toString());
                                    if (baseInfo.has("msg")) {
                                        baseInfo.remove("msg");
                                    }
                                    JSONObject object = super.parseBody(jsonObject, parseReceipt);
                                    // If the default parser returns null, no baseInfo is attached
                                    // and null is returned.
                                    if (object != null) {
                                        object.put("baseInfo", baseInfo);
                                    }
                                    return object;
                                }
                            }

                            @Override
                            public String parseType(JSONObject jsonObject) throws Exception {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 37432, new Class[]{JSONObject.class}, String.class);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                } else {
                                    // When the message has "content", that field is parsed as a
                                    // JSON string and its "operation" becomes the type. For
                                    // example, {"content":"{\"operation\":\"Share\"}"} gives
                                    // "Share". Otherwise the top-level "type" is used. Content
                                    // that is not valid JSON throws out of parseType.
                                    if (jsonObject.has("content")) {
                                        String content = jsonObject.optString("content");
                                        JSONObject object = new JSONObject(content);
                                        return object.optString("operation");
                                    } else {
                                        String type = jsonObject.optString("type");
                                        return type;
                                    }
                                }

                            }
                        };
                    }
                }

                @Override
                public List<ParseMethodSupplier> getParseSuppliers() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37430, new Class[0], List.class);
                    if (proxyResult.isSupported) {
                        return (List) proxyResult.result;
                    } else {
                        // A new supplier list is built from MsgParseSuppliers on each call.
                        MsgParseSuppliers msgParseSuppliers = new MsgParseSuppliers();
                        return msgParseSuppliers.getParseSuppliers();
                    }
                }
            };
            // Registered once per holder, this callback routes parsed messages to the list by
            // type; any type not matched below is ignored.
            wsServiceHolder.getParseManager().addMsgCallBack(new MsgCallBack() {
                @Override
                public void getMsg(ChatMessage msgResultEntity) {
                    if (PatchProxy.proxy(new Object[]{msgResultEntity}, this, changeQuickRedirect, false, 37433, new Class[]{ChatMessage.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Messages that arrive before bindChatListView are dropped, not queued.
                    if (chatListView == null) {
                        return;
                    }
                    String type = msgResultEntity.getType();

                    if ("CommonText".equals(type)) {
                        // A CommonText payload that is not a ChatBean is skipped.
                        if (msgResultEntity.getData() instanceof ChatBean) {
                            ChatBean chatBean = (ChatBean) msgResultEntity.getData();
                            ChatMsgItem<ChatBean> item = new ChatMsgItem<>();
                            item.type = "CommonText";
                            item.data = chatBean;
                            chatListView.addItem(item);
                        }
                    } else if ("JoinChatRoom".equals(type) || "Share".equals(type) || "214".equals(type) || "EnterDetail".equals(type)) {
                        // These types, like Attention below, pass through addChatList with their
                        // type and data unchanged, so the matching binder must understand the raw
                        // parsed data.
                        addChatList(msgResultEntity);
                    } else if ("Attention".equals(type)) {
                        addChatList(msgResultEntity);
                    } else if ("SendYzGift".equals(type)) {
                        if (msgResultEntity.getData() instanceof GiftBean) {
                            ChatMsgItem<GiftBean> item = new ChatMsgItem<>();
                            item.type = type;
                            item.data = (GiftBean) msgResultEntity.getData();
                            chatListView.addItem(item);
                        }
                    } else if ("system".equals(type)) {
                        // System messages are stored as the string form of their data.
                        ChatMsgItem<String> item = new ChatMsgItem<>();
                        item.type = "system";
                        item.data = msgResultEntity.getData().toString();
                        chatListView.addItem(item);
                    }
                }
            });


            // The socket service is created only if the holder has none yet; the status listener
            // takes no action on status changes.
            if (wsServiceHolder.getLzMsgService() == null) {
                wsServiceHolder.createWsService();
                wsServiceHolder.getLzMsgService().setConnectStatus(new WsConnectStatus() {
                                                        Handler handler = new Handler(Looper.myLooper());

                                                        @Override
                                                        public void onConnectStatusChanged(LzWsStatus lzWsStatus) {

                                                        }
                                                    }
                );

            }
        }
        //获取messageToken
        if (getMessageTokenUseCase == null) {
            getMessageTokenUseCase = new GetMessageTokenUseCase(new UnUseResControlOwner());
        }
        GetMessageTokenUseCase.Req req = new GetMessageTokenUseCase.Req();
        req.appId = appId;
        req.userId = memberCode;
        // The token is fetched on every connectWs call. Success and failure both lead to
        // connectWsConfig, and failure passes null, so the connection is still attempted without a
        // token.
        getMessageTokenUseCase.execute(req, new GetMessageTokenUseCase.Callback() {
            @Override
            public void onSuccess(String messageToken) {
                if (PatchProxy.proxy(new Object[]{messageToken}, this, changeQuickRedirect, false, 37434, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                connectWsConfig(messageToken, roomId);
            }

            @Override
            public void onFail() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37435, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                connectWsConfig(null, roomId);
            }
        });
    }

    /**
     * 添加聊天消息
     * @param msgResultEntity
     */
    private void addChatList(ChatMessage msgResultEntity) {
        if (PatchProxy.proxy(new Object[]{msgResultEntity}, this, changeQuickRedirect, false, 37423, new Class[]{ChatMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        // The generic item keeps the parsed type and data. It is reached only from the parse
        // callback, after its chatListView null check.
        ChatMsgItem<Object> item = new ChatMsgItem<>();
        item.type = msgResultEntity.getType();
        item.data = msgResultEntity.getData();
        chatListView.addItem(item);
    }

    /**
     * 连接ws
     * @param messageToken
     * @param roomId
     */
    public void connectWsConfig(String messageToken, String roomId) {
        if (PatchProxy.proxy(new Object[]{messageToken, roomId}, this, changeQuickRedirect, false, 37424, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // RestApi.environment selects the host: "sit" and "xgpre" or "pre" each have their own,
        // and any other value keeps the default.
        String dispatcherHost = "http://dispatcher.chat.example/";
        if (RestApi.environment.equals("sit")) {
            dispatcherHost = "http://10.200.150.3:7172/";
        } else if (RestApi.environment.equals("xgpre") || RestApi.environment.equals("pre")) {
            dispatcherHost = "http://dispatcherpre.chat.example/";
        }

        Map<String, String> cfgParams = new HashMap<>();
        // String.valueOf turns a null roomId into the text "null" rather than failing.
        cfgParams.put("roomId", String.valueOf(roomId));
        cfgParams.put("appId", appId);
        // The "token" key is left out when the token is null or empty, as happens after a failed
        // token fetch.
        if (!TextUtils.isEmpty(messageToken)) {
            cfgParams.put("token", messageToken);
        }

        WsConnectRequest request = new WsConnectRequest.Builder()
                .reconnect(true)
                .params(cfgParams)
                .host(dispatcherHost).build();

        // If closeWs ran while the token request was pending, the holder is null and no connection
        // is made.
        if (wsServiceHolder != null) {
            wsServiceHolder.getLzMsgService().connect(request);
        }
    }

    /**
     * 关闭ws
     */
    public void closeWs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37425, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            if (wsServiceHolder != null) {
                // After onDestroy the field is cleared, so the next connectWs builds a new holder;
                // callbacks added through addMsgCallBack must then be added again.
                wsServiceHolder.onDestroy();
                wsServiceHolder = null;
            }
            // Removes every pending message on the handler below, which stops its
            // self-rescheduling loop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each message handled dispatches a random canned line as a CommonText chat from the member
     * code through the local dispatcher, then schedules another message after a random delay of 0
     * to 499 ms. Once started, it keeps repeating until closeWs removes the pending messages.
     */
    private Handler handler = new Handler() {
        Random random = new Random();
        String[] strings = new String[]{
                "hhhhhhhhh",
                "合影",
                ">_(•\u0300ω•\u0301 」∠)_见一次进一次",
                "高级弹幕合影",
                "????????",
                "厉害了",
                "飞机………",
                "一个耳朵BOX另一个van是耳机不行了吗",
                "一起抖呗",
                "额  这特效",
                "出不去了",
                "尾部有洛殿和音",
                "神弹幕合影留念",
                "老哥稳",
                "这。。。",
                "百万助攻",
                "表白我家天依老婆的和声"
        };

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 37426, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            ChatBean chatBean = new ChatBean();
            chatBean.setUserId(memberCode);
            // The text is the member code followed by ':' and the chosen line, and it is also
            // carried in the user id field.
            chatBean.setMessage(memberCode + ":" + strings[random.nextInt(strings.length - 1)]);
            ChatMsg<ChatBean> msgResultEntity = new ChatMsg<>("CommonText", chatBean);
            wsServiceHolder.getLocalMsgDispatcher().dispatch(msgResultEntity);
            sendEmptyMessageDelayed(0, random.nextInt(500));
        }
    };

}
