package com.mivaro.mobile.im.clerk.communication.parser;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.im.clerk.communication.entity.msgbody.PublicAccount;
import com.mivaro.mobile.im.clerk.entity.message.Messages;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Clerk chat: a customer's incoming voice packet becomes a voice message of the chat with that customer. */
@RunWith(RobolectricTestRunner.class)
public class MsgReceiveParserTest {

    @Test
    public void aVoicePacketBecomesAVoiceMessageOfTheSendersChat() throws Exception {
        Messages message = MsgReceiveParser.getInstance().parser("{\"genre\":\"3\",\"messageId\":\"m42\","
                + "\"from\":\"cust7@im.example/phone\",\"to\":\"clerk1\",\"sendate\":\"1700000000000\","
                + "\"sender\":\"Anna\",\"sequence\":\"9\",\"fileid\":\"f-voice\",\"filelength\":\"4.6\"}");

        assertEquals(3, message.getContentType());
        assertEquals("m42", message.getId());
        assertEquals("cust7", message.getFrom());
        assertEquals("cust7", message.getSession_id());
        assertEquals("f-voice", message.getRemotePath());
        assertEquals(5, message.getMediaDuration());
        assertEquals(1700000000000L, message.getTime());
        assertEquals("Anna", message.getFriendName());
        assertEquals(1, message.getSendFlag());
    }

    @Test
    public void aPublicAccountPacketKeepsItsTitleAndLink() throws Exception {
        String card = new JSONObject().put("title", "Say \"hi\"").put("targetUrl", "https://shop.example/a?id=1").toString();
        Messages message = MsgReceiveParser.getInstance().parser(new JSONObject().put("genre", "7").put("messageId", "m43")
                .put("from", "pub1@im.example/phone").put("to", "clerk1").put("sendate", "1700000000000")
                .put("sender", "Shop").put("sequence", "10").put("content", card).toString());

        PublicAccount account = new PublicAccount().msg2PublicAccount(message);
        assertEquals("Say \"hi\"", account.getTitle());
        assertEquals("https://shop.example/a?id=1", account.getTargetUrl());
    }
}
