/*
 * Turns an anchor action message into a UserBean holding the sender's customer number and nickname
 * from top-level JSON keys; missing keys become empty strings.
 */
package com.mivaro.xiaopai.suningpush.chatlist.msg.parser;

import com.mivaro.snlive.chat.parse.ParseMethod;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.UserBean;

import org.json.JSONObject;

public class AnchorMsgParser implements ParseMethod<UserBean> {
    @Override
    public UserBean parseRawString(String content) throws Exception {
        UserBean userBean = new UserBean();
        JSONObject jsonObject = new JSONObject(content);
        userBean.uid = jsonObject.optString("fromCustNum");
        userBean.uname = jsonObject.optString("fromNickName");
        return userBean;
    }

}
