/*
 * Routes push-channel events for the instant-messaging client onto background work. Incoming
 * messages are parsed on the caller's thread and then handed to a single daemon worker, which
 * handles them one at a time in submission order. Send receipts run on a cached pool, so several
 * receipts can be handled at once. The first receipt handler sets the message's send flag from the
 * response code, then passes the message to MessagesController.resend and refreshes the session's
 * latest time.
 */
package com.mivaro.mobile.im.clerk.communication.parser;

import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.communication.entity.InputBody;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.FailReceiptBody;
import com.mivaro.mobile.im.clerk.control.messages.MessagesController;
import com.mivaro.mobile.im.clerk.control.messages.SessionManager;
import com.mivaro.mobile.im.clerk.tracker.ActionTracker;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.pushapi.PushMessage;
import com.mivaro.mobile.util.JsonUtils;
import com.mivaro.mobile.util.Logger;
import com.mivaro.mobile.util.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信息处理
 */
public class IMmessageProcessor {
    private static final String TAG = "IMmessageProcessor";
    public static final String BROAD_FRIEND_LIST = "broad_friend_list";

    /**
     * Created lazily by the synchronized getInstance, so only one processor and one pair of
     * executors exist.
     */
    private static IMmessageProcessor sIMmessageProcessor = null;
    /**
     * Single-thread executor for received messages; ensureMsgListenerExecutor replaces it if it is
     * null or has been shut down.
     */
    private ExecutorService mMsgListenerExecutor = null;
    /**
     * Cached pool for send receipts; unlike the listener executor it is created once, in the
     * constructor, and never recreated.
     */
    private ExecutorService mMsgRcpExecutor = null;

    private IMmessageProcessor() {
        Logger.d(TAG, "create IMmessageProcessor");
        ensureMsgListenerExecutor();
        mMsgRcpExecutor = Executors.newCachedThreadPool(new NamedThreadFactory(
                "MsgRcpExecutor"));
    }

    private void ensureMsgListenerExecutor() {
        // A shut-down executor is swapped for a fresh one before processReceiveMessage submits to
        // it.
        if (mMsgListenerExecutor == null || mMsgListenerExecutor.isShutdown()) {
            mMsgListenerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "Receive message Processor");
                    // Daemon thread, so queued received messages do not keep the process alive.
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
    }

    public static synchronized IMmessageProcessor getInstance() {
        if (sIMmessageProcessor == null) {
            sIMmessageProcessor = new IMmessageProcessor();
        }
        return sIMmessageProcessor;
    }

    /**
     * Only status "1002" is acted on: the body is deserialized into InputBody and tracked with
     * code 1072. Any other status is ignored. status must be non-null.
     */
    public void processInputStatus(String status, String recBody) {

        if (status.equals("1002")) {
            InputBody recFromJsonData = JsonUtils.fromJson(
                    recBody, InputBody.class);
            ActionTracker.track(recFromJsonData, 0, 1072, null);
        }

    }

    public void processReceiveMessage(PushMessage msg) throws JSONException {
        ensureMsgListenerExecutor();

        // Parsing runs on the caller's thread, so a malformed body or an unsupported genre throws
        // JSONException here and nothing is queued.
        final Messages message = MsgReceiveParser.getInstance().parser(msg);

        mMsgListenerExecutor.submit(new Runnable() {

            @Override
            public void run() {
                if (message != null) {
                    // Delivery happens on the single worker, so messages reach dealNewMsg in the
                    // order they were submitted.
                    MsgReceiver.getInstance().dealNewMsg(message, true);
                }
            }
        });
    }

    /**
     * Applies a send receipt to sendmsg. A null code means failure: the flag becomes 0 and the
     * message is tracked with 1043. "9999" means accepted and takes the server timestamp from
     * message. Any other code is decoded as a FailReceiptBody, whose status picks the flag.
     */
    public void processSendMessageRsp(final Messages sendmsg, final String code, final String message) {
        Logger.i(TAG, "processSendMessageRsp");
        mMsgRcpExecutor.submit(new Runnable() {
            @Override
            public void run() {

                if (code == null) {
                    sendmsg.setSendFlag(0);
                    ActionTracker.track(sendmsg, 0, 1043, null);
                } else if (code.equals("9999")) {
                    // If message is not JSON or has no timestamp, the error is only logged. The
                    // message keeps its own time and is still marked sent.
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        long time = jsonObject.getLong("timestamp");
                        sendmsg.setTime(time);
                    } catch (JSONException e) {
                        Logger.e("WD", "Exception", e);
                    }
                    sendmsg.setSendFlag(1);
                } else {
                    FailReceiptBody failReceiptBody = JsonUtils.fromJson(message, FailReceiptBody.class);

                    // Status 100 marks the message sent. Statuses 101, 200–204 and 500–505 fall
                    // through to the same branch, which marks it failed and tracks it. Any other
                    // status leaves the flag unchanged. Example: status 203 gives flag 0, tracked
                    // with 1043.
                    switch (failReceiptBody.getStatus()) {
                        case 100:
                            sendmsg.setSendFlag(1);
                            break;

                        case 200:
                        case 201:
                        case 202:
                        case 203:
                        case 204:
                        case 500:
                        case 501:
                        case 502:
                        case 503:
                        case 504:

                        case 101:
                        case 505:
                            sendmsg.setSendFlag(0);
                            ActionTracker.track(sendmsg, 0, 1043, null);
                            break;

                        default:
                            break;
                    }
                }
                // Runs for every outcome, success included, after the flag has been set.
                MessagesController.getInstance().resend(sendmsg);

                // The session refresh is skipped when the message has no session id.
                if (!TextUtils.isEmpty(sendmsg.getSession_id())) {
                    SessionManager.getInstance().updateSession(sendmsg.getSession_id(), MessagesController.getInstance().getLatestTime(sendmsg.getSession_id()));
                }
            }
        });
    }

    /**
     * Handles only code "3999". The "from" field of message selects the last message of that
     * conversation, which is marked failed, tracked with 1045, resent and its session refreshed.
     * Other codes do nothing.
     */
    public void processSendMessageRsp(final String code, String message) {

        if (code.equals("3999")) {
            String from = "";
            try {
                JSONObject jsonObject = new JSONObject(message);
                from = jsonObject.getString("from");
                Messages sendmsg = MessagesController.getInstance().getLastMessage(from);
                sendmsg.setSendFlag(0);
                ActionTracker.track(sendmsg, 0, 1045, "");
                MessagesController.getInstance().resend(sendmsg);
                if (!TextUtils.isEmpty(from)) {
                    SessionManager.getInstance().updateSession(from, MessagesController.getInstance().getLatestTime(from));
                }
            } catch (JSONException e) {
                // A body that is not JSON or lacks "from" is only logged, and no message is
                // touched.
                Logger.e("WD", "Exception", e);
            }
        }
    }
}
