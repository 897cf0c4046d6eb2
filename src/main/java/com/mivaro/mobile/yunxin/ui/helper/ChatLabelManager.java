package com.mivaro.mobile.yunxin.ui.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseOpenHelper;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天快捷标签：机器人下发的标签存于 t_chatLabel（按用户与渠道），点击时按动作类型打开链接（"1"）、
 * 按页面码路由（"2"），否则把标签文字作为消息发出
 */
public class ChatLabelManager {

    private static final String TAG = "ChatLabelManager";

    private static ChatLabelManager sInstance;

    private ChatLabelManager() {
    }

    public static synchronized ChatLabelManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatLabelManager();
        }
        return sInstance;
    }

    /**
     * 保存机器人下发的标签（先由调用方删去该渠道旧的）
     */
    public void doQueryRobotLabels(Context context, String custNum, String channelId, List labels) {
        if (context == null || labels == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        try {
            SQLiteDatabase db = DataBaseOpenHelper.getInstance(context).getWritableDatabase();
            for (Object item : labels) {
                if (!(item instanceof ChatLabelEntity)) {
                    continue;
                }
                ChatLabelEntity label = (ChatLabelEntity) item;
                ContentValues values = new ContentValues();
                values.put("userId", custNum);
                values.put("channelId", channelId);
                values.put("labels", label.getLabels());
                values.put("actionType", label.getActionType());
                values.put("actionCode", label.getActionCode());
                values.put("actionParams", label.getActionParams());
                values.put("robotEvent", label.getRobotEvent());
                values.put("labelAttr", label.getLabelAttr());
                values.put("buryPointValue", label.getBuryPointValue());
                db.insert("t_chatLabel", null, values);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#doQueryRobotLabels:" + e);
        }
    }

    /**
     * 该用户在渠道下保存的标签
     */
    public List<ChatLabelEntity> getChatLabel(Context context, String contactType, String custNum, String channelId) {
        List<ChatLabelEntity> list = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(channelId)) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = DataBaseOpenHelper.getInstance(context).getWritableDatabase().rawQuery("select labels, actionType, actionCode,"
                            + " actionParams, robotEvent, labelAttr, buryPointValue from t_chatLabel where userId = ? and channelId = ? order by id",
                    new String[]{custNum == null ? "" : custNum, channelId});
            while (cursor != null && cursor.moveToNext()) {
                ChatLabelEntity label = new ChatLabelEntity();
                label.setLabels(cursor.getString(0));
                label.setActionType(cursor.getString(1));
                label.setActionCode(cursor.getString(2));
                label.setActionParams(cursor.getString(3));
                label.setRobotEvent(cursor.getString(4));
                label.setLabelAttr(cursor.getInt(5));
                label.setBuryPointValue(cursor.getString(6));
                label.setUserId(custNum);
                label.setChannelId(channelId);
                list.add(label);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#getChatLabel:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 网页弹层场景下没有取到新标签时，用本地保存的标签
     */
    public List<ChatLabelEntity> getLocalLabelForH5Dialog(Context context, String contactType, String custNum, String channelId) {
        return getChatLabel(context, contactType, custNum, channelId);
    }

    public void clickChatLabel(SuningBaseActivity activity, YXBaseChatFragment fragment, ChatLabelEntity label) {
        if (activity == null || label == null) {
            return;
        }
        if ("1".equals(label.getActionType())) {
            ActivityJumpUtils.jumpPageRouter(activity.that, label.getActionCode());
        } else if ("2".equals(label.getActionType())) {
            ActivityJumpUtils.pageRouter(activity.that, 9, label.getActionCode(), label.getActionParams(), null);
        } else if (fragment != null && !TextUtils.isEmpty(label.getLabels())) {
            fragment.sendMessage(0, label.getLabels(), null, label.getLabels());
        }
    }
}
