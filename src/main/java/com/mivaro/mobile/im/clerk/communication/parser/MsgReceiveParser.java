/*
 * Turns the JSON body of a push message into a Messages record. The numeric "genre" field selects
 * a body class for JsonUtils and a per-type helper, which sets the content type and the
 * type-specific fields. The shared fields are then filled from the decoded body: sender,
 * recipient, time, display name, sequence and session. Parsing is synchronous and throws
 * JSONException on malformed JSON or an unknown genre.
 */
package com.mivaro.mobile.im.clerk.communication.parser;

import android.content.Context;

import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.im.clerk.communication.entity.MsgBody;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.CardMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.DouyaEmotionMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.GeneralEmotionMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.ImageMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.Order;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.OrderMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.ProductMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.PublicAccountMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.ShopEmotionMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.TextMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.VideoMsg;
import com.mivaro.mobile.im.clerk.communication.entity.msgbody.VoiceMsg;
import com.mivaro.mobile.im.clerk.entity.message.Messages;
import com.mivaro.mobile.im.clerk.entity.message.Product;
import com.mivaro.mobile.im.clerk.util.JidUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.pushapi.PushMessage;
import com.mivaro.mobile.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgReceiveParser {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static MsgReceiveParser instance;

    public static MsgReceiveParser getInstance() {
        if (instance == null) {
            instance = new MsgReceiveParser();
        }
        return instance;
    }

    /**
     * Application context, taken once when the instance is built; it is used only to load the
     * placeholder texts for image, voice, video and card messages.
     */
    private Context mContext = IMPlusApplication.getInstance().getApplicationContext();

    /**
     * Only the body string of the push message is parsed; other PushMessage fields are not read.
     */
    public Messages parser(PushMessage message) throws JSONException {
        return parser(message.body);
    }

    public Messages parser(String message) throws JSONException {

        JSONObject jsonObj = new JSONObject(message);
        // genre is read as a string and converted with Integer.parseInt, so a non-numeric value
        // throws NumberFormatException rather than JSONException.
        int genre = Integer.parseInt(jsonObj.getString("genre"));

        Messages data;
        MsgBody body = null;
        data = new Messages();
        // Each genre decodes the whole message again into its own body class, so the same JSON
        // supplies both the common fields and the type-specific ones.
        switch (genre) {
            // 文本
            case 1:
                body = JsonUtils.fromJson(message, TextMsg.class);
                parserText(body, message, data);
                break;
            // 图片
            case 2:
                body = JsonUtils.fromJson(message, ImageMsg.class);
                parserImage(body, message, data);
                break;
            // 音频
            case 3:
                body = JsonUtils.fromJson(message, VoiceMsg.class);
                parserVoice(body, message, data);
                break;
            // 表情
            case 4:
                body = JsonUtils.fromJson(message, GeneralEmotionMsg.class);
                parserEmotion(body, message, data);
                break;
            // 大文本消息
            case 7:
                body = JsonUtils.fromJson(message, PublicAccountMsg.class);
                parserCommont(body, message, data);
                break;
            case 8:
                body = JsonUtils.fromJson(message, ProductMsg.class);
                parserProduct(body, message, data);
                break;
            case 9:
                body = JsonUtils.fromJson(message, VideoMsg.class);
                parserVideo(body, message, data);
                break;
            case 10:
                body = JsonUtils.fromJson(message, CardMsg.class);
                parserCard(body, message, data);
                break;
            case 11:
                body = JsonUtils.fromJson(message, DouyaEmotionMsg.class);
                parserCloudEmotion(body, message, data);
                break;
            case 12://商城表情
                body = JsonUtils.fromJson(message, ShopEmotionMsg.class);
                parserShopEmotion(body, message, data);
                break;
            // Genre 14 is decoded and stored exactly like genre 8, so both end up with content
            // type 8.
            case 14:
                body = JsonUtils.fromJson(message, ProductMsg.class);
                parserProduct(body, message, data);
                break;
            case 15:
                body = JsonUtils.fromJson(message, OrderMsg.class);
                parserTradOrder(body, message, data);
                break;
            // Unknown genres throw here, which also guarantees that body is non-null below.
            default:
                throw new JSONException("Unsupported genre: " + genre);
        }

        // The raw sender is converted with JidUtil.toUserId and written back into body, so both
        // from and the session id use the converted id.
        body.setFrom(JidUtil.toUserId(body.getFrom()));
        data.setId(body.getMessageId());
        data.setFrom(body.getFrom());
        data.setTo(body.getTo());
        // sendate must be a whole-number string; anything else throws NumberFormatException.
        data.setTime(Long.parseLong(body.getSendate()));
        data.setFriendName(body.getSender());
        data.setOffline(false);
        // Every parsed incoming message is marked online with send flag 1.
        data.setSendFlag(1);
        data.setType("chat");
        // The conversation is keyed by the sender's converted id.
        data.setSession_id(body.getFrom());
        data.setSequence(body.getSequence());
        return data;
    }

    /**
     * General emotions use content type 12, the same as shop emotions. The emotion word is stored
     * both as the emotion word and as the body text.
     */
    private void parserEmotion(MsgBody msgBody, String message, Messages data) {
        data.setContentType(12);
        data.setEmotionWord(((GeneralEmotionMsg) msgBody).getEmotionword());
        data.setMsgBody(((GeneralEmotionMsg) msgBody).getEmotionword());
    }

    private void parserText(MsgBody msgBody, String message, Messages data) {
        data.setContentType(1);
        data.setMsgBody(((TextMsg) msgBody).getContent());
    }

    private void parserImage(MsgBody msgBody, String message, Messages data) {
        // Image messages show a localized placeholder text. The file id goes into the remote path
        // and the small-file id into the icon remote path.
        data.setMsgBody(mContext.getString(R.string.im_picture));
        data.setContentType(2);
        data.setRemotePath(((ImageMsg) msgBody).getFileid());
        data.setIconRemotePath(((ImageMsg) msgBody).getSmallfileid());
        data.setFilesize(((ImageMsg) msgBody).getFilesize());
    }

    private void parserVoice(MsgBody msgBody, String message, Messages data) {
        data.setMsgBody(mContext.getString(R.string.im_voice));
        data.setContentType(3);
        data.setRemotePath(((VoiceMsg) msgBody).getFileid());

        String filelength = ((VoiceMsg) msgBody).getFilelength();

        // A missing or empty length leaves the duration unset. Otherwise the length is rounded by
        // adding 0.5 and truncating: "3.6" gives 4 and "3.4" gives 3. A non-numeric length throws
        // NumberFormatException.
        if (filelength != null && filelength.length() > 0) {

            //时长按四舍五入取整
            data.setMediaDuration((int) (Double.valueOf(filelength) + 0.5));

        }
    }


    private void parserVideo(MsgBody msgBody, String message, Messages data) {
        data.setContentType(9);
        data.setMsgBody(mContext.getString(R.string.im_video));
        data.setRemotePath(((VideoMsg) msgBody).getFileid());
        data.setIconRemotePath(((VideoMsg) msgBody).getSmallfileid());
        data.setFilesize(((VideoMsg) msgBody).getFilesize());
        String filelength = ((VideoMsg) msgBody).getFilelength();

        // Uses the same rounding as voice messages, so "12.5" becomes 13.
        if (filelength != null && filelength.length() > 0) {
            //时长按四舍五入取整
            data.setMediaDuration((int) (Double.valueOf(filelength) + 0.5));
        }
    }

    /**
     * Only the placeholder text and the content type are set; no card fields are copied from the
     * body.
     */
    private void parserCard(MsgBody msgBody, String message, Messages data) {
        //TODO:增加名片逻辑
        data.setMsgBody(mContext.getString(R.string.im_friend_card));
        data.setContentType(10);
    }

    /**
     * Only content type 11 and the emotion word are set; the body text stays unset.
     */
    private void parserCloudEmotion(MsgBody msgBody, String message, Messages data) {
        //TODO:增加云表情的逻辑
        data.setContentType(11);
        data.setEmotionWord(((DouyaEmotionMsg) msgBody).getEmotionword());
    }

    /**
     * The product body is serialized again with Product.toJson and kept as the body text; genres 8
     * and 14 both use this path.
     */
    private void parserProduct(MsgBody msgBody, String message, Messages data) {
        data.setContentType(8);
        data.setMsgBody(Product.toJson((ProductMsg) msgBody));
    }

    /**
     * Shop emotions reuse the path fields. The package file goes in the remote path and the
     * package id in the local path. The emotion file name goes in the icon remote path and the
     * body text, and the comid in the icon local path.
     */
    private void parserShopEmotion(MsgBody msgBody, String message, Messages data) {
        data.setContentType(12);
        data.setRemotePath(((ShopEmotionMsg) msgBody).getPackagefile());
        data.setLocalPath(((ShopEmotionMsg) msgBody).getPackageid());
        data.setIconRemotePath(((ShopEmotionMsg) msgBody).getEmotionfilename());
        data.setIconLocalPath(((ShopEmotionMsg) msgBody).getComid());
        data.setMsgBody(((ShopEmotionMsg) msgBody).getEmotionfilename());
    }

    /**
     * The order is serialized into the body text, while the raw content field is kept in the local
     * path.
     */
    private void parserTradOrder(MsgBody msgBody, String message, Messages data) {
        data.setContentType(15);
        data.setMsgBody(Order.toJson((OrderMsg) msgBody));
        data.setLocalPath(((OrderMsg) msgBody).content);
    }

    /**
     * Genre 7: the content object is converted back into a JSON string and stored as the body
     * text.
     */
    private void parserCommont(MsgBody msgBody, String message, Messages data) {
        data.setContentType(7);
        data.setMsgBody(JsonUtils.toJson((Object) ((PublicAccountMsg) msgBody)
                .getContent()));
    }
}
