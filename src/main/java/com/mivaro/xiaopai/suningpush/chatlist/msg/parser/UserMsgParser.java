/*
 * Turns a join, share or detail-view message into a UserBean with the sender's customer number and
 * nickname from top-level JSON; missing keys become empty strings.
 */
package com.mivaro.xiaopai.suningpush.chatlist.msg.parser;

import com.mivaro.snlive.chat.parse.ParseMethod;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.UserBean;

import org.json.JSONObject;

public class UserMsgParser implements ParseMethod<UserBean> {
    @Override
    public UserBean parseRawString(String content) throws Exception {
        UserBean userBean = new UserBean();
        JSONObject jsonObject = new JSONObject(content);
        userBean.uid = jsonObject.optString("fromCustNum");
        userBean.uname = jsonObject.optString("fromNickName");
        return userBean;
    }
}
