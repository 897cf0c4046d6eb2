/*
 * Makes a user card's text clickable, keeping the clicked user's id and name plus the viewer's
 * member code and room id read from an argument map. On click it runs the parent span's handling
 * first, then returns early when an id is missing or the card is the viewer's own.
 */
package com.mivaro.xiaopai.suningpush.chatlist.viewbinder.clickable;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.cyzt.chatlist.view.AndroidSpan;

import java.util.Map;

public class UserCardClickableSpan extends AndroidSpan.AndroidClickableSpan {
    private Context context;
    private String uName, uId;
    private String myUid, roomId;

    public UserCardClickableSpan(Context context, String userCardText, String userId, Map<String, Object> arguments) {
        super(context);
        this.context = context;
        this.uId = userId;
        this.uName = userCardText;
        if(arguments != null){
            // String.valueOf turns a missing key into the text "null", not null, so a later
            // emptiness check does not catch it; with a null map both fields stay null.
            myUid = String.valueOf(arguments.get("MEMBER_CODE"));
            roomId = String.valueOf(arguments.get("ROOMID"));
        }
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        if(TextUtils.isEmpty(myUid) || TextUtils.isEmpty(uId) || TextUtils.isEmpty(roomId)
                || (!TextUtils.isEmpty(myUid) && myUid.equals(uId))){//点击自己，不响应
            return;
        }
    }
}
