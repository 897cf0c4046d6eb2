/*
 * Parses an auth pull response body as JSON in the constructor, building a list of sessions with
 * their parsed messages and a list of follow-up actions as PushMessage objects. Each message is
 * handed to MsgReceiver.dealNewMsg as soon as it is parsed, so creating this object already acts
 * on the messages. A JSON error is logged and stops parsing, leaving the fields filled only up to
 * that point.
 */
package com.mivaro.mobile.im.clerk.communication.entity;

import com.mivaro.mobile.im.clerk.communication.parser.MsgReceiveParser;
import com.mivaro.mobile.im.clerk.communication.parser.MsgReceiver;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.push.log.PushLog;
import com.mivaro.mobile.pushapi.PushMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthPullResponse extends PushMessage {

    public long sequence;
    public String to;
    public List<Session> sessionList = new ArrayList<Session>();
    public List<PushMessage> actionList;

    public AuthPullResponse(String id, String opCode, String body) {
        super(id, opCode, body);
        try {
            JSONObject bodyJson = new JSONObject(body);
            // A missing sequence gives -1; a missing "to" throws, ending parsing with sessionList
            // empty and actionList null.
            sequence = bodyJson.optLong("sequence", -1L);
            to = bodyJson.getString("to");
            JSONArray sessionArray = bodyJson.optJSONArray("sessionList");
            if (sessionArray != null) {
                for (int i = 0; i < sessionArray.length(); i++) {
                    JSONObject sessionObj = sessionArray.getJSONObject(i);
                    int total = sessionObj.getInt("total");
                    String sessionId = sessionObj.getString("sessionId");
                    boolean next = sessionObj.getBoolean("next");
                    JSONArray msgArray = sessionObj.getJSONArray("messageList");
                    List<Messages> messageList = new ArrayList<Messages>();
                    for (int j = 0; j < msgArray.length(); j++) {
                        String msgString = msgArray.getString(j);
                        Messages message = MsgReceiveParser.getInstance().parser(msgString);
                        // The flag is true only for the last message of the last session; with two
                        // sessions of 3 and 2 messages it is true only at i=1, j=1.
                        MsgReceiver.getInstance().dealNewMsg(message, i == (sessionArray.length() - 1) && j == (msgArray.length() - 1));
                        messageList.add(message);
                    }
                    Session session = new Session(total, sessionId, next, messageList);
                    sessionList.add(session);
                }
            }
            // Created only after every session has parsed, so actionList stays null if session
            // parsing fails.
            actionList = new ArrayList<PushMessage>();
            JSONArray alertsArray = bodyJson.optJSONArray("actionList");
            if (alertsArray != null){
                for (int i = 0; i < alertsArray.length(); i++) {
                    String alertString = alertsArray.getString(i);
                    // Each entry is itself a JSON string that must contain opCode; the raw string
                    // becomes the message body.
                    JSONObject alertJson = new JSONObject(alertString);
                    PushMessage msg = new PushMessage();
                    msg.body = alertString;
                    // Ids come from the response id plus the index, so id "abc" gives "abc_0",
                    // "abc_1" and so on.
                    msg.id = id+"_"+i;
                    msg.opCode = alertJson.getString("opCode");
                    actionList.add(msg);
                }
            }
        } catch (JSONException e) {
            PushLog.logException(this, e);
        }
    }

    /**
     * One entry of sessionList: its total, session id, next flag and parsed messages.
     */
    public static class Session {
        public int total;
        public String sessionId;
        public boolean next;
        public List<Messages> messageList;

        public Session(int total, String sessionId, boolean next, List<Messages> messageList) {
            this.total = total;
            this.sessionId = sessionId;
            this.next = next;
            this.messageList = messageList;
        }
    }
}
