package com.mivaro.mobile.im.clerk.communication.parser;

import static org.junit.Assert.assertEquals;

import com.mivaro.mobile.im.clerk.entity.message.Messages;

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
}
